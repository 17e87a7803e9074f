/*
 * Model 1 selects the StripLabelTask singleton and any other model selects B3SPrintTask. The model
 * is stored both in modelType and in the inherited type. Each info getter or setter call returns a
 * fresh object, and the setter is built with modelType.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterFactoryByVariant extends PrinterSession {
  public int modelType;

  public PrinterFactoryByVariant(int model) {
    this.modelType = model;
    type = model;
  }

  @Override
  public PrintTask getPrintTask() {
    if (modelType == 1) {
      return StripLabelTask.getInstance();
    } else {
      return B3SPrintTask.getInstance();
    }
  }

  @Override
  public PrinterInfoGetter getInfoGetter() {
    return new PrinterInfoBase();
  }

  @Override
  public PrinterInfoSetter getInfoSetter() {
    return new PrinterSetterV2(modelType);
  }
}
