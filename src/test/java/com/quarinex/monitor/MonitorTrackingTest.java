/*
 * Checks the monitor's tracking in two ways. The unit tests call recordTracks, which installs a
 * ShellConfig proxy answering only getTrackClient. That proxy returns a recorder that turns each
 * report into a string, and the monitor is built with DefaultAopMonitor. The tests then call
 * Monitor's click, enter and exit hooks directly and compare the recorded strings. The session
 * test instead runs AppContext through launch and login, then searches the telemetry reports the
 * backend collected for the login page. tearDown clears the monitor client and the hub config so
 * no test sees another's setup.
 */
package com.quarinex.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarinex.component.function.statistic.IKWTrackClient;
import com.quarinex.component.function.statistic.TrackModule;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.monitor.statistics.core.DefaultAopMonitor;
import com.quarinex.shell.AppContext;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import config.ShellConfig;

/**
 * The AOP monitor hooks reach the track client through the monitor queue and DefaultAopMonitor;
 * from the app's start, the first page events of a session (the login page and its click) reach
 * the tracker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorTrackingTest {

    /**
     * Read by the polling test thread while the recorder may be called from the monitor's own
     * thread.
     */
    private final List<String> tracked = new CopyOnWriteArrayList<>();

    private final IKWTrackClient recorder = new IKWTrackClient() {
        @Override
        public void reportTrackModule(TrackModule.MaiDianType type, TrackModule module) {
            // The last two parts are joined with no separator: "CLICK:p1/e1/vnull" is click param
            // "v" with view param null, and "PAGE:p1/e2/nullw" is the reverse.
            tracked.add(type + ":" + module.getPageId() + "/" + module.getViewId() + "/" + module.getClickParam()
                    + module.getViewParam());
        }

        @Override
        public void reportChannelEvent(TrackChannel channel, Context context, String eventId, Map<String, Object> params) {
            // The params map is rendered with its toString, e.g. "{param=v}".
            tracked.add(channel + ":" + eventId + ":" + params);
        }

        @Override
        public void reportChannelPageExit(TrackChannel channel, Context context) {
            tracked.add(channel + ":exit");
        }

        @Override
        public String getSessionId() {
            return "s";
        }
    };

    /** A hub whose track client records what it is sent, with the monitor configured. */
    private void recordTracks() {
        // The proxy returns the recorder for getTrackClient and null for every other method the
        // config is asked.
        ShellConfig config = (ShellConfig) Proxy.newProxyInstance(ShellConfig.class.getClassLoader(),
                new Class[]{ShellConfig.class},
                (proxy, method, args) -> method.getName().equals("getTrackClient") ? recorder : null);
        ComponentHub.getInstance().setConfig(config);
        new KWMonitorConfig.Builder()
                .setApplication(RuntimeEnvironment.getApplication())
                .enableDynamicsMonitor(false)
                .setAopMonitor(new DefaultAopMonitor())
                .build();
    }

    @After
    public void tearDown() {
        // The same call eventWithoutBusinessIdOrConfigIsNotTracked uses mid-test to remove the
        // monitor's config.
        KWMonitorClient.init(null);
        ComponentHub.getInstance().setConfig(null);
    }

    /**
     * Up to 200 rounds of 10 ms (about 2 s), pumping the main looper each time. It returns early
     * once count strings are recorded and never fails on its own; when nothing is expected, it
     * waits out the full time.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 200 && tracked.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void click(String businessId) {
        // Only the business id varies between calls; the key/value pair k=v is what reappears as
        // {param=v} in the channel event.
        Monitor.onMonitorClick(null, "a.Page", "a.Page", "onClick", false, new Object[0], new Class[0],
                void.class, 12, "page", "p1", "e1", businessId, new String[]{"k"}, new String[]{"v"}, new String[0]);
    }

    @Test
    @Config(application = AppContext.class)
    public void theLoginPageAndClickOfANewSessionAreTracked() throws Exception {
        TestSession session = new TestSession();
        // The session is closed in finally even when launch or the wait fails.
        try {
            session.launchAndLogin();
            session.waitFor("the login page's tracks", () -> tracked(session, "PAGE") != null && tracked(session, "CLICK") != null);
            // The PAGE report is matched by page id and type, and its "host" field is checked.
            assertEquals("netflow.example", tracked(session, "PAGE").get("host").getAsString());
            assertEquals("800581", tracked(session, "CLICK").getAsJsonObject("report").get("viewId").getAsString());
        } finally {
            session.close();
        }
    }

    /** The tracker's report of this type on the login page (150487) the stand-in received, or null. */
    private static JsonObject tracked(TestSession session, String type) {
        synchronized (session.server.state()) {
            JsonObject telemetry = session.server.state().section("telemetry");
            for (JsonElement e : telemetry.has("reports") ? telemetry.getAsJsonArray("reports") : new com.google.gson.JsonArray()) {
                JsonElement report = e.getAsJsonObject().get("report");
                if (report.isJsonObject() && report.getAsJsonObject().has("pageId")
                        && "150487".equals(report.getAsJsonObject().get("pageId").getAsString())
                        && type.equals(report.getAsJsonObject().get("type").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void clickIsTrackedAsClickAndAsUmengEvent() throws InterruptedException {
        recordTracks();
        click("b1");
        waitFor(2);
        // A single click yields exactly two records: the click itself, then a channel event.
        assertEquals(2, tracked.size());
        assertEquals("CLICK:p1/e1/vnull", tracked.get(0));
        assertEquals("UMENG:e1:{param=v}", tracked.get(1));
    }

    @Test
    public void pageEnterAndExitAreTracked() throws InterruptedException {
        recordTracks();
        Monitor.onMonitorEnter(null, "a.Page", "a.Page", "onResume", false, new Object[0], new Class[0],
                void.class, 3, "page", "p1", "e2", "b1", new String[]{"k"}, new String[]{"w"}, new String[0]);
        waitFor(1);
        Monitor.onMonitorExit(null, "a.Page", "a.Page", "onPause", false, new Object[0], new Class[0],
                void.class, 4, "page", "p1", "e2", "b1", new String[]{"k"}, new String[]{"w"}, new String[0]);
        waitFor(2);
        // Enter is recorded as a page report and exit as the SELF channel's page exit.
        assertEquals("PAGE:p1/e2/nullw", tracked.get(0));
        assertEquals("SELF:exit", tracked.get(1));
    }

    @Test
    public void eventWithoutBusinessIdOrConfigIsNotTracked() throws InterruptedException {
        recordTracks();
        // An empty business id is not tracked; after the config is cleared, even a click with an
        // id is not tracked.
        click("");
        waitFor(1);
        assertTrue(tracked.isEmpty());
        KWMonitorClient.init(null);
        click("b1");
        waitFor(1);
        assertTrue(tracked.isEmpty());
    }
}
