/*
 * Binds the cashier payment screen to its view model by watching five LiveData values and one
 * ObservableField and copying them into the title bar, the text views and the list. Bits 0-5 of
 * mDirtyFlags mark which observable changed, bit 6 a new view model, bit 7 a new action object and
 * bit 8 a full invalidation. executeBindings first reads every needed value into locals,
 * re-registering each observable in its slot. It then writes the views, touching each view only
 * when one of its bits is set. The action object, when present, supplies the handlers for the date
 * text and both buttons.
 */
package com.quarinex.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;
import com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter;
import com.quarinex.component.view.titlebar.ActionList;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.activity.PosCashierPaymentActivity;
import com.quarinex.pos.ui.mvvm.viewmodel.PosCashierPaymentViewModel;

import binding.BR;
import jetpack.ListData;

/**
 * 收银缴款 page binding: title and settings action, store, cashier day (opens the date picker),
 * cashier time, the payment rows, and the 缴款调整 / 缴款 buttons.
 */
public class PosCashierPaymentLayoutBindingImpl extends PosCashierPaymentLayoutBinding {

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

    public PosCashierPaymentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight views are mapped: the root at index 0 and the seven declared views at indexes 1-7;
        // six local fields follow for observable slots 0-5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PosCashierPaymentLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (TitleBarLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (BBSRecyclerView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleBar.setTag(null);
        this.tvStoreName.setTag(null);
        this.tvDate.setTag(null);
        this.tvTimeTip.setTag(null);
        this.list.setTag(null);
        this.tvChange.setTag(null);
        this.tvSubmit.setTag(null);
        setRootTag(root);
        // Initializers have already run, so this swaps the all-ones start value for bit 8 alone
        // and queues the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100L;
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
            setVm((PosCashierPaymentViewModel) variable);
            return true;
        }
        if (BR.click == variableId) {
            setClick((PosCashierPaymentActivity.ActivityActions) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PosCashierPaymentViewModel vm) {
        this.mVm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Reports the new view model to property listeners on this binding, then schedules the
        // rebind through the base class.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable PosCashierPaymentActivity.ActivityActions click) {
        this.mClick = click;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    /** Slots 0-5: vm.title, vm.actions, vm.storeName, vm.choseDateStr, vm.cashierTimeTip, vm.listData. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 1 is an ObservableField and the others are LiveData; any other slot, or a field id
        // other than BR._all, returns false and sets nothing.
        if (localFieldId >= 0 && localFieldId <= 5 && fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and clear under the lock, so a notification during this pass leaves its bit set
            // for the next one.
            mDirtyFlags = 0;
        }
        final PosCashierPaymentViewModel vm = mVm;
        final PosCashierPaymentActivity.ActivityActions click = mClick;
        // A value stays null when the view model or its observable is null; each write below uses
        // the same mask as its read, so a skipped read never reaches a view.
        String vmTitleGetValue = null;
        ActionList vmActionsGet = null;
        String vmStoreNameGetValue = null;
        String vmChoseDateStrGetValue = null;
        String vmCashierTimeTipGetValue = null;
        ListData vmListDataGetValue = null;

        // 0x143 joins bit 8, bit 6 and slots 0 and 1, because the title bar needs both title and
        // actions: a change to either one, say flags 0x2, re-reads both and resets the whole bar.
        if ((dirtyFlags & 0x143L) != 0) {
            LiveData<String> vmTitle = vm != null ? vm.getTitle() : null;
            updateLiveDataRegistration(0, vmTitle);
            if (vmTitle != null) {
                vmTitleGetValue = vmTitle.getValue();
            }
            ObservableField<ActionList> vmActions = vm != null ? vm.getActions() : null;
            // updateRegistration is the ObservableField counterpart of the
            // updateLiveDataRegistration calls used for the other slots.
            updateRegistration(1, vmActions);
            if (vmActions != null) {
                vmActionsGet = vmActions.get();
            }
        }
        // Each remaining mask is 0x140 plus one slot bit, for example 0x148 for choseDateStr at
        // slot 3.
        if ((dirtyFlags & 0x144L) != 0) {
            LiveData<String> vmStoreName = vm != null ? vm.getStoreName() : null;
            updateLiveDataRegistration(2, vmStoreName);
            if (vmStoreName != null) {
                vmStoreNameGetValue = vmStoreName.getValue();
            }
        }
        if ((dirtyFlags & 0x148L) != 0) {
            LiveData<String> vmChoseDateStr = vm != null ? vm.getChoseDateStr() : null;
            updateLiveDataRegistration(3, vmChoseDateStr);
            if (vmChoseDateStr != null) {
                vmChoseDateStrGetValue = vmChoseDateStr.getValue();
            }
        }
        if ((dirtyFlags & 0x150L) != 0) {
            LiveData<String> vmCashierTimeTip = vm != null ? vm.getCashierTimeTip() : null;
            updateLiveDataRegistration(4, vmCashierTimeTip);
            if (vmCashierTimeTip != null) {
                vmCashierTimeTipGetValue = vmCashierTimeTip.getValue();
            }
        }
        if ((dirtyFlags & 0x160L) != 0) {
            LiveData vmListData = vm != null ? vm.getListData() : null;
            updateLiveDataRegistration(5, vmListData);
            if (vmListData != null) {
                // The LiveData is raw, so the value is cast; a value of another type fails with
                // ClassCastException.
                vmListDataGetValue = (ListData) vmListData.getValue();
            }
        }

        if ((dirtyFlags & 0x143L) != 0) {
            ViewBindingAdapter.setTitleBar(this.titleBar, vmTitleGetValue, vmActionsGet, null, null, null);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            TextViewBindingAdapter.setText(this.tvStoreName, vmStoreNameGetValue);
        }
        if ((dirtyFlags & 0x148L) != 0) {
            TextViewBindingAdapter.setText(this.tvDate, vmChoseDateStrGetValue);
        }
        if ((dirtyFlags & 0x150L) != 0) {
            TextViewBindingAdapter.setText(this.tvTimeTip, vmCashierTimeTipGetValue);
        }
        if ((dirtyFlags & 0x160L) != 0) {
            ViewBindingAdapter.setRecyclerViewListData(this.list, vmListDataGetValue);
        }
        // 0x180 is bit 7 plus bit 8, so the three listeners are rebuilt only for a new action
        // object or a full invalidation.
        if ((dirtyFlags & 0x180L) != 0) {
            if (click != null) {
                // Each lambda captures the click value of this pass, so a later setClick takes
                // effect only after a rebind.
                this.tvDate.setOnClickListener(v -> click.showDatePicker());
                this.tvChange.setOnClickListener(v -> click.navigateToChange());
                this.tvSubmit.setOnClickListener(v -> click.refreshList());
            } else {
                // Without an action object, all three listeners are cleared together.
                this.tvDate.setOnClickListener(null);
                this.tvChange.setOnClickListener(null);
                this.tvSubmit.setOnClickListener(null);
            }
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm.actions
        flag 2 (0x4L): vm.storeName
        flag 3 (0x8L): vm.choseDateStr
        flag 4 (0x10L): vm.cashierTimeTip
        flag 5 (0x20L): vm.listData
        flag 6 (0x40L): vm
        flag 7 (0x80L): click
        flag 8 (0x100L): null
    flag mapping end*/
}
