/*
 * Drives the titled H5 screen through the same route the app uses and checks what the page sees.
 * openPage is shared with the other H5 tests: it logs in from the main screen, routes to kwh5 with
 * the url in a bundle, and returns the screen that opened. The first test loads a url and feeds in
 * a title. It then posts bridge messages for a known event, an unknown one, a title button, copy
 * text and refresh toggling. The second test checks back handling against the web view's history.
 */
package com.quarinex.component.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.quarinex.common.h5.AppH5Activity;
import com.quarinex.component.router.RouterParamsBuilder;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.router.Router;
import com.quarinex.testsupport.SessionTestBase;
import com.quarinex.testsupport.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The H5 page with a title (route "kwh5"): it loads the url, shows the page title, hands the
 * page's bridge events to the shell's dispatcher (or its own handlers) and answers the page; back
 * goes back in the page, then closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest extends SessionTestBase<TestSession> {

    public H5PageTest() {
        super(TestSession::new);
    }

    /** From the app's start: login, then a link to the H5 page (route "kwh5") with this url. */
    static AppH5Activity openPage(TestSession session, String url) {
        // The main screen is the context the route starts from, so follow can pick up the activity
        // that main started.
        MainActivity main = session.launchAndLogin();
        Router.getInstance().build("kwh5").with(new RouterParamsBuilder().setUrl(url).toBundle()).navigation(main);
        return session.follow(main, AppH5Activity.class);
    }

    @Test
    public void pageLoadsShowsItsTitleAndAnswersBridgeEvents() {
        AppH5Activity activity = openPage(session, "https://h5.store.example/notice?id=7");
        KidH5FragmentWithTitle page = (KidH5FragmentWithTitle) activity.getH5Fragment();
        WebView webView = page.getWebView();
        ShadowWebView web = shadowOf(webView);
        // The url passed through the route bundle is loaded unchanged, query included.
        assertEquals("https://h5.store.example/notice?id=7", web.getLastLoadedUrl());

        // Calling the chrome client directly stands in for the page reporting its title.
        web.getWebChromeClient().onReceivedTitle(webView, "Store notice");
        assertEquals("Store notice", page.getTitleTextView().getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(com.quarinex.component.R.id.iv_h5_back).getVisibility());

        KidH5Fragment.JsBridge bridge = (KidH5Fragment.JsBridge) web.getJavascriptInterface(KidH5Fragment.JS_OBJECT);
        // getNetType answers with code 0 and a text field. The answer is posted, so the looper is
        // idled before it is read.
        bridge.postMessage("{\"code\":\"getNetType\",\"data\":{},\"callbackId\":\"c1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = web.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("kwNativeCallback(\"c1\",{\"code\":\"0\",\"data\":{\"text\":"));

        bridge.postMessage("{\"code\":\"noSuchEvent\",\"data\":{},\"callbackId\":\"c2\"}");
        // An unknown event code is answered with 105 straight away, with no idling needed.
        assertTrue(web.getLastEvaluatedJavascript().contains("(\"c2\",{\"code\":\"105\""));

        // A title button whose colour is not a colour still shows its title.
        bridge.controlRightAction("{\"button0\":{\"title\":\"完成\",\"titleColor\":\"blue-ish\"}}");
        // The colour text cannot be parsed as a colour, yet the button still gets its title.
        assertEquals("完成", page.mTvRight1.getText().toString());

        // The page component's own events: copy text, pull-to-refresh switched off.
        bridge.postMessage("{\"code\":\"copyText\",\"data\":{\"text\":\"SO-20240607\"},\"callbackId\":\"c3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Copy text answers code 0 and puts the text on the primary clip.
        assertTrue(web.getLastEvaluatedJavascript().contains("(\"c3\",{\"code\":\"0\""));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SO-20240607", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = activity.findViewById(com.quarinex.component.R.id.h5_refresh_layout);
        // Refresh starts enabled. enable 1 turns it off, and data with no enable key turns it back
        // on, both without idling.
        assertTrue(refresh.isEnableRefresh());
        bridge.postMessage("{\"code\":\"enableRefresh\",\"data\":{\"enable\":1},\"callbackId\":\"c4\"}");
        assertFalse(refresh.isEnableRefresh());
        bridge.postMessage("{\"code\":\"enableRefresh\",\"data\":{},\"callbackId\":\"c5\"}");
        assertTrue(refresh.isEnableRefresh());
    }

    @Test
    public void backGoesBackInThePageThenClosesTheScreen() {
        AppH5Activity activity = openPage(session, "https://h5.store.example/list");
        ShadowWebView web = shadowOf(activity.getH5Fragment().getWebView());
        web.setCanGoBack(true);
        activity.onBackPressed();
        // When the web view has history, back goes back once and keeps the screen open.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web.setCanGoBack(false);
        // Without history, the title bar's back button finishes the screen.
        activity.findViewById(com.quarinex.component.R.id.iv_h5_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
