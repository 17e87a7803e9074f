/*
 * Lazily creates one shared PrinterSizeConfig subclass instance, using double-checked locking on a
 * volatile field.
 */
package com.melbebex.www.jcprintersdk;

public class SingletonTaskA extends PrinterSizeConfig {

    public static volatile SingletonTaskA instance;
    public static SingletonTaskA getInstance(){

        if(instance==null){
            synchronized (SingletonTaskA.class){
                if(instance == null){
                    instance = new SingletonTaskA();
                }
            }
        }

        return  instance;
    }

}
