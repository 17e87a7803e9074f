package config;

import ccsapi.CcsManager;

import com.quarinex.component.function.kibana.KibanaLogger;
import com.quarinex.component.function.net.HttpClient;
import com.quarinex.component.function.statistic.IKWTrackClient;
import com.quarinex.component.function.toast.ToastCallback;
import com.quarinex.component.h5.H5Callbacks;
import com.quarinex.component.interceptor.Interceptor;
import com.quarinex.component.internal.AuthAccount;
import com.quarinex.component.share.ShareConfig;
import com.quarinex.router.Router;

/**
 * What the shell (ShellInitializer) gives the components through ComponentHub. Each getter may
 * build a new object per call; ComponentHub keeps the ones that must stay one per process.
 */
public interface ShellConfig {

    AuthAccount getAuthAccount();

    Interceptor getInterceptor();

    Router getRouter();

    HttpClient getApiClient();

    CcsManager getCcsManager();

    ShareConfig getShare();

    ToastCallback getToast();

    IKWTrackClient getTrackClient();

    H5Callbacks getWebViewProvider();

    KibanaLogger getKibanaer();
}
