/*
 * Turns instrumentation callbacks into MessageInfo records and queues them. Each hook wraps the
 * call-site details in a new MethodInfo, sets an integer type code, and passes the message to
 * MonitorMessageQueue. The four local hooks also attach an EventInfo built from page, event and
 * business ids and send through addMessage. The two remote hooks send through addRemoteMessage and
 * carry either nothing extra or an ExceptionInfo. Monitor has no fields, so each call here is
 * independent of earlier ones.
 */
package com.quarinex.monitor;

import com.quarinex.monitor.handler.MonitorMessageQueue;
import com.quarinex.monitor.model.EventInfo;
import com.quarinex.monitor.model.ExceptionInfo;
import com.quarinex.monitor.model.MessageInfo;
import com.quarinex.monitor.model.MethodInfo;

public class Monitor {
    /**
     * Uses type code 4, which no other hook uses. The six-argument EventInfo constructor leaves
     * pageDescription, pageClassName and pageMethodName null. pageDescription is set right after,
     * and the other two stay null.
     */
    public static void onMonitorClick(Object current, String currentClassName, String className, String methodName, boolean isStatic, Object[] params, Class[] paramsClassTypes, Class returnType, int methodLineNumber, String pageDescription, String pageLevelId, String eventId, String businessId, String[] paramsKey, String[] paramsValue, String[] rawParams) {
        MethodInfo methodInfo = new MethodInfo(current, currentClassName, className, methodName, isStatic, params, paramsClassTypes, returnType, methodLineNumber);
        EventInfo eventInfo = new EventInfo(pageLevelId, eventId, businessId, paramsKey, paramsValue, rawParams);
        eventInfo.setPageDescription(pageDescription);
        methodInfo.setEventInfo(eventInfo);
        MessageInfo message = new MessageInfo();
        message.type = 4;
        // The passed arrays and objects are held by reference inside MethodInfo and EventInfo.
        // Changes the caller makes after this call therefore show through the queued message.
        message.methodInfo = methodInfo;
        MonitorMessageQueue.addMessage(message);
    }

    /**
     * Built the same way as onMonitorClick but with type code 1, the code onMonitorRemoteMethod
     * also uses on the remote queue.
     */
    public static void onMonitorEnter(Object current, String currentClassName, String className, String methodName, boolean isStatic, Object[] params, Class[] paramsClassTypes, Class returnType, int methodLineNumber, String pageDescription, String pageLevelId, String eventId, String businessId, String[] paramsKey, String[] paramsValue, String[] rawParams) {
        MethodInfo methodInfo = new MethodInfo(current, currentClassName, className, methodName, isStatic, params, paramsClassTypes, returnType, methodLineNumber);
        EventInfo eventInfo = new EventInfo(pageLevelId, eventId, businessId, paramsKey, paramsValue, rawParams);
        eventInfo.setPageDescription(pageDescription);
        methodInfo.setEventInfo(eventInfo);
        MessageInfo message = new MessageInfo();
        message.type = 1;
        message.methodInfo = methodInfo;
        MonitorMessageQueue.addMessage(message);
    }

    /**
     * Type code 2 is shared with onMonitorRemoteException. The two differ in the queue method
     * called and in carrying an EventInfo instead of an ExceptionInfo.
     */
    public static void onMonitorExit(Object current, String currentClassName, String className, String methodName, boolean isStatic, Object[] params, Class[] paramsClassTypes, Class returnType, int methodLineNumber, String pageDescription, String pageLevelId, String eventId, String businessId, String[] paramsKey, String[] paramsValue, String[] rawParams) {
        MethodInfo methodInfo = new MethodInfo(current, currentClassName, className, methodName, isStatic, params, paramsClassTypes, returnType, methodLineNumber);
        EventInfo eventInfo = new EventInfo(pageLevelId, eventId, businessId, paramsKey, paramsValue, rawParams);
        eventInfo.setPageDescription(pageDescription);
        methodInfo.setEventInfo(eventInfo);
        MessageInfo message = new MessageInfo();
        message.type = 2;
        message.methodInfo = methodInfo;
        MonitorMessageQueue.addMessage(message);
    }

    /**
     * Type code 3, used by no other hook here.
     */
    public static void onMonitorMethod(Object current, String currentClassName, String className, String methodName, boolean isStatic, Object[] params, Class[] paramsClassTypes, Class returnType, int methodLineNumber, String pageDescription, String pageLevelId, String eventId, String businessId, String[] paramsKey, String[] paramsValue, String[] rawParams) {
        MethodInfo methodInfo = new MethodInfo(current, currentClassName, className, methodName, isStatic, params, paramsClassTypes, returnType, methodLineNumber);
        EventInfo eventInfo = new EventInfo(pageLevelId, eventId, businessId, paramsKey, paramsValue, rawParams);
        eventInfo.setPageDescription(pageDescription);
        methodInfo.setEventInfo(eventInfo);
        MessageInfo message = new MessageInfo();
        message.type = 3;
        message.methodInfo = methodInfo;
        MonitorMessageQueue.addMessage(message);
    }

    /**
     * Attaches an ExceptionInfo but no EventInfo, so getEventInfo on this message's MethodInfo
     * returns null. catchLine becomes the ExceptionInfo catch line number.
     */
    public static void onMonitorRemoteException(Object current, String currentClassName, String className, String methodName, boolean isStatic, Object[] params, Class[] paramsClassTypes, Class returnType, int methodLineNumber, Throwable exception, String exceptionMessage, int catchLine) {
        MethodInfo methodInfo = new MethodInfo(current, currentClassName, className, methodName, isStatic, params, paramsClassTypes, returnType, methodLineNumber);
        methodInfo.setExceptionInfo(new ExceptionInfo(exception, exceptionMessage, catchLine));
        MessageInfo message = new MessageInfo();
        message.type = 2;
        message.methodInfo = methodInfo;
        MonitorMessageQueue.addRemoteMessage(message);
    }

    /**
     * Carries neither EventInfo nor ExceptionInfo; both stay null on the MethodInfo.
     */
    public static void onMonitorRemoteMethod(Object current, String currentClassName, String className, String methodName, boolean isStatic, Object[] params, Class[] paramsClassTypes, Class returnType, int methodLineNumber) {
        MethodInfo methodInfo = new MethodInfo(current, currentClassName, className, methodName, isStatic, params, paramsClassTypes, returnType, methodLineNumber);
        MessageInfo message = new MessageInfo();
        message.type = 1;
        message.methodInfo = methodInfo;
        MonitorMessageQueue.addRemoteMessage(message);
    }
}
