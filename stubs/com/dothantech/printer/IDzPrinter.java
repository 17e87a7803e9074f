// Stand-in for the Dothantech printer SDK's com.dothantech.printer.IDzPrinter: the types its
// callbacks carry (only what the app uses).
package com.dothantech.printer;

public interface IDzPrinter {
    class PrinterAddress {
        public final String macAddress;

        public PrinterAddress(String macAddress) {
            this.macAddress = macAddress;
        }
    }

    class PrinterInfo {
        /** Print head width in mm, resolution, and Bluetooth address. */
        public int deviceWidth = 48;
        public int deviceDPI = 203;
        public String deviceAddress;
    }

    enum PrinterState {
        Disconnected, Connecting, Connected, Connected2, Printing, Working
    }

    enum ProgressInfo {
        DataSending, DataSended, Printing
    }

    enum PrintProgress {
        Connected, StartCopy, DataEnded, Success, Failed
    }

    enum PrintFailReason {
        IsPrinting, IsRotating, VolTooLow, VolTooHigh, TphNotFound, TphTooHot, TphTooCold, TphOpened,
        CoverOpened, No_Paper, No_Ribbon, Usedup_Ribbon, Usedup_Ribbon2, Unmatched_Ribbon, Cancelled,
        Timeout, Other
    }
}
