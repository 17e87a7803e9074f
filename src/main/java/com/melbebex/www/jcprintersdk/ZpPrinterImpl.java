/*
 * Wraps a zpBluetoothPrinter as a PrinterSession. The constructor stores the context and calls
 * initPrinter, which creates the printer and an ImagePrintTask bound to it, so both fields are set
 * before any other method runs. openPrinter, close, getPrinterState and getPrinterInterface then
 * all act on that same printer object.
 */
package com.melbebex.www.jcprintersdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

import zpSDK.zpSDK.PrinterInterface;
import zpSDK.zpSDK.zpBluetoothPrinter;

public class ZpPrinterImpl extends PrinterSession {

    public zpBluetoothPrinter printer;
    public PrintTask printTask;
    public Context context;

    public ZpPrinterImpl(Context context) {
        // A null context is only logged; construction goes on, and the print task receives null.
        if(context == null ){
            DebugLogger.error(ZpPrinterImpl.class.getSimpleName(), "constructor", "context is null!");
        }
        this.context = context;
        initPrinter();
    }




    @Override
    public PrinterInfoGetter getInfoGetter() {
        return null;
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return null;
    }

    @Override
    public PrintTask getPrintTask() {
        return printTask;
    }



    public void close() {
        printer.close();

    }


    public PrinterInterface getPrinterInterface() {
        return printer;
    }



    public int getPrinterState() {
        return printer.getPrintersState();
    }

    public final void initPrinter(){
        printer = new zpBluetoothPrinter(null);
        printTask = new ImagePrintTask(printer, context);

    }

    public boolean openPrinter(@NonNull String macAddress) {
        //连接打印机
        return printer.openPrinterSync(macAddress);
    }

}
