/*
 * Callback contract for page enter, page exit and click events, each carrying one string
 * parameter.
 */
package com.quarinex.monitor.statistics;

import com.quarinex.monitor.model.EventInfo;

public interface IAopMonitor {

    void onPageEnterEvent(EventInfo eventInfo, String param);

    void onPageExitEvent(EventInfo eventInfo, String param);

    void onClickEvent(EventInfo eventInfo, String param);
}
