package printerdriver;

import android.bluetooth.BluetoothSocket;

/**
 * The Bluetooth socket of the open receipt printer, shared by the driver and its users.
 */
public final class BluetoothSocketHolder {
    static volatile BluetoothSocket socket;

    private BluetoothSocketHolder() {
    }

    public static BluetoothSocket getSocket() {
        return socket;
    }
}
