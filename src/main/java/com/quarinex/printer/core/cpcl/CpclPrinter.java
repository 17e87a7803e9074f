/*
 * Opens and closes an RFCOMM socket to one Bluetooth address fixed at construction. connect checks
 * the adapter and the address, then creates and connects the socket, wrapping any failure in
 * PrinterException. isConnected reports the socket's live state, and disconnect closes it and
 * clears it, so connect can be called again afterwards.
 */
package com.quarinex.printer.core.cpcl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * A CPCL label printer over Bluetooth SPP at a fixed address.
 */
public class CpclPrinter {
    /**
     * The service record that the RFCOMM socket is created for, the same one used by Bluetooth
     * SPP.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final String address;
    private BluetoothSocket socket;

    public CpclPrinter(String address) {
        this.address = address;
    }

    public void connect() throws PrinterException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth, or a null or malformed address, fails before any socket is
        // created.
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            throw new PrinterException("标签打印机地址无效: " + address);
        }
        try {
            socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
            // Blocks until the link is made or fails, so callers should run this off the main
            // thread.
            socket.connect();
        } catch (IOException e) {
            // Closes the half-open socket and nulls it, so isConnected returns false after a
            // failed attempt.
            disconnect();
            throw new PrinterException("标签打印机连接失败: " + e.getMessage());
        }
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    public void disconnect() {
        // Close errors are ignored and the field is always nulled, so calling this more than once
        // does no harm.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
    }
}
