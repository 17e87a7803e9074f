/*
 * Holds one lazily created, shared instance of this PrinterSizeConfig subclass, built under
 * double-checked locking on a volatile field.
 */
package com.melbebex.www.jcprintersdk;

public class JcPrinterSingleton extends PrinterSizeConfig {

    public static volatile  JcPrinterSingleton instance = null;
    public static JcPrinterSingleton getInstance(){
        if(instance == null){
            synchronized(JcPrinterSingleton.class){
                if(instance == null){
                    instance = new JcPrinterSingleton();
                }
            }
        }
        return instance;
    }


}
