/*
 * Connects to a Bluetooth printer by MAC address through PrinterConnection2 and builds a
 * PrinterCommandSet in the BPLZ instruction type. On success it creates the SnbcPrintTask used for
 * printing and registers a broadcast receiver that reports disconnection through the callback.
 * printerConfig, read once during connect, answers print-method queries. setMediaType writes ZPL
 * media-type commands directly on the connection.
 */
package com.melbebex.www.jcprintersdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;
import com.snbc.sdk.barcode.enumeration.InstructionType;
import com.snbc.sdk.barcode.enumeration.PrintMethod;

import java.io.IOException;

public class BluetoothPrinter extends PollingConfig {
    /**
     * Static, so every instance shares the command set built by the most recent connect.
     */
    public static PrinterCommandSet printerFactory;
    public Callback callback;
    public PrinterStatus printerConfig;
    /**
     * Remains set after closeConnection. connect replaces it on each call.
     */
    public PrinterConnection2 connection = null;
    public PrinterCommandSet.CommandSetBuilder builder = null;
    public SnbcPrintTask printTask;
    public Context context;
    private String connectedMac;

    public BluetoothPrinter(Context context, Callback callback) {
        super();
        this.callback = callback;
        this.context = context;
    }

    @Override
    public PrintTask getPrintTask() {
        return printTask;
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        return null;
    }

    public boolean connect(@NonNull String mac) {
        // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a malformed
        // address. That happens before any connection is attempted, and the IOException handler
        // does not catch it.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        connection = new PrinterConnection2(BluetoothAdapter.getDefaultAdapter(), mac);
        connection.setCharsetName("UTF-8");
        try {
            connection.connect();
            builder = new PrinterCommandSet.CommandSetBuilder();
            builder.setListener(connection);
            builder.configure(InstructionType.BPLZ);
            printerFactory = builder.build();
            // printerConfig comes from getStatus during connect and is not refreshed afterwards,
            // so getPrintMethod reports the state at connect time.
            printerFactory.getHeader();
            printerFactory.getPayload();
            printerConfig = printerFactory.getStatus();
            printerFactory.getFooter();
            // The 2000 timeout is applied only after the command set is built. The calls above run
            // with the connection's earlier setting.
            connection.setTimeout(2000);
            // Without a callback, the connection is closed, no print task or disconnect
            // receiver is created, and false is returned.
            if (callback != null) {
                // 建立连接成功，开始初始化打印机
                initPrinter();
                connectedMac = device.getAddress();
                // 监听打印机断开
                registerDisconnectReceiver();
                callback.onConnectSuccess(device.getAddress());
                return true;
            } else {
                closeConnection();
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // 建立连接失败
            if (callback != null) callback.onDisConnect();
            return false;
        }
    }

    public void closeConnection() {
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取打印方式
     *
     * @return 0热敏 1热转 -1获取失败
     */
    public int getPrintMethod() {
        try {
            // If connect never got as far as reading the status, printerConfig is null. The
            // resulting NullPointerException is caught and -1 is returned.
            return printerConfig.getPrintMethod() == PrintMethod.DirectThermal ? 0 : 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 设置热敏或热转，2为热转，其他为热敏
     *
     * @return true成功
     */
    public boolean setMediaType(int mediaType) {
        String mt;
        // Type 2 sends "T" unless the printer already reports thermal transfer. Type 1 sends "D"
        // unless it already reports direct thermal. Any other value, such as 0, always sends "D".
        // A -1 from getPrintMethod never matches, so the command is sent.
        if (mediaType == 2) {
            if (getPrintMethod() == 1) return true;
            mt = "T";
        } else {
            if (mediaType == 1 && getPrintMethod() == 0) return true;
            mt = "D";
        }
        try {
            // ZPL ^MT selects the media type, and ^XA and ^XZ open and close the format. The 200
            // ms sleep after writing lets the printer take the setting before the next command.
            connection.writeText(String.format("^XA^MT%s^XZ\r\n", mt));
            Thread.sleep(200);
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final void initPrinter() {
        try {
            // Prepares a Looper on the calling thread if it has none. The finally block creates
            // the print task even if Looper.prepare throws.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            printTask = new SnbcPrintTask(printerFactory, connection);
        }
    }

    public final void registerDisconnectReceiver() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver must be unregistered only once. Both branches of onReceive unregister it
        // before notifying the callback.
        context.registerReceiver(disconnectReceiver, filter);
    }

    public final BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                BluetoothDevice gone = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Disconnects of other devices are ignored. An intent without a device is treated
                // as this printer disconnecting.
                if (gone != null && !gone.getAddress().equalsIgnoreCase(connectedMac)) return;
                context.unregisterReceiver(disconnectReceiver);
                callback.onDisConnect();
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                // Only the adapter turning fully off counts as a disconnect. Intermediate
                // Bluetooth states are ignored.
                if (state == BluetoothAdapter.STATE_OFF) {
                    context.unregisterReceiver(disconnectReceiver);
                    callback.onDisConnect();
                }
            }

        }
    };


    @Override
    public PrinterInfoSetter getInfoSetter() {
        return null;
    }

}
