package printerhelper;

import java.nio.charset.StandardCharsets;

/**
 * ESC/POS CODE128 barcode command.
 */
public final class BarcodeBuilder {
    private BarcodeBuilder() {
    }

    /**
     * Height in dots, module width 1-6, hri position 0 none, 1 above, 2 below, 3 both; the
     * barcode is centred.
     */
    public static byte[] barcodeCommand(String content, int height, int width, int hri) {
        byte[] data = ("{B" + content).getBytes(StandardCharsets.US_ASCII);
        byte[] head = {
                0x1b, 0x61, 0x01,
                0x1d, 0x48, (byte) hri,
                0x1d, 0x68, (byte) height,
                0x1d, 0x77, (byte) width,
                0x1d, 0x6b, 0x49, (byte) data.length};
        byte[] cmd = new byte[head.length + data.length + 1];
        System.arraycopy(head, 0, cmd, 0, head.length);
        System.arraycopy(data, 0, cmd, head.length, data.length);
        cmd[cmd.length - 1] = 0x0a;
        return cmd;
    }
}
