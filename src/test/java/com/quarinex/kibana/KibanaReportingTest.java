package com.quarinex.kibana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quarinex.basic.app.UVBaseApplication;
import com.quarinex.basic.app.crash.CrashHandler;
import com.quarinex.component.function.kibana.KWKibanaException;
import com.quarinex.component.internal.ComponentHub;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import config.ShellConfig;

/** T1: Kibana reports (crash handler, exceptions, launch time) are posted as JSON to the collectors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UVBaseApplication.class)
public class KibanaReportingTest {

    private HttpServer server;
    private String base;
    private final List<String[]> posts = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                posts.add(new String[]{exchange.getRequestURI().getPath(), new String(in.readAllBytes(), StandardCharsets.UTF_8)});
            }
            byte[] answer = "{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        ComponentHub.getInstance().setConfig(null);
        server.stop(0);
    }

    private KibanaReporter2 reporter(boolean enabled) {
        useAsHubLogger(null);
        Application app = RuntimeEnvironment.getApplication();
        return new KibanaReporter2.KibanaReporterBuilder(app)
                .setAppName("store")
                .setAppVersion("1.0.0")
                .setEnabled(enabled)
                .setReportTrackUrl(base + "/trace/apptrace/collect?source=app")
                .setReportMetricUrl(base + "/trace/appmetric/collect?source=app")
                .build();
    }

    /** A hub whose Kibana logger is this reporter (the application here is the bare base application). */
    private void useAsHubLogger(KibanaReporter2 reporter) {
        ShellConfig config = (ShellConfig) Proxy.newProxyInstance(ShellConfig.class.getClassLoader(),
                new Class[]{ShellConfig.class},
                (proxy, method, args) -> method.getName().equals("getKibanaer") ? reporter : null);
        ComponentHub.getInstance().setConfig(config);
    }

    private JSONObject awaitPost(String logType) throws Exception {
        for (int i = 0; i < 500; i++) {
            for (String[] post : posts) {
                JSONObject json = new JSONObject(post[1]);
                if (logType.equals(json.optString("logtype"))) {
                    json.put("_path", post[0]);
                    return json;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + logType + " report; got " + posts.size() + " posts");
    }

    @Test
    public void uncaughtCrashIsReportedThroughTheHubLogger() throws Exception {
        useAsHubLogger(reporter(true));
        List<Throwable> passedOn = new CopyOnWriteArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.install(app, (t, e) -> passedOn.add(e));
        IllegalStateException crash = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        JSONObject report = awaitPost("nativecrashexception");
        assertEquals("/trace/apptrace/collect", report.getString("_path"));
        assertTrue(report.getString("logvalue").contains("IllegalStateException: boom"));
        assertEquals("store", report.getString("app"));
        assertEquals("android", report.getString("device"));
        assertEquals(1, passedOn.size());
    }

    @Test
    public void exceptionsGoToTheTraceAndLaunchTimeToTheMetricCollector() throws Exception {
        KibanaReporter2 reporter = reporter(true);
        reporter.logException(new KWKibanaException("ticketPrintFail", null, "INFO"));
        reporter.logTimestamp(1234);

        JSONObject exception = awaitPost("ticketPrintFail");
        assertEquals("/trace/apptrace/collect", exception.getString("_path"));
        assertEquals("INFO", exception.getString("level"));
        JSONObject launch = awaitPost("launchtime");
        assertEquals("/trace/appmetric/collect", launch.getString("_path"));
        assertEquals(1234, launch.getLong("logvalueint"));
    }

    @Test
    public void disabledReporterPostsNothing() throws Exception {
        KibanaReporter2 reporter = reporter(false);
        reporter.logException(new KWKibanaException("ticketPrintFail", null, "INFO"));
        reporter.logThrowable(new RuntimeException("x"));
        Thread.sleep(300);
        assertTrue(posts.isEmpty());
    }
}
