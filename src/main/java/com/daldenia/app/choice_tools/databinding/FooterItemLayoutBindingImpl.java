/*
 * Shows itemBean.footerTitle in footerText and refreshes it whenever the bean is replaced or
 * reports a whole-object change. setItemBean registers the bean as observed field 0 and sets dirty
 * bit 0x1, and onItemBeanChange sets the same bit. executeBindings takes and clears the flags
 * under the lock. If bit 0x1 or the full-refresh bit 0x2 is set, it copies the title into the
 * TextView.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.BR;

public class FooterItemLayoutBindingImpl extends FooterItemLayoutBinding  {

    /**
     * Both tables are null because the layout has no includes and no views found by id alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FooterItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root RelativeLayout, 1 is footerText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FooterItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the item bean at id 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (BR.itemBean == variableId) {
            setItemBean((com.daldenia.app.choice_tools.model.TreeNodeModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemBean(@Nullable com.daldenia.app.choice_tools.model.TreeNodeModel ItemBean) {
        // Registering first moves the change listener from the old bean to the new one before the
        // dirty bit is set.
        updateRegistration(0, ItemBean);
        this.itemBean = ItemBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemBean);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemBeanChange((com.daldenia.app.choice_tools.model.TreeNodeModel) object, fieldId);
        }
        return false;
    }
    private boolean onItemBeanChange(com.daldenia.app.choice_tools.model.TreeNodeModel ItemBeanObject, int fieldId) {
        // Only whole-object notifications count. A change reported for a single property id
        // returns false and causes no rebind.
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
            dirtyFlags = mDirtyFlags;
            // Clearing the flags under the lock lets changes made during the pass schedule another
            // pass.
            mDirtyFlags = 0;
        }
        java.lang.String itemBeanFooterTitle = null;
        com.daldenia.app.choice_tools.model.TreeNodeModel itemBean = this.itemBean;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves the title null, which the adapter shows as empty text.
                if (itemBean != null) {
                    // read itemBean.footerTitle
                    itemBeanFooterTitle = itemBean.getFooterTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter skips the call when the text is unchanged, avoiding a needless relayout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, itemBeanFooterTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemBean
        flag 1 (0x2L): null
    flag mapping end*/
}
