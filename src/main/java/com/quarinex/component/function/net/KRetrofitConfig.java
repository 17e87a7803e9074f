package com.quarinex.component.function.net;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * What RetrofitManager builds its one Retrofit from: base URL, timeouts in seconds, retry flag and
 * the interceptors in the order they were added.
 */
public class KRetrofitConfig {

    private final String baseUrl;
    private final long connectTimeout;
    private final long readTimeout;
    private final long writeTimeout;
    private final boolean retryOnConnectionFailure;
    private final List<Interceptor> interceptors;

    private KRetrofitConfig(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.retryOnConnectionFailure = builder.retryOnConnectionFailure;
        this.interceptors = new ArrayList<>(builder.interceptors);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isRetryOnConnectionFailure() {
        return retryOnConnectionFailure;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public static class Builder {
        private String baseUrl;
        private long connectTimeout = 10;
        private long readTimeout = 10;
        private long writeTimeout = 10;
        private boolean retryOnConnectionFailure = true;
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder connectTimeout(long seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        public Builder readTimeout(long seconds) {
            this.readTimeout = seconds;
            return this;
        }

        public Builder writeTimeout(long seconds) {
            this.writeTimeout = seconds;
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retry) {
            this.retryOnConnectionFailure = retry;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public KRetrofitConfig build() {
            return new KRetrofitConfig(this);
        }
    }
}
