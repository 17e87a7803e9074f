/*
 * Declares the typed binding for one row of the ticket template list. It exposes the row's
 * LinearLayout and name TextView and keeps the bound PosTicketTemplateResult in mVm. The static
 * inflate and bind factories all go through the data binding library with the default component.
 * The subclass supplies setVm, which writes mVm and schedules the rebind.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quarinex.pos.model.PosTicketTemplateResult;

/**
 * Binding for pos_ticket_template_select_item_layout (generated form).
 */
public abstract class PosTicketTemplateSelectItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView tvName;

  /**
   * Written only by the subclass's setVm. getVm returns it as stored, which is null until the
   * first set.
   */
  @Bindable
  protected PosTicketTemplateResult mVm;

  /**
   * The subclass passes the views it found by id, plus 0 as the local field count, because this
   * row observes no LiveData.
   */
  protected PosTicketTemplateSelectItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout itemLayout, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout = itemLayout;
    this.tvName = tvName;
  }

  public abstract void setVm(@Nullable PosTicketTemplateResult vm);

  @Nullable
  public PosTicketTemplateResult getVm() {
    return mVm;
  }

  @NonNull
  public static PosTicketTemplateSelectItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout params and the row is not added to
    // it here.
    return ViewDataBinding.<PosTicketTemplateSelectItemLayoutBinding>inflateInternal(inflater, R.layout.pos_ticket_template_select_item_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PosTicketTemplateSelectItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same layout with no parent, so the row gets no layout params from a container.
    return ViewDataBinding.<PosTicketTemplateSelectItemLayoutBinding>inflateInternal(inflater, R.layout.pos_ticket_template_select_item_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PosTicketTemplateSelectItemLayoutBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout. The cast relies on the library creating this
    // binding type for that layout id.
    return (PosTicketTemplateSelectItemLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pos_ticket_template_select_item_layout);
  }
}
