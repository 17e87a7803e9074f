/*
 * Exposes experiment lookups through the AbProvider interface by forwarding each call to one
 * AbResolver, built once from the builder's app id and callback. updateModels feeds model lists
 * into that same resolver, so later lookups answer from whatever it holds. The builder must be
 * given a non-empty app name before build() succeeds. If setAppId or setCallback is never called,
 * the resolver gets 0 and null.
 */
package com.quarinex.abtest;

import android.text.TextUtils;

import app.contract.ChannelInfo;

import com.quarinex.component.function.net.KidException;

import java.util.List;

import provider.AbProvider;

/**
 * Delegates all A/B lookups to an {@link AbResolver}.
 */
public class KWABManager implements AbProvider {

    private AbResolver store;

    /**
     * Private, so instances come only from Builder.build(), after the app name check has passed.
     */
    private KWABManager(Builder builder) {
        store = new AbResolver(Builder.getAppId(builder), Builder.getCallback(builder));
    }

    @Override
    public String getAbRequest(String abId) {
        return store.getRouterUrl(abId);
    }

    public void updateModels(List<KWABModel> abTest) {
        store.loadValidModels(abTest);
    }

    public static class Builder {

        private ChannelInfo callback;

        private int appId;

        private String appName;

        public KWABManager build() {
            // TextUtils.isEmpty is true for both null and "", so an unset name also fails here and
            // no manager is created.
            if (TextUtils.isEmpty(appName)) {
                throw new KidException("appname == null");
            }
            return new KWABManager(this);
        }

        public Builder setCallback(ChannelInfo callback) {
            this.callback = callback;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Static accessors read by the KWABManager constructor to pull the builder's values into
         * the resolver.
         */
        public static ChannelInfo getCallback(Builder builder) {
            return builder.callback;
        }

        public static int getAppId(Builder builder) {
            return builder.appId;
        }
    }

    @Override
    public String getAbValue(String abid) {
        return store.getH5Url(abid);
    }

    @Override
    public  String getAbMock(String mock){
        return store.getPageLayoutUrl(mock);
    }
}
