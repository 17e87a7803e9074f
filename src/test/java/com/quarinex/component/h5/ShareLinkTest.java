package com.quarinex.component.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.daldenia.component.busi.api.BusinessApi;
import com.daldenia.component.busi.api.model.MerChantInfoResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.authapp.AuthAppModel;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.base.BSBaseView;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.share.ShareBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Pair;
import server.BackendServer;

/**
 * H6: a goods share after the app has started: the share key for the goods (method 0013) and the
 * platform's mini program come from the backend, and the mini-program link carries both.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {

    /** A share page of the app: ShareBaseActivity is the base the share screens extend. */
    public static class GoodsShareActivity extends ShareBaseActivity<BSBaseView, BSBasePresenterImpl<BSBaseView>> {
        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public BSBasePresenterImpl<BSBaseView> createPresenter() {
            return new BSBasePresenterImpl<>();
        }
    }

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication();
        server = BackendServer.start(0);
        server.useAsProxy();
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
        LSLoginInfoModel login = new LSLoginInfoModel();
        login.setUserId("u1001");
        login.setCode("E1001");
        login.setPlatformNum("100100");
        login.setToken(server.state().issueToken("u1001"));
        LoginManager.getInstance().setLsLoginInfoModel(login);
    }

    @After
    public void tearDown() {
        PreferencesHelper.putBoolean("KEY_PROXY_ON", false);
        LoginManager.getInstance().setLsLoginInfoModel(null);
        server.stop();
    }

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

        Pair<String, AuthAppModel.Data> keyAndApp = share.share(null, null).blockingFirst();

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
        assertEquals("100100", server.lastCall("bus/api/v1/merchant/getMerchantInfo").param("_platform_num"));
    }

    @Test
    public void aShareWithoutAMethodFailsTheShare() {
        // Type 9 has no share-key method: the backend refuses the key and the share fails.
        GoodsShareActivity share = openShare("9");
        try {
            share.share(null, null).blockingFirst();
            fail("shared without a key");
        } catch (RuntimeException expected) {
            assertNotNull(expected.getMessage());
        }
        assertTrue(server.state().section("h5").getAsJsonArray("shareKeys") == null
                || server.state().section("h5").getAsJsonArray("shareKeys").size() == 0);
    }
}
