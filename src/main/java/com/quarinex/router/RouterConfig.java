package com.quarinex.router;

public class RouterConfig {
    /** Scheme of in-app route links: "kwrouter://cmd?key=value". */
    public static String scheme = "kwrouter";
}
