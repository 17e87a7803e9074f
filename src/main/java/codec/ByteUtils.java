package codec;

import java.io.ByteArrayOutputStream;

/**
 * Byte helpers for the terminal's binary layouts (ints are 4 bytes, little-endian).
 */
public class ByteUtils {

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** The int in the first 4 bytes (fewer bytes are read as the low bytes). */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < Math.min(4, bytes.length); i++) {
            value |= (bytes[i] & 0xFF) << (8 * i);
        }
        return value;
    }

    /** length bytes from offset; a negative length takes the rest. Out-of-range parts are cut off. */
    public static byte[] subBytes(byte[] bytes, int offset, int length) {
        if (bytes == null || offset >= bytes.length) {
            return new byte[0];
        }
        int end = length < 0 ? bytes.length : Math.min(bytes.length, offset + length);
        byte[] out = new byte[end - offset];
        System.arraycopy(bytes, offset, out, 0, out.length);
        return out;
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            if (part != null) {
                out.write(part, 0, part.length);
            }
        }
        return out.toByteArray();
    }
}
