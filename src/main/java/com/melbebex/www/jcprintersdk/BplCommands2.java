/*
 * Builds text commands for a label printer and writes them to a PrinterChannel. The outer object
 * holds the shared writer, copy count, gap between copies and per-copy width, and its inner
 * classes expose control, settings, print-method and image operations over that state. For images,
 * sendCommand has to come before sendBitmap, because it sets the label width for all copies and
 * stores the per-copy width that sendBitmap uses to offset each copy.
 */
package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;

import com.snbc.sdk.barcode.enumeration.PaperMode;
import com.snbc.sdk.barcode.enumeration.PrintMethod;
import com.snbc.sdk.barcode.enumeration.PrinterDirection;
import com.snbc.sdk.unit.PrnUnit;

import java.io.IOException;
import java.util.Arrays;

public class BplCommands2 {
    public PrinterChannel writer = null;
    public int copies = 1;
    public int gap = 0;
    /**
     * Width of one copy in dots, set by BplGraphics.sendCommand and added to gap to step each
     * further copy in sendBitmap.
     */
    public int currentX;

    public BplCommands2(PrinterChannel w)
    {
        PrnUnit unit = PrnUnit.Dot;
        currentX = 0;
        writer = w;
    }

    static public BplCommands2 create(PrinterChannel w)
    {
        return new BplCommands2(w);
    }

    static public PrinterChannel getWriter(BplCommands2 p)
    {
        return p.writer;
    }
    static public int getCopies(BplCommands2 p)
    {
        return p.copies;
    }
    static public int getGap(BplCommands2 p)
    {
        return p.gap;
    }
    static public int getCurrentX(BplCommands2 p)
    {
        return p.currentX;
    }
    static public void setCurrentX(BplCommands2 p, int x)
    {
        p.currentX = x;
    }

    /**
     * Writes the query line, reads a CRLF-ended reply of at most 1024 bytes and parses four hex
     * characters from it. For a 10-byte reply ending in 00A3 plus CRLF, bytes 4 to 7 give 163.
     * Replies of six bytes or fewer are read from the start, and characters that are not hex make
     * Integer.valueOf throw NumberFormatException.
     */
    public int queryStatus(String query) throws IOException {
        writer.flush();
        writer.writeText(query);
        writer.writeText("\r\n");

        int maxResponseSize = 1024;
        byte[] readBuf = new byte[maxResponseSize];

        int readSize = writer.writeWithCommand(readBuf, "\r\n");
        if (readSize <= 0)
            throw new IllegalArgumentException();

        // 状态值为应答中的 4 位十六进制字符
        byte[] value = new byte[4];
        if (readSize > 6)
            System.arraycopy(readBuf, readSize-6, value, 0, 4);
        else
            System.arraycopy(readBuf, 0, value, 0, 4);

        return Integer.valueOf(new String(value), 16);
    }

    public String toString() {
        return new String("BPLZ");
    }


    public class BplFeature implements PrinterMarker {
    }


    public class BplPrintControl implements PrintControlApi {
        @Override
        public void reset() throws IOException {
            BplCommands2.getWriter(BplCommands2.this).writeText(new String("~JA"));
        }
        @Override
        public void setQuantity(int qty, int note) throws IOException {
            // Negative counts are rejected before anything is written, so a rejected call sends
            // nothing.
            if (qty < 0)
                throw new IllegalArgumentException();
            if (note < 0)
                throw new IllegalArgumentException();
            BplCommands2.getWriter(BplCommands2.this).writeText(String.format("^PQ%d,,%d^XZ\r\n", qty, note));

        }
        @Override
        public void setPrintPcs() throws IOException {
            writer.writeText(new String("~wn25@printpcs,s,a\r\n"));
        }
    }


    public class BplSettings implements SettingsApi {
        @Override
        public void setDarkness(int darkness) throws IOException {
            // Values above 30 are clamped to 30; values of 30 or less are sent as given.
            if (darkness > 30)
                darkness = 30;

            BplCommands2.getWriter(BplCommands2.this).writeText(String.format("~SD%d\r\n", darkness));

        }
        @Override
        public void setPaperMode(PaperMode mode) throws IOException {
            char nMode = 'M';
            // WebSensing maps to W, Continue to N, and every other mode, null included, to M.
            if (mode == PaperMode.WebSensing) {
                nMode = 'W';
            } else if (mode == PaperMode.Continue) {
                nMode = 'N';
            } else
                nMode = 'M';

            BplCommands2.getWriter(BplCommands2.this).writeText(String.format("^XA^JSA^MN%c^XZ\r\n", nMode));
        }

        @Override
        public void setDirection(PrinterDirection direction) throws IOException {
            // Only Normal and Rotation180 are accepted; any other direction, null included, throws
            // before writing.
            if (direction == PrinterDirection.Normal)
                writer.writeText(String.format("^XA^PON^XZ\r\n"));
            else if (direction == PrinterDirection.Rotation180)
                writer.writeText(String.format("^XA^POI^XZ\r\n"));
            else
                throw new IllegalArgumentException();
        }
    }





    public class BplExtra implements ExtraApi {
    }

    public class BplPrintMethodReader implements PrintMethodApi {
        @Override
        public PrintMethod getPrintMethod() throws IOException {
            // The queried status is used as an ordinal of PrintMethod, so a value at or beyond the
            // number of constants throws ArrayIndexOutOfBoundsException.
            int status = queryStatus(new String("~~WN00@eep,r,0D,0,1~"));
            return PrintMethod.values()[status];
        }
    }

    public class BplGraphics implements ImageSender {
        @Override
        public void sendCommand(int width, int height) throws IOException {
            // Total width covers every copy plus the gaps between them: 3 copies of 200 dots with
            // a 10-dot gap give 2*10 + 3*200 = 620.
            int finalWidth = (getCopies(BplCommands2.this) - 1) * getGap(BplCommands2.this) + width * getCopies(BplCommands2.this);

            BplCommands2.getWriter(BplCommands2.this).writeText(String.format("^XA^PW%d^LL%d\r\n", finalWidth, height));

            setCurrentX(BplCommands2.this, width);
        }

        @Override
        public void sendBitmap(int x, int y, Bitmap image) throws IOException {
            if (image == null)
                throw new IllegalArgumentException();

            int bitmapSize = 0;
            byte[] grfBytes = null;
            int bmWidth = image.getWidth();
            int bmHeight = image.getHeight();

            // Each row is padded to a multiple of 32 bits: a 100-pixel width gives bmLen 128 bits,
            // or 16 bytes per row, so a 50-row image has byteCount 800.
            int bmLen = ((bmWidth  + 31) / 32) * 32;
            int byteCount = bmLen * bmHeight / 8;
            // The buffer is 62 bytes longer than the row data, and compressed is sized at twice
            // that length.
            int grfLen = byteCount + 62;
            grfBytes = new byte[grfLen];
            Arrays.fill(grfBytes, (byte)0);

            byte[] compressed = new byte[grfLen * 2];
            BitmapEncoder compressor = new BitmapEncoder();

            bitmapSize = compressor.bitmapToBytes(image, grfBytes);
            if (bitmapSize < 0x00) {
                throw new IllegalArgumentException();
            }
            // 按位取反，使置位的比特表示深色像素
            for (int i = 0; i < grfLen; i++) {
                grfBytes[i] = (byte)~grfBytes[i];
            }

            // 清零每行中超出位图宽度的填充位
            byte[] rowMask = new byte[] { (byte)0x7F, (byte)0xBF, (byte)0xDF, (byte)0xEF, (byte)0xF7, (byte)0xFB, (byte)0xFD, (byte)0xFE };
            for (int row = 0; row < bmHeight; ++row) {
                for (int bit = bmWidth; bit < bmLen; ++bit) {
                    // rowMask[n] has only bit 7 - n clear, counting from the most significant bit.
                    // For width 100 the loop clears bits 100 to 127 of each row: four bits in byte
                    // 12 and all of bytes 13 to 15.
                    grfBytes[(row * (bmLen / 8)) + (bit / 8)] &= rowMask[bit & 0x07];
                }
            }

            // 上下翻转行顺序
            for (int i = 0, j = bmHeight / 2; i < j; ++i) {
                // Row i is swapped with row height - 1 - i through a row-sized temp array; for odd
                // heights the middle row stays in place.
                int k = (bmHeight - i - 1) * (bmLen / 8);

                byte adds = 0;
                int adrs = 0;

                byte[] temp = new byte[bmLen / 8];
                System.arraycopy(grfBytes, k, temp, adds, bmLen / 8);
                System.arraycopy(grfBytes, i * (bmLen / 8), grfBytes, k, bmLen / 8);
                System.arraycopy(temp, adrs, grfBytes, i * (bmLen / 8), bmLen / 8);
            }

            // Only the first byteCount bytes are encoded, so the 62 extra bytes are never sent.
            // The result is copied into an array of exactly compressedSize bytes.
            int compressedSize = compressor.encodeRows(grfBytes, byteCount, bmLen / 8, compressed);
            byte[] data = new byte[compressedSize];
            System.arraycopy(compressed, 0, data, 0, compressedSize);

            BplCommands2.getWriter(BplCommands2.this).writeText(String.format("~DGR:PRNBUF.GRF,%d,%d,",
                    byteCount, bmLen / 8));
            BplCommands2.getWriter(BplCommands2.this).write(data);

            for (int i = 0; i < getCopies(BplCommands2.this); ++i) {
                // Each later copy starts one copy width plus one gap to the right of the previous
                // one: with x 0, width 200 and gap 10 the copies sit at 0, 210 and 420.
                if (i > 0)
                    x = getGap(BplCommands2.this) + getCurrentX(BplCommands2.this) + x;

                BplCommands2.getWriter(BplCommands2.this).writeText(String.format("^FO%d,%d^XGR:PRNBUF.GRF,1,1^FS", x, y));
            }
        }
    }
}
