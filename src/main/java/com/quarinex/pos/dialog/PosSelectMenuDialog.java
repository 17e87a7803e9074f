/*
 * Shows a vertical list of menu rows, one per PosFuncShow value passed to the constructor, in the
 * order given. Each row dismisses the dialog and then dispatches through onSelect to one
 * MenuCallback method. The callback and the list of values are final fields set only by the
 * constructor.
 */
package com.quarinex.pos.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The POS function menu: one entry per {@link PosFuncShow} the screen offers; a tap closes the
 * menu and calls the matching callback method.
 */
public class PosSelectMenuDialog extends DialogFragment {

    public enum PosFuncShow {
        /**
         * Each constant's title is the row text. The menu order follows the constructor arguments,
         * not the order declared here.
         */
        HD("挂单"), DD("调单"), MemberRelogin("会员重新登录"), TicketPrint("重打小票"), WGD("未完成订单");

        public final String title;

        PosFuncShow(String title) {
            this.title = title;
        }
    }

    public interface MenuCallback {
        void onViolationOrder();

        void onHangOrder();

        void onRecallOrder();

        void onMemberRelogin();

        void onReprint();
    }

    private final MenuCallback callback;
    private final PosFuncShow[] funcs;

    /**
     * Passing no values gives an empty menu. A repeated value gives two rows that call the same
     * method.
     */
    public PosSelectMenuDialog(MenuCallback callback, PosFuncShow... funcs) {
        this.callback = callback;
        this.funcs = funcs;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        for (final PosFuncShow func : funcs) {
            TextView item = new TextView(inflater.getContext());
            item.setText(func.title);
            item.setPadding(32, 24, 32, 24);
            // Each lambda captures its own loop value, so every row dispatches the entry it shows.
            item.setOnClickListener(v -> {
                dismissAllowingStateLoss();
                onSelect(func);
            });
            root.addView(item);
        }
        return root;
    }

    /**
     * Maps each constant to one callback method; WGD goes to onViolationOrder. The callback is
     * called without a null check, so the constructor needs a non-null one.
     */
    private void onSelect(PosFuncShow func) {
        switch (func) {
            case HD:
                callback.onHangOrder();
                break;
            case DD:
                callback.onRecallOrder();
                break;
            case MemberRelogin:
                callback.onMemberRelogin();
                break;
            case TicketPrint:
                callback.onReprint();
                break;
            case WGD:
                callback.onViolationOrder();
                break;
        }
    }
}
