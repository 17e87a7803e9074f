package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.quarinex.kidpush.internal.KidPushClient;
import com.quarinex.kidpush.model.KidPushResponse;
import com.quarinex.thirdpush.umengpush.UmengPushClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.push3.PushHandler;
import message.MessageUrls;

/** T3: Umeng registration by process and platform, registration with the message server, message display. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRegistrationTest {

    private HttpServer server;
    private final List<String> posts = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                posts.add(exchange.getRequestURI().getPath() + "?" + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        MessageUrls.ACTIVE_HOST_URL = base + "/app/user/getActiveHost4S.do";
        MessageUrls.CLICK_URL = base + "/app/target/click.do";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void umengRegistersOnlyFromTheChannelProcess() {
        Context app = RuntimeEnvironment.getApplication();
        PushChannelHelper.registerUmengPush(app, app.getPackageName(), false);
        assertNull(UmengPushClient.getDeviceToken(app));
        PushChannelHelper.registerUmengPush(app, app.getPackageName() + ":channel", false);
        assertNotNull(UmengPushClient.getDeviceToken(app));
    }

    @Test
    public void clientRegistersWithTheMessageServerAndShowsMessages() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PushChannelHelper.registerUmengPush(app, "x:channel", false);
        KidPushClient client = new KidPushClient.Builder(app, app)
                .userId("dTE=").appCode("appru").deviceId("dev1")
                .autoRegister(true).showNotification(true).build();
        PushConfig.pushClient = client;
        PushConfig.pushClient.init(app);
        for (int i = 0; i < 300 && client.getRegisterStatus() == PushHandler.PushCodes.statusStarted; i++) {
            Thread.sleep(10);
        }
        assertEquals(PushHandler.PushCodes.statusSucceeded, client.getRegisterStatus());
        String post = posts.get(0);
        assertTrue(post, post.startsWith("/app/user/getActiveHost4S.do?userId=dTE%3D&appCode=appru&deviceId=dev1"));
        assertTrue(post, post.contains("umengToken=" + UmengPushClient.getDeviceToken(app)));
        assertEquals(1, client.getThirdPushList().size());

        client.handleResponse(PushHandler.PushCodes.statusReceived, app, new KidPushResponse("m1", "新订单", "请及时处理", "main"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        client.onPushResult(new KidPushResponse("m1", "新订单", "请及时处理", "main"), PushHandler.PushCodes.statusClicked);
        for (int i = 0; i < 300 && posts.size() < 2; i++) {
            Thread.sleep(10);
        }
        assertTrue(posts.get(1), posts.get(1).startsWith("/app/target/click.do?msgId=m1"));
    }

    @Test
    public void failedRegistrationIsReported() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MessageUrls.ACTIVE_HOST_URL = "";
        KidPushClient client = new KidPushClient.Builder(app, app).autoRegister(true).build();
        client.init(app);
        for (int i = 0; i < 300 && client.getRegisterStatus() == PushHandler.PushCodes.statusStarted; i++) {
            Thread.sleep(10);
        }
        assertEquals(PushHandler.PushCodes.statusFailed, client.getRegisterStatus());
    }
}
