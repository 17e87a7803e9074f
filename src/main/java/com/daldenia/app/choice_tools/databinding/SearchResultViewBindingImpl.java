/*
 * Concrete binding for the search result layout that turns view-model LiveData into recycler view
 * updates. Setters and LiveData callbacks only set bits in dirtyFlags and request a rebind.
 * executeBindings later takes the bits under the lock and, mask by mask, re-reads vm.getListData()
 * and vm.getNotifyCurrentListChanged(). It then re-registers observers on them and passes their
 * values to two static ViewBindingAdapter methods. Bit 0x1 tracks the list LiveData, 0x2 the bean,
 * 0x4 the notify LiveData, 0x8 the vm variable and 0x10 a full invalidation.
 */
package com.daldenia.app.choice_tools.databinding;

import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorSearchViewModel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BR;

public class SearchResultViewBindingImpl extends SearchResultViewBinding {

    /**
     * Both values are null, so mapBindings finds the views only through their binding tags, with
     * no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sparseIds = null;
    // 脏标识，-1 表示全部需要重新绑定
    private long dirtyFlags = -1;

    /**
     * mapBindings walks the roots once and returns five slots. The private constructor hands those
     * slots to the typed fields.
     */
    public SearchResultViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, includes, sparseIds));
    }

    private SearchResultViewBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot order follows the layout tags, not the field order. Slot 0 is footerView, 1
        // headerView, 2 recyclerView, 3 dividerView and 4 titleView. The 3 is the observable slot
        // count, matching localFieldId 0 to 2 in onFieldChange.
        super(bindingComponent, roots[0], 3
                , (com.daldenia.component.ui.view.bbsview.BBSRecyclerView) bindings[2]
                , (android.view.View) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.view.View) bindings[3]
                , (android.view.View) bindings[0]
        );
        // Clears the tags that mapBindings used to locate each view.
        this.recyclerView.setTag(null);
        this.headerView.setTag(null);
        this.titleView.setTag(null);
        this.dividerView.setTag(null);
        this.footerView.setTag(null);
        setRootTag(roots);
        // Schedules the first full bind. It runs every branch even while vm is null, so the
        // adapters first receive null data and false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the full-invalidation bit. It is part of every mask in executeBindings
            // (0x1d, 0x19, 0x1c), so every branch runs.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including 0x2 from a bean change that executeBindings
            // ignores.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // An id matching neither variable returns false and changes nothing.
        if (BR.vm == variableId) {
            setVm((com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorSearchViewModel) variable);
        } else if (BR.bean == variableId) {
            setBean((com.daldenia.app.choice_tools.model.ListNodeModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable VelriNorSearchViewModel Vm) {
        this.vm = Vm;
        synchronized (this) {
            // 0x8 alone reaches both inner branches. 0x8 & 0x19 and 0x8 & 0x1c are both 0x8, so a
            // new vm refreshes both the list and the notify flag.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case maps a registration slot to its dirty bit: slot 0 to 0x1, slot 1 to 0x2, slot
        // 2 to 0x4. A true return is what lets the base class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeListData((androidx.lifecycle.MutableLiveData<jetpack.ListData<com.daldenia.app.choice_tools.model.ListNodeModel>>) object, fieldId);
            case 1:
                return onChangeBean((com.daldenia.app.choice_tools.model.ListNodeModel) object, fieldId);
            case 2:
                return onChangeNotifyCurrentListChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeListData(androidx.lifecycle.MutableLiveData<jetpack.ListData<com.daldenia.app.choice_tools.model.ListNodeModel>> ListData, int fieldId) {
        // Only BR._all, the id reported when a whole value changes, sets the bit. Any other id
        // returns false.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBean(com.daldenia.app.choice_tools.model.ListNodeModel Bean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNotifyCurrentListChanged(androidx.lifecycle.MutableLiveData<Boolean> NotifyCurrentListChanged, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock. A change arriving during this pass
        // therefore sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<jetpack.ListData<com.daldenia.app.choice_tools.model.ListNodeModel>> androidxLifecycleLiveDataVmListDataGetValue = null;
        jetpack.ListData<com.daldenia.app.choice_tools.model.ListNodeModel> vmListDataGetValue = null;
        VelriNorSearchViewModel vm = this.vm;
        androidx.lifecycle.LiveData<Boolean> androidxLifecycleLiveDataVmNotifyCurrentListChanged = null;
        boolean vmNotifyCurrentListChangedGetValue = false;
        java.lang.Boolean vmNotifyCurrentListChangedGetValueJavaLangBoolean = null;

        // 0x1d is the union of the two inner masks. The bean bit 0x2 is left out, so a bean-only
        // change skips every read.
        if ((dirtyFlags & 0x1dL) != 0) {


            // Example: a list LiveData update sets 0x1. 0x1 & 0x19 is 1 but 0x1 & 0x1c is 0, so
            // only the list adapter runs.
            if ((dirtyFlags & 0x19L) != 0) {
                if (vm != null) {
                    // read vm.ListData
                    androidxLifecycleLiveDataVmListDataGetValue = vm.getListData();
                }
                // Moves the slot-0 observer to the current vm's LiveData. A null argument removes
                // any earlier registration.
                updateLiveDataRegistration(0, androidxLifecycleLiveDataVmListDataGetValue);


                // A null vm and a null LiveData both leave the value null, and that null is what
                // setRecyclerViewListData then receives.
                if (androidxLifecycleLiveDataVmListDataGetValue != null) {
                    // read vm.ListData.getValue()
                    vmListDataGetValue = androidxLifecycleLiveDataVmListDataGetValue.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {


                if (vm != null) {
                    // read vm.NotifyCurrentListChanged
                    androidxLifecycleLiveDataVmNotifyCurrentListChanged = vm.getNotifyCurrentListChanged();
                }
                updateLiveDataRegistration(2, androidxLifecycleLiveDataVmNotifyCurrentListChanged);


                if (androidxLifecycleLiveDataVmNotifyCurrentListChanged != null) {
                    // read vm.NotifyCurrentListChanged.getValue()
                    vmNotifyCurrentListChangedGetValueJavaLangBoolean = androidxLifecycleLiveDataVmNotifyCurrentListChanged.getValue();
                }
                // safeUnbox turns a null Boolean into false, so a missing vm or an unset LiveData
                // passes false.
                vmNotifyCurrentListChangedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmNotifyCurrentListChangedGetValueJavaLangBoolean);
            }
        }
        // batch finished


        if ((dirtyFlags & 0x1cL) != 0) {
            // api target 1

            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.notifyListChanged(this.recyclerView, vmNotifyCurrentListChangedGetValue);
        }
        // When both masks match, notifyListChanged has already run in this pass before the list
        // data is set.
        if ((dirtyFlags & 0x19L) != 0) {
            // api target 1

            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.setRecyclerViewListData(this.recyclerView, vmListDataGetValue);
        }
    }

    /**
     * Stores the reference only. It sets no dirty bit and requests no rebind.
     */
    @Override
    public void setBean(@Nullable com.daldenia.app.choice_tools.model.ListNodeModel Bean) {
        this.bean = Bean;
    }
}
