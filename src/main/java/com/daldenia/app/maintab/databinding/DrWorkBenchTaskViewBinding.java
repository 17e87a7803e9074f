/*
 * Abstract binding type for the dr_work_bench_task_view layout, a task section card. It exposes
 * the layout's seven named views as final fields, plus two bindable variables: a TaskSection (vm)
 * and a click handler. The setters for those variables are left abstract so the Impl can mark the
 * right dirty bits. The static factories fill in the default DataBindingComponent and end in the
 * ViewDataBinding bind or inflateInternal call for that layout id.
 */
package com.daldenia.app.maintab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.workbench.task.TaskSection;

import com.quarinex.component.view.xlinearlayout.XLinearLayout;

public abstract class DrWorkBenchTaskViewBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView countView;
    @NonNull
    public final TextView taskListTitleView;
    @NonNull
    public final LinearLayout taskListContainer;
    @NonNull
    public final XLinearLayout taskListItems;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView moreTextView;
    /**
     * Holds the section read by the count, title and list-visibility expressions. Assign it
     * through setVm; writing the field directly sets no dirty bit and schedules no rebind.
     */
    @Bindable
    public TaskSection vm;
    /**
     * Read at click time when the more text is tapped. Assign it through setClick.
     */
    @Bindable
    public com.daldenia.app.maintab.ui.viewholder.DRWorkBenchTaskViewHolder.TaskClickHandler click;

    /**
     * The Impl follows this parameter order when it casts its mapped view slots, so changing the
     * order means changing the Impl's super call as well.
     */
    public DrWorkBenchTaskViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleView
            , TextView countView
            , TextView taskListTitleView
            , LinearLayout taskListContainer
            , XLinearLayout taskListItems
            , ConstraintLayout rootLayout
            , TextView moreTextView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.countView = countView;
        this.taskListTitleView = taskListTitleView;
        this.taskListContainer = taskListContainer;
        this.taskListItems = taskListItems;
        this.rootLayout = rootLayout;
        this.moreTextView = moreTextView;
    }

    public static DrWorkBenchTaskViewBinding getBinding(@NonNull View view) {
        // Attaches a binding to an already inflated view of this layout, using the default
        // component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DrWorkBenchTaskViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (DrWorkBenchTaskViewBinding) bind(bindingComponent, view, com.daldenia.app.maintab.R.layout.dr_work_bench_task_view);
    }

    @NonNull
    public static DrWorkBenchTaskViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWith(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DrWorkBenchTaskViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWith(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DrWorkBenchTaskViewBinding inflateWith(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Returns a detached root; the caller must add it to a parent.
        return (DrWorkBenchTaskViewBinding) inflateInternal(inflater, com.daldenia.app.maintab.R.layout.dr_work_bench_task_view, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static DrWorkBenchTaskViewBinding inflateWith(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (DrWorkBenchTaskViewBinding) inflateInternal(inflater, com.daldenia.app.maintab.R.layout.dr_work_bench_task_view, root, attachToRoot, bindingComponent);
    }

    /**
     * Abstract so the Impl can set dirty bit 0x1 and notify BR.vm along with assigning the field.
     */
    public abstract void setVm(@Nullable TaskSection vm);

    @Nullable
    public TaskSection getVm() {
        return vm;
    }

    public abstract void setClick(@Nullable com.daldenia.app.maintab.ui.viewholder.DRWorkBenchTaskViewHolder.TaskClickHandler click);

    @Nullable
    public com.daldenia.app.maintab.ui.viewholder.DRWorkBenchTaskViewHolder.TaskClickHandler getClick() {
        return click;
    }
}
