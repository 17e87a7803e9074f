/*
 * Turns an Android bitmap into a compact byte stream for printing. bitmapToBytes packs pixels into
 * 1-bit rows, bottom row first, with each row padded to 32 bits. encodeRows then writes each row
 * as hex digits: a repeated row becomes ':', an all-zero tail becomes ',', and runs of equal
 * digits are shortened by writeRun's count prefixes. Callers must size every output array to hold
 * everything written.
 */
package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapEncoder {
    /**
     * 写入一段游程：每 400 个写 122，余数按 20 计写 102+n，剩余写 70+n，最后写入字符本身
     */
    public int writeRun(byte value, int count, byte[] out, int pos) {
        // For example, count 425 gives one block of 400 and 25 = 1×20 + 5, so the bytes are 122,
        // 103, 75 and then value. Count 0 writes value alone. The return value is the index after
        // the last written byte.
        int fullBlocks = count / 400;
        int rest = count % 400;
        int twenties = rest / 20;
        int ones = rest % 20;

        int block = 0;
        while (block < fullBlocks) {
            out[pos] = 122;
            block++;
            pos++;
        }

        if (twenties > 0) {
            twenties += 102;
            out[pos] = (byte) twenties;
            pos++;
        }

        if (ones > 0) {
            ones += 70;
            out[pos] = (byte) ones;
            pos++;
        }

        int next = pos + 1;
        out[pos] = value;
        return next;
    }

    /**
     * 按行压缩编码：与上一行相同写 ':'，行尾全零写 ','，每行以 CR LF 结束
     */
    public int encodeRows(byte[] data, int length, int rowBytes, byte[] out) {
        // Bytes beyond the last whole row are ignored. The return value is the number of bytes
        // written to out.
        int rows = length / rowBytes;
        int pos = 0;

        for (int row = 0; row < rows; row++) {
            // A row identical to the previous one is written as a single ':' with no CR LF after
            // it.
            if (row >= 1) {
                int same = 0;

                for (int col = 0; col < rowBytes && data[row * rowBytes + col] == data[(row - 1) * rowBytes + col]; col++) {
                    same++;
                }

                if (same == rowBytes) {
                    out[pos] = 58;
                    pos++;
                    continue;
                }
            }

            int rowStart = row * rowBytes;
            int firstNibble = (byte) ((data[rowStart] & 0xff) >> 4);
            // 半字节转为十六进制字符
            if (firstNibble >= 0 && firstNibble <= 9) {
                firstNibble += 48;
            } else {
                firstNibble -= 10;
                firstNibble += 65;
            }

            // current holds the pending hex digit and runLength counts its repeats after its first
            // appearance. A run's true length is therefore runLength + 1, and a lone digit is
            // written bare.
            byte current = (byte) firstNibble;
            int nibbleIndex = 1;
            int runLength = 0;

            while (true) {
                int nibbleCount = rowBytes * 2;
                if (nibbleIndex >= nibbleCount) {
                    break;
                }

                int parity = nibbleIndex % 2;
                // At each byte boundary, if every remaining byte is zero and there are at least
                // two of them, the pending run is flushed (dropped if it is '0') and ',' ends the
                // row. For example, bytes 12 00 00 00 encode as '1', '2', ',' followed by CR LF.
                if (parity == 0) {
                    int start;
                    int tailStart = start = nibbleIndex / 2;
                    int zeros = 0;

                    for (; start < rowBytes && (data[rowStart + start] & 0xff) == 0; start++) {
                        zeros++;
                    }

                    // 行剩余部分全为零
                    if (zeros == rowBytes - tailStart && zeros > 1) {
                        if (current != 48) {
                            if (runLength > 0) {
                                runLength++;
                            }

                            pos = writeRun(current, runLength, out, pos);
                        }

                        int next = pos + 1;
                        out[pos] = 44;
                        pos = next;
                        break;
                    }
                }

                int nibble = (byte) (parity == 0 ? (data[nibbleIndex / 2 + rowStart] & 0xff) >> 4 : data[nibbleIndex / 2 + rowStart] & 0xff & 0xf);
                if (nibble >= 0 && nibble <= 9) {
                    nibble += 48;
                } else {
                    nibble -= 10;
                    nibble += 65;
                }

                byte hexChar = (byte) nibble;
                if (hexChar == current) {
                    runLength++;
                } else if (hexChar != current) {
                    if (runLength > 0) {
                        runLength++;
                    }

                    // For example, the digits A A A B flush as 73 then 'A', and B starts a new
                    // run.
                    pos = writeRun(current, runLength, out, pos);
                    runLength = 0;
                }

                if (nibbleIndex == --nibbleCount) {
                    // In a one-byte row whose two nibbles are both '0', ',' is written instead of
                    // a run.
                    if (rowBytes == 1 && runLength == 1 && hexChar == 48) {
                        out[pos++] = 44;
                    } else {
                        if (runLength > 0) {
                            runLength++;
                        }

                        pos = writeRun(hexChar, runLength, out, pos);
                        runLength = 0;
                    }
                }

                nibbleIndex++;
                current = hexChar;
            }

            // Every row that is not a repeat ends with CR LF (13, 10).
            int next = pos + 1;
            out[pos] = 13;
            pos = next + 1;
            out[next] = 10;
        }

        return pos;
    }

    public int luminance(int color, float factor) {
        // Takes the mean of red, green and blue, scales it by factor and caps it at 255; alpha is
        // ignored. For example, (200, 100, 30) with factor 1 gives 110.
        int value = (int) ((float) (((float) Color.red(color) + Color.green(color) + Color.blue(color)) / 3.0) * factor);
        return value > 255 ? 255 : value;
    }

    /**
     * 将位图自下而上转为单色位数据，每行按 32 位对齐
     */
    public int bitmapToBytes(Bitmap bitmap, byte[] out) {
        // Masks run from the most significant bit, so the first pixel of each byte sets 0x80.
        byte[] masks = {-128, 64, 32, 16, 8, 4, 2, 1};
        if (bitmap == null) {
            return -1;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int rowOffset = 0;

        // Rows are written bottom-up, and a pixel brighter than 127 sets its bit. Because bits are
        // only ORed in, out must start zeroed.
        for (int y = height - 1; y >= 0; y--) {
            int index = rowOffset;
            int bit = 0;

            for (int x = 0; x < width; x++) {
                if (luminance(bitmap.getPixel(x, y), 1.0F) > 127) {
                    out[index] |= masks[bit];
                }

                if (++bit >= 8) {
                    index++;
                    bit = 0;
                }
            }

            // The row stride is the width rounded up to 32 bits, in bytes, so a width of 100 gives
            // 16 bytes.
            rowOffset += (width + 31) / 32 * 32 / 8;
        }

        return 0;
    }
}
