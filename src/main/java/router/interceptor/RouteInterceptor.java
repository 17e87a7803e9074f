/*
 * Checks each navigation by destination key or path. "openworkweixin" launches an external app
 * through a custom scheme and stops the route. "setup" redirects to "dr_setup" and stops the
 * route. Every other route continues unchanged.
 */
package router.interceptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quarinex.router.Router;
import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.callback.InterceptorCallback;
import com.quarinex.router.facade.template.IInterceptor;

import toast.ToastUtil;

public class RouteInterceptor implements IInterceptor {
    @Override
    public void process(Context context, Postcard postcard, InterceptorCallback callback) {
        if (TextUtils.equals(postcard.getDestinationKey(), "openworkweixin") || TextUtils.equals(postcard.getPath(), "openworkweixin")) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("wxwork://jump"));
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show(context, "请安装企业微信");
            }
            // Interrupts on both success and failure, so the router never looks for an in-app page
            // for this key.
            callback.onInterrupt(null);
        } else {
            if (TextUtils.equals(postcard.getDestinationKey(), "setup") || TextUtils.equals(postcard.getPath(), "setup")) {
                Router.getInstance().build("dr_setup").navigation(context);
                // The redirect is started first, then the original route is dropped so only
                // "dr_setup" opens.
                callback.onInterrupt(null);
                return;
            }
            callback.onContinue(postcard);
        }
    }
}
