/*
 * Declares the typed binding for footer_item_layout_list, the list-model counterpart of the tree
 * footer. It holds one TextView, footerText, and one bindable ListNodeModel, itemBean. The inflate
 * overloads pass that layout id to ViewDataBinding.inflateInternal, and the bind overloads wrap an
 * already inflated view. The non-deprecated overloads use DataBindingUtil's default component. The
 * abstract setItemBean leaves change tracking and rebind scheduling to the implementation.
 */
package com.daldenia.app.choice_tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.model.ListNodeModel;

public abstract class FooterItemLayoutListBinding extends ViewDataBinding {
  @NonNull
  public final TextView footerText;

  /**
   * Writing this public field directly bypasses setItemBean, so no observer is registered and the
   * footer text is not refreshed.
   */
  @Bindable
  public ListNodeModel itemBean;

  public FooterItemLayoutListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerText = footerText;
  }

  public abstract void setItemBean(@Nullable ListNodeModel itemBean);

  @Nullable
  public ListNodeModel getItemBean() {
    return itemBean;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the view is not added to it.
   */
  @NonNull
  public static FooterItemLayoutListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FooterItemLayoutListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FooterItemLayoutListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.footer_item_layout_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FooterItemLayoutListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.footer_item_layout_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from footer_item_layout_list, using the default component.
   */
  public static FooterItemLayoutListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FooterItemLayoutListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FooterItemLayoutListBinding)bind(component, view, R.layout.footer_item_layout_list);
  }
}
