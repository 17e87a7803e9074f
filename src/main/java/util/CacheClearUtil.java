/*
 * Deletes everything under the internal and external cache directories, depth first, while the two
 * directories themselves are kept.
 */
package util;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache folders (internal and external); the folders themselves stay.
 */
public final class CacheClearUtil {

    private CacheClearUtil() {
    }

    public static void clearCache(Context context) {
        if (context == null) {
            return;
        }
        clearChildren(context.getCacheDir());
        clearChildren(context.getExternalCacheDir());
    }

    /**
     * A null dir, for example no external cache, or a listing that fails returns at once. A
     * subfolder is emptied by the recursion before its own delete, because File.delete does not
     * remove a non-empty directory.
     */
    private static void clearChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearChildren(child);
            }
            child.delete();
        }
    }
}
