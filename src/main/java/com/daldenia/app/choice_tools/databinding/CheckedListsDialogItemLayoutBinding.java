/*
 * Declares the view references and the two bindable variables, a NodeDataBean and an int image
 * resource, for one row of checked_lists_dialog_item_layout, plus static inflate and bind entry
 * points. setVm and setImgSrc are left to a concrete subclass, while getVm and getImgSrc read the
 * public fields directly.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.model.NodeDataBean;

public abstract class CheckedListsDialogItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView label;

  /**
   * Holds the row's data; assign it through setVm so the row rebinds. getVm returns null until
   * then.
   */
  @Bindable
  public NodeDataBean nodeData;

  /**
   * Read by getImgSrc; it stays 0, the default for an int field, until setImgSrc is called.
   */
  @Bindable
  public int imgSrc;

  /**
   * _localFieldCount tells the base class how many observable sources the concrete subclass will
   * register.
   */
  public CheckedListsDialogItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, LinearLayout container, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.container = container;
    this.label = label;
  }

  public abstract void setVm(@Nullable NodeDataBean vm);

  @Nullable
  public NodeDataBean getVm() {
    return nodeData;
  }

  public abstract void setImgSrc(int imgSrc);

  public int getImgSrc() {
    return imgSrc;
  }

  @NonNull
  public static CheckedListsDialogItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CheckedListsDialogItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (CheckedListsDialogItemLayoutBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.checked_lists_dialog_item_layout, null, false, component);
  }

  @NonNull
  public static CheckedListsDialogItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Every overload without a component argument ends in inflateInternal with DataBindingUtil's
    // default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CheckedListsDialogItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (CheckedListsDialogItemLayoutBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.checked_lists_dialog_item_layout, root, attachToRoot, component);
  }

  public static CheckedListsDialogItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckedListsDialogItemLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated checked_lists_dialog_item_layout for this cast to
    // hold.
    return (CheckedListsDialogItemLayoutBinding) ViewDataBinding.bind(component, view,
        R.layout.checked_lists_dialog_item_layout);
  }
}
