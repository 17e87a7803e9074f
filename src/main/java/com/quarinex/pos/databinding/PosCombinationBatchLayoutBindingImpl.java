/*
 * Keeps the combination-batch screen's views in step with a PosCombinationBatchViewModel and a
 * BatchSubmitter. setVm, setClick and onFieldChange only set bits in mDirtyFlags and ask for a
 * rebind. executeBindings then takes all pending bits at once and refreshes only the title bar,
 * recycler list or submit listener whose bits are set. The view model's title and list data are
 * watched in local slots 0 and 1, so a change inside them comes back through onFieldChange. The
 * constructor ends with invalidateAll so that the first pass fills every bound view.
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
import androidx.lifecycle.LiveData;

import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;
import com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.R;
import com.quarinex.pos.ui.salebatch.activity.PosCombinationBatchActivity;
import com.quarinex.pos.ui.salebatch.mvvm.viewmodel.PosCombinationBatchViewModel;
import com.quarinex.pos.view.PosSearchScanView;

import binding.BR;
import jetpack.ListData;

public class PosCombinationBatchLayoutBindingImpl extends PosCombinationBatchLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The barcode input has no binding expression, so it is found by id and placed at index 4
        // of the array that mapBindings fills. Index 0 is the root, and indices 1 to 3 hold the
        // other views read in the constructor.
        sViewsWithIds.put(R.id.barcode_input, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public PosCombinationBatchLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, three bound views and the id-mapped scan view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PosCombinationBatchLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed-field slots, matching slot 0 (title) and slot 1 (list
        // data) used in executeBindings.
        super(bindingComponent, root, 2
            , (TitleBarLayout) bindings[1]
            , (PosSearchScanView) bindings[4]
            , (BBSRecyclerView) bindings[2]
            , (TextView) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate each bound view.
        this.mboundView0.setTag(null);
        this.titleBar.setTag(null);
        this.recyclerView.setTag(null);
        this.tvSubmit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs. Bit 0x10 alone matches every mask in executeBindings
            // (0x15, 0x16, 0x18), so all three bindings run again.
            mDirtyFlags = 0x10L;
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
            setVm((PosCombinationBatchViewModel) variable);
            return true;
        }
        if (BR.click == variableId) {
            setClick((PosCombinationBatchActivity.BatchSubmitter) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PosCombinationBatchViewModel vm) {
        this.mVm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable PosCombinationBatchActivity.BatchSubmitter click) {
        this.mClick = click;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    /** Slot 0 is vm.title, slot 1 is vm.listData. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A notice for a single property id, or for a slot this layout does not use, leaves the
        // flags alone and reports the change as unhandled.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId > 1) {
            return false;
        }
        synchronized(this) {
            // Slot n sets bit 1 << n. For example, a new list value in slot 1 sets 0x2, which only
            // the 0x16 mask in executeBindings picks up.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reads and clears the flags under the lock, so a setter that runs during this pass
            // sets fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final PosCombinationBatchViewModel vm = mVm;
        final PosCombinationBatchActivity.BatchSubmitter click = mClick;
        String vmTitleGet = null;
        ListData vmListDataGetValue = null;
        // 0x15 means the title changed (0x1), a new vm was set (0x4) or invalidateAll ran (0x10).
        if ((dirtyFlags & 0x15L) != 0) {
            ObservableField<String> vmTitle = vm == null ? null : vm.getTitle();
            // Points slot 0 at the current vm's title field, or drops the watch when vm is null,
            // so a replaced view model stops driving the title bar.
            updateRegistration(0, vmTitle);
            if (vmTitle != null) {
                vmTitleGet = vmTitle.get();
            }
            ViewBindingAdapter.setTitleBar(this.titleBar, vmTitleGet, null, null, null, null);
        }
        // 0x16 means the list data changed (0x2), a new vm was set or invalidateAll ran. For
        // example, setVm alone sets 0x4, which matches this mask and the title mask but not 0x18.
        if ((dirtyFlags & 0x16L) != 0) {
            LiveData vmListData = vm == null ? null : vm.getListData();
            // Watches the list LiveData in slot 1. With a null vm the slot is cleared and the
            // recycler receives null.
            updateLiveDataRegistration(1, vmListData);
            if (vmListData != null) {
                vmListDataGetValue = (ListData) vmListData.getValue();
            }
            ViewBindingAdapter.setRecyclerViewListData(this.recyclerView, vmListDataGetValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // 0x18 means click changed (0x8) or invalidateAll ran. The lambda captures this pass's
            // click, so a new handler takes effect only after setClick and the next rebind.
            this.tvSubmit.setOnClickListener(click == null ? null : v -> click.submit());
        }
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces it with 0x10.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm.listData
        flag 2 (0x4L): vm
        flag 3 (0x8L): click
        flag 4 (0x10L): null
    flag mapping end*/
}
