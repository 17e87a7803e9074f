// Backend stand-in (stands in for the app's HTTP backend): the server itself.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on the loopback interface that the app reaches through its own proxy setting
 * (preference KEY_PROXY_ON plus the JVM's http.proxyHost/http.proxyPort): requests arrive with
 * absolute URIs and any host; the path picks the handler (see HandlerRegistry). Every request is
 * recorded for tests. A request whose "sign" header does not match its parameters is refused.
 *
 * <p>Tests: {@code BackendServer server = BackendServer.start(0); server.useAsProxy();} ...
 * {@code server.stop();}. From the command line (after a build):
 * {@code java -cp target/classes:<gson jar> server.BackendServer [port]} from the repository root.
 */
public final class BackendServer {

    private final HttpServer http;
    private final BackendState state;
    private final List<PartHandler> handlers;
    private final ExecutorService executor;
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    private BackendServer(HttpServer http, BackendState state, List<PartHandler> handlers, ExecutorService executor) {
        this.http = http;
        this.state = state;
        this.handlers = handlers;
        this.executor = executor;
    }

    /** Starts on the given port (0 = a free one) with the state seeded from the seed file. */
    public static BackendServer start(int port) throws IOException {
        return start(port, BackendState.fromSeedFile());
    }

    public static BackendServer start(int port, BackendState state) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4);
        BackendServer server = new BackendServer(http, state, HandlerRegistry.handlers(), executor);
        http.createContext("/", server::serve);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public BackendState state() {
        return state;
    }

    /** Points the JVM's default proxy selector (what the app's DebugProxySelector asks) at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** Every request received so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The latest request whose path ends with the suffix, or null. */
    public Call lastCall(String pathSuffix) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).pathEndsWith(pathSuffix)) {
                    return calls.get(i);
                }
            }
        }
        return null;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                if (!e.getValue().isEmpty()) {
                    headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(e.getValue().size() - 1));
                }
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI(), headers, body);
            calls.add(call);
            if (Boolean.FALSE.equals(BackendState.signValid(call))) {
                reply = Reply.fail("401", "sign mismatch");
            } else {
                reply = HandlerRegistry.dispatch(handlers, call, state);
            }
        } catch (RuntimeException e) {
            reply = Reply.json(500, Reply.envelope("500", String.valueOf(e), false));
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        BackendServer server = start(port);
        System.out.println("backend stand-in listening on localhost:" + server.port()
                + " (set the app's proxy to it: KEY_PROXY_ON, http.proxyHost=localhost, http.proxyPort=" + server.port() + ")");
    }
}
