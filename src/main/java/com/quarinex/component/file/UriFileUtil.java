/*
 * Opens the URI through the ContentResolver and streams it in 8 KB chunks into cacheDir/fileName,
 * replacing any file of that name. It returns the file, or null when no stream is given or any
 * IOException occurs, including a URI that cannot be opened.
 */
package com.quarinex.component.file;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies what a content URI points at into a file of the app's cache, under the given name. */
public final class UriFileUtil {

    private UriFileUtil() {
    }

    public static File uriToFile(Context context, Uri uri, String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null for some providers.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Writes only the n bytes just read, because the last chunk is usually shorter
                // than the buffer.
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
