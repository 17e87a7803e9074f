/*
 * Declares the typed binding for footer_item_layout: a single TextView, footerText, and a single
 * bindable TreeNodeModel, itemBean. The inflate overloads pass that layout id to
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view already inflated from it.
 * The non-deprecated forms use DataBindingUtil's default component. setItemBean is abstract, so
 * the implementation can register the bean for change tracking and schedule a rebind.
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
import com.daldenia.app.choice_tools.model.TreeNodeModel;

public abstract class FooterItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView footerText;

  /**
   * Assigning this public field directly skips the registration and rebind that setItemBean does,
   * so footerText would keep its old title.
   */
  @Bindable
  public TreeNodeModel itemBean;

  public FooterItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerText = footerText;
  }

  public abstract void setItemBean(@Nullable TreeNodeModel itemBean);

  @Nullable
  public TreeNodeModel getItemBean() {
    return itemBean;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the view is not added to it.
   */
  @NonNull
  public static FooterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FooterItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FooterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.footer_item_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FooterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.footer_item_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from footer_item_layout, using the default component.
   */
  public static FooterItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FooterItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (FooterItemLayoutBinding)bind(component, view, R.layout.footer_item_layout);
  }
}
