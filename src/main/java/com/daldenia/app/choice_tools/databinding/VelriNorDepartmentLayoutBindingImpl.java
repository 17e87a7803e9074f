/*
 * Binds the department screen. The view model's searchInput LiveData is bound both ways to the
 * search EditText, its name LiveData goes to the title, and three click sources (the title and two
 * tabs of an included top-tab layout) go to a TabClickHandler. Setters and LiveData callbacks set
 * bits in mDirtyFlags and request a rebind. executeBindings takes those bits, re-registers the
 * LiveData observers, updates the changed views, and then runs the included binding. Typed text
 * flows back through an inverse listener into vm.searchInput, and clicks reach onItemClick with a
 * fixed source id.
 */
package com.daldenia.app.choice_tools.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.R;

import binding.BR;
import ui.position.PositionClickListener;

public class VelriNorDepartmentLayoutBindingImpl extends VelriNorDepartmentLayoutBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Uses eight slots. Slot 3, the root_search container, holds an included
        // choice_tools_top_tab_view whose binding is placed in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(3, 
            new String[] {"choice_tools_top_tab_view"},
            new int[] {4},
            new int[] {R.layout.choice_tools_top_tab_view});
        // These views have ids but no expressions, and they fill slots 5 to 7 after the included
        // layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_search, 5);
        sViewsWithIds.put(R.id.fl_fragment_layout, 6);
        sViewsWithIds.put(R.id.search_result_view, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener tabOneClickListener;
    @Nullable
    private final android.view.View.OnClickListener titleClickListener;
    @Nullable
    private final android.view.View.OnClickListener tabTwoClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etSearchandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.searchInput.getValue()
            //         is vm.getSearchInput().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(searchInput);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.searchInput != null
            boolean vmSearchInputSetValueCallbackArg_0JavaLangObjectNull = false;
            // vm.searchInput
            androidx.lifecycle.MutableLiveData<java.lang.String> vmSearchInput = null;
            // vm
            com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorDepartmentViewModel vm = VelriNorDepartmentLayoutBindingImpl.this.vm;



            // Runs when the EditText text changes, once the text watcher is installed. It writes
            // the current text into vm.searchInput and does nothing if vm or that LiveData is
            // null.
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmSearchInput = vm.getSearchInput();

                vmSearchInputSetValueCallbackArg_0JavaLangObjectNull = (vmSearchInput) != (null);
                if (vmSearchInputSetValueCallbackArg_0JavaLangObjectNull) {




                    // LiveData.setValue must run on the main thread. Its observer then sets 0x1
                    // and rebinds, and TextViewBindingAdapter.setText skips unchanged text, so the
                    // write does not loop.
                    vmSearchInput.setValue(callbackArg_0);
                }
            }
        }
    };

    public VelriNorDepartmentLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills eight slots from the layout, including the binding of the included
        // top-tab layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VelriNorDepartmentLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.daldenia.app.choice_tools.ui.view.SearchResultView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (com.daldenia.app.choice_tools.databinding.VelriNorTopTabViewBinding) bindings[4]
            );
        this.searchInput.setTag(null);
        this.rootSearch.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.titleText.setTag(null);
        // Registers the included binding as a child of this one so that it is rebound with this
        // binding.
        setContainedBinding(this.topTabBinding);
        setRootTag(root);
        // listeners
        tabOneClickListener = new PositionClickListener(this, 2);
        // Each listener forwards to onItemClick with a fixed source id: title 1, tab one 2, tab
        // two 3.
        titleClickListener = new PositionClickListener(this, 1);
        tabTwoClickListener = new PositionClickListener(this, 3);
        // The mDirtyFlags field initializer has already run at this point, so this call replaces
        // its all-ones value with just the all bit 0x20.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // Also invalidates the included top-tab binding, so both bindings refresh on the next
        // pass.
        topTabBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when the included binding has some, even if this binding's own
        // flags are zero.
        if (topTabBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorDepartmentViewModel) variable);
        }
        else if (BR.click == variableId) {
            setClick((com.daldenia.app.choice_tools.ui.fragment.FragmentModeDepartment.TabClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorDepartmentViewModel Vm) {
        // vm itself is not observed. Only its searchInput and name LiveData are observed, and they
        // are registered in executeBindings.
        this.vm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable com.daldenia.app.choice_tools.ui.fragment.FragmentModeDepartment.TabClickHandler Click) {
        this.click = Click;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // LiveData observers need a lifecycle owner to get updates, so the included binding is
        // given the same owner.
        this.topTabBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 and 2 are the LiveData registered in executeBindings, and slot 1 maps to the
        // top-tab binding.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSearchInput((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeTopTab((com.daldenia.app.choice_tools.databinding.VelriNorTopTabViewBinding) object, fieldId);
            case 2 :
                return onChangeVmName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSearchInput(androidx.lifecycle.MutableLiveData<java.lang.String> VmSearchInput, int fieldId) {
        // A LiveData change is reported with BR._all, and it sets 0x1 so the search text is
        // rewritten.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopTab(com.daldenia.app.choice_tools.databinding.VelriNorTopTabViewBinding TopTab, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmName(androidx.lifecycle.MutableLiveData<java.lang.String> VmName, int fieldId) {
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
            // Copying and clearing under the lock keeps any bits set during this pass for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> vmSearchInput = null;
        androidx.lifecycle.LiveData<java.lang.String> vmName = null;
        java.lang.String vmSearchInputGetValue = null;
        java.lang.String vmNameGetValue = null;
        com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorDepartmentViewModel vm = this.vm;

        // 0x2d is searchInput 0x1, name 0x4, vm 0x8 or all 0x20. For example, setClick alone gives
        // 0x10 and skips every LiveData read.
        if ((dirtyFlags & 0x2dL) != 0) {


            // 0x29 covers searchInput, vm and all, so a change to name alone (0x4) does not
            // re-read the search text.
            if ((dirtyFlags & 0x29L) != 0) {


                    if (vm != null) {
                        // read vm.searchInput
                        vmSearchInput = vm.getSearchInput();
                    }
                    // Re-registers slot 0 on every pass, so a new or null vm replaces the previous
                    // observer. A null LiveData leaves the slot unobserved and the text null.
                    updateLiveDataRegistration(0, vmSearchInput);


                if (vmSearchInput != null) {
                    // read vm.searchInput.getValue()
                    vmSearchInputGetValue = vmSearchInput.getValue();
                }
            }
            // 0x2c covers name, vm and all.
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (vm != null) {
                        // read vm.name
                        vmName = vm.getName();
                    }
                    // Same re-registration as slot 0, here for vm.name in slot 2.
                    updateLiveDataRegistration(2, vmName);


                if (vmName != null) {
                    // read vm.name.getValue()
                    vmNameGetValue = vmName.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchInput, vmSearchInputGetValue);
        }
        // Only the all bit installs the inverse text watcher and the three click listeners,
        // because these are fixed at construction.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etSearchandroidTextAttrChanged);
            this.titleText.setOnClickListener(titleClickListener);
            this.topTabBinding.setOnTabClickOne(tabOneClickListener);
            this.topTabBinding.setOnTabClickTwo(tabTwoClickListener);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, vmNameGetValue);
        }
        // Runs the included binding's pending updates after this binding's own views are set.
        executeBindingsOn(topTabBinding);
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // index
        int index = 0;
        // index > 1
        boolean indexGt1 = false;
        // clickHandler
        com.daldenia.app.choice_tools.ui.fragment.FragmentModeDepartment.TabClickHandler clickHandler = click;
        // clickHandler != null
        boolean clickHandlerJavaLangObjectNull = false;
        // index > 3
        boolean indexGt3 = false;



        // Source id 1 calls showHandleName, 2 calls onClickTabOne and 3 calls onClickTabTwo. Any
        // id below 1 or above 3 does nothing, as does any id when click is null. For example, 2
        // passes index > 1 but fails both index > 3 and index == 3, so onClickTabOne runs.
        index = sourceId;
        indexGt1 = (index) > (1);
        if (indexGt1) {

            indexGt3 = (index) > (3);
            if (indexGt3) {

            }
            else {

                // index == 3
                boolean indexLife3 = (index) == (3);
                if (indexLife3) {

                    clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                    if (clickHandlerJavaLangObjectNull) {


                        clickHandler.onClickTabTwo();
                    }
                }
                else {

                    clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                    if (clickHandlerJavaLangObjectNull) {


                        clickHandler.onClickTabOne();
                    }
                }
            }
        }
        else {

            // index == 1
            boolean indexLife1 = (index) == (1);
            if (indexLife1) {

                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {

                    clickHandler.showHandleName();
                }
            }
        }
    }
    // dirty flags: 0x1 vm.searchInput, 0x2 topTab, 0x4 vm.name, 0x8 vm, 0x10 click, 0x20 all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
