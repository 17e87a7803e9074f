// Stand-in for the Chinaums (UMS) payment SDK's sender (not served): records every pay request it
// is sent; the result arrives as the SDK's would, through the listener, when answer() is called
// (the Alipay mini-program's own result comes back through the app's callback screen).
package payment;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaySender {

    private static PaySender instance;

    /** Requests sent so far, in order. */
    public static final List<PosSettingUtil> SENT = Collections.synchronizedList(new ArrayList<PosSettingUtil>());

    private ResultListener resultListener;

    private PaySender() {
    }

    public static synchronized PaySender getInstance(Context context) {
        if (instance == null) {
            instance = new PaySender();
        }
        return instance;
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    public void sendPayRequest(PosSettingUtil request) {
        SENT.add(request);
    }

    /** The terminal's answer to the last request. */
    public void answer(String resultCode, String resultInfo) {
        if (resultListener != null) {
            resultListener.onResult(resultCode, resultInfo);
        }
    }

    public interface ResultListener {
        void onResult(String resultCode, String resultInfo);
    }
}
