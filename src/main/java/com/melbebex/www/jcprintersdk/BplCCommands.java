package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;

import com.snbc.sdk.barcode.enumeration.PaperMode;
import com.snbc.sdk.barcode.enumeration.PrintMethod;
import com.snbc.sdk.barcode.enumeration.PrinterDirection;

import java.io.IOException;

/**
 * BPL-C (CPCL-style) commands written to the channel. A page opens with "! 0 200 200 height 1",
 * takes the image as CG binary graphics (set bits print black) and ends with PRINT. copies and
 * spacing repeat the image across the page, as in the other command sets.
 */
public class BplCCommands {
    public PrinterChannel writer;
    public int copies = 1;
    public int spacing = 0;
    public int offset;

    public BplCCommands(PrinterChannel writer) {
        this.writer = writer;
    }

    public static BplCCommands create(PrinterChannel writer) {
        return new BplCCommands(writer);
    }

    @Override
    public String toString() {
        return "BPLC";
    }

    public class Header implements PrinterHeader {
        @Override
        public void setDirection(PrinterDirection direction) throws IOException {
            // Pages print as drawn; turning the whole page is not a BPL-C command.
            if (direction != PrinterDirection.Normal) {
                throw new IOException("Not Supported");
            }
        }

        @Override
        public void setPaperMode(PaperMode mode) throws IOException {
            writer.writeText(mode == PaperMode.Continue ? "JOURNAL\r\n"
                    : mode == PaperMode.MarkSensing ? "BAR-SENSE\r\n" : "GAP-SENSE\r\n");
        }
    }

    public class Payload implements PrinterPayload {
        @Override
        public void start() throws IOException {
            // No job-start command: the footer's "! 0" line opens each page.
        }

        @Override
        public void print(int quantity, int copies) throws IOException {
            if (quantity < 0 || copies < 0) {
                throw new IllegalArgumentException();
            }
            writer.writeText("FORM\r\nPRINT\r\n");
        }

        @Override
        public void cancel() throws IOException {
            throw new IOException("Not Supported");
        }
    }

    public class Footer implements ImageSender {
        @Override
        public void sendCommand(int width, int height) throws IOException {
            int printWidth = (copies - 1) * spacing + copies * width;
            writer.writeText(String.format("! 0 200 200 %d 1\r\nPAGE-WIDTH %d\r\n", height, printWidth));
            offset = width;
        }

        @Override
        public void sendBitmap(int x, int y, Bitmap bitmap) throws IOException {
            if (bitmap == null) {
                throw new IllegalArgumentException();
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int lineByte = (((w + 31) / 32) * 32) / 8;
            byte[] data = new byte[lineByte * h];
            if (new BitmapEncoder().bitmapToBytes(bitmap, data) < 0) {
                throw new IllegalArgumentException();
            }
            // The encoder sets the bits of light dots, bottom row first; CG prints set bits from the
            // top row down, so the rows are taken in reverse, inverted, and the padding past the
            // width is cleared.
            byte[] row = new byte[lineByte];
            byte[] cg = new byte[lineByte * h];
            for (int i = 0; i < h; i++) {
                System.arraycopy(data, (h - i - 1) * lineByte, row, 0, lineByte);
                for (int j = 0; j < lineByte; j++) {
                    row[j] = (byte) ~row[j];
                }
                for (int j = w; j < lineByte * 8; j++) {
                    row[j / 8] &= (byte) ~(0x80 >> (j & 7));
                }
                System.arraycopy(row, 0, cg, i * lineByte, lineByte);
            }
            for (int i = 0; i < copies; i++) {
                if (i > 0) {
                    x += spacing + offset;
                }
                writer.writeText(String.format("CG %d %d %d %d ", lineByte, h, x, y));
                writer.write(cg);
                writer.writeText("\r\n");
            }
        }
    }

    public class AckEvent implements PrinterMarker {
    }

    public class ErrorEvent implements ErrorEventHandler {
    }

    public class Status implements PrinterStatus {
        @Override
        public PrintMethod getPrintMethod() throws IOException {
            return PrintMethod.values()[queryStatus("~~WN00@eep,r,0D,0,1~")];
        }
    }

    /** Sends the query and reads the reply up to CRLF; the status is the four hex digits before it. */
    public int queryStatus(String query) throws IOException {
        writer.writeText(query);
        writer.writeText("\r\n");
        byte[] buffer = new byte[1024];
        int read = writer.writeWithCommand(buffer, "\r\n");
        if (read <= 0) {
            throw new IllegalArgumentException();
        }
        byte[] value = new byte[4];
        System.arraycopy(buffer, read > 6 ? read - 6 : 0, value, 0, 4);
        return Integer.valueOf(new String(value), 16);
    }
}
