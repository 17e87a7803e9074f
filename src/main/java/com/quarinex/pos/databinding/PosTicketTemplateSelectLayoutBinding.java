/*
 * Declares the typed binding for the ticket template selection screen. It exposes a title bar and
 * a BBSRecyclerView for the template list and keeps the screen's view model in mVm. The static
 * inflate and bind factories create or attach it through the data binding library with the default
 * component. The subclass implements setVm and turns the view model's title and list LiveData into
 * view updates.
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
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosTicketTemplateSelectViewModel;

/**
 * Binding for pos_ticket_template_select_layout (generated form).
 */
public abstract class PosTicketTemplateSelectLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final BBSRecyclerView recyclerView;

  /**
   * Set only through the subclass's setVm. getVm returns null until then.
   */
  @Bindable
  protected PosTicketTemplateSelectViewModel mVm;

  /**
   * The subclass passes 1 as the local field count, which is the slot for the list LiveData it
   * observes.
   */
  protected PosTicketTemplateSelectLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleBarLayout titleBar, BBSRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
  }

  public abstract void setVm(@Nullable PosTicketTemplateSelectViewModel vm);

  @Nullable
  public PosTicketTemplateSelectViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static PosTicketTemplateSelectLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the whole screen layout. When attachToRoot is true, the result is added to root at
    // once.
    return ViewDataBinding.<PosTicketTemplateSelectLayoutBinding>inflateInternal(inflater, R.layout.pos_ticket_template_select_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PosTicketTemplateSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<PosTicketTemplateSelectLayoutBinding>inflateInternal(inflater, R.layout.pos_ticket_template_select_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PosTicketTemplateSelectLayoutBinding bind(@NonNull View view) {
    // Casts the binding the library creates for this layout id. The view must come from that
    // layout.
    return (PosTicketTemplateSelectLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pos_ticket_template_select_layout);
  }
}
