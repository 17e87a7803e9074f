/*
 * Supplies printers by creating a new MsmPrinter on each request.
 */
package printer;

import com.quarinex.printer.core.msm.MsmPrinter;

import id.Printer;
import id.PrinterProvider;

public class MsmPrinterProvider implements PrinterProvider {
    @Override
    public Printer createPrinter() {
        return new MsmPrinter();
    }
}
