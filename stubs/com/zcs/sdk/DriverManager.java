// Stand-in for the ZCS (Z90) SDK's driver manager, which hands out the device's printer object.
package com.zcs.sdk;

public final class DriverManager {
    private static final DriverManager INSTANCE = new DriverManager();
    private final Printer printer = new Printer();

    public static DriverManager getInstance() {
        return INSTANCE;
    }

    public Printer getPrinter() {
        return printer;
    }
}
