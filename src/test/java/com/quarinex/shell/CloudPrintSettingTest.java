/*
 * Opens SettingCloudPrintActivity through the router from a bare activity, with requests proxied
 * to BackendServer and a login model holding the store code. Tests then drive its brand radio
 * buttons, code field and labelled button. The bound case checks both the bind request the server
 * received and the string stored under key_cloud_printer. The other case checks that an unchosen
 * brand stops the request with a toast. find, findButton and waitFor search the view tree and poll
 * the main looper, since the brand buttons appear after setup.
 */
package com.quarinex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.cloudprinter.activity.SettingCloudPrintActivity;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.BackendServer;
import server.Call;

/**
 * The settings centre's cloud printer ("settingcloudprint"): a printer of a listed brand is bound
 * to the store and kept as the "key_cloud_printer" the settings centre shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPrintSettingTest {

    private BackendServer server;
    private SettingCloudPrintActivity screen;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        server.useAsProxy();
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
        // Removed first so the kept value can only come from this test's bind.
        PreferencesHelper.remove("key_cloud_printer");
        LSLoginInfoModel login = new LSLoginInfoModel();
        login.setPlatformNum("100100");
        login.setDeptCode("S001");
        // The dept code set here is the deptCode the bind request must carry.
        LoginManager.getInstance().setLsLoginInfoModel(login);
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigation from a plain activity is recorded, not performed; the intent is checked to
        // target the screen, then used to build it.
        Router.getInstance().build("settingcloudprint").navigation(opener);
        Intent next = shadowOf(opener).getNextStartedActivity();
        assertEquals(SettingCloudPrintActivity.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(SettingCloudPrintActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        PreferencesHelper.putBoolean("KEY_PROXY_ON", false);
        server.stop();
    }

    @Test
    public void boundPrinterIsKeptForTheSettingsCentre() throws Exception {
        RadioGroup brands = find(screen.getWindow().getDecorView(), RadioGroup.class);
        // Waits until both brand buttons exist; the second one (index 1) must send pcode YLY.
        waitFor(() -> brands.getChildCount() == 2);
        ((RadioButton) brands.getChildAt(1)).setChecked(true);
        find(screen.getWindow().getDecorView(), EditText.class).setText("YL-0001");
        button("绑定").performClick();
        // The wait ends when the screen finishes after the bind succeeds.
        waitFor(screen::isFinishing);

        Call bind = server.lastCall("cloudprint/printer/bind");
        assertEquals("YLY", bind.param("pcode"));
        assertEquals("S001", bind.param("deptCode"));
        String kept = PreferencesHelper.getString("key_cloud_printer");
        // The stored value must contain both the brand's name and the code typed in.
        assertTrue(kept, kept.contains("易联云打印机") && kept.contains("YL-0001"));
    }

    @Test
    public void noBrandChosenAsksForOneAndSendsNothing() {
        find(screen.getWindow().getDecorView(), EditText.class).setText("YL-0001");
        // There is no wait for the brand list and no radio button is checked, so the request is
        // refused at once.
        button("绑定").performClick();
        assertEquals("请选择打印机品牌", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCall("cloudprint/printer/bind"));
    }

    private Button button(String text) {
        Button found = findButton(screen.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        return found;
    }

    private static Button findButton(View view, String text) {
        // contentEquals compares characters, so a styled CharSequence label still matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Pre-order search: the view itself is tested before its children, and the first match in
        // layout order wins.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T t = find(((ViewGroup) view).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 tries 50 ms apart, about 5 s; each try idles the main looper so posted UI
        // work runs.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }
}
