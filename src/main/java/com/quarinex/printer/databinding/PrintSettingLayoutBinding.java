/*
 * Abstract binding for print_setting_layout. It holds the four views that carry ids as final
 * fields, along with the vm variable, while the subclass supplies setVm and the binding logic. The
 * static inflate methods inflate that layout through ViewDataBinding.inflateInternal with the
 * default binding component, and bind wraps a view that is already inflated. Each returns the
 * binding object that data binding creates for this layout.
 */
package com.quarinex.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarinex.printer.R;
import com.quarinex.printer.ui.mvvm.viewmodel.PrintSettingViewModel;

/**
 * Binding for print_setting_layout: the on/off rows, the printer row and the save button, and the
 * vm variable whose title the layout shows.
 */
public abstract class PrintSettingLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView printOff;

  @NonNull
  public final TextView printOn;

  @NonNull
  public final RelativeLayout rlLy;

  @NonNull
  public final TextView save;

  @Bindable
  protected PrintSettingViewModel mVm;

  /**
   * The subclass passes these views in the order print off, print on, rlLy, save, taking them from
   * slots 3, 2, 4 and 5 of its mapped views array.
   */
  protected PrintSettingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView printOff, TextView printOn, RelativeLayout rlLy, TextView save) {
    super(_bindingComponent, _root, _localFieldCount);
    this.printOff = printOff;
    this.printOn = printOn;
    this.rlLy = rlLy;
    this.save = save;
  }

  public abstract void setVm(@Nullable PrintSettingViewModel vm);

  @Nullable
  public PrintSettingViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static PrintSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Following LayoutInflater, with attachToRoot false a non-null root only supplies layout
    // params, and the inflated view is not added to it.
    return ViewDataBinding.<PrintSettingLayoutBinding>inflateInternal(inflater, R.layout.print_setting_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PrintSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a container and is not attached anywhere.
    return ViewDataBinding.<PrintSettingLayoutBinding>inflateInternal(inflater, R.layout.print_setting_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PrintSettingLayoutBinding bind(@NonNull View view) {
    // view should be the root of an inflated print_setting_layout, because the mapper's result is
    // cast to this type.
    return (PrintSettingLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.print_setting_layout);
  }
}
