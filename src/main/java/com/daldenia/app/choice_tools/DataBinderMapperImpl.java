/*
 * Maps the layout resource ids and root-view tags of this module's data-binding layouts to their
 * generated binding classes. getDataBinder turns a resource id into a small internal index through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag names the same layout and
 * constructs the matching binding. getLayoutId goes the other way, from tag to resource id,
 * through LayoutKeys, and collectDependencies names three further mappers. Layouts this module
 * does not know yield null or 0, so adding a layout means keeping the index constant, the lookup
 * entry, the switch case and the tag entry in step.
 */
package com.daldenia.app.choice_tools;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.choice_tools.databinding.BottomBarViewBindingImpl;
import com.daldenia.app.choice_tools.databinding.BottomBarViewListBindingImpl;
import com.daldenia.app.choice_tools.databinding.BottomBarViewTreeOtherBindingImpl;
import com.daldenia.app.choice_tools.databinding.CheckedListsDialogBindingImpl;
import com.daldenia.app.choice_tools.databinding.CheckedListsDialogItemLayoutBindingImpl;
import com.daldenia.app.choice_tools.databinding.VelriNorDepartmentLayoutBindingImpl;
import com.daldenia.app.choice_tools.databinding.VelriNorItemCheckLayoutBindingImpl;
import com.daldenia.app.choice_tools.databinding.VelriNorMainLayoutBindingImpl;
import com.daldenia.app.choice_tools.databinding.VelriNorOtherModeLayoutBindingImpl;
import com.daldenia.app.choice_tools.databinding.VelriNorTopTabViewBindingImpl;
import com.daldenia.app.choice_tools.databinding.VelriNorTopTabViewOtherBindingImpl;
import com.daldenia.app.choice_tools.databinding.DepartmentListLayoutBindingImpl;
import com.daldenia.app.choice_tools.databinding.FooterItemLayoutBindingImpl;
import com.daldenia.app.choice_tools.databinding.FooterItemLayoutListBindingImpl;
import com.daldenia.app.choice_tools.databinding.ListItemCheckLayoutBindingImpl;
import com.daldenia.app.choice_tools.databinding.OtherTreeLayoutBindingImpl;
import com.daldenia.app.choice_tools.databinding.SearchResultItemViewBindingImpl;
import com.daldenia.app.choice_tools.databinding.SearchResultViewBindingImpl;
import com.daldenia.app.choice_tools.databinding.TreeDepartmentFragmentLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean not handled here; each index must stay unique and have a case in the single-view
   * getDataBinder.
   */
  private static final int LAYOUT_BOTTOMBARVIEW = 1;

  private static final int LAYOUT_BOTTOMBARVIEWLIST = 2;

  private static final int LAYOUT_BOTTOMBARVIEWTREEOTHER = 3;

  private static final int LAYOUT_CHECKEDLISTSDIALOG = 4;

  private static final int LAYOUT_CHECKEDLISTSDIALOGITEMLAYOUT = 5;

  private static final int LAYOUT_CHOICETOOLSDEPARTMENTLAYOUT = 6;

  private static final int LAYOUT_CHOICETOOLSITEMCHECKLAYOUT = 7;

  private static final int LAYOUT_CHOICETOOLSMAINLAYOUT = 8;

  private static final int LAYOUT_CHOICETOOLSOTHERMODELAYOUT = 9;

  private static final int LAYOUT_CHOICETOOLSTOPTABVIEW = 10;

  private static final int LAYOUT_CHOICETOOLSTOPTABVIEWOTHER = 11;

  private static final int LAYOUT_DEPARTMENTLISTLAYOUT = 12;

  private static final int LAYOUT_FOOTERITEMLAYOUT = 13;

  private static final int LAYOUT_FOOTERITEMLAYOUTLIST = 14;

  private static final int LAYOUT_LISTITEMCHECKLAYOUT = 15;

  private static final int LAYOUT_OTHERTREELAYOUT = 16;

  private static final int LAYOUT_SEARCHRESULTITEMVIEW = 17;

  private static final int LAYOUT_SEARCHRESULTVIEW = 18;

  private static final int LAYOUT_TREEDEPARTMENTFRAGMENTLAYOUT = 19;

  /**
   * Keyed by R.layout id and valued by the indexes above; the capacity of 19 matches the number of
   * entries put into it below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Filled once when the class loads, before any lookup can run; a layout left out here is never
    // bound by this mapper even if it has a switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_bar_view, LAYOUT_BOTTOMBARVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_bar_view_list, LAYOUT_BOTTOMBARVIEWLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_bar_view_tree_other, LAYOUT_BOTTOMBARVIEWTREEOTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checked_lists_dialog, LAYOUT_CHECKEDLISTSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checked_lists_dialog_item_layout, LAYOUT_CHECKEDLISTSDIALOGITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choice_tools_department_layout, LAYOUT_CHOICETOOLSDEPARTMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choice_tools_item_check_layout, LAYOUT_CHOICETOOLSITEMCHECKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choice_tools_main_layout, LAYOUT_CHOICETOOLSMAINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choice_tools_other_mode_layout, LAYOUT_CHOICETOOLSOTHERMODELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choice_tools_top_tab_view, LAYOUT_CHOICETOOLSTOPTABVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choice_tools_top_tab_view_other, LAYOUT_CHOICETOOLSTOPTABVIEWOTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.department_list_layout, LAYOUT_DEPARTMENTLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.footer_item_layout, LAYOUT_FOOTERITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.footer_item_layout_list, LAYOUT_FOOTERITEMLAYOUTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_check_layout, LAYOUT_LISTITEMCHECKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.other_tree_layout, LAYOUT_OTHERTREELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_result_item_view, LAYOUT_SEARCHRESULTITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_result_view, LAYOUT_SEARCHRESULTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tree_department_fragment_layout, LAYOUT_TREEDEPARTMENTFRAGMENTLAYOUT);
  }

  /**
   * Builds the binding for one root view. For example, with R.layout.footer_item_layout the lookup
   * gives 13, the tag must equal layout/footer_item_layout_0, and a FooterItemLayoutBindingImpl is
   * returned; an id from another module gives 0 and falls through to null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Translates the resource id into this mapper's 1-based index; 0 means the layout is not one
    // of the 19 listed here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so views from layouts this
      // mapper does not handle are never required to carry a tag.
      final Object tag = view.getTag();
      // A missing tag is treated as a broken view and fails hard rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact _0 tag of its own layout; any other tag, such as one from
      // a different layout inflated under this id, throws IllegalArgumentException with the
      // received tag in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMBARVIEW: {
          if ("layout/bottom_bar_view_0".equals(tag)) {
            return new BottomBarViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_bar_view is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMBARVIEWLIST: {
          if ("layout/bottom_bar_view_list_0".equals(tag)) {
            return new BottomBarViewListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_bar_view_list is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMBARVIEWTREEOTHER: {
          if ("layout/bottom_bar_view_tree_other_0".equals(tag)) {
            return new BottomBarViewTreeOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_bar_view_tree_other is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKEDLISTSDIALOG: {
          if ("layout/checked_lists_dialog_0".equals(tag)) {
            return new CheckedListsDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checked_lists_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKEDLISTSDIALOGITEMLAYOUT: {
          if ("layout/checked_lists_dialog_item_layout_0".equals(tag)) {
            return new CheckedListsDialogItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checked_lists_dialog_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOICETOOLSDEPARTMENTLAYOUT: {
          if ("layout/choice_tools_department_layout_0".equals(tag)) {
            return new VelriNorDepartmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for choice_tools_department_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOICETOOLSITEMCHECKLAYOUT: {
          if ("layout/choice_tools_item_check_layout_0".equals(tag)) {
            return new VelriNorItemCheckLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for choice_tools_item_check_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOICETOOLSMAINLAYOUT: {
          if ("layout/choice_tools_main_layout_0".equals(tag)) {
            return new VelriNorMainLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for choice_tools_main_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOICETOOLSOTHERMODELAYOUT: {
          if ("layout/choice_tools_other_mode_layout_0".equals(tag)) {
            return new VelriNorOtherModeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for choice_tools_other_mode_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOICETOOLSTOPTABVIEW: {
          if ("layout/choice_tools_top_tab_view_0".equals(tag)) {
            return new VelriNorTopTabViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for choice_tools_top_tab_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOICETOOLSTOPTABVIEWOTHER: {
          if ("layout/choice_tools_top_tab_view_other_0".equals(tag)) {
            return new VelriNorTopTabViewOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for choice_tools_top_tab_view_other is invalid. Received: " + tag);
        }
        case  LAYOUT_DEPARTMENTLISTLAYOUT: {
          if ("layout/department_list_layout_0".equals(tag)) {
            return new DepartmentListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for department_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FOOTERITEMLAYOUT: {
          if ("layout/footer_item_layout_0".equals(tag)) {
            return new FooterItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for footer_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FOOTERITEMLAYOUTLIST: {
          if ("layout/footer_item_layout_list_0".equals(tag)) {
            return new FooterItemLayoutListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for footer_item_layout_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCHECKLAYOUT: {
          if ("layout/list_item_check_layout_0".equals(tag)) {
            return new ListItemCheckLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_check_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_OTHERTREELAYOUT: {
          if ("layout/other_tree_layout_0".equals(tag)) {
            return new OtherTreeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for other_tree_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHRESULTITEMVIEW: {
          if ("layout/search_result_item_view_0".equals(tag)) {
            return new SearchResultItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_result_item_view is invalid. Received: " + tag);
        }
        // This layout's binding takes an array of root views, so the single view is wrapped in a
        // one-element array; it is also the only layout the View[] overload below accepts.
        case  LAYOUT_SEARCHRESULTVIEW: {
          if ("layout/search_result_view_0".equals(tag)) {
            return new SearchResultViewBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for search_result_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TREEDEPARTMENTFRAGMENTLAYOUT: {
          if ("layout/tree_department_fragment_layout_0".equals(tag)) {
            return new TreeDepartmentFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tree_department_fragment_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids not in the lookup table, since every index in it has a case that
    // returns or throws.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag to its R.layout id; for example,
   * layout/search_result_view_0 gives R.layout.search_result_view. Null and unknown tags give 0,
   * the same not-found value the lookup table uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integers, so a missing tag comes back as null and must be checked before
    // unboxing, or intValue would throw NullPointerException.
    Integer tmpVal = LayoutKeys.LAYOUTS_BY_TAG.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  /**
   * Overload for layouts bound from several root views; only search_result_view is handled, and
   * only views[0] supplies the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Any other id found in the lookup table falls out of this switch without a case and returns
      // null; footer_item_layout, for example, cannot be bound through this overload.
      switch(localizedLayoutId) {
        case  LAYOUT_SEARCHRESULTVIEW: {
          if ("layout/search_result_view_0".equals(tag)) {
            return new SearchResultViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for search_result_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Lists the mappers of the three libraries this module's bindings depend on, built fresh on each
   * call; the capacity of 3 matches the adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quarinex.component.DataBinderMapperImpl());
    result.add(new com.quarinex.router.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a binding variable id into its name through BrKeys; for example, 13 gives vm.
   * SparseArray.get returns null for an id not in the table, such as 14, and that null is passed
   * back unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrKeys.KEYS.get(localId);
    return tmpVal;
  }

  /**
   * Static holder of the id-to-name table for binding variables; the private constructor keeps it
   * from being instantiated.
   */
  public static class BrKeys {
    public static final SparseArray<String> KEYS = new SparseArray<String>(14);

    static {
      // Id 0 is _all, and ids 1 to 13 follow the variable names in alphabetical order; the
      // capacity of 14 matches the entry count.
      KEYS.put(0, "_all");
      KEYS.put(1, "adapter");
      KEYS.put(2, "bean");
      KEYS.put(3, "checkedStatus");
      KEYS.put(4, "click");
      KEYS.put(5, "imgSrc");
      KEYS.put(6, "is_single");
      KEYS.put(7, "item_bean");
      KEYS.put(8, "item_position");
      KEYS.put(9, "onTabClickOne");
      KEYS.put(10, "onTabClickThree");
      KEYS.put(11, "onTabClickTwo");
      KEYS.put(12, "tabText");
      KEYS.put(13, "vm");
    }

    private BrKeys() {
    }
  }

  /**
   * Static holder of the tag-to-layout map used by getLayoutId. Its keys must be the same strings
   * the switch cases in getDataBinder compare against, or a tag could resolve here yet be rejected
   * there.
   */
  public static class LayoutKeys {
    public static final HashMap<String, Integer> LAYOUTS_BY_TAG = new HashMap<String, Integer>(19);

    static {
      // Each key is the layout file name wrapped as layout/<name>_0, the form a root view's tag
      // must take to pass getDataBinder.
      LAYOUTS_BY_TAG.put("layout/bottom_bar_view_0", R.layout.bottom_bar_view);
      LAYOUTS_BY_TAG.put("layout/bottom_bar_view_list_0", R.layout.bottom_bar_view_list);
      LAYOUTS_BY_TAG.put("layout/bottom_bar_view_tree_other_0", R.layout.bottom_bar_view_tree_other);
      LAYOUTS_BY_TAG.put("layout/checked_lists_dialog_0", R.layout.checked_lists_dialog);
      LAYOUTS_BY_TAG.put("layout/checked_lists_dialog_item_layout_0", R.layout.checked_lists_dialog_item_layout);
      LAYOUTS_BY_TAG.put("layout/choice_tools_department_layout_0", R.layout.choice_tools_department_layout);
      LAYOUTS_BY_TAG.put("layout/choice_tools_item_check_layout_0", R.layout.choice_tools_item_check_layout);
      LAYOUTS_BY_TAG.put("layout/choice_tools_main_layout_0", R.layout.choice_tools_main_layout);
      LAYOUTS_BY_TAG.put("layout/choice_tools_other_mode_layout_0", R.layout.choice_tools_other_mode_layout);
      LAYOUTS_BY_TAG.put("layout/choice_tools_top_tab_view_0", R.layout.choice_tools_top_tab_view);
      LAYOUTS_BY_TAG.put("layout/choice_tools_top_tab_view_other_0", R.layout.choice_tools_top_tab_view_other);
      LAYOUTS_BY_TAG.put("layout/department_list_layout_0", R.layout.department_list_layout);
      LAYOUTS_BY_TAG.put("layout/footer_item_layout_0", R.layout.footer_item_layout);
      LAYOUTS_BY_TAG.put("layout/footer_item_layout_list_0", R.layout.footer_item_layout_list);
      LAYOUTS_BY_TAG.put("layout/list_item_check_layout_0", R.layout.list_item_check_layout);
      LAYOUTS_BY_TAG.put("layout/other_tree_layout_0", R.layout.other_tree_layout);
      LAYOUTS_BY_TAG.put("layout/search_result_item_view_0", R.layout.search_result_item_view);
      LAYOUTS_BY_TAG.put("layout/search_result_view_0", R.layout.search_result_view);
      LAYOUTS_BY_TAG.put("layout/tree_department_fragment_layout_0", R.layout.tree_department_fragment_layout);
    }

    private LayoutKeys() {
    }
  }
}
