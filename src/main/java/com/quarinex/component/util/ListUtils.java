package com.quarinex.component.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List helpers.
 */
public class ListUtils {

    /** A new list with the same elements; an empty one for null. */
    public static <T> List<T> copyOf(Collection<? extends T> source) {
        return source == null ? new ArrayList<T>() : new ArrayList<T>(source);
    }
}
