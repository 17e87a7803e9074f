package com.quarinex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.app.developer.databinding.DeveloperLayoutBinding;
import com.daldenia.app.developer.ui.activity.DeveloperActivity;
import com.daldenia.component.lkui.activity.AppUiDemoActivity;
import com.daldenia.component.lkui.activity.AppUiSearchDemoActivity;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.h5.AppH5Activity;
import com.quarinex.login.activity.LSLoginActivity;
import com.quarinex.main.guide.GuideActivity;
import com.quarinex.testsupport.SessionTestBase;
import com.quarinex.testsupport.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Five quick taps on the login page's logo (the launcher's first screen on a fresh install)
 * open the developer options; the test-environment switch stores the flag the host selection reads
 * at the next start; the JS SDK demo opens the app's asset page in the H5 page; the UI demo gallery
 * opens by its route ("lkui_demo") and lists the kit's components.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperOptionsTest extends SessionTestBase<TestSession> {

    public DeveloperOptionsTest() {
        super(TestSession::new);
    }

    @Test
    public void logoTapsOpenDeveloperOptionsWhoseSwitchStoresTheTestEnvironmentFlag() throws Exception {
        PreferencesHelper.putBoolean("KEY_ENV_TEST_ON", false);
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        LSLoginActivity login = session.follow(guide, LSLoginActivity.class);
        View logo = login.findViewById(R.id.tv_logo_name);
        shadowOf(login).clearNextStartedActivities();
        for (int i = 0; i < 5; i++) {
            logo.performClick();
        }
        DeveloperActivity page = session.follow(logo, DeveloperActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        SwitchCompat env = page.findViewById(R.id.switch_env);
        assertFalse(env.isChecked());

        env.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferencesHelper.getBoolean("KEY_ENV_TEST_ON", false));
        assertTrue(env.isChecked());

        // the JS SDK demo: the app's asset page, which calls the bridge, in the H5 page
        DeveloperLayoutBinding binding = page.getBinding();
        binding.getClick().openJsSdkDemo();
        AppH5Activity demoPage = session.follow(page, AppH5Activity.class);
        assertEquals("file:///android_asset/jsSdkDemo.html",
                shadowOf(demoPage.getH5Fragment().getWebView()).getLastLoadedUrl());
        try (InputStream asset = demoPage.getAssets().open("jsSdkDemo.html")) {
            assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("kwNative.postMessage("));
        }

        // the UI kit's demo gallery, by its route
        binding.getClick().openLkuiDemo();
        Intent demo = shadowOf(page).getNextStartedActivity();
        assertNotNull("lkui_demo opened nothing", demo);
        assertEquals(AppUiDemoActivity.class.getName(), demo.getComponent().getClassName());
        AppUiDemoActivity gallery = Robolectric.buildActivity(AppUiDemoActivity.class, demo).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = gallery.findViewById(R.id.rv_demo);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(AppUiSearchDemoActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }
}
