/*
 * Adds nothing to RfidLabelInfoGetter and passes the type straight to its constructor.
 */
package com.melbebex.www.jcprintersdk;

public class ModelAdapter extends RfidLabelInfoGetter {
  public ModelAdapter(int type) {
    super(type);
  }
}
