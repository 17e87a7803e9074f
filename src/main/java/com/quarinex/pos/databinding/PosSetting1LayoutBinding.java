/*
 * Declares the views of the first POS settings page (shop, title bar, content, print count, save
 * and ticket print setting) and two variables, a PosSetting1ViewModel and a ClickProxy. The
 * inflate and bind factories pass the layout id to the data binding library, which returns the
 * concrete subclass. That subclass implements setVm and setClick and moves the values onto the
 * views, while the getters only return what was last stored.
 */
package com.quarinex.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarinex.pos.R;
import android.widget.TextView;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.ui.possetting.fragment.PosSetting1Fragment;
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosSetting1ViewModel;

/**
 * Binding for pos_setting1_layout (generated form).
 */
public abstract class PosSetting1LayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView shop;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPrintCount;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTicketPrintSetting;

  /**
   * Null until setVm is called; getVm hands back this field.
   */
  @Bindable
  protected PosSetting1ViewModel mVm;

  /**
   * Click target for the page's views once the subclass binds it; null until setClick is called.
   */
  @Bindable
  protected PosSetting1Fragment.ClickProxy mClick;

  /**
   * Each view is stored once here, and _localFieldCount tells the base class how many
   * observed-field slots the subclass uses.
   */
  protected PosSetting1LayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView shop,
      TitleBarLayout titleBar, TextView tvContent, TextView tvPrintCount, TextView tvSave, TextView tvTicketPrintSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shop = shop;
    this.titleBar = titleBar;
    this.tvContent = tvContent;
    this.tvPrintCount = tvPrintCount;
    this.tvSave = tvSave;
    this.tvTicketPrintSetting = tvTicketPrintSetting;
  }

  public abstract void setVm(@Nullable PosSetting1ViewModel vm);

  @Nullable
  public PosSetting1ViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable PosSetting1Fragment.ClickProxy click);

  @Nullable
  public PosSetting1Fragment.ClickProxy getClick() {
    return mClick;
  }

  @NonNull
  public static PosSetting1LayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the page is not added to it.
    return ViewDataBinding.<PosSetting1LayoutBinding>inflateInternal(inflater, R.layout.pos_setting1_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PosSetting1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout params wait until the view is added.
    return ViewDataBinding.<PosSetting1LayoutBinding>inflateInternal(inflater, R.layout.pos_setting1_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PosSetting1LayoutBinding bind(@NonNull View view) {
    // Wraps a view already inflated from pos_setting1_layout instead of inflating a new one.
    return (PosSetting1LayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pos_setting1_layout);
  }
}
