package cashier;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The cashier module as the H5 layer sees it: whether it takes an Alipay url over.
 */
public interface CashierModule {
    boolean kwInterruptUrlWithAlipay(Activity activity, WebView webView, String url);
}
