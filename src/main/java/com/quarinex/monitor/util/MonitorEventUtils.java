/*
 * Builds the list of events stored for a page in Warehouse.events, and turns parameter
 * placeholders into values taken from call arguments. getPageEvents keeps each valid event and
 * repairs invalid ones with ids from the first valid event of the same page, changing the stored
 * objects themselves. getParams runs getParam on each name: a name such as "$2" becomes the second
 * argument, and any other text is kept as it is. Bad input is mostly logged through MonitorLogger
 * and answered with an empty list or an empty string.
 */
package com.quarinex.monitor.util;

import android.text.TextUtils;

import com.quarinex.monitor.model.EventInfo;
import com.quarinex.monitor.statistics.core.Warehouse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonitorEventUtils {

    /**
     * Always returns a new list, which is empty when the warehouse map is null or the page has no
     * entry or an empty one. Result order follows the stored order.
     */
    public static List<EventInfo> getPageEvents(String pageName) {
        List<EventInfo> events = new ArrayList<>();
        Map<String, List<EventInfo>> warehouseEvents = Warehouse.events;
        if (warehouseEvents == null) {
            return events;
        }
        List<EventInfo> customEvents = warehouseEvents.get(pageName);
        if (customEvents == null || customEvents.size() == 0) {
            return events;
        }

        // The first pass picks a template, and the break makes the earliest valid event win.
        // Example: stored [invalid A, valid B, valid C] makes B the template, A takes any missing
        // ids from B, and the result is [A, B, C].
        EventInfo validEventInfo = null;
        for (EventInfo customEventInfo : customEvents) {
            if (customEventInfo.isValidEvent()) {
                validEventInfo = customEventInfo;
                break;
            }
        }
        for (EventInfo customEventInfo : customEvents) {
            if (customEventInfo.isValidEvent()) {
                events.add(customEventInfo);
            } else {
                // With no valid event on the page there is nothing to copy from, so the event is
                // logged and left out of the result.
                if (validEventInfo == null) {
                    MonitorLogger.printErrorLogger("Illegal data : \n" + customEventInfo.toString());
                } else {
                    // fill in the missing ids from the first valid event
                    if (TextUtils.isEmpty(customEventInfo.getPageLevelId())) {
                        customEventInfo.setPageLevelId(validEventInfo.getPageLevelId());
                    }
                    if (TextUtils.isEmpty(customEventInfo.getBusinessId())) {
                        customEventInfo.setBusinessId(validEventInfo.getBusinessId());
                    }
                    // The repaired event is added without checking isValidEvent again.
                    events.add(customEventInfo);
                }
            }
        }
        return events;
    }

    /**
     * The result has the same length and order as params, and is null for a null or empty array.
     * Example: params {"$1", "shop"} with args {42} gives {"42", "shop"}.
     */
    public static String[] getParams(String[] params, Object[] args) {
        if (params != null && params.length != 0) {
            String[] values = new String[params.length];
            int i = 0;
            int size = params.length;
            for (int startIndex = 0; startIndex < size; startIndex++) {
                values[i] = getParam(params[startIndex], args);
                i++;
            }
            return values;
        }
        return null;
    }

    public static String getParam(String param, Object[] args) {
        // check arg value
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        if (!param.startsWith("$")) {
            return param;
        }
        // Every "$" is removed, not only the first, so "$1$" also reads as index 1.
        String indexStr = param.replace("$", "");
        // isDigitsOnly is true for an empty string, so a lone "$" gets past this check and then
        // fails in parseInt below, where it is caught and logged. Digit strings beyond int range
        // end up in that catch as well.
        if (!TextUtils.isDigitsOnly(indexStr)) {
            MonitorLogger.printErrorLogger("Parameters must be integer ! \n" + param);
            return "";
        }

        // get param value
        try {
            int index = Integer.parseInt(indexStr);
            // Indexes are 1-based, so "$1" reads args[0]. "$0" or an index above args.length is
            // logged with both numbers and gives "". A null argument also gives "" rather than
            // "null".
            if (args != null && (index <= args.length) && (index > 0)) {
                Object paramObj = args[index - 1];
                return paramObj != null ? String.valueOf(paramObj) : "";
            } else {
                MonitorLogger.printErrorLogger("Parameters length=" + (args == null ? 0 : args.length) + "; index=" + index + " \n" + param);
            }
        } catch (Exception e) {
            MonitorLogger.printErrorLogger("Parameters must be integer ! \n" + param);
        }
        return "";
    }
}
