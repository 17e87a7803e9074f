package com.quarinex.router.enums;

/**
 * Kind of class a route points at, as LogisticsCenter decides it.
 */
public enum RouteType {
    ACTIVITY, FRAGMENT, PROVIDER, SERVICE, BOARDCAST, UNKNOWN
}
