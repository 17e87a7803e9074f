/*
 * Fills one search result row from a ListNodeModel: name and ext1 go into nameView and ext1View,
 * and checkedStatus sets the selected state of statusView and nameView. setVm registers the model
 * as local field 0, so its change notices set dirty bits. executeBindings reads and clears those
 * bits to choose which views to refresh. Nothing is written back into the model.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.View;

import com.daldenia.app.choice_tools.R;

import binding.BR;

/**
 * Bits of mDirtyFlags as used here: 0x1 vm replaced or changed as a whole, 0x2 checkedStatus
 * changed, 0x4 full invalidate.
 */
public class SearchResultItemViewBindingImpl extends SearchResultItemViewBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // ll_content and view_line only have ids: slots 4 and 5 become container and divider and
        // carry no bound values.
        sViewsWithIds.put(R.id.ll_content, 4);
        sViewsWithIds.put(R.id.view_line, 5);
    }
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public SearchResultItemViewBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Six slots: 0 root, 1 nameView, 2 ext1View, 3 statusView, 4 container, 5 divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SearchResultItemViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusView.setTag("0");
        this.nameView.setTag("0");
        this.ext1View.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes both masks in executeBindings, 0x7 and 0x5.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            if (BR.vm == variableId) {
                setVm((com.daldenia.app.choice_tools.model.ListNodeModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setVm(@androidx.annotation.Nullable com.daldenia.app.choice_tools.model.ListNodeModel Vm) {
        // Registering before storing makes the model's notices arrive at onFieldChange case 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onItemModelChanged((com.daldenia.app.choice_tools.model.ListNodeModel) object, fieldId);
        }
        return false;
    }
    private boolean onItemModelChanged(com.daldenia.app.choice_tools.model.ListNodeModel ItemModel, int fieldId) {
        // BR._all marks 0x1, which covers text and selection. BR.checkedStatus marks 0x2, which
        // covers selection only.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.checkedStatus) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshots and clears the bits under the lock so changes during the pass wait for the
        // next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.daldenia.app.choice_tools.model.ListNodeModel vm = mVm;
        java.lang.String vmName = null;
        boolean vmCheckedStatus = false;
        java.lang.String vmExt1 = null;

        // 0x7 is any change. Example: a checkedStatus notice sets 0x2; 0x2 & 0x7 is nonzero, so
        // the selection is refreshed, but 0x2 & 0x5 is 0, so name and ext1 are not reread.
        if ((dirtyFlags & 0x7L) != 0) {
                // A null vm leaves selected false and both texts null.
                if (vm != null) {
                    // read vm.checkedStatus
                    vmCheckedStatus = vm.getCheckedStatus();
                }
            if ((dirtyFlags & 0x5L) != 0) {
                    if (vm != null) {
                        // read vm.name
                        vmName = vm.getName();
                        // read vm.ext1
                        vmExt1 = vm.getExt1();
                    }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Both views take the same selected state from checkedStatus.
            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.setSelected(this.statusView, vmCheckedStatus);
            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.setSelected(this.nameView, vmCheckedStatus);
        }
        // Text is refreshed only on vm replacement or a full invalidate.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, vmName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ext1View, vmExt1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
