/*
 * Declares the binding for search_result_item_view: five view references (container, status, name,
 * ext1, divider) and a ListNodeModel variable mVm. Static factories inflate or bind that layout by
 * id through the data binding base class. setVm is left to the concrete class, which fills the
 * views from the model.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.model.ListNodeModel;

public abstract class SearchResultItemViewBinding extends ViewDataBinding {
  @NonNull public final LinearLayout container;

  @NonNull public final TextView statusView;

  @NonNull public final TextView nameView;

  @NonNull public final TextView ext1View;

  @NonNull public final View divider;

  /**
   * Null until setVm is called; getVm returns it as stored.
   */
  @Bindable public ListNodeModel mVm;

  public SearchResultItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextView statusView, TextView nameView, TextView ext1View,
      View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.statusView = statusView;
    this.nameView = nameView;
    this.ext1View = ext1View;
    this.divider = divider;
  }

  public abstract void setVm(@Nullable ListNodeModel vm);

  @Nullable
  public ListNodeModel getVm() {
    return mVm;
  }

  /**
   * Inflates with the default component, no parent and no attaching.
   */
  @NonNull
  public static SearchResultItemViewBinding inflateLayout(@NonNull LayoutInflater inflater) {
  return inflateLayoutWithComponent(inflater, DataBindingUtil.getDefaultComponent());
}

  @NonNull
  @Deprecated
  public static SearchResultItemViewBinding inflateLayoutWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<SearchResultItemViewBinding>inflateInternal(inflater, R.layout.search_result_item_view, null, false, component);
  }

  /**
   * root supplies layout params, and attachToRoot true also adds the inflated view to root.
   */
  @NonNull
  public static SearchResultItemViewBinding inflateLayoutAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateLayoutAttachedWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchResultItemViewBinding inflateLayoutAttachedWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<SearchResultItemViewBinding>inflateInternal(inflater, R.layout.search_result_item_view, root, attachToRoot, component);
  }

  /**
   * The cast holds only if the view is the root of search_result_item_view.
   */
  public static SearchResultItemViewBinding bindLayout(@NonNull View view) {
  return bindLayoutWithComponent(view, DataBindingUtil.getDefaultComponent());
}

  @Deprecated
  public static SearchResultItemViewBinding bindLayoutWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (SearchResultItemViewBinding)bind(component, view, R.layout.search_result_item_view);
  }
}
