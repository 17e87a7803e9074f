package util;

import android.util.Base64;

/**
 * Base64 text of bytes (standard alphabet, lines wrapped at 76 characters).
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.DEFAULT);
    }
}
