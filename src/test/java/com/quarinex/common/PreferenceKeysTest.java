package com.quarinex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quarinex.basic.utils.preferences.PreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Proxy;
import java.net.URI;
import java.util.List;

import network.proxy.DebugProxySelector;
import prefs.SpUtil;

/**
 * Settings written under one name are read under the same key: the developer proxy switch
 * reaches the app's proxy selector, and POS flags and numbers saved as text read back as flags
 * and numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceKeysTest {

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        PreferencesHelper.remove("KEY_PROXY_ON");
    }

    @Test
    public void proxySwitchOfTheDeveloperPageRoutesRequestsThroughTheProxy() {
        RuntimeEnvironment.getApplication();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "18080");
        URI uri = URI.create("http://api.store.example/cms/publish");

        List<Proxy> off = new DebugProxySelector().select(uri);
        assertEquals(Proxy.NO_PROXY, off.get(0));

        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
        List<Proxy> on = new DebugProxySelector().select(uri);
        assertEquals(Proxy.Type.HTTP, on.get(0).type());
    }

    @Test
    public void systemParametersSavedAsTextReadBackAsFlagsAndNumbers() {
        RuntimeEnvironment.getApplication();
        SpUtil.putString("POSRETURNBYBILLCANPRECARRYRETURN", "1");
        SpUtil.putString("numbers", "20");
        SpUtil.putBoolean("ytsh", true);
        SpUtil.put("maxAmount", "500");

        assertTrue(SpUtil.isEnabled("POSRETURNBYBILLCANPRECARRYRETURN"));
        assertEquals(20, SpUtil.getInt("numbers", 12));
        assertTrue(SpUtil.hasPermission("ytsh"));
        assertEquals("500", SpUtil.get("maxAmount", "1000000000"));

        SpUtil.remove("ytsh");
        assertFalse(SpUtil.hasPermission("ytsh"));
        assertEquals(12, SpUtil.getInt("missing_number", 12));
        assertEquals("1000000000", SpUtil.get("missing", "1000000000"));
    }
}
