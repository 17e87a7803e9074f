/*
 * Binds the ticket template selection screen. setVm stores the view model and requests a rebind.
 * executeBindings sets the title, registers the list LiveData as local field 0 and passes the
 * list's current value to the project's recycler view helper. Later changes to that LiveData
 * arrive in onFieldChange, which sets bit 0x4 and so leads to another pass.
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
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosTicketTemplateSelectViewModel;

public class PosTicketTemplateSelectLayoutBindingImpl extends PosTicketTemplateSelectLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root. The title bar and the recycler view take slots 1 and 2, matching the
        // casts in the private constructor.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PosTicketTemplateSelectLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus the two ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PosTicketTemplateSelectLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, for the list LiveData registered under id 0.
        super(bindingComponent, root, 1
            , (TitleBarLayout) bindings[1]
            , (BBSRecyclerView) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets bits 0x2 and 0x4 to force the first full pass. The value itself is not read
            // again, because executeBindings tests no bits.
            mDirtyFlags = 0x2L | 0x4L;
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
            setVm((PosTicketTemplateSelectViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PosTicketTemplateSelectViewModel vm) {
        this.mVm = vm;
        synchronized(this) {
            // Bit 0x1 records the new view model. The title and list registration follow on the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is vm.listData (LiveData): its rows go to the list.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                // Bit 0x4 marks the list as changed. Returning true asks the library for a rebind.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared first, so a change that arrives while this pass runs sets a bit again and is
            // not lost.
            mDirtyFlags = 0;
        }
        // With no view model, the title, the list and the registration all stay as they were.
        if (mVm != null) {
            // The title is read once per pass and is not registered, so a later change to it shows
            // only after another rebind.
            titleBar.setTitle(mVm.getTitle().get());
            // Re-registering on each pass moves the observation to the current view model's
            // LiveData.
            updateLiveDataRegistration(0, mVm.getListData());
            // Passes the list's current value to the helper. Before the LiveData is first set,
            // that value can be null, and the helper decides what to do with it.
            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.setRecyclerViewListData(recyclerView, mVm.getListData().getValue());
        }

    }

    /**
     * Bits: 0x1 vm, 0x4 list data; 0x2 is set only by invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
