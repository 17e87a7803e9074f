/*
 * Lazily creates one shared PrinterSizeConfig subclass instance, using double-checked locking on a
 * volatile field.
 */
package com.melbebex.www.jcprintersdk;

public class SingletonTaskB extends PrinterSizeConfig {
    public static volatile SingletonTaskB instance;
    public static SingletonTaskB getInstance(){

        if(instance==null){
            synchronized (SingletonTaskB.class){
                if(instance == null){
                    instance = new SingletonTaskB();
                }
            }
        }

        return  instance;
    }
}
