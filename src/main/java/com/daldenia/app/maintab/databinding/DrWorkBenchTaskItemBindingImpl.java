/*
 * Binds one task row. It holds a task item (vm) and a click handler, copies the item's title,
 * day-left text and day-left visibility into the row's two text views, and routes a click on the
 * inner ConstraintLayout to the handler along with the current item. Each setter records which
 * input changed as a bit in mDirtyFlags and asks for a rebind. executeBindings then snapshots and
 * clears those bits under the object lock and refreshes only the views tied to the bits that were
 * set. The click listener is created once in the constructor and attached on the first full
 * binding pass.
 */
package com.daldenia.app.maintab.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter;
import com.daldenia.app.maintab.R;

import binding.BR;
import ui.position.PositionClickListener;

/**
 * The class is also the item-click callback for its own PositionClickListener, so a click on the
 * row comes back into onItemClick here.
 */
public class DrWorkBenchTaskItemBindingImpl extends DrWorkBenchTaskItemBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.task_item_icon, 4);
        sViewsWithIds.put(R.id.iv_more, 5);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout linearLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;

    public DrWorkBenchTaskItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a six-slot array (slots 0 to 5) before the private
        // constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DrWorkBenchTaskItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the arguments must match the superclass constructor: slot 4, slot 5, then
        // slot 2 as tvTitle and slot 3 as tvSubtitle.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.linearLayout = (android.widget.LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.constraintLayout.setTag(null);
        this.tvTitle.setTag(null);
        this.tvSubtitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 1);
        // Called last so every view field is assigned before the first rebind is scheduled. It
        // also replaces the all-ones initial value of mDirtyFlags with the single bit 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x4. That bit falls inside both masks in executeBindings (0x5 and
            // 0x4), so a full pass rewrites the texts, the visibility and the click listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether it came from a setter or from invalidateAll, counts as pending
            // until executeBindings clears mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any variable id other than vm and click, so the caller can tell the
        // variable does not belong to this layout.
        if (BR.vm == variableId) {
            setVm((com.daldenia.app.maintab.model.DRTastItem) variable);
        } else if (BR.click == variableId) {
            setClick((com.daldenia.app.maintab.ui.viewholder.DRWorkBenchTaskViewHolder.TaskClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.daldenia.app.maintab.model.DRTastItem Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x1 marks the item as changed, which selects the text and visibility updates in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable com.daldenia.app.maintab.ui.viewholder.DRWorkBenchTaskViewHolder.TaskClickHandler Click) {
        this.mClick = Click;
        synchronized (this) {
            // Bit 0x2 on its own matches neither mask in executeBindings, so changing the handler
            // updates no view. The new handler is still used, because onItemClick reads mClick at
            // click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and the reset happen together under the lock. A setter that runs during
            // this pass therefore sets its bit for the next pass instead of having it lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.daldenia.app.maintab.model.DRTastItem vm = this.mVm;

        java.lang.String vmTitle = null;
        boolean vmDayLeftVisible = false;
        java.lang.String vmShowDayLeft = null;

        // With vm null the three locals keep their defaults, so both text views get null text and
        // the subtitle visibility flag is false.
        if ((dirtyFlags & 0x5L) != 0) {


            if (vm != null) {
                // read vm.title
                vmTitle = vm.getTitle();
                // read vm.dayLeftVisible()
                vmDayLeftVisible = vm.dayLeftVisible();
                // read vm.showDayLeft()
                vmShowDayLeft = vm.showDayLeft();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on a full pass (bit 0x4), since mCallback1 is final and never needs
            // reattaching after a setter call.
            ViewBindingAdapter.setOnClickWithDebouncing(this.constraintLayout, mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, vmTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, vmShowDayLeft);
            // The subtitle's visibility follows vm.dayLeftVisible() regardless of whether
            // showDayLeft() returned any text.
            ViewBindingAdapter.setVisibility(this.tvSubtitle, vmDayLeftVisible, false);
        }
    }

    // callback impls
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // vm
        com.daldenia.app.maintab.model.DRTastItem vm = this.mVm;
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        com.daldenia.app.maintab.ui.viewholder.DRWorkBenchTaskViewHolder.TaskClickHandler click = this.mClick;


        // A click before setClick, or after setClick(null), is dropped. vm is passed as it is and
        // may be null.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {


            click.onItemClick(vm);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): click
        flag 2 (0x4L): null
    flag mapping end*/
}
