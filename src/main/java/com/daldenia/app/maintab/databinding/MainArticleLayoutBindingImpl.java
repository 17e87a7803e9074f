/*
 * Binds a MainArticleViewModel to the recycler view by watching two of its LiveData values. The
 * list data goes to setRecyclerViewListData and a boolean flag to notifyListChanged. setVm and
 * invalidateAll set bits in mDirtyFlags and request a rebind, and a change in a watched LiveData
 * does the same through onFieldChange. executeBindings takes and clears the bits under the lock,
 * then re-reads, re-registers and pushes only the value whose bits are set. As usual for data
 * binding, LiveData changes reach onFieldChange only after a lifecycle owner has been set on the
 * binding.
 */
package com.daldenia.app.maintab.databinding;

import jetpack.ListData;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import binding.BR;

public class MainArticleLayoutBindingImpl extends MainArticleLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both null: the only bound view is the root, so no extra ids or included layouts are
        // needed.
        sViewsWithIds = null;
    }

    public MainArticleLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A bindings array of length 1 holds just the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private MainArticleLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves registration slots 0 (list data) and 1 (the boolean flag)
        // used by updateLiveDataRegistration in executeBindings.
        super(bindingComponent, root, 2
            , (com.daldenia.app.maintab.ui.view.recyclerview.MainPortalArticleRecyclerView) bindings[0]
            );
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the whole-binding bit. It is in both 0xd and 0xe, so both values are
                // re-read and re-registered.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // vm is the only variable this layout knows; any other id returns false and changes
        // nothing.
        if (BR.vm == variableId) {
            setVm((com.daldenia.app.maintab.ui.mvvm.viewmodel.MainArticleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.daldenia.app.maintab.ui.mvvm.viewmodel.MainArticleViewModel Vm) {
        this.vm = Vm;
        synchronized(this) {
            // 0x4 lies in both masks, so a new view model refreshes both the list and the flag and
            // moves both observers to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId is the slot given to updateLiveDataRegistration: 0 for the list
                // data and 1 for the flag.
                return onChangeListData((androidx.lifecycle.MutableLiveData<ListData<com.daldenia.app.maintab.model.MainPortalArticle>>) object, fieldId);
            case 1 :
                return onChangeNotifyCurrentListChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListData(androidx.lifecycle.MutableLiveData<ListData<com.daldenia.app.maintab.model.MainPortalArticle>> ViewModelListData, int fieldId) {
        // Only a whole-value change (BR._all) counts. Returning true makes the base binding
        // request a rebind; returning false ignores the event.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNotifyCurrentListChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNotifyCurrentListChanged, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // 0x2 limits the next pass to the flag, leaving the list data untouched.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.daldenia.app.maintab.ui.mvvm.viewmodel.MainArticleViewModel vm = this.vm;
        ListData<com.daldenia.app.maintab.model.MainPortalArticle> vmListDataListData = null;
        androidx.lifecycle.MutableLiveData<ListData<com.daldenia.app.maintab.model.MainPortalArticle>> viewModelListData = null;
        boolean vmNotifyCurrentListChangedGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelNotifyCurrentListChanged = null;

        // 0xf covers all four bits, so nothing is read when no bit is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1, 0x4 and 0x8: list changed, vm replaced, or invalidateAll. Example: a
            // flag change alone gives 0x2, and 0x2 & 0xd is 0, so the list is neither re-read nor
            // re-set.
            if ((dirtyFlags & 0xdL) != 0) {
						viewModelListData = null;
                    if (vm != null) {
						// read vm.getListData()
                        viewModelListData = vm.getListData();
                    }
                    // Moves slot 0 to the current LiveData. With null it only drops the old one,
                    // so a replaced or cleared vm no longer triggers rebinds.
                    updateLiveDataRegistration(0, viewModelListData);


                    if (viewModelListData != null) {
						// read vm.getListData().getValue()
                        vmListDataListData = viewModelListData.getValue();
                    }
            }
            // 0xe is 0x2, 0x4 and 0x8: flag changed, vm replaced, or invalidateAll.
            if ((dirtyFlags & 0xeL) != 0) {

						viewModelNotifyCurrentListChanged = null;
                    if (vm != null) {
						// read vm.getNotifyCurrentListChanged()
                        viewModelNotifyCurrentListChanged = vm.getNotifyCurrentListChanged();
                    }
                    // Slot 1 follows the current flag LiveData in the same way as slot 0 does for
                    // the list.
                    updateLiveDataRegistration(1, viewModelNotifyCurrentListChanged);


                    if (viewModelNotifyCurrentListChanged != null) {
						// read vm.getNotifyCurrentListChanged().getValue(), null counts as false
                        vmNotifyCurrentListChangedGetValue = ViewDataBinding.safeUnbox(viewModelNotifyCurrentListChanged.getValue());
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Receives null when vm or its LiveData is null or holds no value.
            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.setRecyclerViewListData(this.recyclerView, vmListDataListData);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Called on every pass with a 0xe bit, including each setVm, even when the boolean has
            // not changed.
            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.notifyListChanged(this.recyclerView, vmNotifyCurrentListChangedGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.listData
        flag 1 (0x2L): vm.notifyCurrentListChanged
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
