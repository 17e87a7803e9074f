/*
 * Tests the H5 payment path from a page's bridge message to the pay plugin and back. The helper
 * post wraps a code, a raw JSON data value and a callback id in the bridge's message format, runs
 * the main looper and returns the last script the page evaluated. The first test installs the
 * wallet package, sends the pay event and checks what the plugin got, then replays the return link
 * through the manifest's resolution and reads the page's answer. The second test installs nothing
 * and expects refusal code 104 with no plugin call.
 */
package com.quarinex.component.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.daldenia.app.chinaums.ui.activity.AlipayMiniProgramCallbackActivityActivity;
import com.quarinex.common.h5.AppH5Activity;
import com.quarinex.testsupport.SessionTestBase;
import com.quarinex.testsupport.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * An H5 page ("kwh5") asks for an Alipay mini-program payment: the request goes to the Chinaums
 * plugin as pay channel "04", and the result the mini program returns to the app (the link Alipay opens
 * after paying, which the manifest routes to the Chinaums return screen) reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
public class H5AlipayMiniProgramPayTest extends SessionTestBase<TestSession> {

    /**
     * The base class gets TestSession::new as the factory for the session that openPage uses to
     * launch, log in and follow the route.
     */
    public H5AlipayMiniProgramPayTest() {
        super(TestSession::new);
    }

    /**
     * Sent raw as the data value, so it must stay valid JSON. The plugin must receive exactly this
     * text as its pay data.
     */
    private static final String PAY_REQUEST = "{\"orderNo\":\"SO20240001\",\"amount\":\"12.50\"}";

    /**
     * data is spliced in unquoted while code and callbackId are quoted, so data must already be a
     * JSON value. Idling runs the work the bridge posted. The result is null if the page was never
     * answered.
     */
    private static String post(ShadowWebView web, String code, String data, String callbackId) {
        KidH5Fragment.JsBridge bridge = (KidH5Fragment.JsBridge) web.getJavascriptInterface(KidH5Fragment.JS_OBJECT);
        bridge.postMessage("{\"code\":\"" + code + "\",\"data\":" + data + ",\"callbackId\":\"" + callbackId + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        return web.getLastEvaluatedJavascript();
    }

    @Test
    public void payRequestReachesChinaumsAndTheReturnReachesThePage() {
        // Robolectric's package manager knows only the packages installed here. Adding the Alipay
        // package is what separates this test from the 104 test below.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        // SENT is static, so it is emptied first. The size of 1 checked below then counts only
        // this test's request.
        UnifyPayPlugin.SENT.clear();
        AppH5Activity activity = H5PageTest.openPage(session, "https://h5.store.example/pay?order=SO20240001");
        ShadowWebView web = shadowOf(activity.getH5Fragment().getWebView());

        // Callback id p1 ties the later answer to this request. The page's success answer comes
        // only after the return screen has run.
        post(web, "payAliPayMiniPro", PAY_REQUEST, "p1");

        assertEquals(1, UnifyPayPlugin.SENT.size());
        UnifyPayRequest sent = UnifyPayPlugin.SENT.get(0);
        assertEquals("04", sent.payChannel);
        assertEquals(PAY_REQUEST, sent.payData);

        // The mini program returns to the app through its link, which the system hands to the screen
        // the app's manifest declares for it.
        Intent back = new Intent(Intent.ACTION_VIEW,
                Uri.parse("chinaums://alipay/miniprogram?errCode=0000&errStr=" + Uri.encode("支付成功")));
        // With flags 0 the lookup goes by the manifest's intent filters for the chinaums scheme. A
        // null here means no screen is declared for the link.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0);
        assertNotNull("the return link opens no screen", target);
        assertEquals(AlipayMiniProgramCallbackActivityActivity.class.getName(), target.activityInfo.name);
        // Making the intent explicit lets buildActivity start the resolved screen with the link's
        // data still attached.
        back.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Activity returned = Robolectric.buildActivity(AlipayMiniProgramCallbackActivityActivity.class, back).setup().get();
        // The return screen finishes as soon as it has handed the result on.
        assertTrue(returned.isFinishing());
        // The result reaches the page through posted main-thread work, so the looper is idled
        // before the script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String answer = web.getLastEvaluatedJavascript();
        // The answer carries callback p1 and code 0, with the link's errCode, and its errStr under
        // the key errorStr.
        assertTrue(answer, answer.contains("(\"p1\",{\"code\":\"0\",\"data\":{\"errCode\":\"0000\",\"errorStr\":\"支付成功\"}}"));
    }

    @Test
    public void withoutAlipayThePageIsRefusedWith104() {
        // Nothing is installed in this test, so the package manager has no Alipay package.
        UnifyPayPlugin.SENT.clear();
        AppH5Activity activity = H5PageTest.openPage(session, "https://h5.store.example/pay?order=SO20240002");
        ShadowWebView web = shadowOf(activity.getH5Fragment().getWebView());

        String answer = post(web, "payAliPayMiniPro", PAY_REQUEST, "p2");

        // The refusal is already evaluated when post returns, and the plugin received nothing.
        assertTrue(answer, answer.contains("(\"p2\",{\"code\":\"104\""));
        assertTrue(UnifyPayPlugin.SENT.isEmpty());
    }
}
