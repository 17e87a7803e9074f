/*
 * Maps this module's layouts to their generated binding classes for Android data binding. A layout
 * resource id is first turned into a small local id through layoutIds. getDataBinder then checks
 * the root view's tag against the expected "layout/<name>_0" string before creating the matching
 * BindingImpl. LayoutTags holds the reverse map from tag string to layout id for getLayoutId, and
 * BrIds names the binding variable ids for convertBrIdToString. collectDependencies lists the
 * mappers of the other libraries and modules, which the data binding library consults for layouts
 * and ids it does not find here.
 */
package com.quarinex.pos;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quarinex.pos.databinding.ItemCashierPaymentBindingImpl;
import com.quarinex.pos.databinding.ItemCashierPaymentChangeBindingImpl;
import com.quarinex.pos.databinding.PettyCashDialogBindingImpl;
import com.quarinex.pos.databinding.PosCashierPaymentChangeLayoutBindingImpl;
import com.quarinex.pos.databinding.PosCashierPaymentLayoutBindingImpl;
import com.quarinex.pos.databinding.PosCombinationBatchLayoutBindingImpl;
import com.quarinex.pos.databinding.PosCombinationGoodDetailsItemLayoutBindingImpl;
import com.quarinex.pos.databinding.PosCombinationGoodDetailsLayoutBindingImpl;
import com.quarinex.pos.databinding.PosCommonBatchItemLayoutBindingImpl;
import com.quarinex.pos.databinding.PosCommonBatchLayoutBindingImpl;
import com.quarinex.pos.databinding.PosEnterpriseMemberVerifyDialogBindingImpl;
import com.quarinex.pos.databinding.PosSaleCombinationBatchItemBindingImpl;
import com.quarinex.pos.databinding.PosSetting1LayoutBindingImpl;
import com.quarinex.pos.databinding.PosTicketTemplateSelectItemLayoutBindingImpl;
import com.quarinex.pos.databinding.PosTicketTemplateSelectLayoutBindingImpl;
import com.quarinex.pos.databinding.PosTicketTemplateSettingLayoutBindingImpl;
import com.quarinex.pos.databinding.PosWithholdingItemLayoutBindingImpl;
import com.quarinex.pos.databinding.PosWithholdingLayoutBindingImpl;
import com.quarinex.pos.databinding.PosWithholdingRemarkDialogBindingImpl;
import com.quarinex.pos.databinding.PrintCountSettingDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All tables are static and filled once when the class loads, so instances carry no state of their
 * own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids serve only as switch labels in getDataBinder. They must be distinct and above 0,
   * because 0 is what layoutIds returns for an unknown layout. The numbering skips 6, 12 and 21,
   * which has no effect on the lookup.
   */
  private static final int layoutItemCashierPayment = 1;

  private static final int layoutItemCashierPaymentChange = 2;

  private static final int layoutPettyCashDialog = 3;

  private static final int layoutPosCashierPaymentChange = 4;

  private static final int layoutPosCashierPayment = 5;

  private static final int layoutPosCombinationBatch = 7;

  private static final int layoutPosCombinationGoodDetailsItem = 8;

  private static final int layoutPosCombinationGoodDetails = 9;

  private static final int layoutPosCommonBatchItem = 10;

  private static final int layoutPosCommonBatch = 11;

  private static final int layoutPosEnterpriseMemberVerifyDialog = 13;

  private static final int layoutPosSaleCombinationBatchItem = 14;

  private static final int layoutPosSetting1 = 15;

  private static final int layoutPosTicketTemplateSelectItem = 16;

  private static final int layoutPosTicketTemplateSelect = 17;

  private static final int layoutPosTicketTemplateSetting = 18;

  private static final int layoutPosWithholdingItem = 19;

  private static final int layoutPosWithholding = 20;

  private static final int layoutPosWithholdingRemarkDialog = 22;

  private static final int layoutPrintCountSettingDialog = 23;

  /**
   * The capacity matches the 20 entries below. It is only a sizing hint, so adding a layout still
   * works.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(20);

  static {
    // Each key is an R.layout id and each value a local id. For example,
    // R.layout.item_cashier_payment maps to 1, which selects the first case in getDataBinder.
    layoutIds.put(R.layout.item_cashier_payment, layoutItemCashierPayment);
    layoutIds.put(R.layout.item_cashier_payment_change, layoutItemCashierPaymentChange);
    layoutIds.put(R.layout.petty_cash_dialog, layoutPettyCashDialog);
    layoutIds.put(R.layout.pos_cashier_payment_change_layout, layoutPosCashierPaymentChange);
    layoutIds.put(R.layout.pos_cashier_payment_layout, layoutPosCashierPayment);
    layoutIds.put(R.layout.pos_combination_batch_layout, layoutPosCombinationBatch);
    layoutIds.put(R.layout.pos_combination_good_details_item_layout, layoutPosCombinationGoodDetailsItem);
    layoutIds.put(R.layout.pos_combination_good_details_layout, layoutPosCombinationGoodDetails);
    layoutIds.put(R.layout.pos_common_batch_item_layout, layoutPosCommonBatchItem);
    layoutIds.put(R.layout.pos_common_batch_layout, layoutPosCommonBatch);
    layoutIds.put(R.layout.pos_enterprise_member_verify_dialog, layoutPosEnterpriseMemberVerifyDialog);
    layoutIds.put(R.layout.pos_sale_combination_batch_item, layoutPosSaleCombinationBatchItem);
    layoutIds.put(R.layout.pos_setting1_layout, layoutPosSetting1);
    layoutIds.put(R.layout.pos_ticket_template_select_item_layout, layoutPosTicketTemplateSelectItem);
    layoutIds.put(R.layout.pos_ticket_template_select_layout, layoutPosTicketTemplateSelect);
    layoutIds.put(R.layout.pos_ticket_template_setting_layout, layoutPosTicketTemplateSetting);
    layoutIds.put(R.layout.pos_withholding_item_layout, layoutPosWithholdingItem);
    layoutIds.put(R.layout.pos_withholding_layout, layoutPosWithholding);
    layoutIds.put(R.layout.pos_withholding_remark_dialog, layoutPosWithholdingRemarkDialog);
    layoutIds.put(R.layout.print_count_setting_dialog, layoutPrintCountSettingDialog);
  }

  /**
   * Returns a new list on every call, holding one mapper for each dependency. It covers the base
   * adapters library and the other app and component modules.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the 13 mappers added. Each of them serves the layouts and variable ids
    // of its own module.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quarinex.album.DataBinderMapperImpl());
    result.add(new com.quarinex.basic.DataBinderMapperImpl());
    result.add(new com.quarinex.common.DataBinderMapperImpl());
    result.add(new com.quarinex.component.DataBinderMapperImpl());
    result.add(new com.quarinex.kibana.DataBinderMapperImpl());
    result.add(new com.quarinex.kwmoduleshare.DataBinderMapperImpl());
    result.add(new com.quarinex.printer.DataBinderMapperImpl());
    result.add(new com.quarinex.router.DataBinderMapperImpl());
    result.add(new com.quarinex.template.DataBinderMapperImpl());
    result.add(new com.quarinex.universalmedia.DataBinderMapperImpl());
    result.add(new com.daldenia.component.DataBinderMapperImpl());
    result.add(new com.daldenia.component.pda.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id without an entry, here anything outside 0 to 6.
    return BrIds.brIdNames.get(localId);
  }

  /**
   * Gives a new binding for a layout listed in layoutIds whose root tag matches. It gives null for
   * layouts not listed there, and throws when the tag is null or does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so layouts from other modules fail the check
    // below and reach the final return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a missing tag is treated as an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  layoutItemCashierPayment: {
          // The tag must be exactly this string. The same literal is a key in LayoutTags, so
          // getLayoutId("layout/item_cashier_payment_0") maps back to
          // R.layout.item_cashier_payment.
          if ("layout/item_cashier_payment_0".equals(tag)) {
            return new ItemCashierPaymentBindingImpl(component, view);
          }
          // Any other tag, such as one meant for a different layout, throws here instead of
          // falling through to the next case.
          throw new IllegalArgumentException("The tag for item_cashier_payment is invalid. Received: " + tag);
        }
        case  layoutItemCashierPaymentChange: {
          if ("layout/item_cashier_payment_change_0".equals(tag)) {
            return new ItemCashierPaymentChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cashier_payment_change is invalid. Received: " + tag);
        }
        case  layoutPettyCashDialog: {
          if ("layout/petty_cash_dialog_0".equals(tag)) {
            return new PettyCashDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for petty_cash_dialog is invalid. Received: " + tag);
        }
        case  layoutPosCashierPaymentChange: {
          if ("layout/pos_cashier_payment_change_layout_0".equals(tag)) {
            return new PosCashierPaymentChangeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_cashier_payment_change_layout is invalid. Received: " + tag);
        }
        case  layoutPosCashierPayment: {
          if ("layout/pos_cashier_payment_layout_0".equals(tag)) {
            return new PosCashierPaymentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_cashier_payment_layout is invalid. Received: " + tag);
        }
        // Local id 7 follows 5 directly, and the gap has no effect here.
        case  layoutPosCombinationBatch: {
          if ("layout/pos_combination_batch_layout_0".equals(tag)) {
            return new PosCombinationBatchLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_combination_batch_layout is invalid. Received: " + tag);
        }
        case  layoutPosCombinationGoodDetailsItem: {
          if ("layout/pos_combination_good_details_item_layout_0".equals(tag)) {
            return new PosCombinationGoodDetailsItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_combination_good_details_item_layout is invalid. Received: " + tag);
        }
        case  layoutPosCombinationGoodDetails: {
          if ("layout/pos_combination_good_details_layout_0".equals(tag)) {
            return new PosCombinationGoodDetailsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_combination_good_details_layout is invalid. Received: " + tag);
        }
        case  layoutPosCommonBatchItem: {
          if ("layout/pos_common_batch_item_layout_0".equals(tag)) {
            return new PosCommonBatchItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_common_batch_item_layout is invalid. Received: " + tag);
        }
        case  layoutPosCommonBatch: {
          if ("layout/pos_common_batch_layout_0".equals(tag)) {
            return new PosCommonBatchLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_common_batch_layout is invalid. Received: " + tag);
        }
        case  layoutPosEnterpriseMemberVerifyDialog: {
          if ("layout/pos_enterprise_member_verify_dialog_0".equals(tag)) {
            return new PosEnterpriseMemberVerifyDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_enterprise_member_verify_dialog is invalid. Received: " + tag);
        }
        case  layoutPosSaleCombinationBatchItem: {
          if ("layout/pos_sale_combination_batch_item_0".equals(tag)) {
            return new PosSaleCombinationBatchItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_sale_combination_batch_item is invalid. Received: " + tag);
        }
        case  layoutPosSetting1: {
          if ("layout/pos_setting1_layout_0".equals(tag)) {
            return new PosSetting1LayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_setting1_layout is invalid. Received: " + tag);
        }
        case  layoutPosTicketTemplateSelectItem: {
          if ("layout/pos_ticket_template_select_item_layout_0".equals(tag)) {
            return new PosTicketTemplateSelectItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_ticket_template_select_item_layout is invalid. Received: " + tag);
        }
        case  layoutPosTicketTemplateSelect: {
          if ("layout/pos_ticket_template_select_layout_0".equals(tag)) {
            return new PosTicketTemplateSelectLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_ticket_template_select_layout is invalid. Received: " + tag);
        }
        case  layoutPosTicketTemplateSetting: {
          if ("layout/pos_ticket_template_setting_layout_0".equals(tag)) {
            return new PosTicketTemplateSettingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_ticket_template_setting_layout is invalid. Received: " + tag);
        }
        case  layoutPosWithholdingItem: {
          if ("layout/pos_withholding_item_layout_0".equals(tag)) {
            return new PosWithholdingItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_withholding_item_layout is invalid. Received: " + tag);
        }
        case  layoutPosWithholding: {
          if ("layout/pos_withholding_layout_0".equals(tag)) {
            return new PosWithholdingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_withholding_layout is invalid. Received: " + tag);
        }
        case  layoutPosWithholdingRemarkDialog: {
          if ("layout/pos_withholding_remark_dialog_0".equals(tag)) {
            return new PosWithholdingRemarkDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pos_withholding_remark_dialog is invalid. Received: " + tag);
        }
        // Last case. A layout added to layoutIds needs its own case here, or it falls out of the
        // switch and gets null.
        case  layoutPrintCountSettingDialog: {
          if ("layout/print_count_setting_dialog_0".equals(tag)) {
            return new PrintCountSettingDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for print_count_setting_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached for every layout id that layoutIds does not hold, and for a local id that has no
    // case.
    return null;
  }

  /**
   * Reverse lookup used by the data binding library. For example, "layout/petty_cash_dialog_0"
   * gives R.layout.petty_cash_dialog, while a null or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
    // The null check is needed before unboxing, because HashMap.get returns null for a missing
    // tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for layouts whose binding spans several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined, and only for layouts in layoutIds.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // After the tag check, this method returns null for every input, including known layouts.
    return null;
  }

  /**
   * Tag string to R.layout id, holding the same 20 layouts as layoutIds, each under the tag its
   * case in getDataBinder expects.
   */
  public static class LayoutTags {
    /**
     * The capacity matches the 20 entries. The map is public, static and filled once when the
     * class loads.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(20);

    static {
      tagToLayoutId.put("layout/item_cashier_payment_0", R.layout.item_cashier_payment);
      tagToLayoutId.put("layout/item_cashier_payment_change_0", R.layout.item_cashier_payment_change);
      tagToLayoutId.put("layout/petty_cash_dialog_0", R.layout.petty_cash_dialog);
      tagToLayoutId.put("layout/pos_cashier_payment_change_layout_0", R.layout.pos_cashier_payment_change_layout);
      tagToLayoutId.put("layout/pos_cashier_payment_layout_0", R.layout.pos_cashier_payment_layout);
      tagToLayoutId.put("layout/pos_combination_batch_layout_0", R.layout.pos_combination_batch_layout);
      tagToLayoutId.put("layout/pos_combination_good_details_item_layout_0", R.layout.pos_combination_good_details_item_layout);
      tagToLayoutId.put("layout/pos_combination_good_details_layout_0", R.layout.pos_combination_good_details_layout);
      tagToLayoutId.put("layout/pos_common_batch_item_layout_0", R.layout.pos_common_batch_item_layout);
      tagToLayoutId.put("layout/pos_common_batch_layout_0", R.layout.pos_common_batch_layout);
      tagToLayoutId.put("layout/pos_enterprise_member_verify_dialog_0", R.layout.pos_enterprise_member_verify_dialog);
      tagToLayoutId.put("layout/pos_sale_combination_batch_item_0", R.layout.pos_sale_combination_batch_item);
      tagToLayoutId.put("layout/pos_setting1_layout_0", R.layout.pos_setting1_layout);
      tagToLayoutId.put("layout/pos_ticket_template_select_item_layout_0", R.layout.pos_ticket_template_select_item_layout);
      tagToLayoutId.put("layout/pos_ticket_template_select_layout_0", R.layout.pos_ticket_template_select_layout);
      tagToLayoutId.put("layout/pos_ticket_template_setting_layout_0", R.layout.pos_ticket_template_setting_layout);
      tagToLayoutId.put("layout/pos_withholding_item_layout_0", R.layout.pos_withholding_item_layout);
      tagToLayoutId.put("layout/pos_withholding_layout_0", R.layout.pos_withholding_layout);
      tagToLayoutId.put("layout/pos_withholding_remark_dialog_0", R.layout.pos_withholding_remark_dialog);
      tagToLayoutId.put("layout/print_count_setting_dialog_0", R.layout.print_count_setting_dialog);
    }

    /**
     * The private constructor keeps this static holder from being instantiated.
     */
    private LayoutTags() {}
  }
  /**
   * Binding variable id to name, read by convertBrIdToString. Id 0 is "_all", and the rest follow
   * in alphabetical order.
   */
  public static class BrIds {
    /**
     * The capacity of 7 matches the entries for ids 0 to 6.
     */
    public static final SparseArray<String> brIdNames = new SparseArray<String>(7);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "click");
      brIdNames.put(2, "leftNum");
      brIdNames.put(3, "mainVm");
      brIdNames.put(4, "name");
      brIdNames.put(5, "num");
      brIdNames.put(6, "vm");
    }

    /**
     * The private constructor keeps this static holder from being instantiated.
     */
    private BrIds() {}
  }
}
