/*
 * Adds nothing to LegacyLabelSetter and only passes the model number to its constructor.
 */
package com.melbebex.www.jcprintersdk;

public class LegacyPrinterSetter extends LegacyLabelSetter {
  public LegacyPrinterSetter(int model) {
    super(model);
  }
}
