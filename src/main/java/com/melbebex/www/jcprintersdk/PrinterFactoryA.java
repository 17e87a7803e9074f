package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterFactoryA extends PrinterFactoryBase{

    public PrinterFactoryA(int mIsSupportV2) {
        super(mIsSupportV2);
    }

    @Override
    public PrintTask getTask() {
        // Value 1 picks the V1 task and 2 the V2 task; any other value, including 0 or 3, falls
        // back to CompactionLibrary1.
        if (mIsSupportV2==1){
            return PrintTaskV1.getInstance();
        }else if(mIsSupportV2==2){
            return PrintTaskV2.getInstance();
        }

        return CompactionLibrary1.getInstance();
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        // Getter and setter are new objects on each call, both built from the same mIsSupportV2.
        return new ParamsAccessor(mIsSupportV2);
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new SettingPrintTask(mIsSupportV2);
    }
}
