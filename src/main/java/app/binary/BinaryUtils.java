package app.binary;

import java.nio.charset.StandardCharsets;

/**
 * Text to bytes for terminal IPC (UTF-8; null is empty).
 */
public class BinaryUtils {

    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }
}
