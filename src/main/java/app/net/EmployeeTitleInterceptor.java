/*
 * Rewrites the bodies of three menu and task endpoints, replacing a fixed literal with the
 * signed-in employee's title when one is set. All other responses pass through unchanged.
 */
package app.net;

import com.quarinex.common.function.LoginManager;
import com.quarinex.router.util.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class EmployeeTitleInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String url = request.url().toString();
        if ((url.contains("getUserMenuByTab.do") || url.contains("aggTabCountByUId.do") || url.contains("queryMyTask.do")) && !TextUtils.isEmpty(LoginManager.getInstance().getEmployeeTitle())){
            // The body is read in full into a string, so the rebuilt response needs a new body,
            // which keeps the original content type.
            String content = new String(response.body().bytes());
            content = content.replace("导购", LoginManager.getInstance().getEmployeeTitle());
            response = response.newBuilder().body(ResponseBody.create(response.body().contentType(),content)).build();
        }
        return response;
    }
}
