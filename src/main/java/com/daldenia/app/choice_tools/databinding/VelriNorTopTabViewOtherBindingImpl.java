/*
 * Applies the tab bar variant's three click listeners and its tab text. Each setter stores its
 * value, sets one bit in mDirtyFlags and requests a rebind. executeBindings reads and clears the
 * bits under the lock and updates only the views whose mask includes a set bit. Bit 0x10, set by
 * invalidateAll, is in every mask and forces a full pass. The tab text is written to the second
 * tab's TextView, while the other two tabs get listeners only. With no observable fields, changes
 * arrive only through the setters, which the containing screen binding calls from its own
 * executeBindings.
 */
package com.daldenia.app.choice_tools.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.BR;

public class VelriNorTopTabViewOtherBindingImpl extends VelriNorTopTabViewOtherBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    public VelriNorTopTabViewOtherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root and 1 to 3 are the tabs; there are no includes and no id-only
        // views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private VelriNorTopTabViewOtherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so onFieldChange has nothing to react to.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tabOneView.setTag(null);
        this.tabTwoView.setTag(null);
        this.tabThreeView.setTag(null);
        setRootTag(root);
        // Reduces the all-ones start value to 0x10, so the first pass applies every listener and
        // the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting with 0x10 is enough because each mask in executeBindings contains it.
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

    /**
     * Returns false for ids this layout does not declare; a value of the wrong type fails at the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.onTabClickTwo == variableId) {
            setOnTabClickTwo((View.OnClickListener) variable);
        } else if (BR.tabText == variableId) {
            setTabText((String) variable);
        } else if (BR.onTabClickOne == variableId) {
            setOnTabClickOne((View.OnClickListener) variable);
        } else if (BR.onTabClickThree == variableId) {
            setOnTabClickThree((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 is tested only by mask 0x12, which updates tabTwoView's text.
     */
    @Override
    public void setTabText(@Nullable String TabText) {
        this.tabText = TabText;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.tabText);
        super.requestRebind();
    }

    /**
     * Bits are tab one 0x4, tab three 0x8 and tab two 0x1; changing a value here means changing
     * its mask in executeBindings too.
     */
    @Override
    public void setOnTabClickOne(@Nullable View.OnClickListener OnTabClickOne) {
        this.onTabClickOne = OnTabClickOne;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.onTabClickOne);
        super.requestRebind();
    }

    @Override
    public void setOnTabClickThree(@Nullable View.OnClickListener OnTabClickThree) {
        this.onTabClickThree = OnTabClickThree;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.onTabClickThree);
        super.requestRebind();
    }

    @Override
    public void setOnTabClickTwo(@Nullable View.OnClickListener OnTabClickTwo) {
        this.onTabClickTwo = OnTabClickTwo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.onTabClickTwo);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since with no local fields there is nothing to observe.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener OnTabClickTwo = onTabClickTwo;
        String TabText = tabText;
        View.OnClickListener OnTabClickOne = onTabClickOne;
        View.OnClickListener OnTabClickThree = onTabClickThree;
        // Example: the parent calls setTabText, leaving flags 0x2. Only 0x12 hits, so tabTwoView
        // gets the new text and no listener is touched. After invalidateAll, flags 0x10 hit all
        // four masks.
        if ((dirtyFlags & 0x14L) != 0) {
            this.tabOneView.setOnClickListener(OnTabClickOne);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.tabTwoView.setOnClickListener(OnTabClickTwo);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The adapter skips the write when the text already matches, so setting an equal value
            // again leaves the view unchanged.
            TextViewBindingAdapter.setText(this.tabTwoView, TabText);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.tabThreeView.setOnClickListener(OnTabClickThree);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): onTabClickTwo
        flag 1 (0x2L): TabText
        flag 2 (0x4L): onTabClickOne
        flag 3 (0x8L): onTabClickThree
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
