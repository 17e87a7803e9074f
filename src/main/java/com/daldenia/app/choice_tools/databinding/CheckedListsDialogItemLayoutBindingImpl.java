/*
 * Binds one row of a checked-list dialog: a NodeDataBean's name goes into the label TextView and
 * an integer image source goes into the icon ImageView. Each setter records what changed as a bit
 * in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under
 * the lock, and it updates only the views whose inputs changed. The bean is also observed, so a
 * change reported on it with BR._all marks the label dirty again. invalidateAll sets the all bit,
 * so the next pass refreshes both views.
 */
package com.daldenia.app.choice_tools.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.R;

import binding.BR;

public class CheckedListsDialogItemLayoutBindingImpl extends CheckedListsDialogItemLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // ll_delete has no expression but still gets a field on the base binding, so mapBindings
        // needs four slots: root 0, icon 1, label 2, ll_delete 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_delete, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    // dirty flags: 0x1 vm, 0x2 imgSrc, 0x4 all
    private long mDirtyFlags = -1L;

    public CheckedListsDialogItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CheckedListsDialogItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.icon.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        // Starts with only the all bit set, so the first executeBindings fills both views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.vm == variableId) {
            setVm((com.daldenia.app.choice_tools.model.NodeDataBean) variable);
        }
        else if (BR.imgSrc == variableId) {
            // The Integer is unboxed for setImgSrc(int), so a null value here throws
            // NullPointerException.
            setImgSrc((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.daldenia.app.choice_tools.model.NodeDataBean Vm) {
        // Replaces the bean observed in local field slot 0, so change events from the previous
        // bean stop reaching onFieldChange.
        updateRegistration(0, Vm);
        this.nodeData = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setImgSrc(int ImgSrc) {
        this.imgSrc = ImgSrc;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.imgSrc);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBean((com.daldenia.app.choice_tools.model.NodeDataBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBean(com.daldenia.app.choice_tools.model.NodeDataBean Bean, int fieldId) {
        // Only a whole-object change marks the label dirty. A property-specific id returns false
        // and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps any bits set by another thread during this
            // pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.daldenia.app.choice_tools.model.NodeDataBean Bean = this.nodeData;
        int imgSrc = this.imgSrc;
        java.lang.String beanName = null;

        // 0x5 is vm (0x1) or all (0x4). For example, after setImgSrc alone the flags are 0x2, so
        // the name is not read and the label is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null bean leaves beanName null, and that null is passed on to the label.
                if (Bean != null) {
                    // read Bean.name
                    beanName = Bean.getName();
                }
        }
        // 0x6 is imgSrc (0x2) or all (0x4), so a new bean alone (0x1) leaves the icon as it was.
        if ((dirtyFlags & 0x6L) != 0) {

            com.daldenia.app.choice_tools.ui.dialog.CheckedListsDialog.BindingAdapters.setImageSrc(this.icon, imgSrc);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, beanName);
        }
    }
}
