/*
 * Singleton print task built on SingletonTaskA's page handling, with a 576-dot width at 11.81 dots
 * per mm, about 48.8 mm.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printer.JCPrinter;

/**
 * 打印任务类
 */
public class LabelPrintTask extends SingletonTaskA {
    public static volatile LabelPrintTask instance;

    public static LabelPrintTask getInstance() {
        if (instance == null) {
            synchronized (LabelPrintTask.class) {
                if (instance == null) {
                    instance = new LabelPrintTask();
                }
            }
        }
        return instance;
    }

    @Override
    public void sendPageInfo(PagePrintTask pagePrintTask) {
        super.sendPageInfo(pagePrintTask);
    }

    @Override
    public void handleException(JCPrinter.PrinterException exception) {
        // Error 4352 is rewritten to 3840 on the exception object itself before reporting, so any
        // later reader of errorCode sees 3840 too. Other codes pass through unchanged.
        if (exception.errorCode == 4352) {
            exception.errorCode = 3840;
        }
        reportException(exception);
    }

    @Override
    public int getMaxWidth() {
        return 576;
    }

    @Override
    public float getDotsPerMm() {
        return 11.81F;
    }
}
