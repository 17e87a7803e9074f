/*
 * Concrete binding for the add/sub demo layout. It pushes the view model's title into the title
 * bar and keeps it in sync. State lives in mDirtyFlags: setters and observable change callbacks
 * set bits under a lock, and requestRebind schedules executeBindings, which clears the flags and
 * rereads the view model. The bits are 0x1 when vm.title changes, 0x2 when vm is set and 0x8 for
 * invalidateAll. A title change is seen only because executeBindings registers the title field in
 * local slot 0.
 */
package com.daldenia.component.lkui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.daldenia.component.lkui.R;
import com.daldenia.component.lkui.activity.AppUiAddSubDemoActivity;
import com.daldenia.component.lkui.mvvm.viewmodel.AppUiAddSubDemoViewModel;
import com.daldenia.component.lkui.view.AppAddSubView;

import binding.BR;

public class AppUiAddSubDemoLayoutBindingImpl extends AppUiAddSubDemoLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 2 and 3 are found by view id; slot 0 (root) and slot 1 (title bar) are found by
        // tag, so their tags are cleared after lookup.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_title_layout, 2);
        sViewsWithIds.put(R.id.appAddSubView, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    public AppUiAddSubDemoLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, title bar, title frame and the add/sub view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AppUiAddSubDemoLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, used for vm.title.
        super(bindingComponent, root, 1, (AppAddSubView) bindings[3],
                (FrameLayout) bindings[2], (TitleBarLayout) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBarLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChanged(ObservableField<String> VmTitle, int fieldId) {
        // Only a whole-object change (BR._all) marks the title dirty; other field ids return false
        // and cause no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((AppUiAddSubDemoViewModel) variable);
        }
        else if (BR.click == variableId) {
            setClick((AppUiAddSubDemoActivity.AddSubBindHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClick(@Nullable AppUiAddSubDemoActivity.AddSubBindHandler Click) {
        // Sets no dirty bit and requests no rebind, so changing the handler alone does not rerun
        // executeBindings.
        this.click = Click;
    }

    @Override
    public void setVm(@Nullable AppUiAddSubDemoViewModel Vm) {
        this.vm = Vm;
        // Bit 0x2 marks the view model as changed before the rebind request, so the scheduled pass
        // sees it.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock: a change that arrives during binding sets fresh
            // bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTitleGet = null;
        com.daldenia.component.lkui.mvvm.viewmodel.AppUiAddSubDemoViewModel vm = this.vm;

        // The mask 0xb covers bits 0x1, 0x2 and 0x8; for example, flags 0x2 after setVm give 0x2,
        // so the title is read, while flags of 0 skip all work.
        final long dirtyFlagsLocal = dirtyFlags & 0xbL;
        if (dirtyFlagsLocal != 0) {
            // read vm.title
            ObservableField<String> vmTitle = null;
            if (vm != null) {
                vmTitle = vm.getTitle();
            }
            // Registering null when vm or its title is null drops the old listener, so an old view
            // model's title no longer triggers rebinds.
            updateRegistration(0, vmTitle);

            if (vmTitle != null) {
                vmTitleGet = vmTitle.get();
            }
        }
        if (dirtyFlagsLocal != 0) {
            // The title is null when vm or its field is null; the other four arguments are passed
            // as null.
            ViewBindingAdapter.setTitleBar(this.titleBarLayout, vmTitleGet, null, null, null, null);
        }
    }
}
