package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterFactoryB extends PrinterFactoryBase {

    public PrinterFactoryB(int mIsSupportV2) {
        super(mIsSupportV2);
    }

    @Override
    public PrintTask getTask() {
        // Only value 2 selects PrinterErrorMapper; 1 and every other value use LabelPrintTaskV1.
        if (mIsSupportV2 == 1) {
            return LabelPrintTaskV1.getInstance();
        } else if (mIsSupportV2 == 2) {
            return PrinterErrorMapper.getInstance();
        }
        return LabelPrintTaskV1.getInstance();
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        // Getter and setter are new objects on each call, built from the same mIsSupportV2.
        return new RfidLabelInfoGetter(mIsSupportV2);
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new LegacyLabelSetter(mIsSupportV2);
    }
}
