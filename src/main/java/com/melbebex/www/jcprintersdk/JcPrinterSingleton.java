package com.melbebex.www.jcprintersdk;

public class JcPrinterSingleton extends PrinterSizeConfig {

    public static volatile  JcPrinterSingleton instance10 = null;
    /**
     * Creates the shared instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static JcPrinterSingleton getInstance10(){
        if(instance10 == null){
            synchronized(JcPrinterSingleton.class){
                if(instance10 == null){
                    instance10 = new JcPrinterSingleton();
                }
            }
        }
        return instance10;
    }


}
