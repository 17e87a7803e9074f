// Stand-in for the ZCS (Z90) SDK's driver manager, which hands out the device's printer object.
package driver;

import com.zcs.sdk.a_2;

public final class PrinterProvider {
    private static final PrinterProvider INSTANCE = new PrinterProvider();
    private final a_2 printer = new a_2();

    public static PrinterProvider getInstance() {
        return INSTANCE;
    }

    public a_2 getPrinter() {
        return printer;
    }
}
