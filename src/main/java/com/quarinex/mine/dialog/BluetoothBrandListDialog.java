/*
 * Shows every PrintBrand value as a single-choice list, with the brand PrinterConfig holds
 * checked. A tap saves the tapped brand to PrinterConfig, then passes it to the listener and
 * closes the dialog.
 */
package com.quarinex.mine.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.luanch.PrinterConfig;

/**
 * Picks the receipt printer brand; the choice is saved in the printer settings and then passed
 * to the listener.
 */
public class BluetoothBrandListDialog extends DialogFragment {
    /**
     * It is set only by newInstance and not kept in the arguments, so a dialog the fragment
     * manager re-creates has a null listener. The tap handler checks for this.
     */
    private OnBrandSelectedListener listener;

    public interface OnBrandSelectedListener {
        void onBrandSelected(PrintBrand printBrand);
    }

    public static BluetoothBrandListDialog newInstance(OnBrandSelectedListener listener) {
        BluetoothBrandListDialog dialog = new BluetoothBrandListDialog();
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final PrintBrand[] brands = PrintBrand.values();
        String[] names = new String[brands.length];
        // If the saved brand matches no value, the first entry is checked.
        int checked = 0;
        for (int i = 0; i < brands.length; i++) {
            // Only the shown label changes, and the brand saved is still the enum value.
            names[i] = brands[i].getName().replace("资江", "精臣B3S");
            if (brands[i] == PrinterConfig.getPrintBrand()) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("选择打印机型号")
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    // names was built in the same order as brands, so which indexes both lists.
                    PrinterConfig.setPrintBrand(brands[which]);
                    if (listener != null) {
                        listener.onBrandSelected(brands[which]);
                    }
                    dismiss();
                })
                .create();
    }
}
