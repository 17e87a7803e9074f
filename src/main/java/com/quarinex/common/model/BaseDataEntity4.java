package com.quarinex.common.model;

/**
 * The "data" envelope (see BaseDataEntity) under the name its callers use.
 */
public class BaseDataEntity4<T> extends BaseDataEntity<T> {
    /** The "content" envelope field, which the callers of this name read. */
    private T content;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
