package com.quarinex.component.file;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Files that the camera, the recorder and pickers write into: under the app's files folder, in
 * the given sub-folder ("capture" when none); a name that starts with "." is a suffix after the
 * current time.
 */
public final class CaptureFileFactory {

    private CaptureFileFactory() {
    }

    public static String createFile(Context context, String folder, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, TextUtils.isEmpty(folder) ? "capture" : folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = name == null || name.startsWith(".") || name.isEmpty()
                ? System.currentTimeMillis() + (name == null ? "" : name)
                : name;
        return new File(dir, fileName).getAbsolutePath();
    }

    public static String createFilePath(Context context, String folder, String name) {
        return createFile(context, folder, name);
    }
}
