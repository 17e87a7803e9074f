/*
 * Validates printer setting requests and forwards the accepted ones to DataSend. A value outside
 * the accepted range, or a setting this class does not handle, returns -3 without sending
 * anything. Each sending setter passes the caller's streams and callback straight through, with
 * false as the last argument. seriesLevel is fixed at construction and only affects which label
 * types are accepted.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

import java.io.InputStream;
import java.io.OutputStream;

public class BaseSetterPrinter implements PrinterInfoSetter {
  /**
   * Series level from the constructor; values below 2 turn on the label type check in
   * setLabelType.
   */
  public int seriesLevel;

  public BaseSetterPrinter(int model) {
    this.seriesLevel = model;
  }

  @Override
  public int setPrinterDensity(String model, int density, OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    // Accepts densities -2 through 5 inclusive; e.g. 6 or -3 returns -3 and nothing is sent.
    if (density <= 5 && density >= -2) {
      return DataSend.printerDensitySetterInstructionSend(density, sendOutputStream, readInputStream, callback, false);
    } else {
      return -3;
    }
  }

  @Override
  public int setLabelType(int labelType, String model, OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    // Below series level 2, only label types 1, 2, 3 and 5 pass, so 0, 4 or 6 gives -3. From level
    // 2 up, any value is forwarded unchecked.
    if (this.seriesLevel < 2) {
      if (labelType == 4) {
        return -3;
      }
      if (labelType > 5) {
        return -3;
      }
      if (labelType < 1) {
        return -3;
      }
    }
    return DataSend.printerLabelSetterInstructionSend(labelType, sendOutputStream, readInputStream, callback, false);
  }

  @Override
  public int setPositioningCalibration(int model, OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(model, sendOutputStream, readInputStream, callback, false);
  }

  @Override
  public int setPrinterAutoShutDownTime(int shutDownTime, OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    // Only times 1 to 4 are sent; 0 or 5 returns -3.
    if (shutDownTime <= 4 && shutDownTime >= 1) {
      return DataSend.printerAutoShutDownTimeSetterInstructionSend(shutDownTime, sendOutputStream, readInputStream, callback, false);
    } else {
      return -3;
    }
  }

  @Override
  public int setPrinterReset(OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    return DataSend.printerResetSetterInstructionSend(sendOutputStream, readInputStream, callback, false);
  }

  @Override
  public int setVolumeLevel(int volume, OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    // Volume, language, speed, material and anti level are answered here with -3 and no I/O.
    return -3;
  }

  @Override
  public int setPrinterLanguage(int language, OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    return -3;
  }

  @Override
  public int setPrinterSpeed(int printerSpeed, OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    return -3;
  }

  @Override
  public int setPrintMode(int printMode, OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    // Mode 1 returns 0 without sending any command; any other mode gives -3.
    if (printMode == 1) {
      return 0;
    }
    return -3;
  }

  @Override
  public int setLabelMaterial(int material, OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    return -3;
  }

  @Override
  public int setAntiLevel(int level, OutputStream sendOutputStream, InputStream readInputStream, Callback callback) {
    return -3;
  }
}
