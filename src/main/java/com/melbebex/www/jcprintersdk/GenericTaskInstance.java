/*
 * Provides one shared GenericTaskInstance, created lazily with double-checked locking on a
 * volatile field, with all behaviour inherited from PrinterSizeConfig.
 */
package com.melbebex.www.jcprintersdk;

public class GenericTaskInstance extends PrinterSizeConfig {

    public static volatile GenericTaskInstance instance;

    public static GenericTaskInstance getInstance() {
        if (instance == null) {
            synchronized (GenericTaskInstance.class) {
                if (instance == null) {
                 instance = new GenericTaskInstance();
                }
            }
        }
        return instance;
    }
}
