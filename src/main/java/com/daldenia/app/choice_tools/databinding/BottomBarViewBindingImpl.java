/*
 * Binds the bottom_bar_view views to a TreeDepartmentViewModel and a click proxy through a bit set
 * of dirty flags. Setters and observable-field callbacks only set bits and request a rebind;
 * executeBindings later takes the bits, reads the check state and choice count from the view model
 * and pushes them to the check box and count label. Ticking the box writes back through
 * checkedListener, and four click listeners funnel into onItemClick, which forwards to the proxy
 * by id. Each method that reads or writes mDirtyFlags does so inside synchronized(this).
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.R;

import binding.BR;
import ui.position.PositionClickListener;

public class BottomBarViewBindingImpl extends BottomBarViewBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only tv_2 is looked up by id; it fills slot 6 of the bindings array and becomes
        // textStart, which receives no value or listener here.
        sViewsWithIds.put(R.id.tv_2, 6);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener nextClickListener;
    @Nullable
    private final android.view.View.OnClickListener confirmClickListener;
    @Nullable
    private final android.view.View.OnClickListener contentClickListener;
    @Nullable
    private final android.view.View.OnClickListener choiceNumberClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener checkedListener = new androidx.databinding.InverseBindingListener() {
        // Two-way half of the check box binding: copies the box's checked state into
        // vm.getCheckedStatus(), doing nothing when vm or that field is null. It is attached to
        // the box only on a full pass (bit 0x10).
        @Override
        public void onChange() {
            // Inverse of vm.getCheckedStatus()
            //         is vm.getCheckedStatus().set((boolean) callbackArg_0)
            boolean callbackArg_0 = checkBox.isChecked();
            // vm.getCheckedStatus()
            androidx.databinding.ObservableField<java.lang.Boolean> vmCheckedStatus = null;
            // vm
            com.daldenia.app.choice_tools.mvvm.viewmodel.TreeDepartmentViewModel vm = BottomBarViewBindingImpl.this.vm;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.getCheckedStatus() != null
            boolean vmCheckedStatusJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmCheckedStatus = vm.getCheckedStatus();

                vmCheckedStatusJavaLangObjectNull = (vmCheckedStatus) != (null);
                if (vmCheckedStatusJavaLangObjectNull) {

                    vmCheckedStatus.set(callbackArg_0);
                }
            }
        }
    };

    /**
     * mapBindings fills a 7-slot array: 0 root layout, 1 content layout, 2 check box, 3 count
     * label, 4 next, 5 confirm, 6 tv_2.
     */
    public BottomBarViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BottomBarViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observable slots: 0 for the checked-status field and 1 for the
        // choice-number field, the ids used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Each bound view's tag is cleared once mapBindings has used it to find the view.
        this.checkBox.setTag(null);
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.textChoiceNumber.setTag(null);
        this.textNext.setTag(null);
        this.textConfirm.setTag(null);
        setRootTag(root);
        // listeners
        nextClickListener = new PositionClickListener(this, 3);
        // The second argument is the sourceId onItemClick switches on: 3 next, 4 confirm, 1
        // content area, 2 count label.
        confirmClickListener = new PositionClickListener(this, 4);
        contentClickListener = new PositionClickListener(this, 1);
        choiceNumberClickListener = new PositionClickListener(this, 2);
        // Leaves only bit 0x10 set, which every mask in executeBindings includes, so the first
        // pass reads all values and installs the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 alone already selects every branch in
                // executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones and returns to zero only inside executeBindings, so
            // this stays true until a pass has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than BR.vm or BR.click, telling the caller the variable
        // does not belong to this layout.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.daldenia.app.choice_tools.mvvm.viewmodel.TreeDepartmentViewModel) variable);
        }
        else if (BR.click == variableId) {
            setClick((com.daldenia.app.choice_tools.ui.fragment.TreeDepartmentFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.daldenia.app.choice_tools.mvvm.viewmodel.TreeDepartmentViewModel Vm) {
        this.vm = Vm;
        synchronized(this) {
            // 0x4 lies inside both 0x15 and 0x16, so a new view model re-reads both the checked
            // status and the choice number and re-registers on its fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable com.daldenia.app.choice_tools.ui.fragment.TreeDepartmentFragment.ClickProxy Click) {
        this.click = Click;
        synchronized(this) {
            // 0x8 is in none of the masks in executeBindings, so this rebind changes no view;
            // onItemClick reads this.click at click time instead.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; true tells the framework a rebind
        // is needed, false that the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeVmCheckedStatus((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmChoiceNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmCheckedStatus(androidx.databinding.ObservableField<java.lang.Boolean> VmCheckedStatus, int fieldId) {
        // Only a whole-object change (BR._all, as ObservableField.set reports) sets bit 0x1; other
        // property ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmChoiceNumber(androidx.databinding.ObservableField<java.lang.String> VmChoiceNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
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
            // Taking and clearing the bits under the lock means a change arriving while views
            // update sets fresh bits and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean vmCheckedStatusGet = false;
        androidx.databinding.ObservableField<java.lang.Boolean> vmCheckedStatus = null;
        com.daldenia.app.choice_tools.mvvm.viewmodel.TreeDepartmentViewModel vm = this.vm;
        java.lang.String vmChoiceNumberGetTextChoiceNumberAndroidStringStrChoiceNumberVmChoiceNumberGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmChoiceNumber = null;
        java.lang.String vmChoiceNumberGet = null;

        // 0x17 is the union of the two read masks; when only 0x8 is set, nothing is read.
        if ((dirtyFlags & 0x17L) != 0) {

            // Example: a checked-status change sets 0x1; 0x1 & 0x15 is nonzero but 0x1 & 0x16 is
            // zero, so only the check box is refreshed.
            if ((dirtyFlags & 0x15L) != 0) {

                if (vm != null) {
                    // read vm.getCheckedStatus()
                    vmCheckedStatus = vm.getCheckedStatus();
                }
                // Moves the observation in slot 0 to the current field; a null field leaves the
                // slot unobserved.
                updateRegistration(0, vmCheckedStatus);


                // safeUnbox turns a null Boolean into false, and a missing vm or field also leaves
                // the box unchecked.
                if (vmCheckedStatus != null) {
                    // read vm.getCheckedStatus().get()
                    vmCheckedStatusGet = safeUnbox(vmCheckedStatus.get());
                }
            }
            if ((dirtyFlags & 0x16L) != 0) {

                if (vm != null) {
                    // read vm.getChoiceNumber()
                    vmChoiceNumber = vm.getChoiceNumber();
                }
                // Same re-registration for slot 1, so a replaced view model stops updating the
                // label through its old field.
                updateRegistration(1, vmChoiceNumber);


                // When vm or its field is null, null is passed as the format argument of
                // str_choice_number.
                if (vmChoiceNumber != null) {
                    // read vm.getChoiceNumber().get()
                    vmChoiceNumberGet = vmChoiceNumber.get();
                }


                // read @string/str_choice_number
                vmChoiceNumberGetTextChoiceNumberAndroidStringStrChoiceNumberVmChoiceNumberGet = textChoiceNumber.getResources().getString(R.string.str_choice_number, vmChoiceNumberGet);
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, vmCheckedStatusGet);
        }
        // Listener objects are final and created once, so they are attached only on a full pass.
        if ((dirtyFlags & 0x10L) != 0) {

            // With a null OnCheckedChangeListener, checkedListener is the only code reacting to
            // the user ticking the box.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkedListener);
            this.contentLayout.setOnClickListener(contentClickListener);
            this.textChoiceNumber.setOnClickListener(choiceNumberClickListener);
            this.textNext.setOnClickListener(nextClickListener);
            this.textConfirm.setOnClickListener(confirmClickListener);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textChoiceNumber, vmChoiceNumberGetTextChoiceNumberAndroidStringStrChoiceNumberVmChoiceNumberGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // click
        com.daldenia.app.choice_tools.ui.fragment.TreeDepartmentFragment.ClickProxy click = this.click;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // sourceId is the id given to each PositionClickListener in the constructor: 3 calls
        // barClickSubmit, 4 barClickRest, 1 barClickAll, 2 barClickChoice. A null proxy makes
        // every id a no-op, as does any other id.
        switch(sourceId) {
            case 3: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    // click.clickSubmit()
                    click.barClickSubmit();
                }
                break;
            }
            case 4: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    // click.clickRest()
                    click.barClickRest();
                }
                break;
            }
            case 1: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    // click.clickAll()
                    click.barClickAll();
                }
                break;
            }
            case 2: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    // click.clickChoice()
                    click.barClickChoice();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.checkedStatus
        flag 1 (0x2L): vm.choiceNumber
        flag 2 (0x4L): vm
        flag 3 (0x8L): click
        flag 4 (0x10L): null
    flag mapping end*/
}
