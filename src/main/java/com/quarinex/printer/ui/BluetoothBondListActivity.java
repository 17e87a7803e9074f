/*
 * Lists the devices the system Bluetooth adapter already has paired. A tap stores the device's
 * address and name through PreferenceUtil, in the label slot or the receipt slot depending on the
 * printer_type extra. For the receipt case, the current Printer from PrinterConfig is then pointed
 * at that address and asked to check its connection. The list is redrawn after either case.
 */
package com.quarinex.printer.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarinex.printer.R;
import com.quarinex.printer.luanch.PrinterConfig;

import java.util.ArrayList;
import java.util.List;

import app.printer.bluetooth.BluetoothDeviceAdapter;
import prefs.PreferenceUtil;

/**
 * The paired Bluetooth devices (route "printersetting"); tapping one makes it the receipt printer,
 * or the label printer when opened with printer_type "LABEL", and checks the connection.
 */
public class BluetoothBondListActivity extends AppCompatActivity {
    public static final String EXTRA_PRINTER_TYPE = "printer_type";
    private BluetoothDeviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_bond_list);
        // Null when the extra is absent. Any value except "LABEL", null included, takes the
        // receipt path.
        String printerType = getIntent().getStringExtra(EXTRA_PRINTER_TYPE);
        TextView empty = findViewById(R.id.tv_empty);
        ListView list = findViewById(R.id.lv_devices);
        // The paired devices are read once here; devices paired while the screen is open only
        // appear after it is recreated.
        adapter = new BluetoothDeviceAdapter(this, bondedDevices(), printerType);
        list.setAdapter(adapter);
        // The message is shown only when the list is empty, which includes Bluetooth being off or
        // absent.
        empty.setText(adapter.getCount() == 0 ? "没有已配对的蓝牙设备，请先在系统设置中配对打印机" : "");
        list.setOnItemClickListener((parent, view, position, id) -> {
            BluetoothDevice device = (BluetoothDevice) adapter.getItem(position);
            // A device that reports no name is saved under its address.
            String name = TextUtils.isEmpty(device.getName()) ? device.getAddress() : device.getName();
            if (TextUtils.equals(printerType, "LABEL")) {
                PreferenceUtil.saveLabelPrinter(device.getAddress(), name);
            } else {
                PreferenceUtil.saveBluetooth(device.getAddress(), name);
                // getPrinter returns the Wi-Fi printer when that is selected, in which case the
                // address is passed to it.
                PrinterConfig.getPrinter().changePrinter(device.getAddress());
                PrinterConfig.getPrinter().checkPrinterConnection();
            }
            adapter.notifyDataSetChanged();
        });
    }

    private List<BluetoothDevice> bondedDevices() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // No adapter, or Bluetooth switched off, yields an empty list instead of an error.
        if (bluetooth == null || !bluetooth.isEnabled()) {
            return new ArrayList<>();
        }
        // Copied into a list so the adapter can index it by position.
        return new ArrayList<>(bluetooth.getBondedDevices());
    }
}
