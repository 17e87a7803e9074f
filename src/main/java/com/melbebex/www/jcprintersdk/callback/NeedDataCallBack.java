package com.melbebex.www.jcprintersdk.callback;

import com.melbebex.www.jcprintersdk.PagePrintTask;

import java.util.List;

/**
 * A task that prints while data is still coming asks for the next page through need(), and hands
 * back the pages it could not print through onError.
 */
public interface NeedDataCallBack {
    void need();

    void onError(List<PagePrintTask> unprinted);
}
