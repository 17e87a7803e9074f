// Stand-in for the Chinaums (UMS) payment SDK's result listener (not served).
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
