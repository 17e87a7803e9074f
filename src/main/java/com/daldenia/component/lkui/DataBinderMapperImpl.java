/*
 * Maps layout resource ids and view tags to binding classes for this module's four layouts.
 * getDataBinder turns a layout id into a small local number through LAYOUT_ID_MAP, checks the root
 * view's tag and builds the matching binding class. The nested LayoutIds and BrIds tables give the
 * reverse lookups, from tag string to layout id and from variable id to name. collectDependencies
 * lists other mappers, so layouts and variables from other modules are found there.
 */
package com.daldenia.component.lkui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daldenia.component.lkui.databinding.AppUiAddSubDemoLayoutBindingImpl;
import com.daldenia.component.lkui.databinding.AppUiDatePickerDialogBindingImpl;
import com.daldenia.component.lkui.databinding.AppUiDemoActivityLayoutBindingImpl;
import com.daldenia.component.lkui.databinding.AppUiSearchDemoLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final int LAYOUT_ADD_SUB_DEMO = 1;

    private static final int LAYOUT_DATE_PICKER_DIALOG = 2;

    private static final int LAYOUT_DEMO_ACTIVITY = 3;

    private static final int LAYOUT_SEARCH_DEMO = 4;

    /**
     * Keyed by R.layout id, valued by the local constants 1 to 4. SparseIntArray.get returns 0 for
     * a missing key, which is why 0 is not used as a constant.
     */
    private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(4);

    static {
        LAYOUT_ID_MAP.put(R.layout.app_ui_add_sub_demo_layout, LAYOUT_ADD_SUB_DEMO);
        LAYOUT_ID_MAP.put(R.layout.app_ui_date_picker_dialog, LAYOUT_DATE_PICKER_DIALOG);
        LAYOUT_ID_MAP.put(R.layout.app_ui_demo_activity_layout, LAYOUT_DEMO_ACTIVITY);
        LAYOUT_ID_MAP.put(R.layout.app_ui_search_demo_layout, LAYOUT_SEARCH_DEMO);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 3 matches the three mappers added below; adding a module's mapper means
        // adding it here.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.quarinex.component.DataBinderMapperImpl());
        result.add(new com.quarinex.router.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                         int layoutId) {
        int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
        // A zero result means the layout is not one of the four here, and the method falls through
        // to return null.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                // The tag written into the root view identifies the layout version; without it the
                // view cannot be matched, so this fails hard.
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ADD_SUB_DEMO: {
                    // The tag must match exactly; for example, a view inflated from a different
                    // layout file carries a different tag and reaches the throw below instead of
                    // getting a wrong binding.
                    if ("layout/app_ui_add_sub_demo_layout_0".equals(tag)) {
                        return new AppUiAddSubDemoLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for app_ui_add_sub_demo_layout is invalid. Received: " + tag);
                }
                case LAYOUT_DATE_PICKER_DIALOG: {
                    if ("layout/app_ui_date_picker_dialog_0".equals(tag)) {
                        return new AppUiDatePickerDialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for app_ui_date_picker_dialog is invalid. Received: " + tag);
                }
                case LAYOUT_DEMO_ACTIVITY: {
                    if ("layout/app_ui_demo_activity_layout_0".equals(tag)) {
                        return new AppUiDemoActivityLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for app_ui_demo_activity_layout is invalid. Received: " + tag);
                }
                case LAYOUT_SEARCH_DEMO: {
                    if ("layout/app_ui_search_demo_layout_0".equals(tag)) {
                        return new AppUiSearchDemoLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for app_ui_search_demo_layout is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper has no binding for the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                         int layoutId) {
        // Multi-root form: null or empty input gives null at once.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
        // None of the four layouts is handled for multiple roots, so after the tag check this
        // method returns null whatever the id.
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value returned for an unknown tag.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIds.get(tag);
        // The map yields null for unknown tags; the check avoids unboxing null into an int.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for any id not in brNames.
        String tmpVal = BrIds.brNames.get(localId);
        return tmpVal;
    }

    public static class LayoutIds {
        /**
         * Reverse of the tag check in getDataBinder: each tag string maps back to its layout
         * resource id.
         */
        public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(4);

        static {
            layoutIds.put("layout/app_ui_add_sub_demo_layout_0", R.layout.app_ui_add_sub_demo_layout);
            layoutIds.put("layout/app_ui_date_picker_dialog_0", R.layout.app_ui_date_picker_dialog);
            layoutIds.put("layout/app_ui_demo_activity_layout_0", R.layout.app_ui_demo_activity_layout);
            layoutIds.put("layout/app_ui_search_demo_layout_0", R.layout.app_ui_search_demo_layout);
        }

        private LayoutIds() {}
    }

    public static class BrIds {
        /**
         * Ids 0 to 2 are the names "_all", "click" and "vm", the same ids setVariable compares
         * against through BR.
         */
        public static final SparseArray<String> brNames = new SparseArray<String>(3);

        static {
            brNames.put(0, "_all");
            brNames.put(1, "click");
            brNames.put(2, "vm");
        }

        private BrIds() {}
    }
}
