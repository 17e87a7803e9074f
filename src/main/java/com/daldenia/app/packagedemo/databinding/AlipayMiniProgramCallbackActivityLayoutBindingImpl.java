/*
 * Binds the root LinearLayout of the callback layout and holds the vm and click variables. The
 * constructor maps the single root view, clears its tag and calls invalidateAll, which sets the
 * dirty flags and requests a rebind. executeBindings then only clears the flags, because no view
 * reads the variables. mDirtyFlags is read and written under the instance lock.
 */
package com.daldenia.app.packagedemo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.chinaums.ui.mvvm.viewmodel.AlipayMiniProgramCallbackActivityViewModel;

import binding.BR;

public class AlipayMiniProgramCallbackActivityLayoutBindingImpl extends AlipayMiniProgramCallbackActivityLayoutBinding {

    /**
     * There are no included layouts and no views with ids, so mapBindings fills only the root
     * slot.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AlipayMiniProgramCallbackActivityLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of view slots; slot 0 receives the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AlipayMiniProgramCallbackActivityLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No locally observed fields are registered.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag is dropped from the root; setRootTag then records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // runs.
                mDirtyFlags = 0x4L;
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
        // Dispatches on the BR id. Any id other than vm or click returns false, so the caller
        // knows nothing was set.
        if (BR.vm == variableId) {
            setVm((AlipayMiniProgramCallbackActivityViewModel) variable);
        }
        else if (BR.click == variableId) {
            setClick(variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable AlipayMiniProgramCallbackActivityViewModel Vm) {
        // Only stores the value: no dirty flag is set and no rebind is requested.
        this.mVm = Vm;
    }
    @Override
    public void setClick(@Nullable Object Click) {
        this.mClick = Click;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate; clearing the flags makes hasPendingBindings
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
