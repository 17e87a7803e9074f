/*
 * Keeps the cashier payment change screen in step with its view model by watching eight LiveData
 * values and pushing each one into its view. Bits 0-7 of mDirtyFlags mark which LiveData changed,
 * bit 8 a new view model, bit 9 a new action object and bit 10 a full invalidation. onFieldChange
 * sets a slot bit when a registered LiveData reports a change, and the setters set bits 8 and 9.
 * executeBindings takes and clears the whole flag word under the lock. Then, for each slot whose
 * own bit, the vm bit or the full bit is set, it re-registers the LiveData, reads its value and
 * writes the view.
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
import androidx.lifecycle.LiveData;

import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;
import com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.activity.PosCashierPaymentChangeActivity;
import com.quarinex.pos.ui.mvvm.viewmodel.PosCashierPaymentChangeViewModel;

import binding.BR;
import jetpack.ListData;
import money.MoneyFormatter;

/**
 * 缴款调整 page binding: title, store, cashier day and time, the payment rows, the totals
 * (cashier, system, difference; fen shown as yuan) and 保存.
 */
public class PosCashierPaymentChangeLayoutBindingImpl extends PosCashierPaymentChangeLayoutBinding {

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

    public PosCashierPaymentChangeLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten views are mapped: the root LinearLayout at index 0 and the nine declared views at
        // indexes 1-9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private PosCashierPaymentChangeLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight local fields, one for each LiveData slot 0-7 that onFieldChange handles.
        super(bindingComponent, root, 8
            , (TitleBarLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (BBSRecyclerView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleBar.setTag(null);
        this.tvStoreName.setTag(null);
        this.tvDate.setTag(null);
        this.tvCashierTime.setTag(null);
        this.recyclerView.setTag(null);
        this.tvCashierMoney.setTag(null);
        this.tvSystemMoney.setTag(null);
        this.tvDiffMoney.setTag(null);
        this.tvSave.setTag(null);
        setRootTag(root);
        // Field initializers have already run at this point, so the all-ones start value is
        // replaced by bit 10 alone before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x400L;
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
            setVm((PosCashierPaymentChangeViewModel) variable);
            return true;
        }
        if (BR.click == variableId) {
            setClick((PosCashierPaymentChangeActivity.ActivityActions) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PosCashierPaymentChangeViewModel vm) {
        this.mVm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Reports the new view model to property listeners on this binding before scheduling the
        // rebind.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable PosCashierPaymentChangeActivity.ActivityActions click) {
        this.mClick = click;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    /**
     * Slots 0-7: vm.title, vm.storeName, vm.choseDateStr, vm.收银时间, vm.listData,
     * vm.cashiermoney, vm.systemmoney, vm.diffMoney.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object change notices for slots 0-7 count; any other slot or field id leaves
        // the flags untouched and returns false.
        if (localFieldId >= 0 && localFieldId <= 7 && fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    /** Registers slot localFieldId on the LiveData when its flag, vm or all is dirty; answers its value. */
    private Object readLiveData(long dirtyFlags, int localFieldId, LiveData<?> liveData) {
        // Registering on each read keeps slot localFieldId tied to whichever LiveData the current
        // view model returns; with a null LiveData the value read is null.
        updateLiveDataRegistration(localFieldId, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    private static boolean dirty(long dirtyFlags, int localFieldId) {
        // 0x500 is bit 8 (vm) plus bit 10 (full invalidation), so either one forces every slot.
        // For example, with flags 0x20, slot 5 passes because 0x20 & (0x20 | 0x500) is nonzero,
        // while slot 4 is skipped because 0x20 & (0x10 | 0x500) is zero.
        return (dirtyFlags & ((1L << localFieldId) | 0x500L)) != 0;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copy and clear together under the lock, so a change that arrives mid-pass sets a
            // fresh bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final PosCashierPaymentChangeViewModel vm = mVm;
        final PosCashierPaymentChangeActivity.ActivityActions click = mClick;

        if (dirty(dirtyFlags, 0)) {
            String title = (String) readLiveData(dirtyFlags, 0, vm != null ? vm.getTitle() : null);
            // The title bar gets only the title here; the other four arguments are passed as null.
            ViewBindingAdapter.setTitleBar(this.titleBar, title, null, null, null, null);
        }
        if (dirty(dirtyFlags, 1)) {
            TextViewBindingAdapter.setText(this.tvStoreName, (String) readLiveData(dirtyFlags, 1, vm != null ? vm.getStoreName() : null));
        }
        if (dirty(dirtyFlags, 2)) {
            TextViewBindingAdapter.setText(this.tvDate, (String) readLiveData(dirtyFlags, 2, vm != null ? vm.getChoseDateStr() : null));
        }
        if (dirty(dirtyFlags, 3)) {
            TextViewBindingAdapter.setText(this.tvCashierTime, (String) readLiveData(dirtyFlags, 3, vm != null ? vm.get收银时间() : null));
        }
        if (dirty(dirtyFlags, 4)) {
            ViewBindingAdapter.setRecyclerViewListData(this.recyclerView, (ListData) readLiveData(dirtyFlags, 4, vm != null ? vm.getListData() : null));
        }
        if (dirty(dirtyFlags, 5)) {
            Object money = readLiveData(dirtyFlags, 5, vm != null ? vm.getCashiermoney() : null);
            // A null amount, from a missing view model or an unset LiveData, clears the text
            // instead of being formatted.
            TextViewBindingAdapter.setText(this.tvCashierMoney, money == null ? null : MoneyFormatter.formatFen(money));
        }
        if (dirty(dirtyFlags, 6)) {
            Object money = readLiveData(dirtyFlags, 6, vm != null ? vm.getSystemmoney() : null);
            TextViewBindingAdapter.setText(this.tvSystemMoney, money == null ? null : MoneyFormatter.formatFen(money));
        }
        if (dirty(dirtyFlags, 7)) {
            Object money = readLiveData(dirtyFlags, 7, vm != null ? vm.getDiffMoney() : null);
            TextViewBindingAdapter.setText(this.tvDiffMoney, money == null ? null : MoneyFormatter.formatFen(money));
        }
        // 0x600 is bit 9 (click) plus bit 10, so the listener is replaced only when the action
        // object changes or on a full invalidation.
        if ((dirtyFlags & 0x600L) != 0) {
            if (click != null) {
                this.tvSave.setOnClickListener(v -> click.onRefreshClick());
            } else {
                // With no action object the listener is removed, so a tap on tvSave does nothing.
                this.tvSave.setOnClickListener(null);
            }
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0-7 (0x1L-0x80L): the LiveData slots above
        flag 8 (0x100L): vm
        flag 9 (0x200L): click
        flag 10 (0x400L): null
    flag mapping end*/
}
