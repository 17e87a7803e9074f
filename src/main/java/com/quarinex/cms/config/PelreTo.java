package com.quarinex.cms.config;

import android.content.Context;

import java.util.Locale;

import okhttp3.OkHttpClient;

/**
 * The CMS configuration: where the published blocks are ({@code urlFormat} with the biz code in place of
 * %s) and the client that loads them.
 */
public class PelreTo {

    private final Context context;
    private final String urlFormat;
    private OkHttpClient client;

    public PelreTo(Context context, String urlFormat) {
        this.context = context.getApplicationContext();
        this.urlFormat = urlFormat;
    }

    /** Makes the configuration ready to send requests. */
    public PelreTo prepare() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return this;
    }

    public Context getContext() {
        return context;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public String urlOf(String biz) {
        return String.format(Locale.ROOT, urlFormat, biz);
    }
}
