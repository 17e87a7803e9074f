/*
 * Keeps one lazily created SharedPrinter shared across threads, built with double-checked locking
 * on the class.
 */
package com.melbebex.www.jcprintersdk;

public class SharedPrinter extends PrintTask2 {

    public static volatile SharedPrinter instance;

    public static SharedPrinter getInstance() {
        if (instance == null) {
            synchronized (SharedPrinter.class) {
                if (instance == null) {
                    instance = new SharedPrinter();
                }
            }
        }
        return instance;
    }

}
