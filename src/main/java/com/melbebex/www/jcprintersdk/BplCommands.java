/*
 * Builds text printer commands and writes them through a shared PrinterChannel, with one inner
 * class for each command interface. The inner classes share the outer writer and the copies,
 * spacing and offset fields. BitmapCommands.sendCommand sets the page size and records offset,
 * which sendBitmap then uses to place each copy side by side, so sendCommand must run first.
 * queryStatus sends a query and parses a hex number from the reply, and PrintMethodQuery turns
 * that number into a PrintMethod.
 */
package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;

import com.snbc.sdk.barcode.enumeration.PaperMode;
import com.snbc.sdk.barcode.enumeration.PrintMethod;
import com.snbc.sdk.barcode.enumeration.PrinterDirection;
import com.snbc.sdk.exception.BarFunctionNoSupportException;
import com.snbc.sdk.unit.PrnUnit;

import java.io.IOException;
import java.util.Arrays;

public class BplCommands {
    public PrinterChannel writer = null;

    public class PrintMethodQuery implements PrintMethodReader {
        @Override
        public PrintMethod readPrintMethod() throws IOException {
            String str = new String("~~WN00@eep,r,0D,0,1~");
            int method = queryStatus(str);

            // The parsed hex value is used directly as a PrintMethod ordinal, so a reply of 0001
            // selects the second enum constant.
            return PrintMethod.values()[method];
        }
    }

    public class BitmapCommands implements ImageSender {
        @Override
        public void sendCommand(int width, int height) throws IOException {
            // All copies are laid out in one row with spacing dots between them. For example,
            // copies 3, spacing 16 and width 200 give 2*16 + 3*200 = 632 dots.
            int printWidth = (copies - 1) * spacing + copies * width;
            writer.writeText(String.format("SIZE %d dot,%d dot\r\n", printWidth, height));
            // sendBitmap steps x by spacing + offset for each copy; if sendCommand has not run,
            // offset is still 0.
            offset = width;
        }

        @Override
        public void sendBitmap(int x, int y, Bitmap bitmap) throws IOException {
            if (bitmap == null) {
                throw new IllegalArgumentException();
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Each row is rounded up to a multiple of 32 bits. Width 100 gives (131/32)*32 = 128
            // bits, which is 16 bytes, and columns 100 to 127 are padding.
            int lineByte = (((w + 31) / 32) * 32) / 8;
            byte bitmapData[] = new byte[lineByte * h];

            Arrays.fill(bitmapData, (byte) 0);

            BitmapEncoder mybitmap = new BitmapEncoder();
            int ret = mybitmap.bitmapToBytes(bitmap, bitmapData);
            if (ret < 0) {
                throw new IllegalArgumentException();
            }

            // set the padding bits past the bitmap width in each line
            byte mask[] = new byte[]{(byte) 0x7F, (byte) 0xBF, (byte) 0xDF, (byte) 0xEF, (byte) 0xF7, (byte) 0xFB, (byte) 0xFD, (byte) 0xFE};
            for (int i = 0; i < h; i++) {
                for (int j = w; j < lineByte * 8; j++) {
                    // j / 8 picks the byte within row i, and j & 7 picks the mask entry for that
                    // bit, which is inverted and ORed in.
                    bitmapData[i * lineByte + j / 8] |= (byte) ~mask[j & 7];
                }
            }
            // Swaps row i with row h - 1 - i, turning the image upside down; with an odd h the
            // middle row stays in place.
            for (int i = 0; i < h / 2; i++) {
                byte LLine[] = new byte[lineByte];
                System.arraycopy(bitmapData, (h - i - 1) * lineByte, LLine, 0, lineByte);
                System.arraycopy(bitmapData, i * lineByte, bitmapData, (h - i - 1) * lineByte, lineByte);
                System.arraycopy(LLine, 0, bitmapData, i * lineByte, lineByte);
            }
            for (int i = 0; i < copies; i++) {
                if (i > 0) {
                    // Each later copy moves right by the gap plus the width saved by sendCommand.
                    // For example, x 0, spacing 16 and offset 200 give 0, 216 and 432.
                    x += spacing + offset;
                }
                // The header carries the row length in bytes and the row count, and the raw bitmap
                // bytes follow directly with no line break.
                writer.writeText(String.format("BITMAP %d,%d,%d,%d,%d,", x, y, lineByte, h, 1));
                try {
                    writer.write(bitmapData);
                } catch (Exception e) {
                    bitmapData = null;
                    e.printStackTrace();
                    throw new IOException(e);
                }
            }
        }
    }

    public class PrintCommands implements LabelPrintCommands {
        @Override
        public void print(int h, int v) throws IOException {
            if (h < 0) {
                throw new IllegalArgumentException();
            }
            if (v < 0) {
                throw new IllegalArgumentException();
            }
            // A v of 0 sends the one-argument form of PRINT.
            if (v == 0) {
                writer.writeText(String.format("PRINT %d\r\n", h));
            } else {
                writer.writeText(String.format("PRINT %d,%d\r\n", h, v));
            }
        }

        @Override
        public void feedPaper() throws IOException {
            throw new IOException("Not Supported");
        }

        @Override
        public void cutPaper() throws BarFunctionNoSupportException {
            throw new BarFunctionNoSupportException("No Support");
        }
    }

    public class SpareCommandsA implements SpareCommandSet {

    }

    public class SpareCommandsB implements ExtraCommandSet {

    }

    public class ConfigCommands implements LabelConfigCommands {
        @Override
        public void setDensity(int density) throws IOException {
            // Table of values indexed 0 to 15; the index of the entry nearest the requested
            // density is what gets sent.
            int param[] = new int[16];

            param[0] = 0;
            param[1] = 1;
            param[2] = 2;
            param[3] = 3;
            param[4] = 4;
            param[5] = 5;
            param[6] = 6;
            param[7] = 8;
            param[8] = 12;
            param[9] = 14;
            param[10] = 15;
            param[11] = 16;
            param[12] = 18;
            param[13] = 20;
            param[14] = 26;
            param[15] = 30;

            int previous = 6;

            // Values above the last entry map to index 15, and negative values match no interval
            // and keep index 6.
            if (density > 30) previous = 15;

            // pick the index of the nearest table value
            for (int i = 0; i < 15; i++) {
                // Ties go to the lower index. Density 10 lies 2 away from both 8 (index 7) and 12
                // (index 8), so 7 is sent; density 11 sends 8.
                if (density >= param[i] && density <= param[i + 1]) {
                    if ((density - param[i]) <= (param[i + 1] - density)) {
                        previous = i;
                    } else {
                        previous = i + 1;
                    }
                    break;
                }

            }

            writer.writeText(String.format("DENSITY %d\r\n", previous));
        }

        @Override
        public void setPaperMode(PaperMode mode) throws IOException {
            String str;
            // Any mode other than MarkSensing or Continue, null included, gets the 2 mm gap.
            if (mode == PaperMode.MarkSensing) {
                str = String.format("BLINE 2 mm,0\r\n");
            } else if (mode == PaperMode.Continue) {
                str = String.format("GAP 0,0\r\n");
            } else {
                str = String.format("GAP 2 mm,0\r\n");
            }
            writer.writeText(str);
        }

        @Override
        public void setDirection(PrinterDirection direction) throws IOException {
            String str;
            // Only Normal sends direction 0; any other value, null included, sends 1.
            if (direction == PrinterDirection.Normal) {
                str = String.format("DIRECTION 0,0\r\n");
            } else {
                str = String.format("DIRECTION 1,0\r\n");
            }
            writer.writeText(str);
        }
    }

    public BplCommands(PrinterChannel writer) {
        PrnUnit unit = PrnUnit.Dot;

        copies = 1;
        spacing = 0;
        this.writer = writer;
    }

    public int copies;
    public int spacing;
    public int offset;

    public static BplCommands create(PrinterChannel writer) {
        BplCommands commands = new BplCommands(writer);

        return commands;
    }

    @Override
    public String toString() {
        return new String("BPLT");
    }

    public int queryStatus(String status) throws IOException {
        writer.writeText(status);
        writer.writeText("\r\n");

        int temp;
        byte[] buffer = new byte[1024];

        // writeWithCommand fills buffer with the reply and returns its length; a length of zero or
        // less is rejected.
        temp = writer.writeWithCommand(buffer, "\r\n");
        if (temp <= 0)
            throw new IllegalArgumentException();
        byte data[] = new byte[4];
        // For a reply longer than 6 bytes, the four bytes just before the last two are taken, so a
        // length of 10 uses bytes 4 to 7. A shorter reply uses its first four bytes.
        if (temp > 6) {
            System.arraycopy(buffer, temp - 6, data, 0, 4);
        } else {
            System.arraycopy(buffer, 0, data, 0, 4);
        }
        String tempString = new String(data);

        // Parsed as base 16, so "000A" yields 10; non-hex text throws NumberFormatException.
        return Integer.valueOf(tempString, 16);
    }
}
