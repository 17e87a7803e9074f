/*
 * Signs each request while ComponentHub is available and may redirect it: query parameters and
 * form fields are gathered into one map, ParamSigner turns that map into headers, and the hub's
 * CCS manager, when present, rewrites the URL. A request carrying a checkLogin header of "true" is
 * refused with KLoginExpiresException when the current account has an empty uid. Without a
 * ComponentHub instance the request is sent as it came.
 */
package app.network;

import android.text.TextUtils;

import com.quarinex.basic.network.exception.KLoginExpiresException;
import com.quarinex.component.function.net.ParamSigner;
import com.quarinex.component.internal.AuthAccount;
import com.quarinex.component.internal.ComponentHub;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> params = new HashMap<>(16);

        if (request.url() != null && !TextUtils.isEmpty(request.url().query())) {
            HttpUrl url = request.url();
            for (String field : url.queryParameterNames()) {
                // queryParameter returns the first value of a repeated name, so later duplicates
                // are not part of the signed map.
                params.put(field, url.queryParameter(field));
            }
        }

        RequestBody body = request.body();
        if (body != null && body instanceof FormBody) {
            FormBody formBody = (FormBody) request.body();
            int size = formBody == null ? 0 : formBody.size();
            for (int i = 0; i < size; i++) {
                // Form fields are added after the query, so a form field replaces a query
                // parameter of the same name.
                params.put(formBody.name(i), formBody.value(i));
            }
        }
        Request.Builder requestBuilder = request.newBuilder();
        ComponentHub componentHub = ComponentHub.getInstance();
        if (componentHub != null) {
            String checkLogin = request.header("checkLogin");
            if (TextUtils.equals(Boolean.toString(true), checkLogin)) {
                AuthAccount authAccount = componentHub.getAuthAccount();
                // A null account lets the request through; only an account whose uid is empty
                // stops it.
                if (authAccount != null && TextUtils.isEmpty(authAccount.getUid())) {
                    throw new KLoginExpiresException();
                }
            }

            for (Map.Entry<String, String> entry : ParamSigner.sign(params).entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    // header() replaces any existing header of that name; entries with an empty
                    // key or value are dropped.
                    requestBuilder.header(entry.getKey(), entry.getValue());
                }
            }
            if (componentHub.getCcsManager() != null) {
                HttpUrl url = request.url();
                requestBuilder.url(componentHub.getCcsManager().rewriteUrl(url.url().toString()));
            }
        }

        return chain.proceed(requestBuilder.build());
    }
}
