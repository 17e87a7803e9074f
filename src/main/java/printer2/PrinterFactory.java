/*
 * Supplies printers by creating a new ObmPrinter on every createPrinter call.
 */
package printer2;

import com.quarinex.printer.core.obm.ObmPrinter;

import id.Printer;
import id.PrinterProvider;

public class PrinterFactory implements PrinterProvider {

    @Override
    public Printer createPrinter() {
        return new ObmPrinter();
    }

}
