/*
 * Concrete binding for the payment change row. setVm stores the model, sets bit 0x1 of mDirtyFlags
 * and requests a rebind, and executeBindings then writes the name and three formatted amounts into
 * the four views. The constructor's invalidateAll sets bit 0x2, so the first pass runs even with
 * no model. The flags are swapped out under the instance lock, so a setVm arriving mid-bind is
 * kept for the next pass.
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

import com.quarinex.pos.model.PosCashierPaymentChangeModel;

import binding.BR;
import money.MoneyFormatter;

/**
 * A 缴款调整 row: payment type, system amount, the cashier's amount (tap to change) and the
 * difference (fen shown as yuan).
 */
public class ItemCashierPaymentChangeBindingImpl extends ItemCashierPaymentChangeBinding {

    /**
     * There are no included layouts and no views found by id alone, so each view is found through
     * its binding tag.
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

    public ItemCashierPaymentChangeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five slots: the root LinearLayout at 0 and the four TextViews at 1 to 4, in
        // constructor order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemCashierPaymentChangeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The binding tracks no observable local fields.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The binding tags are dropped once the views are mapped.
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvSystemMoney.setTag(null);
        this.tvChangeAmount.setTag(null);
        this.tvDiffMoney.setTag(null);
        // Stores this binding on the root, so later bind calls on that view return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with 0x2 alone. The 0x3 mask accepts it, so all four views
            // are written, empty while vm is null.
            mDirtyFlags = 0x2L;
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
        // vm is the only variable known here; any other id returns false and sets nothing.
        if (BR.vm == variableId) {
            setVm((PosCashierPaymentChangeModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PosCashierPaymentChangeModel vm) {
        this.mVm = vm;
        synchronized(this) {
            // Bit 0x1 lies inside the 0x3 mask, so every setVm, even with null, rewrites all four
            // views on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered. A changed amount inside the same vm shows only after
        // setVm or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The bits are copied and cleared in one locked step.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final PosCashierPaymentChangeModel vm = mVm;
        // Mask 0x3 covers both defined bits, so any pending flag redraws the views; with no bit
        // set the pass changes nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            String name = null;
            String system = null;
            String cashier = null;
            String diff = null;
            if (vm != null) {
                name = vm.getPaymentname();
                system = MoneyFormatter.formatFen(vm.getSystemmoney());
                cashier = MoneyFormatter.formatFen(vm.getCashiermoney());
                // The difference comes from the model's diffMoney and is formatted like the other
                // two amounts. With vm null, all three amounts stay null and show empty.
                diff = MoneyFormatter.formatFen(vm.diffMoney());
            }
            // TextViewBindingAdapter.setText leaves a view alone when its text is unchanged.
            TextViewBindingAdapter.setText(this.tvName, name);
            TextViewBindingAdapter.setText(this.tvSystemMoney, system);
            TextViewBindingAdapter.setText(this.tvChangeAmount, cashier);
            TextViewBindingAdapter.setText(this.tvDiffMoney, diff);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
