/*
 * Concrete binding of the remark dialog. It finds the root and three views, stores vm and click
 * through setters that set a dirty bit and request a rebind, and on each bind copies the view
 * model's title into tvTitle. It watches no fields: the local field count is 0 and onFieldChange
 * always returns false. A later change to the title therefore shows only when setVm, setClick or
 * invalidateAll schedules another bind.
 */
package com.quarinex.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import com.quarinex.pos.R;
import android.widget.EditText;
import android.widget.TextView;
import com.quarinex.pos.ui.withholding.dialog.PosWithholdingRemarkDialog;
import com.quarinex.pos.ui.withholding.mvvm.viewmodel.PosWithholdingRemarkDialogViewModel;

public class PosWithholdingRemarkDialogBindingImpl extends PosWithholdingRemarkDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 hold the views. Slot 0 is the root, which needs no id.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.et_remark, 2);
        sViewsWithIds.put(R.id.tv_count, 3);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PosWithholdingRemarkDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PosWithholdingRemarkDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means nothing in the view model is registered for change notifications.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (EditText) bindings[2]
            , (TextView) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
            setVm((PosWithholdingRemarkDialogViewModel) variable);
            return true;
        }
        if (BR.click == variableId) {
            setClick((PosWithholdingRemarkDialog.DialogHandler) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PosWithholdingRemarkDialogViewModel vm) {
        this.mVm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setClick(@Nullable PosWithholdingRemarkDialog.DialogHandler click) {
        this.mClick = click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no notification can make this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared first, so a setter that runs during the bind leaves a fresh bit
            // for the next pass.
            mDirtyFlags = 0;
        }
        // With no view model, tvTitle keeps whatever text it already had.
        if (mVm != null) {
            tvTitle.setText(mVm.getTitle().get());
        }

    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
