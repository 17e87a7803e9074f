/*
 * Binds a task section card from a TaskSection. It sets the count text, and shows the title and
 * count only when the count is above zero. It switches between an empty-state layout and the task
 * list container depending on whether the list is empty, and forwards taps on the more text to the
 * click handler. Setters mark dirty bits and request a rebind; executeBindings snapshots and
 * clears those bits under the lock and recomputes only the affected views. The task items
 * themselves are not filled in here; only the visibility of their containers is bound.
 */
package com.daldenia.app.maintab.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.workbench.task.TaskSection;

import com.quarinex.basic.base.jetpack.binding_adapter.ViewBindingAdapter;
import com.daldenia.app.maintab.R;

import binding.BR;
import ui.position.PositionClickListener;

public class DrWorkBenchTaskViewBindingImpl extends DrWorkBenchTaskViewBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The id table places task_list_title at slot 6, dr_task_list_title at slot 7 and
        // task_list_items at slot 8. None of these has a bound expression.
        sViewsWithIds.put(R.id.task_list_title, 6);
        sViewsWithIds.put(R.id.dr_task_list_title, 7);
        sViewsWithIds.put(R.id.task_list_items, 8);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout frameLayout;
    @NonNull
    private final android.widget.LinearLayout emptyLayout;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback3;

    public DrWorkBenchTaskViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 to 5 are bound views found by tag, and 6 to 8 come from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private DrWorkBenchTaskViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in the superclass constructor's parameter order, not in slot order: 2, 3,
        // 7, 1, 8, 6, 4.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[7]
                , (android.widget.LinearLayout) bindings[1]
                , (com.quarinex.component.view.xlinearlayout.XLinearLayout) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (android.widget.TextView) bindings[4]
        );
        this.titleView.setTag(null);
        this.countView.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.emptyLayout = (android.widget.LinearLayout) bindings[5];
        this.emptyLayout.setTag(null);
        this.taskListContainer.setTag(null);
        this.moreTextView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x4, which hits both the 0x5 mask (visibility and count text) and the
            // 0x4 mask (the more-text listener).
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
            setVm((TaskSection) variable);
        } else if (BR.click == variableId) {
            setClick((com.daldenia.app.maintab.ui.viewholder.DRWorkBenchTaskViewHolder.TaskClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable TaskSection Vm) {
        this.vm = Vm;
        synchronized (this) {
            // Bit 0x1 selects the count, title and list-visibility updates in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable com.daldenia.app.maintab.ui.viewholder.DRWorkBenchTaskViewHolder.TaskClickHandler Click) {
        this.click = Click;
        synchronized (this) {
            // Bit 0x2 is outside both masks, so a new handler refreshes no view. onItemClick reads
            // the click field when the tap happens.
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
        // The snapshot and the reset happen together under the lock, so a setter that runs during
        // the pass keeps its bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TaskSection vm = this.vm;

        boolean vmCountGt0 = false;
        java.util.List<com.daldenia.app.maintab.model.DRTastItem> vmList = null;
        long vmCount = 0L;
        boolean vmListEmpty = false;
        boolean vmListJavaLangObjectNull = false;
        boolean vmListNotEmpty = false;
        java.lang.String vmShowCount = null;

        // With vm null, every derived value keeps its default: count 0 and a null list.
        if ((dirtyFlags & 0x5L) != 0) {


            if (vm != null) {
                // read vm.showCount
                vmShowCount = vm.getShowCount();
                // read vm.count
                vmCount = vm.getCount();
                // read vm.list
                vmList = vm.getList();
            }


            // read vm.count > 0
            vmCountGt0 = (vmCount) > (0L);
            // read vm.list != null
            vmListJavaLangObjectNull = (vmList) != (null);
            if (vmListJavaLangObjectNull) {


                // read vm.list.empty
                vmListEmpty = vmList.isEmpty();
            }
            // read !vm.list.empty
            vmListNotEmpty = !vmListEmpty;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            ViewBindingAdapter.setVisibility(this.titleView, vmCountGt0, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, vmShowCount);
            ViewBindingAdapter.setVisibility(this.countView, vmCountGt0, false);
            ViewBindingAdapter.setVisibility(this.emptyLayout, vmListEmpty, false);
            ViewBindingAdapter.setVisibility(this.taskListContainer, vmListNotEmpty, false);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs on a full pass only, since mCallback3 is final and set once in the constructor.
            ViewBindingAdapter.setOnClickWithDebouncing(this.moreTextView, mCallback3);
        }
    }

    // callback impls
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // click
        com.daldenia.app.maintab.ui.viewholder.DRWorkBenchTaskViewHolder.TaskClickHandler click = this.click;
        // click != null
        boolean clickJavaLangObjectNull = false;


        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {


            // A tap before setClick, or after setClick(null), does nothing. The section is not
            // passed to the handler.
            click.onMoreClick();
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
