/*
 * Fixed-size two-dimensional byte grid stored by rows as bytes[y][x], where x is the column and y
 * the row. Every accessor takes (x, y) and throws ArrayIndexOutOfBoundsException outside width by
 * height. toString renders the grid as text, one row per line.
 */
package app.matrix;

import java.util.Arrays;

/**
 * 二维字节阵列
 */
public final class ByteMatrix {

    private final byte[][] bytes;
    private final int width;
    private final int height;

    public ByteMatrix(int width, int height) {
        bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public void fill(byte value) {
        for (byte[] aByte : bytes) {
            Arrays.fill(aByte, value);
        }
    }

    public byte get(int x, int y) {
        return bytes[y][x];
    }

    public void set(int x, int y, byte value) {
        bytes[y][x] = value;
    }

    /**
     * Narrows the value to a byte, keeping only the low 8 bits: 257 stores 1 and 255 stores -1.
     */
    public void setInt(int x, int y, int value) {
        bytes[y][x] = (byte) value;
    }

    public void setBoolean(int x, int y, boolean value) {
        bytes[y][x] = (byte) (value ? 1 : 0);
    }

    /**
     * Returns the backing array itself, so writes through it change the matrix.
     */
    public byte[][] getArray() {
        return bytes;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Cells holding 0 and 1 print as " 0" and " 1", and any other value prints as two spaces; for
     * example, a 2x1 row {1, -1} prints " 1" followed by two spaces, then a newline.
     */
    @Override
    public String toString() {
        // Warning: This is not localized
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            byte[] bytesY = bytes[y];
            for (int x = 0; x < width; ++x) {
                switch (bytesY[x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}
