/*
 * Keeps a title text view and a title bar in step with two observable string fields of
 * VelriNorMainViewModel, title and title2. setVm sets the view-model bit and requests a rebind. A
 * change in either field arrives through onFieldChange on its own slot and sets only that field's
 * bit. executeBindings takes and clears the bits, rereads the affected fields, re-registers
 * observers on them and writes the views. Bits: 0x1 title, 0x2 title2, 0x4 view model, 0x8 full
 * refresh. Mask 0xd drives the text view and mask 0xe the title bar.
 */
package com.daldenia.app.choice_tools.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.R;

import binding.BR;

public class VelriNorMainLayoutBindingImpl extends VelriNorMainLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 5 are found by id; slots 0 to 2 through binding tags, which the constructor
        // then clears.
        sViewsWithIds.put(R.id.fl_title_layout, 3);
        sViewsWithIds.put(R.id.fl_fragment_layout, 4);
        sViewsWithIds.put(R.id.mode_select_view, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public VelriNorMainLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VelriNorMainLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 observes vm.title and slot 1 observes vm.title2.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (com.daldenia.app.choice_tools.ui.view.ModeSelectView) bindings[5]
            , (com.quarinex.component.view.titlebar.TitleBarLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleBarLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in every mask used by executeBindings (0xf, 0xd, 0xe), so this forces
                // both titles to be read and written.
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
        if (BR.vm == variableId) {
            setVm((com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorMainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorMainViewModel Vm) {
        this.vm = Vm;
        synchronized(this) {
            // 0x4 falls in both 0xd and 0xe, so a new view model rereads both fields and
            // re-registers observers on them.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The casts assume slots 0 and 1 hold ObservableField<String> values, as
                // registered in executeBindings.
                return onChangeVmTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmTitle2((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitle(androidx.databinding.ObservableField<java.lang.String> Vmtitle, int fieldId) {
        // A change of the field, reported as BR._all, marks only its own title; any other id
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTitle2(androidx.databinding.ObservableField<java.lang.String> Vmtitle2, int fieldId) {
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
            // Snapshot and clear under the lock so changes arriving mid-pass are kept for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTitle2Get = null;
        java.lang.String vmTitleGet = null;
        com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorMainViewModel vm = this.vm;
        androidx.databinding.ObservableField<java.lang.String> vmTitle2 = null;
        androidx.databinding.ObservableField<java.lang.String> vmTitle = null;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.title
                        vmTitle = vm.getTitle();
                    }
                    // Registers slot 0 on the current title field, or clears it when the view
                    // model or its field is null, so a previous view model's field stops
                    // triggering rebinds.
                    updateRegistration(0, vmTitle);


                    if (vmTitle != null) {
                        // read vm.title.get()
                        vmTitleGet = vmTitle.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (vm != null) {
                        // read vm.title2
                        vmTitle2 = vm.getTitle2();
                    }
                    updateRegistration(1, vmTitle2);


                    if (vmTitle2 != null) {
                        // read vm.title2.get()
                        vmTitle2Get = vmTitle2.get();
                    }
            }
        }
        // Example: only title2 changed gives flags 0x2; 0x2 & 0xe is non-zero, so the title bar is
        // updated, while 0x2 & 0xd is 0, so titleText is left as is.
        if ((dirtyFlags & 0xeL) != 0) {

                // A null view model or null title2 value reaches the title bar as a null title.
                com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter.setTitleBar(this.titleBarLayout, vmTitle2Get, null, null, null, null);
        }
        if ((dirtyFlags & 0xdL) != 0) {

                // A null title value is passed to the text view as is.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, vmTitleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm.title2
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
