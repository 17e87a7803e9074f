/*
 * Fills the enterprise member verify dialog's title and phone texts from the view model and wires
 * the send-code click to the handler. setVm and setClick store the value, set a dirty bit and
 * request a rebind. executeBindings ignores which bits were set and redoes everything on each
 * pass. No observable field is registered, so a new title or phone value reaches the views only on
 * a rebind started by setVm, setClick or invalidateAll.
 */
package com.quarinex.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import binding.BR;
import com.quarinex.pos.R;
import com.quarinex.pos.dialog.PosEnterpriseMemberVerifyDialog;
import com.quarinex.pos.mvvm.viewmodel.PosEnterpriseMemberVerifyDialogViewModel;

public class PosEnterpriseMemberVerifyDialogBindingImpl extends PosEnterpriseMemberVerifyDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // All four views are found by id, none by binding tag, and they fill indices 1 to 4 in the
        // order the constructor reads them.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_phone, 2);
        sViewsWithIds.put(R.id.et_code, 3);
        sViewsWithIds.put(R.id.tv_send_code, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public PosEnterpriseMemberVerifyDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PosEnterpriseMemberVerifyDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed-field slots, which matches onFieldChange handling nothing.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (EditText) bindings[3]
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
            // 0x4 marks a full refresh; any non-zero value makes hasPendingBindings report true.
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
            setVm((PosEnterpriseMemberVerifyDialogViewModel) variable);
            return true;
        }
        if (BR.click == variableId) {
            setClick((PosEnterpriseMemberVerifyDialog.SendCodeClickHandler) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PosEnterpriseMemberVerifyDialogViewModel vm) {
        this.mVm = vm;
        synchronized(this) {
            // 0x1 and, in setClick, 0x2 only make the flags non-zero; executeBindings does not
            // test individual bits.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setClick(@Nullable PosEnterpriseMemberVerifyDialog.SendCodeClickHandler click) {
        this.mClick = click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since this binding never registers an observable to report on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared but not read, because every step below runs on each pass.
            mDirtyFlags = 0;
        }
        // With a null view model, the title and phone keep whatever text they had.
        if (mVm != null) {
            tvTitle.setText(mVm.getTitle().get());
        }
        if (mVm != null) {
            tvPhone.setText(mVm.getPhone().get());
        }
        final PosEnterpriseMemberVerifyDialog.SendCodeClickHandler mClickFinal = mClick;
        // Copies mClick into a local final, so the listener keeps the handler from this pass; a
        // null handler removes the listener.
        tvSendCode.setOnClickListener(mClickFinal == null ? null : (View.OnClickListener) v -> mClickFinal.onSendCodeClick());
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
