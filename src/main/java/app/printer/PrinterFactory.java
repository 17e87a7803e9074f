/*
 * Implements the printer provider by returning a new LPK130Printer on every createPrinter call.
 */
package app.printer;

import com.quarinex.printer.core.lpk130.LPK130Printer;

import id.Printer;
import id.PrinterProvider;

public class PrinterFactory implements PrinterProvider {

    @Override
    public Printer createPrinter() {
        return new LPK130Printer();
    }
}
