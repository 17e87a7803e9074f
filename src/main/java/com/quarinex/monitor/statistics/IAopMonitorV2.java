/*
 * Callback contract for page enter, page exit and click events whose parameters arrive as a map of
 * string keys to string values.
 */
package com.quarinex.monitor.statistics;

import com.quarinex.monitor.model.EventInfo;

import java.util.HashMap;

public interface IAopMonitorV2 {

    void onPageEnterEvent(EventInfo eventInfo, HashMap<String, String> param);

    void onPageExitEvent(EventInfo eventInfo, HashMap<String, String> param);

    void onClickEvent(EventInfo eventInfo, HashMap<String, String> param);
}
