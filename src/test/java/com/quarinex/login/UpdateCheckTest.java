package com.quarinex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.update.DownloadService;
import com.quarinex.common.update.UpdateManager;
import com.quarinex.login.activity.LSLoginActivity;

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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;
import update.holder.DownloadInfoHolder;

/**
 * L3: the login page checks the published version file on start; a newer build is offered, forced
 * when forceupdate is "1" or the running build (100) is below vcforce; updating starts the
 * download service.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        server.useAsProxy();
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
        UpdateManager.autoCheckEnabled = true;
    }

    @After
    public void tearDown() {
        PreferencesHelper.putBoolean("KEY_PROXY_ON", false);
        server.stop();
    }

    private void publishVersion(int versionCode, String forceUpdate, String vcForce) {
        JsonObject doc = JsonParser.parseString("{\"siteId\":999,\"data\":{\"androidupdateinfo\":{\"appid\":\"\","
                + "\"versioncode\":\"" + versionCode + "\",\"versionname\":\"1.0.1\",\"forceupdate\":\"" + forceUpdate
                + "\",\"vcforce\":\"" + vcForce + "\",\"url\":\"http://app.shop.example/download/app.apk\","
                + "\"desc\":\"new build\"}}}").getAsJsonObject();
        synchronized (server.state()) {
            server.state().section("cms").add("999/appVersionCheck.json", doc);
        }
    }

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
        return null;
    }

    @Test
    public void buildBelowVcforceIsForcedAndUpdatingStartsTheDownload() throws Exception {
        publishVersion(101, "0", "101");
        LSLoginActivity page = Robolectric.buildActivity(LSLoginActivity.class).setup().get();

        DialogFragment dialog = awaitCheck(page);
        assertNotNull(dialog);
        View root = dialog.requireView();
        assertEquals(View.GONE, root.findViewById(com.daldenia.component.R.id.cancel_btn).getVisibility());

        root.findViewById(com.daldenia.component.R.id.ok_btn).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals("quarinex.update.DWONLOAD_START", started.getAction());
        // forced: no notification request, the dialog shows the progress instead
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void optionalUpdateCanBeDeclined() throws Exception {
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
        assertEquals("quarinex.update.DWONLOAD_NOTIFICATION", notification.getAction());
    }

    @Test
    public void sameVersionShowsNoPrompt() throws Exception {
        LSLoginActivity page = Robolectric.buildActivity(LSLoginActivity.class).setup().get();

        assertNull(awaitCheck(page));
        assertNotNull(server.lastCall("publish/999/appVersionCheck.json"));
    }

    private final List<DownloadInfo> events = new CopyOnWriteArrayList<>();

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDownload(DownloadInfoHolder holder) {
        events.add(holder.getDownloadInfo());
    }

    @Test
    public void downloadServiceFetchesTheApkReportingProgress() throws Exception {
        publishVersion(101, "1", "0");
        UpdateInfo info = new UpdateInfo();
        info.setVersioncode(101);
        info.setUrl("http://app.shop.example/download/app.apk");
        EventBusHelper.register(this);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                    .setAction("quarinex.update.DWONLOAD_START").putExtra("key_download_info", info);
            Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
            long deadline = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < deadline
                    && (events.isEmpty() || events.get(events.size() - 1).getState() == 1)) {
                Thread.sleep(20);
            }
        } finally {
            EventBusHelper.unregister(this);
        }

        DownloadInfo last = events.get(events.size() - 1);
        assertEquals(2, last.getState());
        File apk = new File(last.getFilePath());
        assertEquals(256 * 1024, apk.length());
        byte[] head = new byte[4];
        System.arraycopy(Files.readAllBytes(apk.toPath()), 0, head, 0, 4);
        assertEquals("APK ", new String(head, "UTF-8"));
        int lastProgress = -1;
        for (DownloadInfo event : events.subList(0, events.size() - 1)) {
            assertEquals(1, event.getState());
            org.junit.Assert.assertTrue(event.getProgress() > lastProgress);
            lastProgress = event.getProgress();
        }
        assertEquals(100, lastProgress);
    }
}
