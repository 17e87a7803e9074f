package com.quarinex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import com.quarinex.login.activity.LSLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * L4: five quick taps on the login page's logo open the developer options; the test-environment
 * switch stores the flag the host selection reads at the next start; the UI demo gallery opens by
 * its route ("lkui_demo") and lists the kit's components.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperOptionsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logoTapsOpenDeveloperOptionsWhoseSwitchStoresTheTestEnvironmentFlag() {
        PreferencesHelper.putBoolean("KEY_ENV_TEST_ON", false);
        LSLoginActivity login = Robolectric.buildActivity(LSLoginActivity.class).setup().get();
        View logo = login.findViewById(R.id.tv_logo_name);
        shadowOf(login).clearNextStartedActivities();
        for (int i = 0; i < 5; i++) {
            logo.performClick();
        }
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertNotNull("the taps opened nothing", intent);
        assertEquals(DeveloperActivity.class.getName(), intent.getComponent().getClassName());

        DeveloperActivity page = Robolectric.buildActivity(DeveloperActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SwitchCompat env = page.findViewById(R.id.switch_env);
        assertFalse(env.isChecked());

        env.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferencesHelper.getBoolean("KEY_ENV_TEST_ON", false));
        assertTrue(env.isChecked());

        // the UI kit's demo gallery, by its route
        DeveloperLayoutBinding binding = page.getBinding();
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
