/*
 * Concrete binding for the tree department fragment layout. It feeds the view model's list and
 * notify LiveData into the recycler view and forwards vm and click into the included bottom bar
 * binding. Setters and LiveData callbacks set bits in dirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock, re-reads and re-observes the
 * LiveData its masks select, and calls the ViewBindingAdapter methods. It then sets the bottom
 * bar's variables and last runs the bottom bar's pending bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each also act on bottomBar, which keeps the nested
 * binding in step.
 */
package com.daldenia.app.choice_tools.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.mvvm.viewmodel.TreeDepartmentViewModel;
import com.daldenia.app.choice_tools.ui.fragment.TreeDepartmentFragment;

import binding.BR;

//@see  com.daldenia.app.choice_tools.ui.fragment.TreeDepartmentFragment
public class TreeDepartmentFragmentLayoutBindingImpl extends TreeDepartmentFragmentLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;

    static {
        // The four slots match the count passed to mapBindings. The record says slot 1
        // (rootLayout) holds a bottom_bar_view include whose binding lands in slot 3, which is why
        // bindings[3] is cast to BottomBarViewBinding.
        includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        includes.setIncludes(1, new String[]{"bottom_bar_view"}, new int[]{3}, new int[]{R.layout.bottom_bar_view});
    }

    @Nullable
    private static final SparseIntArray sparseIds = null;
    /**
     * The outer ConstraintLayout from slot 0. The base class has no field for it.
     */
    @NonNull
    private final ConstraintLayout constraintRoot;
    // 脏标识，-1 表示全部需要重新绑定
    private long dirtyFlags = -1;

    public TreeDepartmentFragmentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, sparseIds));
    }

    private TreeDepartmentFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot order is 0 constraintRoot, 1 rootLayout, 2 recyclerView, 3 bottomBar. The 3 is the
        // observable slot count, matching onFieldChange slots 0 to 2.
        super(bindingComponent
                , root
                , 3
                , (com.daldenia.component.ui.view.bbsview.BBSRecyclerView) bindings[2]
                , (com.daldenia.app.choice_tools.databinding.BottomBarViewBinding) bindings[3]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
        );
        this.recyclerView.setTag(null);
        // Registers bottomBar as a child binding of this one. A binding has no tag to clear.
        setContainedBinding(this.bottomBar);
        this.rootLayout.setTag(null);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        setRootTag(root);
        // Schedules the first full bind even though vm and click are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the full-invalidation bit. It is present in every mask in executeBindings
            // (0x2d, 0x29, 0x2c, 0x30, 0x28).
            dirtyFlags = 0x20L;
        }
        // Cascades to the bottom bar so both bindings rebuild together.
        bottomBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts too, because executeBindings runs it at the
        // end.
        if (bottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((TreeDepartmentViewModel) variable);
        } else if (BR.click == variableId) {
            setClick((TreeDepartmentFragment.ClickProxy) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.daldenia.app.choice_tools.mvvm.viewmodel.TreeDepartmentViewModel Vm) {
        this.vm = Vm;
        synchronized (this) {
            // 0x8 matches masks 0x29, 0x2c and 0x28. A new vm therefore refreshes the list, the
            // notify flag and the bottom bar's vm.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable com.daldenia.app.choice_tools.ui.fragment.TreeDepartmentFragment.ClickProxy Click) {
        this.click = Click;
        synchronized (this) {
            // 0x10 appears only in mask 0x30, so a click change does nothing but call
            // bottomBar.setClick.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case maps a slot to its dirty bit: slot 0 to 0x1, slot 1 to 0x2, slot 2 to 0x4. An
        // unknown slot returns false, so no rebind is scheduled.
        switch (localFieldId) {
            case 0:
                return onChangeListData((androidx.lifecycle.MutableLiveData<jetpack.ListData<com.daldenia.app.choice_tools.model.TreeNodeModel>>) object, fieldId);
            case 1:
                return onChangeBottomBar((com.daldenia.app.choice_tools.databinding.BottomBarViewBinding) object, fieldId);
            case 2:
                return onChangeNotifyCurrentListChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeListData(androidx.lifecycle.MutableLiveData<jetpack.ListData<com.daldenia.app.choice_tools.model.TreeNodeModel>> ListData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBottomBar(com.daldenia.app.choice_tools.databinding.BottomBarViewBinding BottomBar, int fieldId) {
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
        // The flags are copied and cleared under the lock, so changes made during this pass
        // trigger another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<jetpack.ListData<com.daldenia.app.choice_tools.model.TreeNodeModel>> androidxLifecycleLiveDataVmListDataGetValue = null;
        jetpack.ListData<com.daldenia.app.choice_tools.model.TreeNodeModel> vmListDataGetValue = null;
        TreeDepartmentFragment.ClickProxy click = this.click;
        TreeDepartmentViewModel vm = this.vm;
        androidx.lifecycle.LiveData<Boolean> androidxLifecycleLiveDataVmNotifyCurrentListChanged = null;
        boolean vmNotifyCurrentListChangedGetValue = false;
        java.lang.Boolean vmNotifyCurrentListChangedGetValueJavaLangBoolean = null;

        // 0x2d leaves out 0x10 and 0x2. A click-only change skips every LiveData read, and the
        // adapter branches that would use those values are skipped by the same masks.
        if ((dirtyFlags & 0x2dL) != 0) {


            // Example: a notify LiveData update sets 0x4. 0x4 & 0x29 is 0 and 0x4 & 0x2c is 4, so
            // only notifyListChanged runs.
            if ((dirtyFlags & 0x29L) != 0) {
                if (vm != null) {
                    // read vm.ListData
                    androidxLifecycleLiveDataVmListDataGetValue = vm.getListData();
                }
                // Moves the slot-0 observer to the current vm's LiveData. A null argument drops
                // the earlier one.
                updateLiveDataRegistration(0, androidxLifecycleLiveDataVmListDataGetValue);


                if (androidxLifecycleLiveDataVmListDataGetValue != null) {
                    // read vm.ListData.getValue()
                    vmListDataGetValue = androidxLifecycleLiveDataVmListDataGetValue.getValue();
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {


                if (vm != null) {
                    // read vm.NotifyCurrentListChanged
                    androidxLifecycleLiveDataVmNotifyCurrentListChanged = vm.getNotifyCurrentListChanged();
                }
                updateLiveDataRegistration(2, androidxLifecycleLiveDataVmNotifyCurrentListChanged);


                if (androidxLifecycleLiveDataVmNotifyCurrentListChanged != null) {
                    // read vm.NotifyCurrentListChanged.getValue()
                    vmNotifyCurrentListChangedGetValueJavaLangBoolean = androidxLifecycleLiveDataVmNotifyCurrentListChanged.getValue();
                }
                // A null vm or an unset LiveData unboxes to false.
                vmNotifyCurrentListChangedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmNotifyCurrentListChangedGetValueJavaLangBoolean);
            }
        }
        // batch finished


        if ((dirtyFlags & 0x2cL) != 0) {
            // api target 1

            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.notifyListChanged(this.recyclerView, vmNotifyCurrentListChangedGetValue);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // api target 1

            com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.setRecyclerViewListData(this.recyclerView, vmListDataGetValue);
        }
        // Reached by a click change or a full invalidation. click may be null here.
        if ((dirtyFlags & 0x30L) != 0) {
            // api target 1

            this.bottomBar.setClick(click);
        }
        // Reached only by a vm change or a full invalidation. A LiveData-only change leaves the
        // bottom bar's vm untouched.
        if ((dirtyFlags & 0x28L) != 0) {
            // api target 1

            this.bottomBar.setVm(vm);
        }
        // Runs last, so the bottom bar binds against the vm and click pushed into it earlier in
        // this same pass.
        executeBindingsOn(bottomBar);
    }

    /* flag mapping
      flag 0: vm.getListData()
      flag 1: bottomBar
      flag 2: vm.getNotifyCurrentListChanged()
      flag 3: vm
      flag 4: click
      flag 5: null
     flag mapping end*/
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Gives the included binding the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        this.bottomBar.setLifecycleOwner(lifecycleOwner);
    }
}
