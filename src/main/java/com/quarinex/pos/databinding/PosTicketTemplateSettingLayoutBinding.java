/*
 * Declares the typed binding for the ticket template settings screen. It exposes a title bar and
 * two text views and holds a view model and a click handler that the subclass pushes into those
 * views. The static factories inflate or attach the layout through the data binding library with
 * the default component. Both variables stay null until their setters run, and getVm and getClick
 * return them as stored.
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
import com.quarinex.pos.ui.possetting.activity.PosTicketTemplateSettingActivity;
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosTicketTemplateSettingViewModel;

/**
 * Binding for pos_ticket_template_setting_layout (generated form).
 */
public abstract class PosTicketTemplateSettingLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvTicketTemplate;

  @NonNull
  public final TextView tvTicketTemplateContent;

  /**
   * Supplies the title. Written only by the subclass's setVm.
   */
  @Bindable
  protected PosTicketTemplateSettingViewModel mVm;

  /**
   * Receives the template selection tap. Written only by the subclass's setClick.
   */
  @Bindable
  protected PosTicketTemplateSettingActivity.TemplateClickHandler mClick;

  /**
   * The subclass passes 0 as the local field count, because this screen registers no LiveData.
   */
  protected PosTicketTemplateSettingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleBarLayout titleBar, TextView tvTicketTemplate, TextView tvTicketTemplateContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.tvTicketTemplate = tvTicketTemplate;
    this.tvTicketTemplateContent = tvTicketTemplateContent;
  }

  public abstract void setVm(@Nullable PosTicketTemplateSettingViewModel vm);

  @Nullable
  public PosTicketTemplateSettingViewModel getVm() {
    return mVm;
  }

  /**
   * Declared abstract so that the subclass can flag the change and request a rebind when it stores
   * the handler.
   */
  public abstract void setClick(@Nullable PosTicketTemplateSettingActivity.TemplateClickHandler click);

  @Nullable
  public PosTicketTemplateSettingActivity.TemplateClickHandler getClick() {
    return mClick;
  }

  @NonNull
  public static PosTicketTemplateSettingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params.
    return ViewDataBinding.<PosTicketTemplateSettingLayoutBinding>inflateInternal(inflater, R.layout.pos_ticket_template_setting_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PosTicketTemplateSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<PosTicketTemplateSettingLayoutBinding>inflateInternal(inflater, R.layout.pos_ticket_template_setting_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PosTicketTemplateSettingLayoutBinding bind(@NonNull View view) {
    // Works only on a view inflated from this layout, because the library builds the binding by
    // layout id.
    return (PosTicketTemplateSettingLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pos_ticket_template_setting_layout);
  }
}
