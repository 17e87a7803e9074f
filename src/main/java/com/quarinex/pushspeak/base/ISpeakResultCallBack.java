package com.quarinex.pushspeak.base;

/** The outcome of one broadcast. */
public interface ISpeakResultCallBack {

    void success();

    void fail(String message);
}
