/*
 * Keeps the common batch screen's title bar, total-count text, batch list and confirm button in
 * step with a PosCommonBatchViewModel and a ConfirmAction. setVm, setClick and onFieldChange only
 * set bits in mDirtyFlags and request a rebind. executeBindings takes the pending bits in one step
 * and re-runs only the bindings whose mask they hit. The view model's title, totalCount and
 * listData are watched in local slots 0, 1 and 2, so a change inside any of them comes back
 * through onFieldChange as bit 1 << slot. invalidateAll in the constructor makes the first pass
 * fill every bound view.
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
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.R;
import com.quarinex.pos.ui.salebatch.activity.PosCommonBatchActivity;
import com.quarinex.pos.ui.salebatch.mvvm.viewmodel.PosCommonBatchViewModel;
import com.quarinex.pos.view.PosSearchScanView;

import binding.BR;
import jetpack.ListData;

public class PosCommonBatchLayoutBindingImpl extends PosCommonBatchLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the search view lacks a binding expression, so it is found by id at index 5.
        // Indices 1 to 4 are the tagged views read by the constructor.
        sViewsWithIds.put(R.id.search_view, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public PosCommonBatchLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, four bound views and the id-mapped search view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PosCommonBatchLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed-field slots: title, total count and list data.
        super(bindingComponent, root, 3
            , (TitleBarLayout) bindings[1]
            , (PosSearchScanView) bindings[5]
            , (BBSRecyclerView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate each bound view.
        this.mboundView0.setTag(null);
        this.titleBar.setTag(null);
        this.tvTotalCount.setTag(null);
        this.recycler.setTag(null);
        this.tvConfirm.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 alone matches all four masks in executeBindings (0x29, 0x2a, 0x2c, 0x30), so a
            // full refresh follows.
            mDirtyFlags = 0x20L;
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
            setVm((PosCommonBatchViewModel) variable);
            return true;
        }
        if (BR.click == variableId) {
            setClick((PosCommonBatchActivity.ConfirmAction) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PosCommonBatchViewModel vm) {
        this.mVm = vm;
        synchronized(this) {
            // Bit 0x8 matches the three view-model masks but not 0x30, so setVm leaves the confirm
            // listener untouched.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable PosCommonBatchActivity.ConfirmAction click) {
        this.mClick = click;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    /** Slots 0 and 1 are vm.title and vm.totalCount, slot 2 is vm.listData. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A notice for a single property id, or for a slot above 2, is ignored and reported as
        // unhandled.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId > 2) {
            return false;
        }
        synchronized(this) {
            // For example, a new total count arrives on slot 1 and sets 0x2, and of the four masks
            // only 0x2a contains it, so only tvTotalCount is rewritten.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reads and clears the flags under the lock; bits set by a setter while this pass runs
            // stay for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final PosCommonBatchViewModel vm = mVm;
        final PosCommonBatchActivity.ConfirmAction click = mClick;
        String vmTitleGet = null;
        String vmTotalCountGet = null;
        ListData vmListDataGetValue = null;
        // 0x29 is the title (0x1), a new vm (0x8) or invalidateAll (0x20).
        if ((dirtyFlags & 0x29L) != 0) {
            ObservableField<String> vmTitle = vm == null ? null : vm.getTitle();
            // Re-points slot 0 at the current vm's title, or drops the watch for a null vm so an
            // old model no longer drives the title bar.
            updateRegistration(0, vmTitle);
            if (vmTitle != null) {
                vmTitleGet = vmTitle.get();
            }
            ViewBindingAdapter.setTitleBar(this.titleBar, vmTitleGet, null, null, null, null);
        }
        // 0x2a is totalCount (0x2), a new vm or invalidateAll. A null vm or a null field writes
        // null into tvTotalCount.
        if ((dirtyFlags & 0x2aL) != 0) {
            ObservableField<String> vmTotalCount = vm == null ? null : vm.getTotalCount();
            updateRegistration(1, vmTotalCount);
            if (vmTotalCount != null) {
                vmTotalCountGet = vmTotalCount.get();
            }
            TextViewBindingAdapter.setText(this.tvTotalCount, vmTotalCountGet);
        }
        // 0x2c is listData (0x4), a new vm or invalidateAll. The LiveData is watched in slot 2 and
        // its current value goes to the recycler.
        if ((dirtyFlags & 0x2cL) != 0) {
            LiveData vmListData = vm == null ? null : vm.getListData();
            updateLiveDataRegistration(2, vmListData);
            if (vmListData != null) {
                vmListDataGetValue = (ListData) vmListData.getValue();
            }
            ViewBindingAdapter.setRecyclerViewListData(this.recycler, vmListDataGetValue);
        }
        // 0x30 is click (0x10) or invalidateAll. The lambda captures this pass's click, and a null
        // click removes the listener.
        if ((dirtyFlags & 0x30L) != 0) {
            this.tvConfirm.setOnClickListener(click == null ? null : v -> click.confirmSelection());
        }
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x20.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm.totalCount
        flag 2 (0x4L): vm.listData
        flag 3 (0x8L): vm
        flag 4 (0x10L): click
        flag 5 (0x20L): null
    flag mapping end*/
}
