/*
 * Checks that the reporter posts JSON reports to the URLs it is built with, and that an uncaught
 * crash after login reaches the trace collector of a TestSession. Two tests build the reporter
 * directly against a local com.sun HttpServer that records each request's path and body in posts
 * and always answers with code 0. awaitPost then polls those records by logtype. The crash test
 * instead reads the reports that the session's server keeps in its telemetry section. setUp saves
 * the default uncaught-exception handler, and tearDown restores it and clears the hub config, so
 * state set up by one test does not reach the next.
 */
package com.quarinex.kibana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarinex.basic.app.UVBaseApplication;
import com.quarinex.component.function.kibana.KWKibanaException;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.shell.AppContext;
import com.quarinex.testsupport.TestSession;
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

/**
 * Kibana reports (crashes, exceptions, launch time) are posted as JSON to the collectors: from
 * the app's start, a crash goes through the crash handler to the shell's collector over https.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UVBaseApplication.class)
public class KibanaReportingTest {

    private HttpServer server;
    private String base;
    /**
     * The server's handler thread appends here while the test thread iterates in awaitPost. A
     * copy-on-write list lets each loop walk a snapshot without a ConcurrentModificationException.
     */
    private final List<String[]> posts = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default. The
        // port actually bound is read back into base below.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The root context matches every path. getPath drops the query, so a post to base +
        // "/trace/apptrace/collect?source=app" is recorded as "/trace/apptrace/collect", which is
        // the form the assertions compare against.
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                posts.add(new String[]{exchange.getRequestURI().getPath(), new String(in.readAllBytes(), StandardCharsets.UTF_8)});
            }
            // Every request gets the same 200 reply with a fixed JSON body, and its length is sent
            // as the content length.
            byte[] answer = "{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
        // Saved so that tearDown can put it back after a test whose app installs its own crash
        // handler.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        ComponentHub.getInstance().setConfig(null);
        server.stop(0);
    }

    private KibanaReporter2 reporter(boolean enabled) {
        // Points the hub's logger at null, so these tests exercise only the reporter they build
        // and not a hub-wired one.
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
        // A dynamic proxy answers getKibanaer with the given reporter and every other ShellConfig
        // method with null.
        ShellConfig config = (ShellConfig) Proxy.newProxyInstance(ShellConfig.class.getClassLoader(),
                new Class[]{ShellConfig.class},
                (proxy, method, args) -> method.getName().equals("getKibanaer") ? reporter : null);
        ComponentHub.getInstance().setConfig(config);
    }

    /**
     * Polls up to 500 times with a 10 ms sleep, about five seconds, because the reporter posts
     * asynchronously. It returns the first recorded body whose logtype matches, with the request
     * path added under "_path".
     */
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
    @Config(application = AppContext.class)
    public void crashAfterLoginIsReportedToTheTraceCollector() throws Exception {
        // As in a fresh process: the app's network and the shell's handles (its Kibana logger) are set
        // up once the stand-in, and its certificate, are there.
        TestSession session = new TestSession().freshNetwork();
        ComponentHub.getInstance().setConfig(ComponentHub.getInstance().getConfig());
        try {
            session.launchAndLogin();
            // An exception escaping run goes to the default uncaught handler in this thread before
            // it ends. After join, the crash handler has therefore already run, though its upload
            // may still be in flight, so the test waits on the collector below.
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            worker.start();
            worker.join();

            session.waitFor("the crash report", () -> collected(session, "nativecrashexception") != null);
            JsonObject report = collected(session, "nativecrashexception");
            assertEquals("service.example", report.get("host").getAsString());
            assertEquals("/prism/trace/apptrace/collect", report.get("path").getAsString());
            JsonObject crash = report.getAsJsonObject("report");
            assertTrue(crash.get("logvalue").getAsString().contains("IllegalStateException: boom"));
            assertEquals("android", crash.get("device").getAsString());
        } finally {
            session.close();
        }
    }

    /** The report of this log type the stand-in's collectors received, or null. */
    private static JsonObject collected(TestSession session, String logType) {
        // Reads under the state object's monitor, the same lock LoginFlowTest takes when it edits
        // that state.
        synchronized (session.server.state()) {
            JsonObject telemetry = session.server.state().section("telemetry");
            // A telemetry section with no "reports" array is scanned as empty, so the method
            // returns null.
            for (JsonElement e : telemetry.has("reports") ? telemetry.getAsJsonArray("reports") : new JsonArray()) {
                JsonElement report = e.getAsJsonObject().get("report");
                // Skips entries whose report is not an object or has no logtype, and returns the
                // whole entry for the first match so that the host and path can be checked.
                if (report.isJsonObject() && report.getAsJsonObject().has("logtype")
                        && logType.equals(report.getAsJsonObject().get("logtype").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void exceptionsGoToTheTraceAndLaunchTimeToTheMetricCollector() throws Exception {
        KibanaReporter2 reporter = reporter(true);
        // The first constructor argument becomes the report's logtype, and the third becomes its
        // level, as the assertions below show.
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
        // Absence cannot be polled for, so the test waits a fixed 300 ms window in which an
        // enabled reporter would have posted.
        Thread.sleep(300);
        assertTrue(posts.isEmpty());
    }
}
