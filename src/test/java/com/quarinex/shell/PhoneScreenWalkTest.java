package com.quarinex.shell;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinex.common.function.LoginManager;
import com.quarinex.login.R;
import com.quarinex.login.activity.LSLoginActivity;
import com.quarinex.main.guide.GuideActivity;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.testsupport.ScreenCheck;
import com.quarinex.testsupport.SessionTestBase;
import com.quarinex.testsupport.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A new user's ways in on a phone of 360 by 740 dp, by touch from the first screen: sign-in, then
 * each tab. Each screen passed is looked at (its views printed, its picture in target/screens); a
 * control or text that is 0 px, off the window or covered fails the walk, as does a touch that
 * doesn't reach the control it is aimed at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreenWalkTest extends SessionTestBase<TestSession> {

    private final List<String> faults = new ArrayList<>();

    public PhoneScreenWalkTest() {
        super(TestSession::new);
    }

    @Test
    public void everyScreenFromTheStartFitsAPhone() {
        LoginManager.getInstance().clearLoginInfo();
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        LSLoginActivity login = session.follow(guide, LSLoginActivity.class);
        look("login", login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.et_username)).setText("13900000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass1001");
        ((EditText) login.findViewById(R.id.et_yzVode)).setText("1234");
        ScreenCheck.touch(login.findViewById(R.id.tv_submit));
        session.waitFor("the login", () -> LoginManager.getInstance().isLogin() && login.isFinishing());
        MainActivity main = session.follow(login, MainActivity.class);
        session.waitFor("the main screen's tabs", () -> !main.getTabs().isEmpty());
        for (int i = 0; i < main.getTabs().size(); i++) {
            String tab = main.getTabs().get(i).getResName();
            ScreenCheck.touch(TestSession.tapTarget(main.getWindow().getDecorView(), tab));
            assertEquals(i, main.getCurrentTab());
            settle();
            look("tab-" + main.getTabs().get(i).getUrl(), main.getWindow().getDecorView());
        }
        walkOrgPickerAndPages(main);
        assertEquals("", String.join("\n", faults));
    }

    /** Lets the screen's requests answer and its lists bind (about a second). */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        TestSession.waitUntil("a second", () -> System.currentTimeMillis() > end);
    }

    private void look(String name, View root) {
        for (String fault : ScreenCheck.look(name, root)) {
            faults.add(name + ": " + fault);
        }
    }

    /**
     * The H5 page a portal notice opens; the org picker that page's "choose" button opens (a
     * WebView runs no script here, so the button's bridge call is posted as the page would), with
     * its store tree and list, the chosen-list dialog, a search, the mode menu, the department and
     * people modes and the submit question; then back to the main screen.
     */
    private void walkOrgPickerAndPages(MainActivity main) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        androidx.room.MultiInstanceInvalidationService room = Robolectric.setupService(androidx.room.MultiInstanceInvalidationService.class);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
                androidx.room.MultiInstanceInvalidationService.class), room.onBind(new android.content.Intent()));
        ScreenCheck.touch(TestSession.tapTarget(main.getWindow().getDecorView(), "Portal"));
        settle();
        ScreenCheck.touch(TestSession.tapTarget(main.getWindow().getDecorView(), "New price tags from Monday"));
        com.quarinex.common.h5.AppH5Activity page = session.follow(main, com.quarinex.common.h5.AppH5Activity.class);
        look("h5-notice", page.getWindow().getDecorView());
        ((com.quarinex.component.h5.KidH5Fragment.JsBridge) org.robolectric.Shadows.shadowOf(page.getH5Fragment().getWebView())
                .getJavascriptInterface(com.quarinex.component.h5.KidH5Fragment.JS_OBJECT)).postMessage(
                "{\"code\":\"velriNor\",\"data\":{\"types\":[2,1,3],\"multipleChoice\":true},\"callbackId\":\"walk\"}");
        com.daldenia.app.choice_tools.ui.activity.VelriNorMainActivity picker =
                session.follow(page, com.daldenia.app.choice_tools.ui.activity.VelriNorMainActivity.class);
        View root = picker.getWindow().getDecorView();
        settle();
        look("picker-stores", root);
        ScreenCheck.touch(TestSession.tapTarget(root, "Head Office(2)")
                .findViewById(com.daldenia.app.choice_tools.R.id.choice_tools_item_open));
        look("picker-store-tree", root);
        ScreenCheck.touch(TestSession.tapTarget(root, "所有门店"));
        settle();
        look("picker-stores-all", root);
        ScreenCheck.touch(TestSession.tapTarget(root, "Harbour Road Store"));
        ScreenCheck.touch(TestSession.tapTarget(root, "已选(1)"));
        android.app.Dialog chosen = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        look("picker-chosen", chosen.getWindow().getDecorView());
        ScreenCheck.touch(TestSession.tapTarget(chosen.getWindow().getDecorView(), "取消"));
        EditText search = picker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.daldenia.app.choice_tools.ui.fragment.FragmentModeOther && !f.isHidden())
                .map(f -> ((com.daldenia.app.choice_tools.ui.fragment.FragmentModeOther) f).getBinding().searchEditText)
                .findFirst().get();
        search.setText("Riverside");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        session.waitFor("the search result", () -> TestSession.tapTarget(root, "Riverside Store") != null
                && TestSession.tapTarget(root, "收起搜索结果") != null);
        // An open overlay (the search results, the mode menu) covers the page under it by design:
        // its own views are checked, the page's controls it covers are not counted.
        java.util.function.Consumer<String> overlay = name -> ScreenCheck.look(name, root).stream()
                .filter(fault -> !fault.startsWith("covered by")).forEach(fault -> faults.add(name + ": " + fault));
        overlay.accept("picker-search");
        ScreenCheck.touch(TestSession.tapTarget(root, "收起搜索结果"));
        for (String mode : new String[]{"选择部门", "选择人员"}) {
            ScreenCheck.touch(picker.getBinding().titleText);
            overlay.accept("picker-modes");
            ScreenCheck.touch(TestSession.tapTarget(root, mode));
            settle();
            look("picker-" + (mode.equals("选择部门") ? "departments" : "people"), root);
        }
        ScreenCheck.touch(TestSession.tapTarget(root, "确定"));
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        look("picker-submit", ask.getWindow().getDecorView());
        ScreenCheck.touch(((androidx.appcompat.app.AlertDialog) ask).getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        picker.onBackPressed();
        page.onBackPressed();
    }
}
