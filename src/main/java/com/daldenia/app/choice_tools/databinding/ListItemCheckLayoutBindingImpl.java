/*
 * Binds one list row to a ListNodeModel held in itemBean: name and ext1 fill titleText and
 * subtitleText, checkedStatus drives checkBox, and isSingle can hide the check box. Setters and
 * model change notices only OR bits into mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and updates only the views whose bits are set. The
 * check box is two-way: checkedListener, attached on a full rebind, copies a user toggle back into
 * itemBean.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.View;

import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.ui.adapter.DepartmentListAdapter;

import binding.BR;

/**
 * Bits of mDirtyFlags as used here: 0x1 itemBean replaced or changed as a whole, 0x4 isSingle set,
 * 0x10 checkedStatus of itemBean changed, 0x20 full invalidate.
 */
public class ListItemCheckLayoutBindingImpl extends ListItemCheckLayoutBinding  {

    /**
     * The layout has no included layouts, so null goes to mapBindings.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_line has no binding expression but still gets slot 4 of the bindings array, so it can
        // be handed to the base class as its fourth view.
        sViewsWithIds.put(R.id.tv_line, 4);
    }
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;
    // writes the check box state back into itemBean
    private androidx.databinding.InverseBindingListener checkedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of itemBean.getCheckedStatus()
            //         is itemBean.setCheckedStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = checkBox.isChecked();
            // A null itemBean drops the toggle: the check box keeps its new state but nothing is
            // stored.
            boolean itemBeanJavaLangObjectNull = false;
            com.daldenia.app.choice_tools.model.ListNodeModel itemBean = ListItemCheckLayoutBindingImpl.this.itemBean;
            itemBeanJavaLangObjectNull = (itemBean) != (null);
            if (itemBeanJavaLangObjectNull) {
                itemBean.setCheckedStatus(callbackArg_0);
            }
        }
    };

    /**
     * Collects the root's views into five slots (0 root layout, 1 checkBox, 2 titleText, 3
     * subtitleText, 4 tv_line) and forwards them.
     */
    public ListItemCheckLayoutBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemCheckLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, which setItemBean registers for itemBean.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the layout tags that mapBindings used to find the bound views.
        this.checkBox.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        // Links the root view to this binding so a later bind on the same view can find it.
        setRootTag(root);
        // Starts from 0x20 alone, so the first executeBindings fills every view and attaches
        // checkedListener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the bits: 0x20 passes every mask tested in
                // executeBindings (0x24, 0x31, 0x21, 0x20).
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that the setters write with.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            // Unknown ids return false so the caller learns the variable is not part of this
            // layout. The (int) and (boolean) casts unbox, so a null value for itemPosition or
            // isSingle throws NullPointerException.
            if (BR.itemPosition == variableId) {
                setItemPosition((int) variable);
            }
            else if (BR.isSingle == variableId) {
                setIsSingle((boolean) variable);
            }
            else if (BR.adapter == variableId) {
                setAdapter((com.daldenia.app.choice_tools.ui.adapter.DepartmentListAdapter) variable);
            }
            else if (BR.itemBean == variableId) {
                setItemBean((com.daldenia.app.choice_tools.model.ListNodeModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setItemPosition(int ItemPosition) {
        // itemPosition and adapter are only stored: no dirty bit and no rebind, since
        // executeBindings reads neither.
        this.itemPosition = ItemPosition;
    }
    @Override
    public void setIsSingle(boolean IsSingle) {
        this.isSingle = IsSingle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isSingle);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@androidx.annotation.Nullable DepartmentListAdapter Adapter) {
        this.adapter = Adapter;
    }
    @Override
    public void setItemBean(@androidx.annotation.Nullable com.daldenia.app.choice_tools.model.ListNodeModel ItemBean) {
        // Registering local field 0 before storing the bean makes its change notices arrive at
        // onFieldChange case 0.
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
        // Only slot 0 is ever registered, so any other id returns false and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onItemModelChanged((com.daldenia.app.choice_tools.model.ListNodeModel) object, fieldId);
        }
        return false;
    }
    private boolean onItemModelChanged(com.daldenia.app.choice_tools.model.ListNodeModel ItemModel, int fieldId) {
        // BR._all marks 0x1, so text and check state are reread. BR.checkedStatus marks 0x10, so
        // only the check state is reread. Returning true asks for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.checkedStatus) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshots and clears the bits under the lock, so changes made during this pass set fresh
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the fields to locals so every read in this pass sees one value.
        boolean isSingle = this.isSingle;
        com.daldenia.app.choice_tools.model.ListNodeModel itemBean = this.itemBean;
        java.lang.String itemBeanName = null;
        int isSingleViewGoneViewVISIBLE = 0;
        java.lang.String itemBeanExt1 = null;
        boolean itemBeanCheckedStatus = false;

        if ((dirtyFlags & 0x24L) != 0) {
            if((dirtyFlags & 0x24L) != 0) {
                dirtyFlags |= isSingle ? 0x80L : 0x40L;
            }
            // single choice hides the check box
            if((dirtyFlags & 0x24L) != 0) {
                if(androidx.databinding.ViewDataBinding.safeUnbox(isSingle)) {
                        // 8 is View.GONE and 0 is View.VISIBLE, so isSingle true hides the check
                        // box and false shows it.
                        isSingleViewGoneViewVISIBLE = 8;
                }
                else {
                        isSingleViewGoneViewVISIBLE = 0;
                }
            }
        }
        // 0x31 covers itemBean, checkedStatus and full invalidate. Example: a checkedStatus notice
        // gives 0x10; 0x10 & 0x31 is nonzero, so the box is updated, but 0x10 & 0x21 is 0, so name
        // and ext1 are not reread. A null bean leaves checked false and both texts null.
        if ((dirtyFlags & 0x31L) != 0) {
                if (itemBean != null) {
                    // read itemBean.checkedStatus
                    itemBeanCheckedStatus = itemBean.getCheckedStatus();
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    if (itemBean != null) {
                        // read itemBean.name
                        itemBeanName = itemBean.getName();
                        // read itemBean.ext1
                        itemBeanExt1 = itemBean.getExt1();
                    }
                }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The adapter calls setChecked only when the state differs, so writing back the value
            // that checkedListener just stored does not toggle again.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, itemBeanCheckedStatus);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.checkBox.setVisibility(isSingleViewGoneViewVISIBLE);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Runs only on a full invalidate such as the first bind, and the listeners stay
            // attached across later passes; no plain change listener is set, only checkedListener
            // as the inverse one.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkedListener);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // Name and ext1 are refreshed together on itemBean replacement or a full invalidate.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemBeanName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemBeanExt1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
