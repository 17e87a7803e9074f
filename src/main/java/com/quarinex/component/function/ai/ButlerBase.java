/*
 * Declares one init step that takes a ButlerHost and a response callback.
 */
package com.quarinex.component.function.ai;

import butler.ButlerHost;

import com.quarinex.component.function.net.HttpClient;

public interface ButlerBase {

    void init(ButlerHost base, HttpClient.ResponseCallback callback);

}
