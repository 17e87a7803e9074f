/*
 * Maps this module's one data-binding layout to its generated binding class, and lists in
 * collectDependencies the other mappers for every other module's layouts. getDataBinder turns the
 * framework layout id into a local id, checks the root view's tag and builds the binding;
 * getLayoutId and convertBrIdToString answer from the two nested tables. The tag string, layout id
 * and local id must stay in step across the static initializer, the switch and
 * InnerLayoutIdLookup.
 */
package com.daldenia.app.packagedemo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.packagedemo.databinding.AlipayMiniProgramCallbackActivityLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not one of this module's.
   */
  private static final int LAYOUT_ALIPAYMINIPROGRAMCALLBACKACTIVITYLAYOUT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alipay_mini_program_callback_activity_layout, LAYOUT_ALIPAYMINIPROGRAMCALLBACKACTIVITYLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ALIPAYMINIPROGRAMCALLBACKACTIVITYLAYOUT: {
          // Only this exact tag ending in _0 is accepted; any other tag for this layout throws
          // IllegalArgumentException naming the tag received.
          if ("layout/alipay_mini_program_callback_activity_layout_0".equals(tag)) {
            return new AlipayMiniProgramCallbackActivityLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for alipay_mini_program_callback_activity_layout is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not own the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // In the array form, this module's layout only has its first view's tag checked; the method
    // then returns null whether or not the id is known.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags map to 0, the same value returned for a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not in InnerBrLookup, which holds only 0 to 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 12 matches the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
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
    return result;
  }

  /**
   * Maps the local binding ids 0, 1 and 2 to the names _all, click and vm; the private constructor
   * keeps the class from being instantiated.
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

  public static class InnerLayoutIdLookup {
    /**
     * Holds a single entry, the reverse of the check in getDataBinder: the tag string leads to the
     * framework layout id.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/alipay_mini_program_callback_activity_layout_0", R.layout.alipay_mini_program_callback_activity_layout);
    }

    private InnerLayoutIdLookup() {}
  }
}
