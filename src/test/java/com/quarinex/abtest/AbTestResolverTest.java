package com.quarinex.abtest;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.contract.ChannelInfo;

/** A/B rules rewrite H5, router and page-layout addresses by whitelist, uid parity, channel bucket, version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbTestResolverTest {

    private static ChannelInfo channel(String appId, String secret, String channel, String version) {
        return new ChannelInfo() {
            @Override
            public String getAppId() {
                return appId;
            }

            @Override
            public String getAppSecret() {
                return secret;
            }

            @Override
            public String getChannel() {
                return channel;
            }

            @Override
            public String getVersion() {
                return version;
            }
        };
    }

    private static KWABModel model(int funType, String valid, String versions, String source, String des,
                                   KWABRuleModel rule) {
        KWABModel model = new KWABModel();
        model.setValid(valid);
        model.setOs(HzwOsType.ANDROID.getValue());
        model.setAppversion(versions);
        model.setFuntype(funType);
        KWABParamModel param = new KWABParamModel();
        param.setSourceUrl(source);
        param.setDesUrl(des);
        model.setParam(param);
        model.setRule(rule);
        return model;
    }

    private static KWABRuleModel whitelist(String secret) {
        KWABRuleModel rule = new KWABRuleModel();
        rule.setWhitelist(Collections.singletonList(secret));
        return rule;
    }

    private static KWABRuleModel special(Integer value, Integer percent, String versions) {
        KWABRuleModel rule = new KWABRuleModel();
        KWABRuleModel.KWABRuleSpecialModel special = new KWABRuleModel.KWABRuleSpecialModel();
        special.setValue(value);
        special.setPercent(percent);
        special.setWhitelist(versions);
        rule.setSpecial(special);
        return rule;
    }

    private static KWABManager manager(int appVersion, ChannelInfo info) {
        return new KWABManager.Builder().setAppName("store").setAppId(appVersion).setCallback(info).build();
    }

    @Test
    public void whitelistedAppRewritesTheH5PageKeepingItsQuery() {
        KWABManager ab = manager(100, channel("8", "secret-1", "official", "1.0.0"));
        ab.updateModels(Collections.singletonList(model(HzwFunType.H5.getValue(), "1", "90-110",
                "https://m.shop.example/a/page", "https://m.shop.example/b/page", whitelist("secret-1"))));
        assertEquals("https://m.shop.example/b/page?x=1", ab.getAbValue("http://m.shop.example/a/page?x=1"));
        assertEquals("https://m.shop.example/other", ab.getAbValue("https://m.shop.example/other"));
    }

    @Test
    public void oddUidGroupRewritesTheRouteOnlyForOddAppIds() {
        KWABModel route = model(HzwFunType.ROUTER.getValue(), "1", "", "lssearchtools", "lssearchtools_v2",
                special(HzwValueType.ODD.getValue(), null, null));
        KWABManager odd = manager(100, channel("7", "s", "official", "1.0.0"));
        odd.updateModels(Collections.singletonList(route));
        assertEquals("lssearchtools_v2?k=v", odd.getAbRequest("lssearchtools?k=v"));
        KWABManager even = manager(100, channel("8", "s", "official", "1.0.0"));
        even.updateModels(Collections.singletonList(route));
        assertEquals("lssearchtools?k=v", even.getAbRequest("lssearchtools?k=v"));
    }

    @Test
    public void channelBucketAndVersionListSelectThePageLayout() {
        KWABModel bucket = model(HzwFunType.PAGE_LAYOUT.getValue(), "1", "", "home.json", "home_b.json",
                special(null, 5, null));
        KWABManager inBucket = manager(100, channel("x", "s", "channel3", "1.0.0"));
        inBucket.updateModels(Collections.singletonList(bucket));
        assertEquals("home_b.json", inBucket.getAbMock("home.json"));
        KWABManager outOfBucket = manager(100, channel("x", "s", "channel7", "1.0.0"));
        outOfBucket.updateModels(Collections.singletonList(bucket));
        assertEquals("home.json", outOfBucket.getAbMock("home.json"));

        KWABModel byVersion = model(HzwFunType.PAGE_LAYOUT.getValue(), "1", "", "home.json", "home_c.json",
                special(null, null, "2.0.0, 1.0.0"));
        KWABManager versioned = manager(100, channel("x", "s", "channel7", "1.0.0"));
        versioned.updateModels(Collections.singletonList(byVersion));
        assertEquals("home_c.json", versioned.getAbMock("home.json"));
    }

    @Test
    public void invalidOrOtherVersionItemsAreDropped() {
        KWABManager ab = manager(100, channel("8", "secret-1", "official", "1.0.0"));
        ab.updateModels(java.util.Arrays.asList(
                model(HzwFunType.H5.getValue(), "0", "", "https://m.shop.example/a", "https://m.shop.example/b",
                        whitelist("secret-1")),
                model(HzwFunType.H5.getValue(), "1", "120-", "https://m.shop.example/a", "https://m.shop.example/c",
                        whitelist("secret-1"))));
        assertEquals("https://m.shop.example/a", ab.getAbValue("https://m.shop.example/a"));
    }
}
