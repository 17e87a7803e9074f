package printerhelper;

import com.gprinter.command.EscCommand;

/**
 * ESC/POS command bytes the receipt driver writes directly.
 */
public final class EscCommandBuilder {
    private EscCommandBuilder() {
    }

    /** GS ! n: character magnification. */
    public static byte[] characterSizeCommand(EscCommand.WIDTH_ZOOM width, EscCommand.HEIGHT_ZOOM height) {
        return new byte[]{0x1d, 0x21, (byte) ((width.ordinal() << 4) | height.ordinal())};
    }
}
