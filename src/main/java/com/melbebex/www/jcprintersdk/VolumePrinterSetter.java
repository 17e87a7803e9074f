/*
 * Makes volume settable by sending the level to the printer through DataSend, on top of
 * SettingPrintTask. The volume is forwarded with no range check, and the result from DataSend is
 * returned as is.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;

import java.io.InputStream;
import java.io.OutputStream;

public class VolumePrinterSetter extends SettingPrintTask {
  public VolumePrinterSetter(int model) {
    super(model);
  }

  @Override
  public int setVolumeLevel(int volume,
                            OutputStream sendOutputStream, InputStream readInputStream,
                            Callback callback) {
    return DataSend.printerVolumeSetterSend(volume, sendOutputStream, readInputStream, callback);
  }
}
