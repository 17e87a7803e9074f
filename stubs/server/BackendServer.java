// Backend stand-in (stands in for the app's HTTP backend): the server itself.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * A small HTTP server on the loopback interface that the app reaches through its own proxy setting
 * (preference KEY_PROXY_ON plus the JVM's http.proxyHost/http.proxyPort): requests arrive with
 * absolute URIs and any host; the path picks the handler (see HandlerRegistry). Every request is
 * recorded for tests. A request whose "sign" header does not match its parameters is refused.
 *
 * <p>https goes the same way: a second loopback port is the JVM's https proxy (https.proxyHost/
 * https.proxyPort); it answers a CONNECT, serves TLS on the tunnel with a certificate for the
 * requested host, signed by the stand-in's own authority (made at run time; the start adds it to
 * the JVM's trust store, javax.net.ssl.trustStore), and hands the decrypted requests to the HTTP
 * port, where they are answered and recorded as http ones are.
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
    private ServerSocket tunnels;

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
        server.tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        try {
            trustOwnAuthority();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        Thread accept = new Thread(server::acceptTunnels, "stand-in-https");
        accept.setDaemon(true);
        accept.start();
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
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(tunnels.getLocalPort()));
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
        if (String.valueOf(tunnels.getLocalPort()).equals(System.getProperty("https.proxyPort"))) {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        try {
            tunnels.close();
        } catch (IOException ignored) {
        }
    }

    // https: CONNECT host:port, then TLS as that host, piped to the HTTP port.

    private static KeyPair authorityKeys;
    private static Certificate authority;
    private static final Map<String, SSLContext> TLS = new ConcurrentHashMap<>();

    private void acceptTunnels() {
        while (!tunnels.isClosed()) {
            try {
                Socket client = tunnels.accept();
                Thread t = new Thread(() -> tunnel(client), "stand-in-tunnel");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String[] request = readLine(in).split(" ");
            while (!readLine(in).isEmpty()) {
                // the CONNECT's headers
            }
            if (request.length < 2 || !"CONNECT".equalsIgnoreCase(request[0]) || request[1].lastIndexOf(':') < 0) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String host = request[1].substring(0, request[1].lastIndexOf(':'));
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            c.getOutputStream().flush();
            SSLSocket tls = (SSLSocket) tlsFor(host).getSocketFactory().createSocket(c, host, c.getPort(), true);
            tls.setUseClientMode(false);
            try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), port())) {
                Thread up = new Thread(() -> pipe(tls, plain), "stand-in-tunnel-up");
                up.setDaemon(true);
                up.start();
                pipe(plain, tls);
            }
        } catch (IOException | GeneralSecurityException | RuntimeException | LinkageError ignored) {
            // the app closed the tunnel or the handshake failed (or the JVM's TLS could not start
            // under the test's security providers): the app sees the error, the process lives on
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.close();
        } catch (IOException ignored) {
            // one side closed
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    /** The stand-in's own certificate authority, made once and added to the JVM's trust store. */
    private static synchronized void trustOwnAuthority() throws GeneralSecurityException, IOException {
        if (authority != null) {
            return;
        }
        authorityKeys = rsaKeys();
        byte[] name = name("Backend stand-in authority");
        // basicConstraints (critical): cA true
        byte[] caOnly = der(0xa3, der(0x30, der(0x30, oid("2.5.29.19"), der(0x01, new byte[]{-1}),
                der(0x04, der(0x30, der(0x01, new byte[]{-1}))))));
        authority = certificate(name, name, authorityKeys.getPublic(), authorityKeys.getPrivate(), caOnly);
        String current = System.getProperty("javax.net.ssl.trustStore",
                System.getProperty("java.home") + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts");
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(current)) {
            String password = System.getProperty("javax.net.ssl.trustStorePassword");
            trust.load(in, password == null ? null : password.toCharArray());
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        for (String alias : Collections.list(trust.aliases())) {
            if (trust.isCertificateEntry(alias)) {
                store.setCertificateEntry(alias, trust.getCertificate(alias));
            }
        }
        store.setCertificateEntry("backend-stand-in-authority", authority);
        File file = File.createTempFile("stand-in-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    /** TLS as {@code host}: a certificate naming it (subjectAltName), signed by the authority. */
    private static SSLContext tlsFor(String host) throws GeneralSecurityException, IOException {
        SSLContext known = TLS.get(host);
        if (known != null) {
            return known;
        }
        KeyPair keys = rsaKeys();
        byte[] altName = host.matches("[0-9.]+") ? der(0x87, InetAddress.getByName(host).getAddress())
                : der(0x82, host.getBytes(StandardCharsets.US_ASCII));
        byte[] san = der(0xa3, der(0x30, der(0x30, oid("2.5.29.17"), der(0x04, der(0x30, altName)))));
        Certificate cert = certificate(name("Backend stand-in authority"), name(host), keys.getPublic(),
                authorityKeys.getPrivate(), san);
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry(host, keys.getPrivate(), "changeit".toCharArray(), new Certificate[]{cert, authority});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        TLS.put(host, tls);
        return tls;
    }

    private static KeyPair rsaKeys() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /** An X.509 v3 certificate (DER), valid from a day ago for a year, signed with SHA-256/RSA. */
    private static Certificate certificate(byte[] issuer, byte[] subject, PublicKey key, PrivateKey signer,
                                           byte[] extensions) throws GeneralSecurityException {
        byte[] algorithm = der(0x30, oid("1.2.840.113549.1.1.11"), der(0x05));
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.ROOT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, der(0x17, utc.format(new Date(now - 86_400_000L)).getBytes(StandardCharsets.US_ASCII)),
                der(0x17, utc.format(new Date(now + 365L * 86_400_000L)).getBytes(StandardCharsets.US_ASCII)));
        byte[] tbs = der(0x30, der(0xa0, der(0x02, new byte[]{2})),
                der(0x02, BigInteger.valueOf(System.nanoTime() & Long.MAX_VALUE).toByteArray()),
                algorithm, issuer, validity, subject, key.getEncoded(), extensions);
        Signature signature = Signature.getInstance("SHA256withRSA", "SunRsaSign");
        signature.initSign(signer);
        signature.update(tbs);
        byte[] signed = signature.sign();
        byte[] bits = new byte[signed.length + 1];
        System.arraycopy(signed, 0, bits, 1, signed.length);
        return CertificateFactory.getInstance("X.509").generateCertificate(
                new java.io.ByteArrayInputStream(der(0x30, tbs, algorithm, der(0x03, bits))));
    }

    /** A distinguished name of one common name. */
    private static byte[] name(String commonName) {
        return der(0x30, der(0x31, der(0x30, oid("2.5.4.3"), der(0x0c, commonName.getBytes(StandardCharsets.UTF_8)))));
    }

    private static byte[] oid(String dotted) {
        String[] arcs = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(arcs[0]) * 40 + Integer.parseInt(arcs[1]));
        for (int i = 2; i < arcs.length; i++) {
            long arc = Long.parseLong(arcs[i]);
            int shift = 63 - Long.numberOfLeadingZeros(arc | 1);
            for (int s = shift / 7 * 7; s > 0; s -= 7) {
                out.write((int) ((arc >> s) & 0x7f) | 0x80);
            }
            out.write((int) (arc & 0x7f));
        }
        return der(0x06, out.toByteArray());
    }

    /** A DER element: tag, length, the parts one after another. */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.write(part, 0, part.length);
        }
        int n = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (n < 0x80) {
            out.write(n);
        } else if (n < 0x100) {
            out.write(0x81);
            out.write(n);
        } else {
            out.write(0x82);
            out.write(n >> 8);
            out.write(n & 0xff);
        }
        out.write(body.toByteArray(), 0, n);
        return out.toByteArray();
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
                + " (set the app's proxy to it: KEY_PROXY_ON, http.proxyHost=localhost, http.proxyPort=" + server.port()
                + ", https.proxyHost=localhost, https.proxyPort=" + server.tunnels.getLocalPort() + ")");
    }
}
