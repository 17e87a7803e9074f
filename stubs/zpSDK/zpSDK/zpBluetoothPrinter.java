// Stand-in for the zpSDK label printer over Bluetooth (zpSDK.zpSDK.zpBluetoothPrinter), a device:
// it "opens" any valid Bluetooth address, records every bitmap it is asked to print in
// devices.DeviceLog under "zp" (event "bitmap WxH label=N"), and reports state 0 (ready) while
// open, -1 when closed.
package zpSDK.zpSDK;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;

import devices.DeviceLog;

public class zpBluetoothPrinter implements PrinterInterface {
    private String address;

    public zpBluetoothPrinter(Context context) {
    }

    @Override
    public boolean openPrinterSync(String macAddress) {
        if (macAddress == null || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            return false;
        }
        address = macAddress;
        DeviceLog.record("zp", "open " + macAddress, macAddress);
        return true;
    }

    @Override
    public void close() {
        address = null;
    }

    @Override
    public int getPrintersState() {
        return address == null ? -1 : 0;
    }

    @Override
    public void drawBitmap(Bitmap bitmap, int x, int y, int width, int height, int rotate, int labelType) {
        DeviceLog.record("zp", "bitmap " + width + "x" + height + " label=" + labelType, bitmap);
    }
}
