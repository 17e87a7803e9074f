package com.quarinex.component.h5.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;

/**
 * A call from an H5 page to the app: its event code and its data, the JSON text the page sent.
 */
public class H52NativeEvent {

    private String code;
    private String data;

    public H52NativeEvent() {
    }

    public H52NativeEvent(String code, String data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The event code. */
    public String parseCode() {
        return code;
    }

    /** The data as sent (JSON text), or null. */
    public String parseData() {
        return data;
    }

    /**
     * The data read into the given type, the type's own defaults kept for what the data leaves out;
     * null when there is no data or it does not parse.
     */
    public <T> T parseObject(Class<T> clazz) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            // fastjson builds a Kotlin class through its full constructor (Java's zero values for
            // what the data leaves out, no object at all for "{}"): start from the no-argument
            // constructor, which a class whose fields all have defaults has, and read the data in.
            T object = clazz.getDeclaredConstructor().newInstance();
            new DefaultJSONParser(data).parseObject(object);
            return object;
        } catch (NoSuchMethodException e) {
            return parse(clazz);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private <T> T parse(Class<T> clazz) {
        try {
            return JSON.parseObject(data, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
