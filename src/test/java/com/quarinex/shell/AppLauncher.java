/*
 * Runs as a JUnit test only to start the app and report what it shows. The backend server is made
 * the app's proxy, GuideActivity is built, and the activity it started is then rebuilt from that
 * intent and set up. print walks the shown screen's view tree and writes each visible text to
 * standard output with an [app] prefix.
 */
package com.quarinex.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.main.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The README's start command (run with -Dtest=AppLauncher; surefire's default includes leave it out):
 * starts the backend stand-in, the app under Robolectric (AppContext and its init tasks), then the
 * launcher screen "guide", follows it to the screen it opens and prints the texts that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        server.useAsProxy();
        // useAsProxy and the KEY_PROXY_ON preference are both set before any screen is built.
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Robolectric records startActivity instead of launching; the next started intent tells
        // which screen guide opened, or null if none.
        Intent next = shadowOf(guide).getNextStartedActivity();
        System.out.println("[app] started " + RuntimeEnvironment.getApplication().getClass().getName());
        if (next == null) {
            System.out.println("[app] guide opened nothing");
            return;
        }
        // The class named in the intent's component is loaded and built with that same intent, so
        // the screen gets its extras.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("[app] screen: " + screen.getName());
        print(shown.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // An invisible view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint; the hint is printed in parentheses only when the text is empty.
            if (text != null && text.length() > 0) System.out.println("[app]   " + text);
            else if (hint != null && hint.length() > 0) System.out.println("[app]   (" + hint + ")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, depth first, so the output follows the layout.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
