/*
 * Concrete binding for the payment row. Setters record which variable changed as a bit in
 * mDirtyFlags and request a rebind, and executeBindings later copies vm's values into the five
 * views in one pass. Only vm's bit and the initial bit lead to view updates; mainVm is stored and
 * announced but no view reads it. The flags are read and cleared under the instance lock, so a
 * setter running during a bind leaves its bit for the next pass.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.quarinex.pos.model.PosCashierPaymentModel;
import com.quarinex.pos.ui.mvvm.viewmodel.PosCashierPaymentViewModel;

import binding.BR;
import money.MoneyFormatter;

/**
 * A payment row: payment type, whether it is paid in by the cashier (缴款录入), the amount paid in
 * (缴款金额, fen shown as yuan), the remark, and 修改 on the rows the cashier enters.
 */
public class ItemCashierPaymentBindingImpl extends ItemCashierPaymentBinding {

    /**
     * There are no included layouts and no views found by id alone, so mapBindings finds each view
     * through its binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ItemCashierPaymentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots: 0 is the root LinearLayout, and 1 to 5 are the five TextViews in
        // the order the base constructor takes them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemCashierPaymentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The binding tracks no observable local fields, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The binding tags are dropped once the views are mapped.
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvPayin.setTag(null);
        this.tvAmount.setTag(null);
        this.tvTip.setTag(null);
        this.btnAmountUpdate.setTag(null);
        // Stores this binding on the root view, so a later bind on that view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 replaces any pending bits rather than adding to them. It passes the 0x5 mask, so
            // all five views are written: empty text and a hidden button while vm is null.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including mainVm's 0x2, which executeBindings clears
            // without drawing anything.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // BR ids map the layout's variable names to these setters. An unknown id returns false, so
        // generic callers know it was not taken.
        if (BR.vm == variableId) {
            setVm((PosCashierPaymentModel) variable);
            return true;
        }
        if (BR.mainVm == variableId) {
            setMainVm((PosCashierPaymentViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PosCashierPaymentModel vm) {
        // The field is set first, then the bit under the lock, then notify and rebind, so the
        // scheduled bind sees the new vm.
        this.mVm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // This tells observers of the binding that vm changed; the redraw itself is scheduled by
        // requestRebind.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setMainVm(@Nullable PosCashierPaymentViewModel mainVm) {
        this.mMainVm = mainVm;
        synchronized(this) {
            // Bit 0x2 falls outside the 0x5 test in executeBindings, so setting mainVm alone
            // rewrites no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.mainVm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The bits are copied and cleared in one locked step, so a bit set by a setter during
            // the rest of this pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mVm is read once, so every view in this pass comes from the same model even if setVm
        // runs meanwhile.
        final PosCashierPaymentModel vm = mVm;
        String vmPaymentname = null;
        String vmPayin = null;
        String vmAmount = null;
        String vmCashierRemark = null;
        // These are the defaults while vm is null: null text shows as empty and the update button
        // stays hidden.
        int vmEditableVisibility = View.GONE;

        // Mask 0x5 is vm (0x1) plus the initial 0x4. Dirty 0x2 from mainVm alone gives 0 and
        // skips; dirty 0x3 gives 0x1 and rebinds.
        if ((dirtyFlags & 0x5L) != 0) {
            if (vm != null) {
                vmPaymentname = vm.getPaymentname();
                vmPayin = vm.缴款录入();
                vmAmount = MoneyFormatter.formatFen(vm.缴款金额());
                vmCashierRemark = vm.getCashierRemark();
                // The update button shows only when the model says the row is editable. Otherwise
                // it is GONE and takes no space.
                vmEditableVisibility = vm.是否可编辑() ? View.VISIBLE : View.GONE;
            }
            // TextViewBindingAdapter.setText leaves a view alone when its text is unchanged,
            // avoiding needless relayout.
            TextViewBindingAdapter.setText(this.tvName, vmPaymentname);
            TextViewBindingAdapter.setText(this.tvPayin, vmPayin);
            TextViewBindingAdapter.setText(this.tvAmount, vmAmount);
            TextViewBindingAdapter.setText(this.tvTip, vmCashierRemark);
            this.btnAmountUpdate.setVisibility(vmEditableVisibility);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): mainVm
        flag 2 (0x4L): null
    flag mapping end*/
}
