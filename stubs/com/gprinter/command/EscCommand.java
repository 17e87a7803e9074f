// Stand-in for the Gprinter SDK's com.gprinter.command.EscCommand: only the option enums the app
// uses to build its own ESC/POS bytes.
package com.gprinter.command;

public class EscCommand {
    public enum ENABLE {
        OFF, ON
    }

    public enum WIDTH_ZOOM {
        MUL_1, MUL_2, MUL_3, MUL_4, MUL_5, MUL_6, MUL_7, MUL_8
    }

    public enum HEIGHT_ZOOM {
        MUL_1, MUL_2, MUL_3, MUL_4, MUL_5, MUL_6, MUL_7, MUL_8
    }
}
