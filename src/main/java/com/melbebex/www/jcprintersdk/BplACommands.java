package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;

import com.snbc.sdk.barcode.enumeration.PaperMode;
import com.snbc.sdk.barcode.enumeration.PrintMethod;
import com.snbc.sdk.barcode.enumeration.PrinterDirection;

import java.io.IOException;

/**
 * BPL-A commands written to the channel: STX-led system commands, a label format opened with
 * STX L and ended by E after the quantity. Downloading a raw bitmap into a format is not a BPL-A
 * command here, so the footer's image call fails as the other sets' unsupported calls do.
 */
public class BplACommands {
    private static final String STX = "\u0002";
    public PrinterChannel writer;

    public BplACommands(PrinterChannel writer) {
        this.writer = writer;
    }

    public static BplACommands create(PrinterChannel writer) {
        return new BplACommands(writer);
    }

    @Override
    public String toString() {
        return "BPLA";
    }

    public class Header implements PrinterHeader {
        @Override
        public void setDirection(PrinterDirection direction) throws IOException {
            if (direction != PrinterDirection.Normal) {
                throw new IOException("Not Supported");
            }
        }

        @Override
        public void setPaperMode(PaperMode mode) throws IOException {
            // Gap (edge) sensor, reflective (black mark) sensor, or continuous paper.
            writer.writeText(mode == PaperMode.Continue ? STX + "c0000\r\n"
                    : mode == PaperMode.MarkSensing ? STX + "r\r\n" : STX + "e\r\n");
        }
    }

    public class Payload implements PrinterPayload {
        @Override
        public void start() throws IOException {
            // No job-start command: the footer's STX L opens each label format.
        }

        @Override
        public void print(int quantity, int copies) throws IOException {
            if (quantity < 0 || copies < 0) {
                throw new IllegalArgumentException();
            }
            writer.writeText(String.format("Q%04d\r\nE\r\n", quantity));
        }

        @Override
        public void cancel() throws IOException {
            throw new IOException("Not Supported");
        }
    }

    public class Footer implements ImageSender {
        @Override
        public void sendCommand(int width, int height) throws IOException {
            writer.writeText(STX + "L\r\nD11\r\n");
        }

        @Override
        public void sendBitmap(int x, int y, Bitmap bitmap) throws IOException {
            throw new IOException("Not Supported");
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
