/*
 * Reads the printer's volume level through DataSend, on top of PrinterInfoQuery. A reply equal to
 * 20 zero bytes counts as not supported (-3). Otherwise the payload after the volume head must be
 * exactly one byte, which is returned; anything else gives -1.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class VolumeAwarePrinter extends PrinterInfoQuery {
  public VolumeAwarePrinter(int model) {
    super(model);
  }

  @Override
  public int getVolumeLevel(OutputStream sendOutputStream,
                            InputStream readInputStream, Callback callback) {
    byte[] volumeLevel = DataSend.getVolumeLevel(sendOutputStream, readInputStream, callback, false);
    final byte[] fakeData = new byte[20];
    if (Arrays.equals(fakeData, volumeLevel)) {
      return -3;
    }
    volumeLevel = DataCheck.parseContainHeadData(volumeLevel, PrinterCommands.VOLUME_LEVEL_HEAD);
    if (volumeLevel == null || volumeLevel.length != 1) {
      return -1;
    }
    // The byte is sign-extended, so raw values 128 to 255 come back as -128 to -1.
    return volumeLevel[0];
  }
}
