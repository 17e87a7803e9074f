/*
 * Implements the department list binding with six dirty bits kept in mDirtyFlags, so that each
 * pass applies only the bindings that are affected. Setters and LiveData observers set bits and
 * call requestRebind to schedule a pass. executeBindings takes and clears the flags, reads
 * vm.listData and vm.notifyCurrentListChanged, registers them as observed fields 0 and 2, and
 * pushes their values to the recycler view through ViewBindingAdapter. The bottom bar is a
 * contained binding: it receives vm and click, shares the lifecycle owner, and is executed at the
 * end of each pass.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.BR;

public class DepartmentListLayoutBindingImpl extends DepartmentListLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Size 5 matches the binding slots: root 0, list layout 1, recycler 2, included bottom bar
        // 3, fast index view 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // The bottom_bar_view_list include sits inside the view in slot 1 (listLayout), and its
        // binding is placed in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"bottom_bar_view_list"},
            new int[] {3},
            new int[] {com.daldenia.app.choice_tools.R.layout.bottom_bar_view_list});
        sViewsWithIds = new android.util.SparseIntArray();
        // fast_index_view has no expression, so it is found by id and stored in slot 4.
        sViewsWithIds.put(com.daldenia.app.choice_tools.R.id.fast_index_view, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DepartmentListLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a five-element array in the slot order set up
        // in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DepartmentListLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of local field ids that onFieldChange handles: 0 list data, 1 bottom
        // bar, 2 notify flag.
        super(bindingComponent, root, 3
            , (com.daldenia.component.ui.view.bbsview.BBSRecyclerView) bindings[2]
            , (com.daldenia.app.choice_tools.databinding.BottomBarViewListBinding) bindings[3]
            , (com.daldenia.app.choice_tools.ui.view.FastIndexView) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            );
        // Once the views are captured, the tags that mapBindings used to find them are cleared.
        this.recyclerView.setTag(null);
        // Registers the included binding as a child of this one.
        setContainedBinding(this.bottomBar);
        this.listLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later lookup on the same view finds it.
        setRootTag(root);
        // Forces a first full pass, so every binding runs once before anything has changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-refresh bit. Every mask in executeBindings includes it, so
                // overwriting the other bits still runs all bindings.
                mDirtyFlags = 0x20L;
        }
        // The included bar is invalidated as well, so a full refresh reaches its views.
        bottomBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the bottom bar counts as pending for this layout.
        if (bottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for ids this layout does not declare, for example itemBean, so the caller
        // can tell that the value was not taken.
        if (BR.vm == variableId) {
            setVm((com.daldenia.app.choice_tools.mvvm.viewmodel.DepartmentListViewModel) variable);
        }
        else if (BR.click == variableId) {
            setClick((com.daldenia.app.choice_tools.ui.fragment.ListFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.daldenia.app.choice_tools.mvvm.viewmodel.DepartmentListViewModel Vm) {
        this.vm = Vm;
        synchronized(this) {
            // Bit 0x8 is part of the masks for listData, notify and the bar's vm. A new view model
            // therefore re-reads both LiveData fields and moves their observers.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable com.daldenia.app.choice_tools.ui.fragment.ListFragment.ClickProxy Click) {
        this.click = Click;
        synchronized(this) {
            // Bit 0x10 only feeds the bottom bar click mask, 0x30.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding needs the same owner to observe its own LiveData.
        this.bottomBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onListDataChange((androidx.lifecycle.MutableLiveData<jetpack.ListData<com.daldenia.app.choice_tools.model.ListNodeModel>>) object, fieldId);
            case 1 :
                return onBottomBarChange((com.daldenia.app.choice_tools.databinding.BottomBarViewListBinding) object, fieldId);
            case 2 :
                return onNotifyListChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onListDataChange(androidx.lifecycle.MutableLiveData<jetpack.ListData<com.daldenia.app.choice_tools.model.ListNodeModel>> ListDataObject, int fieldId) {
        // LiveData changes arrive with BR._all. A new value sets bit 0x1, and returning true asks
        // for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onBottomBarChange(com.daldenia.app.choice_tools.databinding.BottomBarViewListBinding BottomBarObject, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onNotifyListChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> NotifyListChangedObject, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change arriving during the pass
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<jetpack.ListData<com.daldenia.app.choice_tools.model.ListNodeModel>> vmListData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmNotifyCurrentListChanged = null;
        java.lang.Boolean vmNotifyCurrentListChangedGet = null;
        jetpack.ListData<com.daldenia.app.choice_tools.model.ListNodeModel> vmListDataGet3 = null;
        com.daldenia.app.choice_tools.mvvm.viewmodel.DepartmentListViewModel vm = this.vm;
        com.daldenia.app.choice_tools.ui.fragment.ListFragment.ClickProxy click = this.click;

        // 0x29 = listData 0x1 | vm 0x8 | full refresh 0x20.
        if ((dirtyFlags & 0x29L) != 0) {
            // read vm.listData
            vmListData = ((vm != null) ? vm.getListData() : null);

            // Observing slot 0 routes later value changes to onListDataChange. A null LiveData
            // drops the previous observer.
            updateLiveDataRegistration(0, vmListData);


            // read vm.listData.get()
            vmListDataGet3 = ((vmListData != null) ? vmListData.getValue() : null);
        }
        // 0x2c = notify flag 0x4 | vm 0x8 | full refresh 0x20.
        if ((dirtyFlags & 0x2cL) != 0) {
            // read vm.notifyCurrentListChanged
            vmNotifyCurrentListChanged = ((vm != null) ? vm.getNotifyCurrentListChanged() : null);

            updateLiveDataRegistration(2, vmNotifyCurrentListChanged);

            // read vm.notifyCurrentListChanged.get()
            vmNotifyCurrentListChangedGet = ((vmNotifyCurrentListChanged != null) ? vmNotifyCurrentListChanged.getValue() : null);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // safeUnbox turns a null Boolean into false, so a missing vm or an unset LiveData
            // passes false.
            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.notifyListChanged(this.recyclerView, androidx.databinding.ViewDataBinding.safeUnbox(vmNotifyCurrentListChangedGet));
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // The value is null when vm, the LiveData or its value is absent, and that null is
            // passed to the adapter unchanged.
            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.setRecyclerViewListData(this.recyclerView, vmListDataGet3);
        }
        // 0x30 = click 0x10 | full refresh 0x20.
        if ((dirtyFlags & 0x30L) != 0) {

            this.bottomBar.setClick(click);
        }
        // 0x28 = vm 0x8 | full refresh 0x20. The bar receives the same view model instance.
        if ((dirtyFlags & 0x28L) != 0) {

            this.bottomBar.setVm(vm);
        }
        // Runs the included binding's pending work after its variables have been set above.
        executeBindingsOn(bottomBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.listData
        flag 1 (0x2L): bottomBar
        flag 2 (0x4L): vm.notifyCurrentListChanged
        flag 3 (0x8L): vm
        flag 4 (0x10L): click
        flag 5 (0x20L): null
    flag mapping end*/
}
