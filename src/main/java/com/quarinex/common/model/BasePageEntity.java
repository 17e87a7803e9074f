package com.quarinex.common.model;

/**
 * An envelope with its payload in "page" (code "0" success, "1024" expired login).
 */
public class BasePageEntity<T> extends BaseDataEntity<Object> {

    private T page;

    public T getPage() {
        return page;
    }

    public void setPage(T page) {
        this.page = page;
    }
}
