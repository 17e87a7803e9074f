/*
 * Concrete binding of the print count dialog. The constructor finds the root and four views. The
 * vm and click setters set a dirty bit and request a rebind, and executeBindings writes the title
 * and wires the two buttons. No fields are observed, so a title change made inside the view model
 * shows only after another setter call or invalidateAll. The buttons are rewired on every bind:
 * setting click to null removes both listeners, and a new handler replaces the old one.
 */
package com.quarinex.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import binding.BR;
import com.contrarywind.view.WheelView;
import com.quarinex.pos.R;
import com.quarinex.pos.dialog.PrintCountSettingDialog;
import com.quarinex.pos.mvvm.viewmodel.PrintCountSettingDialogViewModel;

public class PrintCountSettingDialogBindingImpl extends PrintCountSettingDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 are the views. Slot 0 is the root, which needs no id.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.wheel_view, 2);
        sViewsWithIds.put(R.id.tv_cancel, 3);
        sViewsWithIds.put(R.id.tv_confirm, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public PrintCountSettingDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PrintCountSettingDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no field of the view model is registered for notifications.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (WheelView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings true and leads to a full bind.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.vm == variableId) {
            setVm((PrintCountSettingDialogViewModel) variable);
            return true;
        }
        if (BR.click == variableId) {
            setClick((PrintCountSettingDialog.PrintCountDialogClickHandler) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PrintCountSettingDialogViewModel vm) {
        this.mVm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setClick(@Nullable PrintCountSettingDialog.PrintCountDialogClickHandler click) {
        this.mClick = click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field notification can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        if (mVm != null) {
            // Without a view model the title keeps its previous text.
            tvTitle.setText(mVm.getTitle().get());
        }
        // The handler is copied to a final local so that each lambda calls the handler current at
        // bind time, not one set later.
        final PrintCountSettingDialog.PrintCountDialogClickHandler mClickFinal = mClick;
        // A null handler sets a null listener, which removes any earlier one from the button.
        tvCancel.setOnClickListener(mClickFinal == null ? null : (View.OnClickListener) v -> mClickFinal.dismiss());
        tvConfirm.setOnClickListener(mClickFinal == null ? null : (View.OnClickListener) v -> mClickFinal.confirm());
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
