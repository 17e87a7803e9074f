/*
 * Turns label-printer settings and bitmaps into text commands and writes them to a PrinterChannel.
 * The one read path is queryStatus, which sends a query line and parses four hex digits from the
 * reply. The inner classes implement the SDK's sender, getter and setter interfaces; being
 * non-static, each needs an outer builder and writes through its connection via the static
 * accessors. The copies, spacing and offset fields are shared: sendCommand stores the per-copy
 * width in offset, which sendBitmap then adds when stepping x from one copy to the next, so
 * sendCommand is expected to run first.
 */
package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;

import com.snbc.sdk.barcode.enumeration.PaperMode;
import com.snbc.sdk.barcode.enumeration.PrintMethod;
import com.snbc.sdk.barcode.enumeration.PrinterDirection;
import com.snbc.sdk.unit.PrnUnit;

import java.io.IOException;
import java.util.Arrays;

public class BplCommandBuilder {
    /**
     * Public and reassignable; every command path writes through it, so it has to hold a channel
     * before any inner-class method runs.
     */
    public PrinterChannel connection = null;
    /**
     * Number of side-by-side copies that sendBitmap emits and sendCommand multiplies by; at the
     * default of 1 one image is sent, and at 0 or less sendBitmap sends nothing.
     */
    public int copies = 1;
    public int spacing = 0;
    /**
     * Width of one copy as last passed to sendCommand; it stays 0 until then, so copies would be
     * stepped by spacing alone.
     */
    public int offset;

    public static PrinterChannel getConnection(BplCommandBuilder self) {
        return self.connection;
    }

    public static int getCopies(BplCommandBuilder self) {
        return self.copies;
    }

    public static int getSpacing(BplCommandBuilder self) {
        return self.spacing;
    }

    public static int getOffset(BplCommandBuilder self) {
        return self.offset;
    }

    public static void setOffset(BplCommandBuilder self, int value) {
        self.offset = value;
    }

    public BplCommandBuilder(PrinterChannel connection) {
        PrnUnit unit = PrnUnit.Dot;
        this.connection = connection;
    }

    @Override
    public String toString() {
        return new String("BPLE");
    }

    public static BplCommandBuilder newInstance(PrinterChannel connection) {
        return new BplCommandBuilder(connection);
    }

    // 发送查询指令，并把应答末尾的4位十六进制文本解析为整数
    public int queryStatus(String command) throws IOException {
        connection.writeText(command);
        connection.writeText("\r\n");
        byte[] buffer = new byte[1024];
        int read = connection.writeWithCommand(buffer, "\r\n");
        if (read <= 0) {
            throw new IllegalArgumentException();
        }
        byte[] bytes = new byte[4];
        // Takes the four characters just before the last two bytes of the reply; e.g. with read =
        // 10, bytes 4 to 7 are parsed. A reply of six bytes or fewer uses its first four bytes,
        // and text that is not hex makes Integer.valueOf throw NumberFormatException.
        if (read > 6) {
            System.arraycopy(buffer, read - 6, bytes, 0, 4);
        } else {
            System.arraycopy(buffer, 0, bytes, 0, 4);
        }
        String sStatus = new String(bytes);
        int nStatus = Integer.valueOf(sStatus, 16).intValue();
        return nStatus;
    }

    public class GraphicsWriter implements ImageSender {
        public GraphicsWriter() {
        }

        // 行宽补齐到32位并填充多余位，上下翻转后按份数逐份发送
        @Override
        public void sendBitmap(int x, int y, Bitmap bmp) throws IOException {
            if (bmp == null) {
                throw new IllegalArgumentException();
            }
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            int logicalWidth = w;
            // Rows are padded to a multiple of 32 pixels; e.g. a 100-pixel-wide bitmap becomes
            // 128, so bytePerLine = 16 and the buffer holds 16 * h bytes.
            w = (w + 31) / 32 * 32;
            int bytePerLine = w / 8;
            byte[] buffer = new byte[bytePerLine * h];
            Arrays.fill(buffer, (byte) 0);
            BitmapEncoder encoder = new BitmapEncoder();
            int nError = encoder.bitmapToBytes(bmp, buffer);
            if (nError < 0) {
                throw new IllegalArgumentException();
            }
            byte[] mask = new byte[]{(byte) 127, (byte) 191, (byte) 223, (byte) 239, (byte) 247, (byte) 251, (byte) 253, (byte) 254};
            // Each padding bit past the logical width is set; ~mask[k & 7] holds only that bit.
            for (int z = 0; z < h; ++z) {
                for (int k = logicalWidth; k < bytePerLine * 8; ++k) {
                    buffer[bytePerLine * z + k / 8] = (byte) (buffer[bytePerLine * z + k / 8] | ~mask[k & 7]);
                }
            }
            // Swaps row z with row h - z - 1, reversing the row order; with an odd h the middle
            // row stays in place.
            for (int z = 0; z < h / 2; ++z) {
                byte[] tmp = new byte[bytePerLine];
                System.arraycopy(buffer, (h - z - 1) * bytePerLine, tmp, 0, bytePerLine);
                System.arraycopy(buffer, z * bytePerLine, buffer, (h - z - 1) * bytePerLine, bytePerLine);
                System.arraycopy(tmp, 0, buffer, z * bytePerLine, bytePerLine);
            }
            // Copies are laid side by side by moving x: with copies = 3, spacing = 8 and offset =
            // 200 starting at x = 0, the images go to x = 0, 208 and 416, each with its own
            // header, the same buffer and a CRLF.
            for (int nCopies = 0; nCopies < BplCommandBuilder.getCopies(BplCommandBuilder.this); ++nCopies) {
                if (nCopies > 0) {
                    x += BplCommandBuilder.getSpacing(BplCommandBuilder.this) + BplCommandBuilder.getOffset(BplCommandBuilder.this);
                }
                BplCommandBuilder.getConnection(BplCommandBuilder.this).writeText(String.format("GW%d,%d,%d,%d,", x, y, bytePerLine, h));
                // A failed bitmap write is printed and ends the job with an IOException.
                try {
                    BplCommandBuilder.getConnection(BplCommandBuilder.this).write(buffer);
                } catch (Exception aException) {
                    aException.printStackTrace();
                    throw new IOException(aException);
                }
                BplCommandBuilder.getConnection(BplCommandBuilder.this).writeText(new String("\r\n"));
            }
        }

        // 按份数与间距计算总宽度后发送，并记录单份宽度
        @Override
        public void sendCommand(int nOffset, int feed) throws IOException {
            // Total width of all copies plus the gaps between them; e.g. copies = 3, spacing = 8
            // and nOffset = 200 give 2 * 8 + 3 * 200 = 616.
            int totalWidth = (BplCommandBuilder.getCopies(BplCommandBuilder.this) - 1) * BplCommandBuilder.getSpacing(BplCommandBuilder.this) + BplCommandBuilder.getCopies(BplCommandBuilder.this) * nOffset;
            BplCommandBuilder.getConnection(BplCommandBuilder.this).writeText(String.format("q%d\r\n", totalWidth));
            BplCommandBuilder.setOffset(BplCommandBuilder.this, nOffset);
        }
    }

    public class PrintMethodGetter implements PrintMethodGetterApi {
        public PrintMethodGetter() {
        }

        @Override
        public PrintMethod getPrintMethod() throws IOException {
            // The parsed status is used as an index into PrintMethod's constants, so a value
            // outside their range throws ArrayIndexOutOfBoundsException.
            int nData = BplCommandBuilder.this.queryStatus(new String("~~WN00@eep,r,0D,0,1~"));
            return PrintMethod.values()[nData];
        }
    }

    public class PositionSetter implements PositionSetterApi {

        public PositionSetter() {
        }

        @Override
        public void reset() throws IOException {
            BplCommandBuilder.getConnection(BplCommandBuilder.this).writeText(new String("~wn25@printpcs,s,a\r\n"));
        }

        @Override
        public void setPosition(int x, int y) throws IOException {
            if (x < 0) {
                throw new IllegalArgumentException();
            }
            if (y < 0) {
                throw new IllegalArgumentException();
            }
            BplCommandBuilder.getConnection(BplCommandBuilder.this).writeText(String.format("P%d,%d\r\n", x, y));
        }

        @Override
        public void rejectCommand() throws IOException {
            throw new IOException("Not Supported");
        }
    }

    public class NoOpHeadSetter implements PrinterMarker {
        public NoOpHeadSetter() {
        }
    }

    public class MediaSetter implements MediaSetterApi {
        public MediaSetter() {
        }

        // 将长度映射为最接近的档位索引后发送
        @Override
        public void setLength(int length) throws IOException {
            // Maps a length to the index of the nearest table entry, with ties going to the lower
            // index: 11 lies in 8..12 at index 7 and is nearer 12, giving 8; 10 is equally near
            // both ends, giving 7; anything over 30 is clamped to 30 and gives 15.
            byte[] threshold = new byte[]{0, 1, 2, 3, 4, 5, 6, 8, 12, 14, 15, 16, 18, 20, 26, 30};
            if (length > 30) {
                length = 30;
            }
            int i = 0;
            int nLength = length;
            while (true) {
                // The loop only ends here when no interval matched, which happens only for a
                // negative length; the raw length is then sent unchanged.
                if (i >= 15) {
                    break;
                }
                if (length >= threshold[i] && length <= threshold[i + 1]) {
                    if (length - threshold[i] > threshold[i + 1] - length) {
                        nLength = i + 1;
                        break;
                    }
                    nLength = i;
                    break;
                }
                ++i;
            }
            BplCommandBuilder.getConnection(BplCommandBuilder.this).writeText(String.format("D%d\r\n", nLength));
        }

        @Override
        public void setPaperMode(PaperMode mode) throws IOException {
            String cmd;
            if (mode == PaperMode.WebSensing) {
                cmd = String.format("Q1,16\r\n");
            } else if (mode == PaperMode.Continue) {
                cmd = String.format("Q1,0\r\n");
            } else {
                // Any other mode, null included, takes this branch.
                cmd = String.format("Q1,B16\r\n");
            }
            BplCommandBuilder.getConnection(BplCommandBuilder.this).writeText(cmd);
        }

        @Override
        public void setDirection(PrinterDirection dir) throws IOException {
            String cmd;
            if (dir == PrinterDirection.Normal) {
                cmd = String.format("ZT\r\n");
            } else {
                // Every direction other than Normal, null included, sends this command.
                cmd = String.format("ZB\r\n");
            }
            BplCommandBuilder.getConnection(BplCommandBuilder.this).writeText(cmd);
        }
    }

    public class NoOpLabelSetter implements LabelSetterApi {
        public NoOpLabelSetter() {
        }
    }
}
