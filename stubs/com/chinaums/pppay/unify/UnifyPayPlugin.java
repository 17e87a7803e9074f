// Stand-in for the Chinaums (UMS) payment SDK's plugin (not served): records every pay request it
// is sent; the result arrives as the SDK's would, through the listener, when answer() is called
// (the Alipay mini-program's own result comes back through the app's callback screen).
package com.chinaums.pppay.unify;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnifyPayPlugin {

    private static UnifyPayPlugin instance;

    /** Requests sent so far, in order. */
    public static final List<UnifyPayRequest> SENT = Collections.synchronizedList(new ArrayList<UnifyPayRequest>());

    private UnifyPayListener listener;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        SENT.add(request);
    }

    /** The terminal's answer to the last request. */
    public void answer(String resultCode, String resultInfo) {
        if (listener != null) {
            listener.onResult(resultCode, resultInfo);
        }
    }
}
