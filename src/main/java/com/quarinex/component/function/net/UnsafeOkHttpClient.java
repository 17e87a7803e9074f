/*
 * Supplies the OkHttp builder that RetrofitManager configures, plus TLS helpers built on platform
 * defaults. getUnsafeOkHttpClient returns a new default OkHttpClient.Builder with no TLS settings
 * applied. The trust manager and hostname verifier classes forward every decision to the
 * platform's default X509 trust manager and to HttpsURLConnection's default verifier, and
 * createSslSocketFactory builds a TLS socket factory around a given trust manager.
 */
package com.quarinex.component.function.net;

import android.annotation.SuppressLint;
import android.os.Build;

import com.quarinex.component.util.LogUtil;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class UnsafeOkHttpClient {

    @SuppressLint("TrulyRandom")
    private static SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            LogUtil.d(e.getMessage(), e);
        }
        return ssfFactory;
    }

    public static OkHttpClient.Builder getUnsafeOkHttpClient() {
        return new OkHttpClient.Builder();
    }

    public static class UnsafeTrustManager implements X509TrustManager {

        /**
         * Resolved at construction, so creating an instance throws IllegalStateException when no
         * default X509 trust manager exists.
         */
        private final X509TrustManager delegate = defaultTrustManager();

        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default CA certificates.
                factory.init((KeyStore) null);
                // Returns the first X509 manager found and skips other TrustManager kinds.
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Server chains are accepted or rejected exactly as the default manager decides, and
            // its CertificateException propagates.
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {

            return delegate.getAcceptedIssuers();
        }
    }

    public static class UnsafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Looks up the default verifier on each call, so a later change to
            // HttpsURLConnection's default applies here too.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
