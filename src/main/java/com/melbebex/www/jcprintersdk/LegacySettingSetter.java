/*
 * Setter for older devices that overrides three settings from BaseSetterPrinter. The anti level is
 * sent as given, and the language is limited to values 1 to 3. Print mode 2 is accepted without
 * sending anything.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;

import java.io.InputStream;
import java.io.OutputStream;

public class LegacySettingSetter extends BaseSetterPrinter {

    public LegacySettingSetter(int mIsSupportV2) {
        super(mIsSupportV2);
    }

    @Override
    public int setAntiLevel(int level, OutputStream os, InputStream is, Callback callback) {
        return DataSend.printerAntiSetterSend(level,os,is,callback);
    }

    @Override
    public int setPrinterLanguage(int language, OutputStream os, InputStream is, Callback callback) {

        // Out-of-range languages return -3 before anything is sent; e.g. 4 or 0 is rejected, and 3
        // is sent.
        if (language>=1 && language<=3 ){
            return DataSend.printerLanguageSetterInstructionSend(language,os,is,callback,false);
        }else{
            return -3;
        }
    }

    @Override
    public int setPrintMode(int printMode, OutputStream os, InputStream is, Callback callback) {

        // Mode 2 reports success with no command sent; every other mode returns -3.
        if(printMode == 2){
            return 0;
        }
        return -3;
    }
}
