/*
 * Routes intercepted method calls to the configured monitor implementation. dispatchEvent checks
 * the configuration and then resolves the event in one of two ways. The static path uses the
 * EventInfo already on the call. The dynamic path matches the page's registered events by page,
 * view resource name or method name, and rebuilds an EventInfo with resolved parameters. Either
 * path stores the new EventInfo on the MethodInfo and posts it to a main-looper Handler, which
 * calls the V2 monitor if one is set, otherwise V1. Message codes are 1 page enter, 2 page exit, 3
 * method click and 4 View click.
 */
package com.quarinex.monitor.statistics.core;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.quarinex.monitor.KWMonitorClient;
import com.quarinex.monitor.model.EventInfo;
import com.quarinex.monitor.model.MessageInfo;
import com.quarinex.monitor.model.MethodInfo;
import com.quarinex.monitor.statistics.IAopMonitor;
import com.quarinex.monitor.statistics.IAopMonitorV2;
import com.quarinex.monitor.util.MonitorEventUtils;
import com.quarinex.monitor.util.MonitorLogger;

import java.util.List;

public class MonitorReportEventHandler {

    /**
     * The handler is bound to the main looper, so monitor callbacks run on the main thread
     * whichever thread posted the message.
     */
    @SuppressLint("HandlerLeak")
    public static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // checkInit runs again on delivery, so a message is dropped if the configuration was
            // cleared or statistics were disabled after it was posted.
            if (!checkInit()) {
                return;
            }
            MethodInfo methodInfo = (MethodInfo) msg.obj;
            if (methodInfo == null || methodInfo.getEventInfo() == null) {
                return;
            }
            // V2 takes precedence: when both monitors are set, only V2 receives the event.
            if (KWMonitorClient.monitorConfig.getAopMonitorV2() != null) {
                aopMonitorV2(methodInfo, msg.what);
            } else if (KWMonitorClient.monitorConfig.getAopMonitor() != null) {
                aopMonitorV1(methodInfo, msg.what);
            }
        }
    };

    //what: 1 页面进入，2 页面退出，3 方法点击，4 View 点击
    private static void aopMonitorV1(MethodInfo methodInfo, int what) {
        IAopMonitor monitor = KWMonitorClient.monitorConfig.getAopMonitor();
        EventInfo eventInfo = methodInfo.getEventInfo();
        // V1 takes a single string, so only the first parameter value is passed, or "" when there
        // are none; for example, values {"a","b"} give "a".
        String param = "";
        if (eventInfo.getParamsValue() != null && eventInfo.getParamsValue().length > 0) {
            param = eventInfo.getParamsValue()[0];
        }
        // Codes 3 and 4 both go to onClickEvent; any other code calls nothing and logs nothing.
        switch (what) {
            case 1:
                monitor.onPageEnterEvent(eventInfo, param);
                MonitorLogger.printInfoLogger("Monitor Enter Event : " + methodInfo.toString());
                break;
            case 2:
                monitor.onPageExitEvent(eventInfo, param);
                MonitorLogger.printInfoLogger("Monitor Exit Event : " + methodInfo.toString());
                break;
            case 3:
            case 4:
                monitor.onClickEvent(eventInfo, param);
                MonitorLogger.printInfoLogger("Monitor Click Event : " + methodInfo.toString());
                break;
        }
    }

    private static void aopMonitorV2(MethodInfo methodInfo, int what) {
        IAopMonitorV2 monitor = KWMonitorClient.monitorConfig.getAopMonitorV2();
        EventInfo eventInfo = methodInfo.getEventInfo();
        switch (what) {
            case 1:
                // V2 receives the whole params map from the EventInfo instead of a single value.
                monitor.onPageEnterEvent(eventInfo, eventInfo.getParams());
                MonitorLogger.printInfoLogger("Monitor Enter Event : " + methodInfo.toString());
                break;
            case 2:
                monitor.onPageExitEvent(eventInfo, eventInfo.getParams());
                MonitorLogger.printInfoLogger("Monitor Exit Event : " + methodInfo.toString());
                break;
            case 3:
            case 4:
                monitor.onClickEvent(eventInfo, eventInfo.getParams());
                MonitorLogger.printInfoLogger("Monitor Click Event : " + methodInfo.toString());
                break;
        }
    }

    /**
     * Returns false, which drops the event, when the config is missing, statistics are disabled,
     * or neither monitor is set; only the first and last of these cases log an error.
     */
    private static boolean checkInit() {
        if (KWMonitorClient.monitorConfig == null) {
            MonitorLogger.printErrorLogger("KWMonitorConfig not initialized!");
            return false;
        }
        if (!KWMonitorClient.monitorConfig.isEnableStatistics()) {
            return false;
        }
        if (KWMonitorClient.monitorConfig.getAopMonitor() == null
                && KWMonitorClient.monitorConfig.getAopMonitorV2() == null) {
            MonitorLogger.printErrorLogger("Implementation class for IAopMonitor not found!");
            return false;
        }
        return true;
    }

    /**
     * Looks up the events registered for the calling class and picks one according to the code; it
     * returns without posting when the page has no events or nothing matches.
     */
    private static void dispatchDynamicsReport(int what, MethodInfo methodInfo) {
        EventInfo matchedEventInfo = null;

        List<EventInfo> pageEventInfos = MonitorEventUtils.getPageEvents(methodInfo.getClassName());
        if (pageEventInfos.size() == 0) {
            return;
        }
        // Codes 1 and 2 use the same lookup, so enter and exit resolve to the same page-level
        // entry.
        switch (what) {
            case 1:
            case 2:
                matchedEventInfo = findEventInfo(methodInfo, pageEventInfos);
                break;
            case 4:
                matchedEventInfo = findEventInfoByViewId(methodInfo, pageEventInfos);
                break;
            case 3:
                matchedEventInfo = findEventInfoByMethodName(methodInfo, pageEventInfos);
                break;
        }
        if (matchedEventInfo == null) {
            return;
        }

        //解析参数
        String[] param = null;
        EventInfo src = methodInfo.getEventInfo();

        // When the intercepted call has no raw parameter names, values come from
        // MonitorEventUtils.getParams, which combines the matched event's values with the method's
        // actual arguments.
        if (src == null || src.getRawParams().length == 0) {
            param = MonitorEventUtils.getParams(matchedEventInfo.getParamsValue(), methodInfo.getParams());
        } else {
            // Otherwise each raw name of the matched event is looked up among the call's raw names
            // and takes the value at the same index; e.g. matched {"id","page"} against source
            // names {"page"} with values {"3"} gives "3" for page while id falls back. If the
            // matched event has no raw names, param stays null.
            if (matchedEventInfo.getRawParams() != null && matchedEventInfo.getRawParams().length > 0) {
                param = new String[matchedEventInfo.getRawParams().length];
                String[] srcParams = src.getRawParams();
                int srcParamLength = srcParams.length;
                int position = 0;

                for (String dst : matchedEventInfo.getRawParams()) {
                    String value = null;
                    for (int index = 0; index < srcParamLength; index++) {

                        if (TextUtils.equals(dst, srcParams[index])) {
                            try {
                                // An index past the end of the source values throws; the exception
                                // is printed and the search continues with the next source name.
                                value = src.getParamsValue()[index];
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (value == null) {
                        //未匹配到原始参数

                        param[position] = MonitorEventUtils.getParam(dst, param);
                    } else {

                        //普通参数
                        param[position] = value;
                    }
                    // position keeps param aligned with the matched event's raw names.
                    position++;
                }
            }
        }
        // The rebuilt event keeps the page, event and business ids of the configured match but
        // carries the resolved parameter values.
        EventInfo eventInfo = new EventInfo(
                matchedEventInfo.getPageLevelId(),
                matchedEventInfo.getEventId(),
                matchedEventInfo.getBusinessId(),
                param,
                matchedEventInfo.getParamsKey());
        // This replaces the call's own EventInfo, so the handler sees only the resolved event.
        methodInfo.setEventInfo(eventInfo);
        mHandler.sendMessage(getMessage(what, methodInfo));
    }

    public static void dispatchEvent(MessageInfo messageInfo) {

        if (messageInfo.methodInfo == null) {
            return;
        }
        if (!checkInit()) {
            return;
        }
        MethodInfo methodInfo = messageInfo.methodInfo;
        // The class name is required because dynamic lookup keys page events by it; an empty name
        // is logged and the call is dropped.
        if (TextUtils.isEmpty(methodInfo.getClassName())) {
            MonitorLogger.printErrorLogger("PageClassName cannot be empty ! \n" + methodInfo.toString());
            return;
        }
        boolean dynamics = KWMonitorClient.monitorConfig.isDynamics();
        reportEvent(methodInfo, messageInfo.type, dynamics);
    }

    /**
     * The static path relies on the EventInfo attached to the call: invalid events are dropped,
     * and valid ones are copied, page description included, and posted.
     */
    private static void dispatchStaticReport(int what, MethodInfo methodInfo) {
        EventInfo input = methodInfo.getEventInfo();
        if (input == null) {
            return;
        }
        if (!input.isValidEvent()) {
            return;
        }
        EventInfo eventInfo = new EventInfo(input.getPageLevelId(),
                input.getEventId(),
                input.getBusinessId(),
                input.getParamsKey(),
                input.getParamsValue());
        eventInfo.setPageDescription(input.getPageDescription());
        methodInfo.setEventInfo(eventInfo);
        mHandler.sendMessage(getMessage(what, methodInfo));
    }

    /**
     * The first page event with an empty method name is treated as the page-level event;
     * methodInfo is not consulted.
     */
    private static EventInfo findEventInfo(MethodInfo methodInfo, List<EventInfo> pageEventInfos) {
        EventInfo eventInfo = null;
        for (EventInfo info : pageEventInfos) {
            if (TextUtils.isEmpty(info.getPageMethodName())) {
                eventInfo = info;
                break;
            }
        }
        return eventInfo;
    }

    /**
     * Matches the first event flagged as a method whose resource name equals the intercepted
     * method name exactly.
     */
    private static EventInfo findEventInfoByMethodName(MethodInfo methodInfo, List<EventInfo> pageEventInfos) {
        EventInfo eventInfo = null;
        for (EventInfo info : pageEventInfos) {
            if (info.isMethod()
                    && !TextUtils.isEmpty(info.getResourceName())
                    && info.getResourceName().equals(methodInfo.getMethodName())) {
                eventInfo = info;
                break;
            }
        }
        return eventInfo;
    }

    private static EventInfo findEventInfoByViewId(MethodInfo methodInfo, List<EventInfo> pageEventInfos) {
        EventInfo eventInfo = null;

        Object[] obj = methodInfo.getParams();
        // Only calls with exactly one View argument, as a click listener receives, are handled;
        // anything else returns null.
        if (obj != null && obj.length == 1 && obj[0] instanceof View) {
            View view = (View) obj[0];
            int id = view.getId();
            // Views without an assigned id (View.NO_ID is -1) have no resource entry name, so they
            // cannot be matched.
            if (id <= 0) {
                return null;
            }
            String resourceName = null;
            // getResourceEntryName throws for ids not found in the resources; the error is logged
            // and the view is treated as unmatched.
            try {
                resourceName = view.getContext().getResources().getResourceEntryName(id);
            } catch (Exception e) {
                MonitorLogger.printErrorLogger(e.getMessage() + "\n" + methodInfo.toString());
            }
            if (TextUtils.isEmpty(resourceName)) {
                return null;
            }
            for (EventInfo info : pageEventInfos) {
                if (info.isViewId()
                        && !TextUtils.isEmpty(info.getResourceName())
                        && info.getResourceName().equals(resourceName)) {
                    eventInfo = info;
                    break;
                }
            }
        }
        return eventInfo;
    }

    private static Message getMessage(int what, MethodInfo methodInfo) {
        // what carries the event code and obj the MethodInfo, which handleMessage casts back.
        Message message = new Message();
        message.what = what;
        message.obj = methodInfo;
        return message;
    }

    private static void reportEvent(MethodInfo methodInfo, int what, boolean dynamics) {
        // Both paths need an existing EventInfo: even dynamic resolution, which replaces it, is
        // skipped when the call carries none.
        if (methodInfo.getEventInfo() == null) {
            return;
        }
        if (dynamics) {

            //动态埋点
            dispatchDynamicsReport(what, methodInfo);
        } else {

            //静态上报
            dispatchStaticReport(what, methodInfo);
        }
    }
}
