/*
 * Declares the view fields and bindable variables for one item of a department tree list. The
 * views are a check box, name and subtitle texts, an icon and the item layout, and the variables
 * are isSingle, the TreeNodeModel, the TreeDepartmentAdapter and the item position. Subclasses
 * supply the four setters, and the getters return the stored fields. Static factories inflate or
 * bind choice_tools_item_check_layout with the default binding component or a given one.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.model.TreeNodeModel;
import com.daldenia.app.choice_tools.ui.adapter.TreeDepartmentAdapter;

public abstract class VelriNorItemCheckLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView iconView;

  /**
   * Direct writes to these public fields bypass the setters and schedule no rebind. itemBean is
   * protected, so callers set it through setItemBean.
   */
  @Bindable
  public boolean isSingle;

  @Bindable
  protected TreeNodeModel itemBean;

  @Bindable
  public TreeDepartmentAdapter adapter;

  /**
   * Like isSingle, this primitive keeps its default value (0 here, false for isSingle) until its
   * setter or a direct write changes it.
   */
  @Bindable
  public int itemPosition;

  /**
   * _localFieldCount is the number of observable slots the subclass registers. The views arrive
   * already resolved from its mapped bindings array.
   */
  public VelriNorItemCheckLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkBox, LinearLayout itemLayout, TextView nameText,
      TextView subtitleText, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.itemLayout = itemLayout;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.iconView = iconView;
  }

  public abstract void setIsSingle(boolean isSingle);

  /**
   * Each getter reads its field directly, so it shows a direct field write at once even though no
   * rebind has yet run.
   */
  public boolean getIsSingle() {
    return isSingle;
  }

  public abstract void setItemBean(@Nullable TreeNodeModel itemBean);

  @Nullable
  public TreeNodeModel getItemBean() {
    return itemBean;
  }

  public abstract void setAdapter(@Nullable TreeDepartmentAdapter adapter);

  @Nullable
  public TreeDepartmentAdapter getAdapter() {
    return adapter;
  }

  public abstract void setItemPosition(int itemPosition);

  public int getItemPosition() {
    return itemPosition;
  }

  @NonNull
  public static VelriNorItemCheckLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true, the inflated root is added to viewGroup. The binding is returned in
   * both cases.
   */
  @NonNull
  public static VelriNorItemCheckLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup viewGroup, boolean attachToRoot) {
    return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VelriNorItemCheckLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout id and builds the binding for it. The result is typed as
    // this class.
    return ViewDataBinding.<VelriNorItemCheckLayoutBinding>inflateInternal(inflater, R.layout.choice_tools_item_check_layout, viewGroup, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static VelriNorItemCheckLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<VelriNorItemCheckLayoutBinding>inflateInternal(inflater, R.layout.choice_tools_item_check_layout, null, false, bindingComponent);
  }

  /**
   * The view must come from choice_tools_item_check_layout, because the binder is looked up by
   * that layout id.
   */
  public static VelriNorItemCheckLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VelriNorItemCheckLayoutBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (VelriNorItemCheckLayoutBinding)bind(bindingComponent, view, R.layout.choice_tools_item_check_layout);
  }
}
