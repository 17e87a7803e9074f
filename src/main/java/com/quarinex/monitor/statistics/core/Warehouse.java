package com.quarinex.monitor.statistics.core;

import com.quarinex.monitor.model.EventInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The dynamically configured events, by page class name.
 */
public class Warehouse {
    public static Map<String, List<EventInfo>> events = new ConcurrentHashMap<>();
}
