package webview;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Given the view and URL string; returns the response to serve.
 */
public interface WebRequestInterceptor {
    WebResourceResponse interceptRequest(WebView view, String url);
}
