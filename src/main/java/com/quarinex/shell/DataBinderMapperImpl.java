/*
 * Root data-binding mapper for this module, which defines no layouts of its own. Its binder and
 * layout lookups therefore always give null or 0. Real bindings come from the mappers that
 * collectDependencies returns, which the data binding library merges with this one. The nested
 * BrIdNames table maps each BR id to its property name, and LayoutIds holds a tag-to-layout map
 * that is empty.
 */
package com.quarinex.shell;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 28 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(28);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dralezo.behaviortrack.DataBinderMapperImpl());
    result.add(new com.quarinex.album.DataBinderMapperImpl());
    result.add(new com.quarinex.basic.DataBinderMapperImpl());
    result.add(new com.quarinex.common.DataBinderMapperImpl());
    result.add(new com.quarinex.component.DataBinderMapperImpl());
    result.add(new com.quarinex.im.DataBinderMapperImpl());
    result.add(new com.quarinex.kibana.DataBinderMapperImpl());
    result.add(new com.quarinex.kwmoduleshare.DataBinderMapperImpl());
    result.add(new com.quarinex.login.DataBinderMapperImpl());
    result.add(new com.quarinex.main.DataBinderMapperImpl());
    result.add(new com.quarinex.mine.DataBinderMapperImpl());
    result.add(new com.quarinex.module_tool.DataBinderMapperImpl());
    result.add(new com.quarinex.pos.DataBinderMapperImpl());
    result.add(new com.quarinex.printer.DataBinderMapperImpl());
    result.add(new com.quarinex.pushspeak.DataBinderMapperImpl());
    result.add(new com.quarinex.router.DataBinderMapperImpl());
    result.add(new com.quarinex.template.DataBinderMapperImpl());
    result.add(new com.quarinex.universalmedia.DataBinderMapperImpl());
    result.add(new com.quarinex.workbench.DataBinderMapperImpl());
    result.add(new com.daldenia.app.choice_tools.DataBinderMapperImpl());
    result.add(new com.daldenia.app.developer.DataBinderMapperImpl());
    result.add(new com.daldenia.app.maintab.DataBinderMapperImpl());
    result.add(new com.daldenia.app.packagedemo.DataBinderMapperImpl());
    result.add(new com.daldenia.component.DataBinderMapperImpl());
    result.add(new com.daldenia.component.pda.DataBinderMapperImpl());
    result.add(new com.daldenia.printer.DataBinderMapperImpl());
    result.add(new com.telvivio.model_offline_check.DataBinderMapperImpl());
    return result;
  }

  /**
   * Empty table: SparseIntArray.get returns 0 for a missing key, so no layoutId ever counts as
   * requiring a tag.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mainBindingComponent, View view, int layoutId) {

    // With tagRequiredIds empty this test is false for every layout, so the method never throws
    // and always returns null.
    if (tagRequiredIds.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mainBindingComponent, View[] view, int layoutId) {
    // Returning early on a null or empty array keeps view[0] below from throwing
    // ArrayIndexOutOfBoundsException.
    if(view == null || view.length == 0) {
      return null;
    }
    if (tagRequiredIds.get(layoutId) > 0 && view[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag means no layout, so 0 is returned without consulting the map.
    if (tag == null) {
      return 0;
    }
    // The map is empty, so tmpVal is null for every tag. The ternary avoids unboxing that null,
    // which would throw NullPointerException, and returns 0 instead.
    Integer tmpVal = LayoutIds.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 17 resolve to names, for example 5 gives "imgSrc". Any other id, such as 18, gives
    // null.
    String tmpVal = BrIdNames.brIdNames.get(localId);
    return tmpVal;
  }

  public static class BrIdNames {
    /**
     * Capacity 18 matches the entries 0 to 17 below. The ids follow the sorted order of the names,
     * with "_all" at 0.
     */
    public static final SparseArray<String> brIdNames = new SparseArray<String>(18);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "adapter");
      brIdNames.put(2, "bean");
      brIdNames.put(3, "checkedStatus");
      brIdNames.put(4, "click");
      brIdNames.put(5, "imgSrc");
      brIdNames.put(6, "is_single");
      brIdNames.put(7, "item_bean");
      brIdNames.put(8, "item_position");
      brIdNames.put(9, "leftNum");
      brIdNames.put(10, "mainVm");
      brIdNames.put(11, "name");
      brIdNames.put(12, "num");
      brIdNames.put(13, "onTabClickOne");
      brIdNames.put(14, "onTabClickThree");
      brIdNames.put(15, "onTabClickTwo");
      brIdNames.put(16, "tabText");
      brIdNames.put(17, "vm");
    }

    /**
     * The private constructor keeps the class as a static holder that cannot be instantiated.
     */
    private BrIdNames() {}
  }

  public static class LayoutIds {
    /**
     * The layout map stays empty, so getLayoutId always resolves to 0.
     */
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);

    private LayoutIds() {}
  }
}
