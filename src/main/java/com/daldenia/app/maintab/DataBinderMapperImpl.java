/*
 * Maps this module's eight data-binding layouts to their generated binding classes, and lists the
 * mappers of other modules. The two lookups run in opposite directions. `getLayoutId` turns a
 * root-view tag string into an `R.layout` id through `InnerLayoutIdLookup`. `getDataBinder` turns
 * that id into a local index 1–8 through `INTERNAL_LAYOUT_ID_LOOKUP`, then checks the view's tag
 * and builds the binding. `convertBrIdToString` names binding variable ids, and
 * `collectDependencies` hands back the other mappers. All tables are filled once in static
 * initializers and only read after that.
 */
package com.daldenia.app.maintab;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.maintab.databinding.DRDailyWordsLayoutBindingImpl;
import com.daldenia.app.maintab.databinding.DrWorkBenchTaskItemBindingImpl;
import com.daldenia.app.maintab.databinding.DrWorkBenchTaskLayoutBindingImpl;
import com.daldenia.app.maintab.databinding.DrWorkBenchTaskViewBindingImpl;
import com.daldenia.app.maintab.databinding.HomeLayoutBindingImpl;
import com.daldenia.app.maintab.databinding.MainArticleItemLayoutBindingImpl;
import com.daldenia.app.maintab.databinding.MainArticleLayoutBindingImpl;
import com.daldenia.app.maintab.databinding.MainPortalLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local indices start at 1 because `SparseIntArray.get` returns 0 for an absent key. A
   * result of 0 therefore means the layout does not belong to this module.
   */
  private static final int LAYOUT_DRDAILYWORDS = 1;

  private static final int LAYOUT_DRWORKBENCHTASKITEM = 2;

  private static final int LAYOUT_DRWORKBENCHTASKLAYOUT = 3;

  private static final int LAYOUT_DRWORKBENCHTASKVIEW = 4;

  private static final int LAYOUT_HOMELAYOUT = 5;

  private static final int LAYOUT_MAINARTICLEITEMLAYOUT = 6;

  private static final int LAYOUT_MAINARTICLELAYOUT = 7;

  private static final int LAYOUT_MAINPORTALLAYOUT = 8;

  /**
   * The capacity of 8 matches the eight entries put in the static block below. Keys are `R.layout`
   * ids and values are the `LAYOUT_*` indices used by the switch in `getDataBinder`.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_r_daily_words_layout, LAYOUT_DRDAILYWORDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dr_work_bench_task_item, LAYOUT_DRWORKBENCHTASKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dr_work_bench_task_layout, LAYOUT_DRWORKBENCHTASKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dr_work_bench_task_view, LAYOUT_DRWORKBENCHTASKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_layout, LAYOUT_HOMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_article_item_layout, LAYOUT_MAINARTICLEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_article_layout, LAYOUT_MAINARTICLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_portal_layout, LAYOUT_MAINPORTALLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id owned by another module is not a key, so `get` returns 0. The if is
    // skipped and the method returns null, leaving the layout to another mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only layouts known to this module need a tag. A known layout whose root view has no tag
      // throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its layout. Any other non-null tag throws
      // `IllegalArgumentException` with the received tag in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_DRDAILYWORDS: {
          if ("layout/d_r_daily_words_layout_0".equals(tag)) {
            return new DRDailyWordsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for d_r_daily_words_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DRWORKBENCHTASKITEM: {
          if ("layout/dr_work_bench_task_item_0".equals(tag)) {
            return new DrWorkBenchTaskItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dr_work_bench_task_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DRWORKBENCHTASKLAYOUT: {
          if ("layout/dr_work_bench_task_layout_0".equals(tag)) {
            return new DrWorkBenchTaskLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dr_work_bench_task_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DRWORKBENCHTASKVIEW: {
          if ("layout/dr_work_bench_task_view_0".equals(tag)) {
            return new DrWorkBenchTaskViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dr_work_bench_task_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMELAYOUT: {
          // Worked trace: `getLayoutId("layout/home_layout_0")` gives `R.layout.home_layout`, the
          // lookup maps that to 5, and a view carrying this same tag yields a
          // `HomeLayoutBindingImpl`.
          if ("layout/home_layout_0".equals(tag)) {
            return new HomeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINARTICLEITEMLAYOUT: {
          if ("layout/main_article_item_layout_0".equals(tag)) {
            return new MainArticleItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_article_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINARTICLELAYOUT: {
          if ("layout/main_article_layout_0".equals(tag)) {
            return new MainArticleLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_article_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINPORTALLAYOUT: {
          if ("layout/main_portal_layout_0".equals(tag)) {
            return new MainPortalLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_portal_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is unknown to this module; every known index either returns
    // a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. Otherwise only the tag of the first
    // view is checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no cases in this switch, a known layout whose first view has a tag falls through to
      // return null; a tag-less first view still throws above.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, since `HashMap.get` returns null for a missing
    // key and that is mapped to 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0, 1 and 2 have names; `SparseArray.get` returns null for any other id, and that
    // null is passed straight back.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call builds a new list holding fresh mapper instances, starting with the androidx base
   * adapters mapper, followed by the mappers of the other modules.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 18 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(18);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dralezo.behaviortrack.DataBinderMapperImpl());
    result.add(new com.quarinex.album.DataBinderMapperImpl());
    result.add(new com.quarinex.basic.DataBinderMapperImpl());
    result.add(new com.quarinex.common.DataBinderMapperImpl());
    result.add(new com.quarinex.component.DataBinderMapperImpl());
    result.add(new com.quarinex.kibana.DataBinderMapperImpl());
    result.add(new com.quarinex.kwmoduleshare.DataBinderMapperImpl());
    result.add(new com.quarinex.mine.DataBinderMapperImpl());
    result.add(new com.quarinex.module_tool.DataBinderMapperImpl());
    result.add(new com.quarinex.printer.DataBinderMapperImpl());
    result.add(new com.quarinex.pushspeak.DataBinderMapperImpl());
    result.add(new com.quarinex.router.DataBinderMapperImpl());
    result.add(new com.quarinex.template.DataBinderMapperImpl());
    result.add(new com.quarinex.universalmedia.DataBinderMapperImpl());
    result.add(new com.quarinex.workbench.DataBinderMapperImpl());
    result.add(new com.daldenia.component.DataBinderMapperImpl());
    result.add(new com.daldenia.printer.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable ids mapped to their names, with capacity 3 for the three entries. The private
   * constructor leaves the static table as the only use of the class.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "click");
      sKeys.put(2, "vm");
    }

    private InnerBrLookup() {}
  }

  /**
   * Tag strings mapped back to `R.layout` ids. Its eight keys are exactly the tags that
   * `getDataBinder` accepts, so a tag resolved here passes the tag check for the same layout.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/d_r_daily_words_layout_0", R.layout.d_r_daily_words_layout);
      sKeys.put("layout/dr_work_bench_task_item_0", R.layout.dr_work_bench_task_item);
      sKeys.put("layout/dr_work_bench_task_layout_0", R.layout.dr_work_bench_task_layout);
      sKeys.put("layout/dr_work_bench_task_view_0", R.layout.dr_work_bench_task_view);
      sKeys.put("layout/home_layout_0", R.layout.home_layout);
      sKeys.put("layout/main_article_item_layout_0", R.layout.main_article_item_layout);
      sKeys.put("layout/main_article_layout_0", R.layout.main_article_layout);
      sKeys.put("layout/main_portal_layout_0", R.layout.main_portal_layout);
    }

    private InnerLayoutIdLookup() {}
  }
}
