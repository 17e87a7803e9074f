// Stand-in for the Chinaums (UMS) payment SDK's request (not served): the pay channel and the
// request data handed to UnifyPayPlugin.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {

    public static final String CHANNEL_ALIPAY_MINI_PROGRAM = "04";

    public String payChannel;
    public String payData;
}
