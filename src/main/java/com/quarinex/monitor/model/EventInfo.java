/*
 * Holds the page and control data reported for one event and derives views of it. The constructors
 * fill the fields directly. The three id getters turn null or empty into "", and getParams pairs
 * the parallel key and value arrays into a map. getResourceType and getResourceName split
 * pageMethodName of the form type:name, and isMethod and isViewId build on the type. trim strips
 * whitespace from the string fields in place.
 */
package com.quarinex.monitor.model;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 运营后台的页面+控件数据=EventInfo
 */
public class EventInfo {
    /**
     * 页面描述
     */
    private String pageDescription;
    /**
     * 页面ID
     */
    private String pageLevelId;
    /**
     * 事件ID
     */
    private String eventId;
    /**
     * 业务ID
     */
    private String businessId;
    /**
     * 页面类名
     */
    private String pageClassName;
    /**
     * 页面方法名
     */
    private String pageMethodName;
    /**
     * 参数名
     */
    private String[] paramsKey;
    /**
     * 参数值
     */
    private String[] paramsValue;
    /**
     * 参数原始值
     */
    private String[] rawParams;

    public EventInfo() {
    }

    /**
     * All nine fields are assigned as given, with the arrays held by reference rather than copied.
     */
    public EventInfo(String pageDescription, String pageLevelId, String eventId, String businessId, String pageClassName, String pageMethodName, String[] paramsKey, String[] paramsValue, String[] rawParams) {
        this.pageDescription = pageDescription;
        this.pageLevelId = pageLevelId;
        this.eventId = eventId;
        this.businessId = businessId;
        this.pageClassName = pageClassName;
        this.pageMethodName = pageMethodName;
        this.paramsKey = paramsKey;
        this.paramsValue = paramsValue;
        this.rawParams = rawParams;
    }

    /**
     * pageDescription, pageClassName and pageMethodName start as null here. The five-argument form
     * below also leaves rawParams null.
     */
    public EventInfo(String pageLevelId, String eventId, String businessId, String[] paramsKey, String[] paramsValue, String[] rawParams) {
        this(null, pageLevelId, eventId, businessId, null, null, paramsKey, paramsValue, rawParams);
    }

    public EventInfo(String pageLevelId, String eventId, String businessId, String[] paramsKey, String[] paramsValue) {
        this(null, pageLevelId, eventId, businessId, null, null, paramsKey, paramsValue, null);
    }

    public String getBusinessId() {
        // Null and empty both become "", so this getter and the page and event id getters never
        // return null. The pageClassName, pageDescription and pageMethodName getters can return
        // null.
        return TextUtils.isEmpty(businessId) ? "" : businessId;
    }

    public String getEventId() {
        return TextUtils.isEmpty(eventId) ? "" : eventId;
    }

    public String getPageClassName() {
        return pageClassName;
    }

    public String getPageDescription() {
        return pageDescription;
    }

    public String getPageLevelId() {
        return TextUtils.isEmpty(pageLevelId) ? "" : pageLevelId;
    }

    public String getPageMethodName() {
        return pageMethodName;
    }

    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // Keys and values are paired only when both arrays exist and have equal length. Keys
        // ["a","b"] with values ["1"] give an empty map, not a partial one. A repeated key keeps
        // the later value.
        if (paramsKey != null && paramsValue != null && paramsKey.length == paramsValue.length) {
            for (int i = 0, count = paramsKey.length; i < count; i++) {
                params.put(paramsKey[i], paramsValue[i]);
            }
        }
        return params;
    }

    public String[] getParamsKey() {
        return paramsKey;
    }

    public String[] getParamsValue() {
        return paramsValue;
    }

    public String[] getRawParams() {
        return rawParams;
    }

    /**
     * 获取资源名
     */
    public String getResourceName() {
        if (TextUtils.isEmpty(pageMethodName)) {
            return "";
        }
        // Without a colon the whole string is the name, so "onClick" gives "onClick".
        if (!pageMethodName.contains(":")) {
            return pageMethodName;
        }
        // String.split drops trailing empty parts. So "id:btnOk" gives ["id","btnOk"] and the name
        // btnOk, "id:" gives ["id"] and "", and "a:b:c" gives three parts and "".
        String[] split = pageMethodName.split(":");
        if (split.length == 2) {
            return split[1];
        }
        return "";
    }

    /**
     * 获取资源类型---method或id
     */
    public String getResourceType() {
        if (TextUtils.isEmpty(pageMethodName)) {
            return "";
        }
        if (!pageMethodName.contains(":")) {
            // 无type，默认是方法
            return "method";
        }
        // Splits the same way as getResourceName, so ":x" yields the type "" with the name "x",
        // and neither isMethod nor isViewId holds.
        String[] split = pageMethodName.split(":");
        if (split.length == 2) {
            return split[0];
        }
        return "";
    }

    /**
     * 当前资源是否方法
     */
    public boolean isMethod() {
        return "method".equals(getResourceType());
    }

    public boolean isValidEvent() {
        // Reads the raw fields, not the getters. TextUtils.isEmpty tests only for null or zero
        // length, so an id of "  " passes here until trim turns it into "".
        return !TextUtils.isEmpty(pageLevelId) && !TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(businessId);
    }

    /**
     * 当前资源是否ID
     */
    public boolean isViewId() {
        return "id".equals(getResourceType());
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setPageClassName(String pageClassName) {
        this.pageClassName = pageClassName;
    }

    public void setPageDescription(String pageDescription) {
        this.pageDescription = pageDescription;
    }

    public void setPageLevelId(String pageLevelId) {
        this.pageLevelId = pageLevelId;
    }

    public void setPageMethodName(String pageMethodName) {
        this.pageMethodName = pageMethodName;
    }

    public void setParamsKey(String[] paramsKey) {
        this.paramsKey = paramsKey;
    }

    public void setParamsValue(String[] paramsValue) {
        this.paramsValue = paramsValue;
    }

    @Override
    public String toString() {
        // rawParams is not part of this text; the other fields print "null" when unset.
        return "EventInfo = {" + '\n' +
          "       pageDescription='" + pageDescription + "'," + '\n' +
          "       pageLevelId='" + pageLevelId + "'," + '\n' +
          "       eventId='" + eventId + "'," + '\n' +
          "       businessId='" + businessId + "'," + '\n' +
          "       pageClassName='" + pageClassName + "'," + '\n' +
          "       pageMethodName='" + pageMethodName + "'," + '\n' +
          "       paramsKey='" + Arrays.toString(paramsKey) + "'," + '\n' +
          "       paramsValue='" + Arrays.toString(paramsValue) + "'" + '\n' +
          "  }";
    }

    /**
     * Only the six string fields are trimmed; the three arrays are left untouched. Null and empty
     * fields are skipped, so no field access throws.
     */
    public void trim() {
        if (!TextUtils.isEmpty(pageDescription)) {
            pageDescription = pageDescription.trim();
        }
        if (!TextUtils.isEmpty(pageLevelId)) {
            pageLevelId = pageLevelId.trim();
        }
        if (!TextUtils.isEmpty(eventId)) {
            eventId = eventId.trim();
        }
        if (!TextUtils.isEmpty(businessId)) {
            businessId = businessId.trim();
        }
        if (!TextUtils.isEmpty(pageClassName)) {
            pageClassName = pageClassName.trim();
        }
        if (!TextUtils.isEmpty(pageMethodName)) {
            pageMethodName = pageMethodName.trim();
        }

    }
}
