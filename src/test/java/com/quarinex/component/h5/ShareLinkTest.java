package com.quarinex.component.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.daldenia.component.busi.api.BusinessApi;
import com.daldenia.component.busi.api.model.MerChantInfoResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarinex.common.authapp.AuthAppModel;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.base.BSBaseView;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.h5.AppH5Activity;
import com.quarinex.common.share.ShareBaseActivity;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import server.BackendServer;

/**
 * An H5 page's link share goes to WeChat and the page is told it succeeded; a goods share
 * after the app has started: the share key for the goods (method 0013) and the platform's mini
 * program come from the backend, and the mini-program link carries both.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {

    /** A share page of the app: ShareBaseActivity is the base the share screens extend. */
    public static class GoodsShareActivity extends ShareBaseActivity<BSBaseView, BSBasePresenterImpl<BSBaseView>> {
        @Override
        public int getLayoutId() {
            // Layout 0: only the base class's share logic is exercised, not a view.
            return 0;
        }

        @Override
        public BSBasePresenterImpl<BSBaseView> createPresenter() {
            return new BSBasePresenterImpl<>();
        }
    }

    private TestSession session;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test builds its own session and closes it in tearDown. server is kept as a shortcut
        // to that session's backend.
        session = new TestSession();
        server = session.server;
        LSLoginInfoModel login = new LSLoginInfoModel();
        login.setUserId("u1001");
        // The code E1001 and platform 100100 set here reappear in the mini-program link as
        // sharessouserid and _platform_num. The platform 100100 is also sent with the merchant
        // call.
        login.setCode("E1001");
        login.setPlatformNum("100100");
        login.setToken(server.state().issueToken("u1001"));
        LoginManager.getInstance().setLsLoginInfoModel(login);
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void linkShareOfAnH5PageGoesToWeChatAndThePageIsToldItSucceeded() throws Exception {
        // WeChat as installed on the device: signed with the certificate the WeChat SDK checks.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The certificate is taken from the SDK class bytes. ISO-8859-1 maps each byte to one
        // char, so hex text inside the class survives unchanged, and the pattern picks the first
        // long lowercase hex run.
        try (InputStream sdk = getClass().getClassLoader()
                .getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
            Matcher certificate = Pattern.compile("3082[0-9a-f]{200,}")
                    .matcher(new String(sdk.readAllBytes(), StandardCharsets.ISO_8859_1));
            // Without a match the package could not be signed, so the test stops here.
            assertTrue(certificate.find());
            weChat.signatures = new Signature[]{new Signature(certificate.group())};
        }
        shadowOf(session.app.getPackageManager()).installPackage(weChat);
        AppH5Activity page = H5PageTest.openPage(session, "https://h5.store.example/notice?id=7");
        ShadowWebView web = shadowOf(page.getH5Fragment().getWebView());

        ((KidH5Fragment.JsBridge) web.getJavascriptInterface(KidH5Fragment.JS_OBJECT)).postMessage("{\"code\":\"share\","
                + "\"data\":{\"shareType\":\"1\",\"shareChannel\":\"5\",\"link\":\"https://h5.store.example/notice?id=7\","
                + "\"title\":\"Store notice\"},\"callbackId\":\"s1\"}");

        // The wait ends when any evaluated script mentions s1. The intent and the answer are
        // checked after that.
        session.waitFor("the page's answer", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("\"s1\""));
        // Read from the application's shadow. The intent carries WeChat's package and the shared
        // link under the SDK's webpageUrl extra.
        Intent toWeChat = shadowOf(session.app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("https://h5.store.example/notice?id=7", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("(\"s1\",{\"code\":\"0\""));
    }

    /**
     * shareType picks the key method: 3 gets method 0013 with the SKUID, and 9 gets no key. The
     * skuid, spuid and material extras feed the link.
     */
    private static GoodsShareActivity openShare(String shareType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsShareActivity.class)
                .putExtra("shareType", shareType)
                .putExtra("skuid", "SKU100")
                .putExtra("spuid", "SPU100")
                .putExtra("material_id", "R77")
                .putExtra("material_type", "goods");
        return Robolectric.buildActivity(GoodsShareActivity.class, intent).setup().get();
    }

    @Test
    public void goodsShareGetsKeyAndMiniProgramAndBuildsTheLink() {
        GoodsShareActivity share = openShare("3");

        // share(null, null) emits the share key and the chosen mini program together.
        // blockingFirst waits for the backend calls to finish.
        Pair<String, AuthAppModel.Data> keyAndApp = share.share(null, null).blockingFirst();

        // This is the backend's record of issued keys. It must hold exactly one key, for method
        // 0013 with SKUID SKU100, and that key must be the one share returned and also stored in
        // shareKey.
        JsonArray issued = server.state().section("h5").getAsJsonArray("shareKeys");
        assertEquals(1, issued.size());
        JsonObject key = issued.get(0).getAsJsonObject();
        assertEquals("0013", key.get("method").getAsString());
        assertEquals("SKU100", key.getAsJsonObject("params").get("SKUID").getAsString());
        assertEquals(key.get("key").getAsString(), keyAndApp.getFirst());
        assertEquals(keyAndApp.getFirst(), share.shareKey);
        // Only the platform's type "A" mini program is used.
        assertEquals("wxdemo0000000002", keyAndApp.getSecond().getAppid());

        String link = share.buildMiniProgramLink(keyAndApp.getFirst(), keyAndApp.getSecond().getAppid(), null, null);
        // With key K the link reads ?appId=wxdemo0000000002&_platform_num=100100&bsharekey=K. Then
        // come sharessouserid=E1001, ruleId and sourceid both from material_id R77, and category
        // from material_type goods. It ends with cmd kwproduct, SKU100, SPU100 and isshare=1.
        assertTrue(link, link.contains("?appId=wxdemo0000000002&_platform_num=100100&bsharekey=" + keyAndApp.getFirst()));
        assertTrue(link, link.contains("&sharessouserid=E1001&ruleId=R77&sourceid=R77&category=goods"));
        assertTrue(link, link.endsWith("&cmd=kwproduct&skuid=SKU100&spuid=SPU100&isshare=1"));
    }

    @Test
    public void posterPreparationReadsTheMerchantOfTheSignedInPlatform() {
        MerChantInfoResponse merchant = BusinessApi.getMerchantInfo(null, false).blockingFirst();

        assertTrue(merchant.isSuccessful());
        assertEquals("100100", merchant.getContent().getResult().getPlatformNum());
        assertEquals("Demo Retail", merchant.getContent().getResult().getShortName());
        assertEquals("gh_demo_store01", merchant.getContent().getResult().getAppOrigId());
        // The request carries the login's platform as _platform_num.
        assertEquals("100100", server.lastCall("bus/api/v1/merchant/getMerchantInfo").param("_platform_num"));
    }

    @Test
    public void aShareWithoutAMethodFailsTheShare() {
        // Type 9 has no share-key method: the backend refuses the key and the share fails.
        GoodsShareActivity share = openShare("9");
        // blockingFirst rethrows the stream's error as a RuntimeException, which must carry a
        // message.
        try {
            share.share(null, null).blockingFirst();
            fail("shared without a key");
        } catch (RuntimeException expected) {
            assertNotNull(expected.getMessage());
        }
        // No key is recorded: the shareKeys array is either absent or empty.
        assertTrue(server.state().section("h5").getAsJsonArray("shareKeys") == null
                || server.state().section("h5").getAsJsonArray("shareKeys").size() == 0);
    }
}
