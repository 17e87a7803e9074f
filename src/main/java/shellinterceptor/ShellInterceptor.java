package shellinterceptor;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quarinex.component.interceptor.Interceptor;
import com.quarinex.router.Router;

/**
 * Takes a link a page wants to open when it names an in-app route (a route command, or a web
 * address carrying "cmd") and opens it through the router; other links are left to the page.
 */
public class ShellInterceptor implements Interceptor {
    @Override
    public boolean intercept(InterceptorProvider ip, String url, String from, Interceptor excludeSelf) {
        if (TextUtils.isEmpty(url)
                || (URLUtil.isNetworkUrl(url) && TextUtils.isEmpty(Uri.parse(url).getQueryParameter("cmd")))) {
            return false;
        }
        Router.getInstance().kwOpenRouter(ip.provideContext(), url);
        return true;
    }
}
