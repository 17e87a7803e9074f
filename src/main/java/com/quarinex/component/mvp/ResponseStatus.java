package com.quarinex.component.mvp;

/**
 * The status part of a backend answer: its code and message, whether it succeeded and whether the
 * login has to be renewed.
 */
public interface ResponseStatus {

    int getCode();

    String getMessage();

    boolean success();

    boolean reLogin();
}
