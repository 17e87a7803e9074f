/*
 * Normalises outgoing request bodies in two passes before handing the request on. First, for a
 * form body whose URL FormBodyMatcher accepts, the fields are copied into a map and given to
 * buildBody, and a non-null result replaces the body. Second, whatever body is then current gets
 * charset=utf-8 added to its content type when it declares none and is not multipart.
 */
package app.network;

import android.text.TextUtils;

import com.quarinex.component.function.net.FormBodyMatcher;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class BodyEncodingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        if (requestBody instanceof FormBody) {
            FormBody body = (FormBody) requestBody;
            Request.Builder requestBuilder = request.newBuilder();
            String url = request.url().toString();
            if (FormBodyMatcher.matches(url)) {
                Map<String, String> map = new HashMap<>();
                int size = body.size();
                for (int i = 0; i < size; i++) {
                    // Field order is lost in the map, and a repeated field name keeps only its
                    // last value.
                    map.put(body.name(i), body.value(i));
                }
                RequestBody newBody = buildBody(url, map);
                if (newBody != null) {
                    // post() also sets the method to POST, whatever the original method was.
                    requestBuilder.post(newBody);
                    request = requestBuilder.build();
                    // Refreshing requestBody lets the charset pass below see the replacement body
                    // rather than the old form.
                    requestBody = request.body();
                }
            }
        }

        // Bodies with no content type, or with a charset already declared, pass through untouched.
        // Otherwise the whole body is read into memory as bytes and rebuilt with charset=utf-8 appended,
        // keeping the original method.
        if (requestBody != null) {
            MediaType requestMediaType = requestBody.contentType();
            if (requestMediaType != null && !TextUtils.equals(requestMediaType.type(), "multipart") && requestMediaType.charset() == null) {
                Request.Builder requestBuilder = request.newBuilder();
                // For example, a content type of application/json becomes
                // application/json;charset=utf-8; the bytes are copied as they are, not
                // re-encoded.
                MediaType aDefault = MediaType.get(requestMediaType.toString() + ";charset=utf-8");  //text 编码这块根据项目自己进行调整
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                requestBuilder.method(request.method(), RequestBody.Companion.create(buffer.readByteArray(), aDefault));
                request = requestBuilder.build();
            }
        }

        return chain.proceed(request);
    }

    private RequestBody buildBody(String url, Map<String, String> map) {
        return null;
    }
}
