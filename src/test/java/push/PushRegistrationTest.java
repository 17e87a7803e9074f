/*
 * Checks push setup in three parts. Umeng registration depends on the process name it is called
 * with. After a TestSession login, the KidPushClient registers with the message server; a received
 * message is then shown as a notification, and opening it is reported back. A separate client
 * built with an empty active-host URL is expected to end in the failed state.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.quarinex.kidpush.activity.KMessageActivity;
import com.quarinex.kidpush.internal.KidPushClient;
import com.quarinex.kidpush.model.KidPushResponse;
import com.quarinex.testsupport.TestSession;
import com.quarinex.thirdpush.umengpush.UmengPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.push3.PushHandler;
import message.MessageUrls;

/** Umeng registration by process and platform, registration with the message server, message display. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void umengRegistersOnlyFromTheChannelProcess() {
        Context app = RuntimeEnvironment.getApplication();
        // The app's own process name gives no device token; only the ":channel" process name below
        // registers.
        PushChannelHelper.registerUmengPush(app, app.getPackageName(), false);
        assertNull(UmengPushClient.getDeviceToken(app));
        PushChannelHelper.registerUmengPush(app, app.getPackageName() + ":channel", false);
        assertNotNull(UmengPushClient.getDeviceToken(app));
    }

    @Test
    public void clientRegistersWithTheMessageServerAndShowsMessages() throws Exception {
        TestSession session = new TestSession();
        try {
            Application app = session.app;
            session.launchAndLogin();
            // Push starts 2 s after the main screen: the client registers with the message server.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The client the app created at start is read from PushConfig and cast to
            // KidPushClient to read its status.
            KidPushClient client = (KidPushClient) PushConfig.pushClient;
            session.waitFor("the registration", () -> client.getRegisterStatus() == PushHandler.PushCodes.statusSucceeded);
            // The active-host request is checked on the host it reached, and the registration
            // recorded by the server must carry appCode "appru".
            assertEquals("app.shop.example", session.server.lastCall("msg/app/user/getActiveHost4S.do").host);
            JsonObject push = session.server.state().section("push");
            assertEquals("appru", push.getAsJsonArray("registrations").get(0).getAsJsonObject().get("appCode").getAsString());

            // A received response is passed to the client directly; exactly one notification must
            // be posted.
            client.handleResponse(PushHandler.PushCodes.statusReceived, app, new KidPushResponse("m1", "新订单", "请及时处理", "main"));
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(1, shadowOf(manager).getAllNotifications().size());

            // The user taps the message: its screen opens and the click is reported.
            shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
            session.follow(app, KMessageActivity.class);
            // Polls until the server's push section has a "clicks" entry; it must carry the
            // message id m1.
            session.waitFor("the click report", () -> push.has("clicks"));
            assertEquals("m1", push.getAsJsonArray("clicks").get(0).getAsJsonObject().get("msgId").getAsString());
        } finally {
            session.close();
        }
    }

    @Test
    public void failedRegistrationIsReported() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // With the host URL set to an empty string, the registration is expected to fail.
        MessageUrls.ACTIVE_HOST_URL = "";
        KidPushClient client = new KidPushClient.Builder(app, app).autoRegister(true).build();
        client.init(app);
        // Polls every 10 ms for at most 300 rounds, about 3 s, while the status is still started,
        // then expects it to be failed.
        for (int i = 0; i < 300 && client.getRegisterStatus() == PushHandler.PushCodes.statusStarted; i++) {
            Thread.sleep(10);
        }
        assertEquals(PushHandler.PushCodes.statusFailed, client.getRegisterStatus());
    }
}
