/*
 * Extends KidException into a log record that carries a type, a value and a level plus two maps.
 * dataJson holds string pairs and newField holds string or object extension fields. Every
 * constructor creates both maps, so the put methods never write into a null map. put forwards to
 * putInfo, and every put method skips an entry whose key is empty.
 */
package com.quarinex.component.function.kibana;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;

import java.util.HashMap;
import java.util.Map;

public class KWKibanaException extends KidException {

    /** tx异常 */
    public final String LOG_TYPE_TX = "txyexception";
    /** token异常 */
    public final String LOG_TYPE_TOKEN = "tokenexception";

    private Map<String, String> dataJson;
    /** 自定义扩展字段  */
    private Map<String, Object> newField;
    /** 日志类型 */
    public String logType;
    /** 日志内容 */
    public String logValue;
    /** 日志等级 */
    public String logLevel;

    public String getLogLevel() {
        return logLevel;
    }

    public String getLogType() {
        return logType;
    }

    public String getLogValue() {
        return logValue;
    }

    public Map<String, String> getDataJson() {
        return dataJson;
    }

    public void put(String key,String value){
        putInfo( key, value);
    }

    public void putInfo(String key, String value) {
        // TextUtils.isEmpty treats null and a zero-length string alike, so either one drops the
        // pair silently. A repeated key overwrites the earlier value in the map.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        dataJson.put(key, value);
    }

    /**
     * 添加扩展字段 仅String 类型
     */
    public void putNewField(String key, String object) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(object)) {
            return;
        }
        newField.put(key, object);
    }

    /**
     *   添加扩展字段  object 类型
     * @param object 可添加map集合 List集合
     */
    public void putNewFieldObject(String key, Object object) {
        // Unlike putNewField, only null is rejected for the value, so an empty string is stored
        // here.
        if (TextUtils.isEmpty(key) || object == null) {
            return;
        }
        newField.put(key, object);
    }

    public Map<String, Object> getNewField() {
        return newField;
    }

    public KWKibanaException(String type) {
        // Sets only the type; value and level stay null.
        this(type, null, null);
    }
    public KWKibanaException(String type, String value) {
        this(type, value, null);
    }

    public KWKibanaException(String type, String value, String level) {
        this.logType = type;
        this.logValue = value;
        this.logLevel = level;
        this.dataJson = new HashMap<>();
        this.newField = new HashMap<>(5);
    }
    /**
     * Leaves logType, logValue and logLevel null but still creates both maps, so putInfo and
     * putNewField work on this instance too.
     */
    public KWKibanaException(){
        this.dataJson = new HashMap<>();
        this.newField = new HashMap<>(5);
    }
}
