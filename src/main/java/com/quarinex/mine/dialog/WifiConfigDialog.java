/*
 * Builds a small form in code with two fields, filled in from the ip and port given to
 * newInstance. Confirm trims both values and saves them with WifiPrinterInfo.save, then forwards
 * the dialog and button to the listener. Cancel closes the dialog without saving.
 */
package com.quarinex.mine.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import wifiprinter.WifiPrinterInfo;

/**
 * Edits the WiFi printer address (IP and port). Confirm saves it in WifiPrinterInfo and then
 * calls the listener given.
 */
public class WifiConfigDialog extends DialogFragment {

    /**
     * ip, port and listener are set only by newInstance and are not kept in the arguments. A
     * dialog that the fragment manager re-creates therefore starts with empty fields and no
     * listener.
     */
    private String ip;
    private String port;
    private DialogInterface.OnClickListener listener;

    public static WifiConfigDialog newInstance(String ip, String port, DialogInterface.OnClickListener listener) {
        WifiConfigDialog dialog = new WifiConfigDialog();
        dialog.ip = ip;
        dialog.port = port;
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        final EditText ipText = new EditText(requireContext());
        ipText.setHint("IP地址");
        ipText.setText(ip);
        final EditText portText = new EditText(requireContext());
        portText.setHint("端口");
        // The number input type only limits the keyboard, and no range check is made on the port.
        portText.setInputType(InputType.TYPE_CLASS_NUMBER);
        portText.setText(port);
        content.addView(ipText);
        content.addView(portText);
        return new AlertDialog.Builder(requireContext())
                .setTitle("WiFi打印机")
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The values are trimmed but not validated, so " 9100 " is saved as "9100",
                    // and empty fields are saved as empty strings.
                    WifiPrinterInfo.save(ipText.getText().toString().trim(), portText.getText().toString().trim());
                    // The listener runs after the save, so it can read the new address back from
                    // WifiPrinterInfo.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                })
                .create();
    }
}
