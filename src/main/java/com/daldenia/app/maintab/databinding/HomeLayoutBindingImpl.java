/*
 * Binds the home screen's title bar to the view model's observable title. setVm marks bit 0x2, a
 * change notification from the title ObservableField arrives through onFieldChange and marks bit
 * 0x1, and invalidateAll marks bit 0x4. Any of these makes executeBindings re-read vm.title, move
 * the observer registration to that ObservableField, and pass its current string to the title bar.
 */
package com.daldenia.app.maintab.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter;
import com.daldenia.app.maintab.R;

import binding.BR;

public class HomeLayoutBindingImpl extends HomeLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The id table gives slots 2 to 5 to views that no bound expression touches. Slot 1 is the
        // title bar, found by its tag.
        sViewsWithIds.put(R.id.soul_world_view, 2);
        sViewsWithIds.put(R.id.fl_title_layout, 3);
        sViewsWithIds.put(R.id.srl_layout, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

    public HomeLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private HomeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves observer slot 0, which updateRegistration fills with
        // vm.title.
        super(bindingComponent, root, 1
                , (android.widget.FrameLayout) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (android.view.View) bindings[2]
                , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4]
                , (com.quarinex.component.view.titlebar.TitleBarLayout) bindings[1]
        );
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.titleBarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x4, which is inside the 0x7 mask, so a full pass rereads the title.
            mDirtyFlags = 0x4L;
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
        if (BR.vm == variableId) {
            setVm((com.daldenia.app.maintab.ui.mvvm.viewmodel.HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.daldenia.app.maintab.ui.mvvm.viewmodel.HomeViewModel Vm) {
        this.vm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so every other id returns false and requests
        // nothing.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitle(androidx.databinding.ObservableField<java.lang.String> Title, int fieldId) {
        // Only a BR._all notification, which ObservableField.set sends, marks bit 0x1. Any other
        // field id returns false and leaves the title as it is.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and the reset happen together under the lock, so a change that arrives
            // during the pass keeps its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.daldenia.app.maintab.ui.mvvm.viewmodel.HomeViewModel vm = this.vm;

        java.lang.String vmTitleGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmTitle = null;

        // Mask 0x7 covers all three bits, so a title change, a new vm and a full pass all rerun
        // the same read.
        if ((dirtyFlags & 0x7L) != 0) {


            if (vm != null) {
                // read vm.title
                vmTitle = vm.getTitle();
            }
            // Runs even when vmTitle is null, which drops the observer on the previous model's
            // title. Otherwise it moves the observer to the current title, so later set calls
            // reach onChangeTitle.
            updateRegistration(0, vmTitle);


            // A null vm or a null title leaves vmTitleGet null, and the title bar is then given
            // null text.
            if (vmTitle != null) {
                // read vm.title.get()
                vmTitleGet = vmTitle.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Only the title string is bound; the other four arguments are always null here.
            ViewBindingAdapter.setTitleBar(this.titleBarLayout, vmTitleGet, null, null, null, null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
