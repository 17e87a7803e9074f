/*
 * Binds a bottom bar layout to an OtherTreeViewModel and a TreeOtherFragment.ClickProxy. setVm,
 * setClick and the view model's two observable fields each set a bit in mDirtyFlags and request a
 * rebind. executeBindings later takes those bits and rereads only what they cover: it pushes the
 * checked state into the check box and a formatted choice count into textChoiceNumber. Check box
 * changes go back to vm.checkedStatus through checkedChangeListener. Four PositionClickListener
 * instances route taps through onItemClick to the click proxy by numeric id. A null vm leaves the
 * box unchecked, and a null click proxy makes taps do nothing.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.mvvm.viewmodel.OtherTreeViewModel;
import com.daldenia.app.choice_tools.ui.fragment.TreeOtherFragment;

import binding.BR;
import ui.position.PositionClickListener;

public class BottomBarViewTreeOtherBindingImpl extends BottomBarViewTreeOtherBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the views that have an id but no binding expression. tv_2 goes in slot 6 of the array
     * that mapBindings fills, and the constructor hands that slot to the superclass as its second
     * TextView.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.daldenia.app.choice_tools.R.id.tv_2, 6);
    }

    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    @NonNull
    private final android.widget.LinearLayout clickableLayout;
    @Nullable
    private final android.view.View.OnClickListener cancelClickListener;
    @Nullable
    private final android.view.View.OnClickListener confirmClickListener;
    @Nullable
    private final android.view.View.OnClickListener secondClickListener;
    @Nullable
    private final android.view.View.OnClickListener firstClickListener;
    /**
     * Inverse binding for the check box, installed only on a full-rebind pass of executeBindings,
     * that copies isChecked() into vm.checkedStatus. When vm or its field is null, the user's
     * change is kept nowhere. Setting the field notifies this binding through onFieldChange, which
     * sets bit 0x1, so the next pass calls setChecked with the value just stored.
     */
    private InverseBindingListener checkedChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the check box state back to vm.checkedStatus
            boolean vmCheckedStatusGet = checkBox.isChecked();
            // vm
            OtherTreeViewModel vm = BottomBarViewTreeOtherBindingImpl.this.vm;
            // vm.checkedStatus != null
            boolean vmCheckedStatusJavaLangObjectNull = false;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.checkedStatus
            androidx.databinding.ObservableField<java.lang.Boolean> vmCheckedStatus = null;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {

                vmCheckedStatus = vm.getCheckedStatus();

                vmCheckedStatusJavaLangObjectNull = (vmCheckedStatus) != (null);
                if (vmCheckedStatusJavaLangObjectNull) {

                    vmCheckedStatus.set(vmCheckedStatusGet);
                }
            }
        }
    };

    /**
     * One bit per input: 0x1 vm.checkedStatus, 0x2 vm.choiceNumber, 0x4 vm, 0x8 click, 0x10 full
     * rebind. It starts as all ones, but the constructor's invalidateAll replaces that with 0x10
     * before any pass runs. Every access holds the object's lock, so a bit set while
     * executeBindings runs is not lost.
     */
    private long mDirtyFlags = -1L;

    public BottomBarViewTreeOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into a 7-slot array: tagged views go by their tag index,
        // and tv_2 goes to slot 6 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private BottomBarViewTreeOtherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable fields this binding watches: local ids 0
        // (checkedStatus) and 1 (choiceNumber), as used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
                , (android.widget.CheckBox) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        // Tags are cleared once the views are mapped, while the root gets its own tag through
        // setRootTag so the binding can be found from the root view.
        this.checkBox.setTag(null);
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.clickableLayout = (android.widget.LinearLayout) bindings[1];
        this.clickableLayout.setTag(null);
        this.textChoiceNumber.setTag(null);
        this.textNext.setTag(null);
        this.textConfirm.setTag(null);
        setRootTag(root);
        // listeners
        cancelClickListener = new PositionClickListener(this, 3);
        // Each id passed to PositionClickListener comes back as sourceId in onItemClick, so any change must
        // be made in both places. Id 3 is set on textNext and ends in onNextClick.
        confirmClickListener = new PositionClickListener(this, 4);
        secondClickListener = new PositionClickListener(this, 2);
        firstClickListener = new PositionClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings attaches the listeners and reads
        // the view model even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x10 is in every mask tested in executeBindings, so
            // other bits add nothing once it is set.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Sets a variable by its BR id and returns false for any id this layout does not declare,
        // so the caller can tell the value was ignored.
        if (BR.vm == variableId) {
            setVm((com.daldenia.app.choice_tools.mvvm.viewmodel.OtherTreeViewModel) variable);
        } else if (BR.click == variableId) {
            setClick((com.daldenia.app.choice_tools.ui.fragment.TreeOtherFragment.ClickProxy) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.daldenia.app.choice_tools.mvvm.viewmodel.OtherTreeViewModel Vm) {
        this.vm = Vm;
        synchronized (this) {
            // 0x4 is in both 0x15 and 0x16, so a new view model makes the check box and the count
            // text reread and moves both registrations to the new fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable com.daldenia.app.choice_tools.ui.fragment.TreeOtherFragment.ClickProxy Click) {
        this.click = Click;
        synchronized (this) {
            // 0x8 is in no mask in executeBindings, because click is read only inside onItemClick
            // at tap time; a new proxy takes effect on the next tap without any view update.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the local id given to updateRegistration: 0 is vm.checkedStatus and 1 is
        // vm.choiceNumber.
        switch (localFieldId) {
            case 0:
                return onCheckedStatusChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChoiceNumberChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onCheckedStatusChanged(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelCheckedStatus, int fieldId) {
        // An ObservableField reports its own changes with BR._all, so only that id marks the check
        // box dirty; returning true asks for a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChoiceNumberChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelChoiceNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    // Listener Stub Implementations

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // click
        TreeOtherFragment.ClickProxy click = BottomBarViewTreeOtherBindingImpl.this.click;
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click != null
        boolean clickJavaLangObjectNull2 = false;
        // click != null
        boolean clickJavaLangObjectNull3 = false;
        // click != null
        boolean clickJavaLangObjectNull4 = false;

        // sourceId is the id given to each PositionClickListener. A null click proxy drops the click.
        switch (sourceId) {
            // Id 3, the listener set on textNext, calls barClickSubmit.
            case 3: {

                clickJavaLangObjectNull3 = (click) != (null);
                if (clickJavaLangObjectNull3) {

                    click.barClickSubmit();
                }
                break;
            }
            // Id 4, set on textConfirm, calls clearAllChecked.
            case 4: {

                clickJavaLangObjectNull4 = (click) != (null);
                if (clickJavaLangObjectNull4) {

                    click.clearAllChecked();
                }
                break;
            }
            // Id 2, set on textChoiceNumber, calls barClickChoice.
            case 2: {

                clickJavaLangObjectNull2 = (click) != (null);
                if (clickJavaLangObjectNull2) {

                    click.barClickChoice();
                }
                break;
            }
            // Id 1, set on clickableLayout, calls barClickAll.
            case 1: {

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {

                    click.barClickAll();
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a change that arrives while views
            // are being updated sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field refs
        // vm
        OtherTreeViewModel vm = BottomBarViewTreeOtherBindingImpl.this.vm;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm != null
        boolean vmJavaLangObjectNull1 = false;
        // vm.checkedStatus.get()
        java.lang.Boolean vmCheckedStatusGet = null;
        // vm.choiceNumber
        androidx.databinding.ObservableField<java.lang.String> vmChoiceNumber = null;
        // vm.choiceNumber.get()
        java.lang.String vmChoiceNumberGet = null;
        // vm.checkedStatus
        androidx.databinding.ObservableField<java.lang.Boolean> vmCheckedStatus = null;
        // vm.checkedStatus.get()
        boolean vmCheckedStatusGetJavaLangBooleanFalse = false;
        java.lang.String choiceNumberResourcesGetString = null;
        android.content.res.Resources choiceNumberResources = null;

        // 0x17 is the union of the two branch masks below. For example, if only choiceNumber
        // changed (bit 0x2), then 0x2 & 0x15 is 0, so the check box branch is skipped, while 0x2 &
        // 0x16 is 0x2.
        if ((dirtyFlags & 0x17L) != 0) {

            if ((dirtyFlags & 0x15L) != 0) {

                // read vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    vmCheckedStatus = vm.getCheckedStatus();
                }
                // Registering even when vmCheckedStatus is null drops the watch on any earlier
                // field, so a replaced view model's field stops triggering rebinds.
                updateRegistration(0, vmCheckedStatus);
                if ((vmCheckedStatus) != (null)) {
                    // read vm.checkedStatus.get()
                    vmCheckedStatusGet = vmCheckedStatus.get();
                }
                // read safeUnbox(vm.checkedStatus.get())
                vmCheckedStatusGetJavaLangBooleanFalse = ViewDataBinding.safeUnbox(vmCheckedStatusGet);
            }
            if ((dirtyFlags & 0x16L) != 0) {

                // read vm != null
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {

                    vmChoiceNumber = vm.getChoiceNumber();
                }
                updateRegistration(1, vmChoiceNumber);

                // With no vm or no choiceNumber, the argument stays null and is still passed to
                // getString as the format argument of str_choice_number.
                if ((vmChoiceNumber) != (null)) {
                    // read vm.choiceNumber.get()
                    vmChoiceNumberGet = vmChoiceNumber.get();
                }
                // read textChoiceNumber.getResources()
                choiceNumberResources = textChoiceNumber.getResources();
                // read textChoiceNumber.getResources().getString(R.string.str_choice_number, vm.choiceNumber.get())
                choiceNumberResourcesGetString = choiceNumberResources.getString(R.string.str_choice_number, vmChoiceNumberGet);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {

            // Runs on a full rebind, a new vm or a checkedStatus change; a missing vm or null
            // value becomes false through safeUnbox, leaving the box unchecked.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, vmCheckedStatusGetJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Listeners are attached only on a full rebind (0x10), which the constructor
            // guarantees for the first pass. The listener objects are final, so later passes never
            // need to reattach them.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, checkedChangeListener);
            this.clickableLayout.setOnClickListener(firstClickListener);
            this.textChoiceNumber.setOnClickListener(secondClickListener);
            this.textNext.setOnClickListener(cancelClickListener);
            this.textConfirm.setOnClickListener(confirmClickListener);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textChoiceNumber, choiceNumberResourcesGetString);
        }
    }
}
