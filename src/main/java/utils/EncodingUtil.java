package utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes ids before they are handed to the push service: Base64 (no wrap) of the UTF-8 bytes.
 */
public class EncodingUtil {

    public static byte[] encode(String text) {
        return Base64.encode(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
