/*
 * Binds one tree row, a TreeNodeModel, to a checkbox, a name text, an expand icon and a child-list
 * container, and redraws only the views whose inputs changed, tracked as bits in mDirtyFlags.
 * setIsSingle and setItemBean set their bit and request a rebind. Property changes observed on the
 * bean arrive through onFieldChange and set bits without requesting one themselves.
 * executeBindings takes and clears the bits under the lock, then reads the bean and writes each
 * view group whose mask intersects them. A user toggle of the checkbox flows back into the bean
 * through checkedChangeListener, so checked state is bound both ways.
 */
package com.daldenia.app.choice_tools.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.R;

import binding.BR;

public class VelriNorItemCheckLayoutBindingImpl extends VelriNorItemCheckLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts; only tv_line is located by its id, landing in slot 5 of the
        // bindings array, while slots 0 to 4 are found through their binding tags.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_line, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener checkedChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of itemBean.checkedStatus
            boolean checked = checkBox.isChecked();
            // The field is read at call time, so the listener always writes into whichever bean is
            // bound now; with no bean the user's toggle is dropped and not stored anywhere.
            com.daldenia.app.choice_tools.model.TreeNodeModel itemBean = VelriNorItemCheckLayoutBindingImpl.this.itemBean;
            if (itemBean != null) {
                itemBean.setCheckedStatus(checked);
            }
        }
    };

    public VelriNorItemCheckLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root, 1 checkbox, 2 name text, 3 item layout, 4 icon, 5 tv_line, matching
        // the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VelriNorItemCheckLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1, because only slot 0, the item bean, is ever observed through
        // updateRegistration.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            );
        // Clearing the tags removes the markers mapBindings used to find these views; tv_line was
        // found by id and has no marker to clear.
        this.checkBox.setTag(null);
        this.itemLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        // Queues the first full pass so every view is written once even if no variable is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 alone selects every block in executeBindings,
                // since each mask tested there (0x24, 0x31, 0x21, 0x20) includes it.
                mDirtyFlags = 0x20L;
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
        // Returns false for ids this layout does not declare. For itemPosition and isSingle a
        // non-null Integer or Boolean is required, since casting null to a primitive throws
        // NullPointerException.
        if (BR.itemPosition == variableId) {
            setItemPosition((int) variable);
        }
        else if (BR.isSingle == variableId) {
            setIsSingle((boolean) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.daldenia.app.choice_tools.ui.adapter.TreeDepartmentAdapter) variable);
        }
        else if (BR.itemBean == variableId) {
            setItemBean((com.daldenia.app.choice_tools.model.TreeNodeModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemPosition(int ItemPosition) {
        // Stored only, with no dirty bit and no rebind, since no view expression here reads
        // itemPosition; setAdapter behaves the same way.
        this.itemPosition = ItemPosition;
    }
    @Override
    public void setIsSingle(boolean IsSingle) {
        this.isSingle = IsSingle;
        synchronized(this) {
            // Bit 0x4 matches mask 0x24, so the next pass recomputes checkbox visibility: GONE
            // when single, VISIBLE otherwise.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isSingle);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.daldenia.app.choice_tools.ui.adapter.TreeDepartmentAdapter Adapter) {
        this.adapter = Adapter;
    }
    @Override
    public void setItemBean(@Nullable com.daldenia.app.choice_tools.model.TreeNodeModel ItemBean) {
        // Moves the observer in slot 0 from the old bean to the new one, or drops it for null, so
        // later property changes on this bean reach onFieldChange.
        updateRegistration(0, ItemBean);
        this.itemBean = ItemBean;
        synchronized(this) {
            // Bit 0x1 selects both the checked-state block (mask 0x31) and the title, icon and
            // child-layout block (mask 0x21).
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemBean);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemBean((com.daldenia.app.choice_tools.model.TreeNodeModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemBean(com.daldenia.app.choice_tools.model.TreeNodeModel ItemBean, int fieldId) {
        // BR._all is treated like a new bean; checkedStatus alone sets 0x10, which refreshes only
        // the checkbox: 0x10 & 0x21 is 0, so title and icon stay as they are. Any other property
        // id returns false.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that arrives during this pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isSingle = this.isSingle;
        com.daldenia.app.choice_tools.model.TreeNodeModel itemBean = this.itemBean;
        int androidxDatabindingViewDataBindingSafeUnboxIntegerMItemPositionOfShowCheckBoxIsSingleViewGONEViewVISIBLE = 0;
        java.lang.String itemBeanTitle = null;
        boolean itemBeanHasChildList = false;
        boolean itemBeanIsExpanded = false;
        boolean itemBeanCheckedStatus = false;
        android.graphics.drawable.Drawable iconViewAndroidxAppcompatContentResResourcesGetDrawableIconViewGetContextIconItemDownIconViewAndroidxAppcompatContentResResourcesGetDrawableIconViewGetContextIconItemUp = null;
        int itemBeanHasChildListViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x24L) != 0) {
                if((dirtyFlags & 0x24L) != 0) {
                    if(isSingle) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    // read isSingle ? View.GONE : View.VISIBLE
                    androidxDatabindingViewDataBindingSafeUnboxIntegerMItemPositionOfShowCheckBoxIsSingleViewGONEViewVISIBLE = ((isSingle) ? (View.GONE) : (View.VISIBLE));
        }
        // With a null bean checkedStatus stays false, so the box is shown unchecked.
        if ((dirtyFlags & 0x31L) != 0) {


                if (itemBean != null) {
                    // read itemBean.checkedStatus
                    itemBeanCheckedStatus = itemBean.getCheckedStatus();
                }
        }
        if ((dirtyFlags & 0x21L) != 0) {


                // A null bean leaves title null and both booleans false, so the row shows no
                // title, the down icon and a hidden item layout.
                if (itemBean != null) {
                    // read itemBean.isExpanded()
                    itemBeanIsExpanded = itemBean.isExpanded();
                    // read itemBean.hasChildList
                    itemBeanHasChildList = itemBean.hasChildList();
                    // read itemBean.title
                    itemBeanTitle = itemBean.getTitle();
                }
                if((dirtyFlags & 0x21L) != 0) {
                    if(itemBeanIsExpanded) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0x21L) != 0) {
                    if(itemBeanHasChildList) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read itemBean.isExpanded() ? @drawable/icon_item_up : @drawable/icon_item_down
                    iconViewAndroidxAppcompatContentResResourcesGetDrawableIconViewGetContextIconItemDownIconViewAndroidxAppcompatContentResResourcesGetDrawableIconViewGetContextIconItemUp = ((itemBeanIsExpanded) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(iconView.getContext(), R.drawable.icon_item_up)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(iconView.getContext(), R.drawable.icon_item_down)));
                    // read itemBean.hasChildList ? View.VISIBLE : View.GONE
                    itemBeanHasChildListViewVISIBLEViewGONE = ((itemBeanHasChildList) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x31L) != 0) {

                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, itemBeanCheckedStatus);
        }
        if ((dirtyFlags & 0x24L) != 0) {

                this.checkBox.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIntegerMItemPositionOfShowCheckBoxIsSingleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x20L) != 0) {

                // Attached only on a pass carrying 0x20, which only invalidateAll sets, so it is
                // installed from the constructor and after later invalidateAll calls, not on each
                // bean change.
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkedChangeListener);
        }
        if ((dirtyFlags & 0x21L) != 0) {

                // The item layout is VISIBLE only when the bean reports a child list; the icon is
                // up when expanded and down otherwise.
                this.itemLayout.setVisibility(itemBeanHasChildListViewVISIBLEViewGONE);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemBeanTitle);
                androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, iconViewAndroidxAppcompatContentResResourcesGetDrawableIconViewGetContextIconItemDownIconViewAndroidxAppcompatContentResResourcesGetDrawableIconViewGetContextIconItemUp);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemBean
        flag 2 (0x4L): isSingle
        flag 4 (0x10L): itemBean.checkedStatus
        flag 5 (0x20L): null
        flag 6 (0x40L): itemBean.hasChildList?View.VISIBLE:View.GONE
        flag 7 (0x80L): itemBean.hasChildList?View.VISIBLE:View.GONE
        flag 8 (0x100L): isSingle?View.GONE:View.VISIBLE
        flag 9 (0x200L): isSingle?View.GONE:View.VISIBLE
        flag 10 (0x400L): itemBean.isExpanded()?@drawable/icon_item_up:@drawable/icon_item_down
        flag 11 (0x800L): itemBean.isExpanded()?@drawable/icon_item_up:@drawable/icon_item_down
    flag mapping end*/
}
