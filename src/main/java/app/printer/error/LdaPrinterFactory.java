/*
 * A PrinterProvider that returns a new LdaPrinter on every createPrinter call. The class is marked
 * deprecated.
 */
package app.printer.error;

import com.quarinex.printer.core.lda.LdaPrinter;

import id.Printer;
import id.PrinterProvider;

@Deprecated
public class LdaPrinterFactory implements PrinterProvider {
    @Override
    public Printer createPrinter() {
        return new LdaPrinter();
    }
}
