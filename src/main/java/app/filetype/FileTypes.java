/*
 * Singleton exposing one fixed array of file filters: a wildcard MIME type, five document
 * extensions and an application MIME prefix.
 */
package app.filetype;

import org.jetbrains.annotations.NotNull;

public final class FileTypes {
    @NotNull
    public static final FileTypes instance = new FileTypes();

    private final static String[] fileTypes = new String[]{"*/*", ".doc", ".docx", ".xlsx", ".pdf", ".xls", "application/"};

    private FileTypes() {
    }

    @NotNull
    public final String[] getFileType() {
        return fileTypes;
    }
}
