package id;

/**
 * Creates the printer of one kind.
 */
public interface PrinterProvider {
    Printer createPrinter();
}
