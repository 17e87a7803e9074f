package com.quarinex.router.core;

import com.quarinex.router.facade.template.IInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * What the router holds besides the route tables: its interceptors, in the order added.
 */
public class Warehouse {
    public static final List<IInterceptor> interceptors = new ArrayList<>();

    public static void clear() {
        interceptors.clear();
    }
}
