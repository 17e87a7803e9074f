/*
 * Declares the typed view holder for one work-bench task row: four view fields from
 * R.layout.dr_work_bench_task_item plus two bindable variables, a TaskClickHandler and a
 * DRTastItem. The inflate and bind factories delegate to ViewDataBinding, which builds the
 * concrete subclass. setClick and setVm are abstract so that subclass can schedule its own
 * rebinds.
 */
package com.daldenia.app.maintab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.maintab.R;
import com.daldenia.app.maintab.model.DRTastItem;
import com.daldenia.app.maintab.ui.viewholder.DRWorkBenchTaskViewHolder;

public abstract class DrWorkBenchTaskItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * Null until setClick is called; getClick returns whatever is stored here.
   */
  @Bindable
  public DRWorkBenchTaskViewHolder.TaskClickHandler mClick;

  /**
   * The row's data item; null until setVm is called.
   */
  @Bindable
  public DRTastItem mVm;

  /**
   * Called by the concrete subclass with views it has already looked up in the inflated row.
   */
  public DrWorkBenchTaskItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon, ImageView ivArrow, TextView tvTitle,
      TextView tvSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.ivArrow = ivArrow;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
  }

  @NonNull
  public static DrWorkBenchTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DrWorkBenchTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached row view, which the caller must add
    // to a container itself.
    return ViewDataBinding.<DrWorkBenchTaskItemBinding>inflateInternal(inflater, R.layout.dr_work_bench_task_item, null, false, component);
  }

  @NonNull
  public static DrWorkBenchTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DrWorkBenchTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a parent lets the inflater apply its layout params; attachToRoot decides whether the
    // row is added to that parent.
    return ViewDataBinding.<DrWorkBenchTaskItemBinding>inflateInternal(inflater, R.layout.dr_work_bench_task_item, root, attachToRoot, component);
  }

  public static DrWorkBenchTaskItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DrWorkBenchTaskItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the concrete binding class, so this cast holds for a view inflated
    // from this layout.
    return (DrWorkBenchTaskItemBinding)bind(component, view, R.layout.dr_work_bench_task_item);
  }

  @Nullable
  public DRWorkBenchTaskViewHolder.TaskClickHandler getClick() {
    return mClick;
  }

  /**
   * Implementations store the handler; assigning mClick directly skips the subclass's own
   * handling.
   */
  public abstract void setClick(@Nullable DRWorkBenchTaskViewHolder.TaskClickHandler click);

  @Nullable
  public DRTastItem getVm() {
    return mVm;
  }

  public abstract void setVm(@Nullable DRTastItem vm);
}
