/*
 * Holds HTTP status-class constants and a fixed table that turns negative network error codes into
 * readable names.
 */
package kibana;

import android.util.SparseArray;

public class NetworkErrors {
    /**
     * 服务器返回值 2xx  成功
     */
    public static final int statusSuccess = 200;

    /**
     * 服务器返回值 3xx  重定向
     */
    public static final int statusRedirect = 300;

    /**
     * 服务器返回值 4xx  通用客户端错误
     */
    public static final int statusClientError = 400;


    /**
     * Keys run from -1 to -15 with no gaps, and SparseArray stores the int keys without boxing.
     */
    private static SparseArray<String> errorNames = new SparseArray<>();

    static {
        errorNames.put(-1, "ERROR_UNKNOWN");
        errorNames.put(-2, "ERROR_HOST_LOOKUP");
        errorNames.put(-3, "ERROR_UNSUPPORTED_AUTH_SCHEME");
        errorNames.put(-4, "ERROR_AUTHENTICATION");
        errorNames.put(-5, "ERROR_PROXY_AUTHENTICATION");
        errorNames.put(-6, "ERROR_CONNECT");
        errorNames.put(-7, "ERROR_IO");
        errorNames.put(-8, "ERROR_TIMEOUT");
        errorNames.put(-9, "ERROR_REDIRECT_LOOP");
        errorNames.put(-10, "ERROR_UNSUPPORTED_SCHEME");
        errorNames.put(-11, "ERROR_FAILED_SSL_HANDSHAKE");
        errorNames.put(-12, "ERROR_BAD_URL");
        errorNames.put(-13, "ERROR_FILE");
        errorNames.put(-14, "ERROR_FILE_NOT_FOUND");
        errorNames.put(-15, "ERROR_TOO_MANY_REQUESTS");
    }

    public static String errorName(int errorCode) {
        // SparseArray.get yields null for an absent key, so an HTTP status such as 404, or any
        // code outside -1..-15, returns null and the caller must handle it.
        return errorNames != null ? errorNames.get(errorCode) : null;
    }
}
