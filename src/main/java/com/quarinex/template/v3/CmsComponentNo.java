package com.quarinex.template.v3;

import java.util.HashMap;
import java.util.Map;

/**
 * Component name (as a CMS page names its modules, e.g. "universal/Carousel") to view type.
 */
public final class CmsComponentNo {

    private static final Map<String, Integer> VIEW_TYPES = new HashMap<>();

    private CmsComponentNo() {
    }

    public static synchronized void registerViewType(String componentName, int viewType) {
        VIEW_TYPES.put(componentName, viewType);
    }

    public static synchronized void unregisterViewType(String componentName) {
        VIEW_TYPES.remove(componentName);
    }

    /** The view type of a component name, or -1 when none is registered. */
    public static synchronized int getViewType(String componentName) {
        Integer type = componentName == null ? null : VIEW_TYPES.get(componentName);
        return type == null ? -1 : type;
    }
}
