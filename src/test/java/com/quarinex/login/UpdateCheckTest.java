/*
 * Checks the start-up version check on the login page and the download it can trigger.
 * publishVersion places a version document in the server's "cms" section, and the login page is
 * opened either directly or through GuideActivity. awaitCheck then polls until the update dialog
 * appears or the version file has been requested. Whether the update is forced is read from the
 * cancel button's visibility, and accepting it starts DownloadService. The download helper runs
 * that service in-process while this test object is registered on the event bus, collecting each
 * DownloadInfo and the forced dialog's bar value. UpdateManager.autoCheckEnabled is static, so
 * setUp restores it each time.
 */
package com.quarinex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarinex.common.update.DownloadService;
import com.quarinex.common.update.UpdateManager;
import com.quarinex.login.activity.LSLoginActivity;
import com.quarinex.main.guide.GuideActivity;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.quarinex.common.update.model.DownloadInfo;
import com.quarinex.common.update.model.UpdateInfo;
import com.quarinex.component.eventbus.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;
import update.holder.DownloadInfoHolder;

/**
 * The login page (the launcher's first screen on a fresh install) checks the published
 * version file on start; a newer build is offered, forced when forceupdate is "1" or the running
 * build (100) is below vcforce; updating starts the download service, whose progress a forced
 * dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private TestSession session;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        session = new TestSession();
        server = session.server;
        // Declining a prompt clears this flag; without the reset a later test's login page would
        // skip the check.
        UpdateManager.autoCheckEnabled = true;
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Builds the version document from text; versionCode is written as a quoted string like the
     * other fields. With the running build at 100, (101, "0", "101") is forced because 100 < 101,
     * and (101, "0", "0") is only offered.
     */
    private void publishVersion(int versionCode, String forceUpdate, String vcForce) {
        JsonObject doc = JsonParser.parseString("{\"siteId\":999,\"data\":{\"androidupdateinfo\":{\"appid\":\"\","
                + "\"versioncode\":\"" + versionCode + "\",\"versionname\":\"1.0.1\",\"forceupdate\":\"" + forceUpdate
                + "\",\"vcforce\":\"" + vcForce + "\",\"url\":\"http://app.shop.example/download/app.apk\","
                + "\"desc\":\"new build\"}}}").getAsJsonObject();
        synchronized (server.state()) {
            // Stored under "999/appVersionCheck.json"; the request awaitCheck watches for is
            // "publish/999/appVersionCheck.json".
            server.state().section("cms").add("999/appVersionCheck.json", doc);
        }
    }

    /**
     * Returns the dialog as soon as it is shown. Once the version file has been requested, it
     * allows 300 ms and one more idle for the answer to be handled, then returns whatever dialog
     * exists, possibly null. This is how a missing prompt is told apart from a check that never
     * ran.
     */
    private DialogFragment awaitCheck(LSLoginActivity page) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = UpdateManager.findUpdateDialog(page);
            if (dialog != null) {
                return dialog;
            }
            if (server.lastCall("publish/999/appVersionCheck.json") != null) {
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idle();
                return UpdateManager.findUpdateDialog(page);
            }
            Thread.sleep(20);
        }
        // Neither a dialog nor a request within 15 seconds.
        return null;
    }

    @Test
    public void buildBelowVcforceIsForcedAndTheDialogShowsTheDownloadProgress() throws Exception {
        publishVersion(101, "0", "101");
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // follow starts from the guide screen and returns the login page that it opens.
        LSLoginActivity page = session.follow(guide, LSLoginActivity.class);

        DialogFragment dialog = awaitCheck(page);
        assertNotNull(dialog);
        View root = dialog.requireView();
        // Forced case: the dialog offers no cancel button.
        assertEquals(View.GONE, root.findViewById(com.daldenia.component.R.id.cancel_btn).getVisibility());

        root.findViewById(com.daldenia.component.R.id.ok_btn).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The first queued service must be the download start, built from the dialog's confirm.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals("quarinex.update.DWONLOAD_START", started.getAction());
        // forced: no notification request, the dialog shows the progress instead
        assertNull(shadowOf(app).getNextStartedService());
        // Assigned before the download runs, so onDownloadShown records the bar on each event.
        bar = root.findViewById(com.daldenia.component.R.id.progress_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        download(started);
        // The bar went through at least one value below 100 and ended up reaching 100.
        assertEquals(100, (int) Collections.max(shown));
        assertTrue(shown.get(0) < 100);
    }

    @Test
    public void optionalUpdateCanBeDeclined() throws Exception {
        // Neither forceupdate nor vcforce applies (100 is not below 0), so the dialog keeps its
        // cancel button.
        publishVersion(101, "0", "0");
        LSLoginActivity page = Robolectric.buildActivity(LSLoginActivity.class).setup().get();

        DialogFragment dialog = awaitCheck(page);
        assertNotNull(dialog);
        View cancel = dialog.requireView().findViewById(com.daldenia.component.R.id.cancel_btn);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();

        // declining an automatic prompt turns off later start-up checks
        assertEquals(false, UpdateManager.autoCheckEnabled);
        Intent notification = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Declining still starts the service, but with the notification action rather than the
        // start action.
        assertEquals("quarinex.update.DWONLOAD_NOTIFICATION", notification.getAction());
    }

    @Test
    public void sameVersionShowsNoPrompt() throws Exception {
        // Nothing is published, so the check runs on the version data the server already holds;
        // the test needs the file fetched and no dialog to follow.
        LSLoginActivity page = Robolectric.buildActivity(LSLoginActivity.class).setup().get();

        assertNull(awaitCheck(page));
        assertNotNull(server.lastCall("publish/999/appVersionCheck.json"));
    }

    /**
     * Filled by the POSTING handler on whatever thread posts, while the test thread polls it,
     * hence a copy-on-write list.
     */
    private final List<DownloadInfo> events = new CopyOnWriteArrayList<>();
    /** The update dialog's bar, and the progress it showed at each event. */
    private ProgressBar bar;
    /**
     * Stays empty unless bar was set, which only the forced-dialog test does.
     */
    private final List<Integer> shown = new CopyOnWriteArrayList<>();

    /**
     * POSTING mode delivers synchronously on the posting thread, so events are seen while the main
     * looper is not being pumped.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDownload(DownloadInfoHolder holder) {
        events.add(holder.getDownloadInfo());
    }

    /** Runs after the dialog's own handler of the same event (registered later). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadShown(DownloadInfoHolder holder) {
        // Only records once the forced dialog's bar has been captured.
        if (bar != null) {
            shown.add(bar.getProgress());
        }
    }

    /** Runs the download service on this intent until it reports the end, then the main thread's events. */
    private void download(Intent intent) throws InterruptedException {
        // Registered only for the run and unregistered in finally, so events from other tests
        // never reach this instance.
        EventBusHelper.register(this);
        try {
            // Created and started directly with flags 0 and start id 1, as the system would on
            // startService.
            Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
            long deadline = System.currentTimeMillis() + 15000;
            // State 1 is taken as in progress; the loop ends on the first event that is not 1, or
            // after 15 seconds.
            while (System.currentTimeMillis() < deadline
                    && (events.isEmpty() || events.get(events.size() - 1).getState() == 1)) {
                Thread.sleep(20);
            }
            // Runs the MAIN-mode handlers queued by the events: the dialog's own handler first,
            // then onDownloadShown.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBusHelper.unregister(this);
        }
    }

    @Test
    public void downloadServiceFetchesTheApkReportingProgress() throws Exception {
        publishVersion(101, "1", "0");
        UpdateInfo info = new UpdateInfo();
        info.setVersioncode(101);
        info.setUrl("http://app.shop.example/download/app.apk");
        // The intent is built here directly, so the service runs without any dialog; bar stays
        // null and shown is never filled.
        download(new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .setAction("quarinex.update.DWONLOAD_START").putExtra("key_download_info", info));

        DownloadInfo last = events.get(events.size() - 1);
        assertEquals(2, last.getState());
        File apk = new File(last.getFilePath());
        // The downloaded file is exactly 256 KiB.
        assertEquals(256 * 1024, apk.length());
        byte[] head = new byte[4];
        System.arraycopy(Files.readAllBytes(apk.toPath()), 0, head, 0, 4);
        // The file's first four bytes read "APK ", which shows the body was written from its
        // start.
        assertEquals("APK ", new String(head, "UTF-8"));
        int lastProgress = -1;
        // Every event but the final one is state 1 with strictly rising progress, and the last of
        // them is at 100.
        for (DownloadInfo event : events.subList(0, events.size() - 1)) {
            assertEquals(1, event.getState());
            assertTrue(event.getProgress() > lastProgress);
            lastProgress = event.getProgress();
        }
        assertEquals(100, lastProgress);
    }
}
