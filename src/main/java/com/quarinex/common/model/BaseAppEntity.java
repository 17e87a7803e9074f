package com.quarinex.common.model;

/**
 * The app backend's envelope with its payload in "content": code "0" (or success true) is
 * success, "1024" an expired login; the text is in "message" (or "msg").
 */
public class BaseAppEntity<T> extends BaseEnvelope {

    private T content;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
