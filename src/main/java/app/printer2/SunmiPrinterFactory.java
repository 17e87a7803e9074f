/*
 * Provider whose createPrinter returns a new SunmiV1Printer on every call, so callers never share
 * an instance.
 */
package app.printer2;

import com.quarinex.printer.core.summiv1.SunmiV1Printer;

import id.Printer;
import id.PrinterProvider;

/**
 * 商米打印机工厂
 */
public class SunmiPrinterFactory implements PrinterProvider {
    /**
     * 创建商米打印机实例
     *
     * @return Printer 实例
     */
    @Override
    public Printer createPrinter() {
        return new SunmiV1Printer();
    }
}
