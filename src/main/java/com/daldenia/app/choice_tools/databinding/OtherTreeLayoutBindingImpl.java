/*
 * Binds an OtherTreeViewModel to the tree screen: its listData and notifyCurrentListChanged
 * LiveData feed the recycler view, and vm and click are passed down to the included bottom bar
 * binding. Setting vm or click marks a dirty bit. executeBindings then reads both LiveData from vm
 * and registers them as local fields 0 and 2, so later values set bits 0x1 and 0x4, and pushes the
 * values into the recycler view. The bottom bar is a contained binding: invalidation, pending
 * checks, lifecycle owner and execution are passed on to it so parent and child update in one
 * pass.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.View;

import binding.BR;

/**
 * Bits of mDirtyFlags as used here: 0x1 listData value, 0x2 bottom bar changed, 0x4
 * notifyCurrentListChanged value, 0x8 vm set, 0x10 click set, 0x20 full invalidate.
 */
public class OtherTreeLayoutBindingImpl extends OtherTreeLayoutBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 root, 1 containerLayout, 2 recyclerView, 3 the included bottom bar. The
        // include sits inside the view in slot 1, and its binding is stored in slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"bottom_bar_view_tree_other"},
            new int[] {3},
            new int[] {com.daldenia.app.choice_tools.R.layout.bottom_bar_view_tree_other});
        sViewsWithIds = null;
    }
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public OtherTreeLayoutBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OtherTreeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local field slots: 0 listData, 1 bottom bar, 2 notifyCurrentListChanged.
        super(bindingComponent, root, 3
            , (com.daldenia.component.ui.view.bbsview.BBSRecyclerView) bindings[2]
            , (com.daldenia.app.choice_tools.databinding.BottomBarViewTreeOtherBinding) bindings[3]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            );
        this.recyclerView.setTag(null);
        // Links bottomBar to this binding as its container.
        setContainedBinding(this.bottomBar);
        this.containerLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 passes every mask in executeBindings; the child is invalidated too, so it
                // also does a full pass.
                mDirtyFlags = 0x20L;
        }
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
        // Work is pending if either this binding or the bottom bar binding has bits set.
        if (bottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            // Unknown ids return false.
            if (BR.vm == variableId) {
                setVm((com.daldenia.app.choice_tools.mvvm.viewmodel.OtherTreeViewModel) variable);
            }
            else if (BR.click == variableId) {
                setClick((com.daldenia.app.choice_tools.ui.fragment.TreeOtherFragment.ClickProxy) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setVm(@androidx.annotation.Nullable com.daldenia.app.choice_tools.mvvm.viewmodel.OtherTreeViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x8 makes the next pass reread both LiveData from the new vm and hand vm to the
            // bottom bar.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setClick(@androidx.annotation.Nullable com.daldenia.app.choice_tools.ui.fragment.TreeOtherFragment.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child's own LiveData observers need the same owner as this binding's.
        bottomBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the registrations: 0 and 2 from updateLiveDataRegistration in
        // executeBindings, 1 for the bottom bar.
        switch (localFieldId) {
            case 0 :
                return onListDataChanged((androidx.lifecycle.MutableLiveData<jetpack.ListData<com.daldenia.app.choice_tools.model.TreeNodeModel>>) object, fieldId);
            case 1 :
                return onBottomBarChanged((com.daldenia.app.choice_tools.databinding.BottomBarViewTreeOtherBinding) object, fieldId);
            case 2 :
                return onNotifyCurrentListChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onListDataChanged(androidx.lifecycle.MutableLiveData<jetpack.ListData<com.daldenia.app.choice_tools.model.TreeNodeModel>> ListData, int fieldId) {
        // Only BR._all counts; any other id returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onBottomBarChanged(com.daldenia.app.choice_tools.databinding.BottomBarViewTreeOtherBinding BottomBar, int fieldId) {
        // 0x2 is in none of the masks below, so a bottom bar change alone only leads to
        // executeBindingsOn(bottomBar).
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onNotifyCurrentListChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> NotifyCurrentListChanged, int fieldId) {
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
        // Snapshots and clears the bits under the lock so changes during the pass wait for the
        // next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.daldenia.app.choice_tools.mvvm.viewmodel.OtherTreeViewModel vm = mVm;
        com.daldenia.app.choice_tools.ui.fragment.TreeOtherFragment.ClickProxy click = mClick;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmNotifyCurrentListChanged = null;
        androidx.lifecycle.MutableLiveData<jetpack.ListData<com.daldenia.app.choice_tools.model.TreeNodeModel>> vmListData = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmNotifyCurrentListChanged = false;
        jetpack.ListData<com.daldenia.app.choice_tools.model.TreeNodeModel> vmListDataData = null;
        java.lang.Boolean vmNotifyCurrentListChangedData = null;

        // 0x2d covers full invalidate, vm, notifyCurrentListChanged and listData.
        if ((dirtyFlags & 0x2dL) != 0) {
            // 0x29 is full, vm or listData. Registering again on each pass follows vm to its
            // current LiveData; a null vm gives a null LiveData and null list data.
            if ((dirtyFlags & 0x29L) != 0) {
                    if (vm != null) {
                        // read vm.listData
                        vmListData = vm.getListData();
                    }
                    updateLiveDataRegistration(0, vmListData);

                if (vmListData != null) {
                    // read vm.listData.value
                    vmListDataData = vmListData.getValue();
                }
            }
            // 0x2c is full, vm or notifyCurrentListChanged. Example: a new value for
            // notifyCurrentListChanged sets 0x4; 0x4 & 0x2c is nonzero, so the flag is reread and
            // notifyListChanged runs, while 0x4 & 0x29 is 0, so the list data is not pushed again.
            if ((dirtyFlags & 0x2cL) != 0) {
                    if (vm != null) {
                        // read vm.notifyCurrentListChanged
                        vmNotifyCurrentListChanged = vm.getNotifyCurrentListChanged();
                    }
                    updateLiveDataRegistration(2, vmNotifyCurrentListChanged);

                if (vmNotifyCurrentListChanged != null) {
                    // read vm.notifyCurrentListChanged.value
                    vmNotifyCurrentListChangedData = vmNotifyCurrentListChanged.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.notifyCurrentListChanged.value)
                androidxDatabindingViewDataBindingSafeUnboxVmNotifyCurrentListChanged = androidx.databinding.ViewDataBinding.safeUnbox(vmNotifyCurrentListChangedData);
            }
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.notifyListChanged(this.recyclerView, androidxDatabindingViewDataBindingSafeUnboxVmNotifyCurrentListChanged);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.setRecyclerViewListData(this.recyclerView, vmListDataData);
        }
        // 0x30 is click or full invalidate; 0x28 below is vm or full invalidate.
        if ((dirtyFlags & 0x30L) != 0) {
            this.bottomBar.setClick(click);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.bottomBar.setVm(vm);
        }
        // Runs the child's pending bindings after vm and click have been handed to it, so it uses
        // them in this same pass.
        executeBindingsOn(bottomBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
