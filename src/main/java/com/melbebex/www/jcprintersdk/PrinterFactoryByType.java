/*
 * Picks the print task singleton by type: 1 gives B32PrintTask, 2 gives RfidPrintTask and any
 * other value gives ZpPrintJob. Each info getter or setter call builds a new object, and the
 * setter is built with the same type.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterFactoryByType extends PrinterSession {
  public PrinterFactoryByType(int i) {
    type = i;
  }

  @Override
  public PrintTask getPrintTask() {
    if (type == 1) {
      return B32PrintTask.getInstance();
    } else if (type == 2) {
      return RfidPrintTask.getInstance();
    } else {
      return ZpPrintJob.getInstance();
    }
  }

  @Override
  public PrinterInfoGetter getInfoGetter() {
    return new ModernPrinterInfoGetter();
  }

  @Override
  public PrinterInfoSetter getInfoSetter() {
    return new DefaultPrinterInfoSetter(type);
  }
}
