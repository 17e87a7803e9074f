/*
 * Lazily created shared PrinterSizeConfig instance, built once under a class lock with
 * double-checked locking on a volatile field.
 */
package com.melbebex.www.jcprintersdk;

public class PageSizePrintTask extends PrinterSizeConfig {

    public static volatile PageSizePrintTask instance;

    public static PageSizePrintTask getInstance() {
        if (instance == null) {
            synchronized (PageSizePrintTask.class) {
                if (instance == null) {
                    instance = new PageSizePrintTask();
                }
            }
        }
        return instance;
    }
}
