package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the SDK's ad server (an ad service that can't be had here): HTTPS on this machine,
 * with a certificate for localhost that keytool makes at its start, and that trust() has the device
 * trust. It serves what its caller puts in its inventory and nothing else: new user ids, an offer
 * per placement and format (204, no fill, for any other), the offers' files, and records every
 * tracking hit and ad event it gets.
 */
public class AdServer {

    private static final char[] PASSWORD = "stand-in".toCharArray();

    private final HttpsServer server;
    private final File keyStore = File.createTempFile("adserver", ".p12");
    private final Map<String, JSONObject> offers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The user ids it gave out. */
    public final List<String> userIds = new CopyOnWriteArrayList<>();
    /** The offer requests it got. */
    public final List<JSONObject> offerRequests = new CopyOnWriteArrayList<>();
    /** The ad events posted to it (SHOWN, CLICKED, ...). */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    /** The tracking URLs it got, as path and query. */
    public final List<String> hits = new CopyOnWriteArrayList<>();

    public AdServer() throws Exception {
        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (JSONException e) {
                    respond(exchange, 400, e.getMessage().getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    public String url() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    /** Puts an offer (the SDK's offer JSON) in the inventory for a placement and an AdFormat name. */
    public void offer(String placement, String format, JSONObject offer) {
        offers.put(placement + "/" + format, offer);
    }

    /** Serves a file, and gives its URL. */
    public String file(String name, byte[] content) {
        files.put(name, content);
        return url() + "/files/" + name;
    }

    /** A VAST document for a video, whose tracking URLs point back at this server. */
    public String vast(String videoUrl, String skipOffset) {
        StringBuilder tracking = new StringBuilder();
        for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "skip", "close"}) {
            tracking.append("<Tracking event=\"").append(event).append("\"><![CDATA[").append(url())
                    .append("/track/").append(event).append("]]></Tracking>");
        }
        return "<VAST version=\"3.0\"><Ad><InLine><Impression><![CDATA[" + url() + "/track/impression]]></Impression>"
                + "<Error><![CDATA[" + url() + "/track/error]]></Error><Creatives><Creative>"
                + "<Linear" + (skipOffset == null ? "" : " skipoffset=\"" + skipOffset + "\"") + ">"
                + "<TrackingEvents>" + tracking + "</TrackingEvents><MediaFiles><MediaFile type=\"video/mp4\"><![CDATA["
                + videoUrl + "]]></MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    /** Makes this JVM, the device, trust the server's certificate, as a device with it installed would. */
    public void trust() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // loads the new trust store now, before the SDK's threads connect: two threads that load it
        // at once can get the JDK's cached certificates of the store before
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).init((KeyStore) null);
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/meta/user/id")) {
            String userId = "user-" + (userIds.size() + 1);
            userIds.add(userId);
            respond(exchange, 200, new JSONObject().put("user_id", userId).toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/api/offer")) {
            JSONObject request = body(exchange);
            offerRequests.add(request);
            JSONObject offer = offers.get(request.getString("placement") + "/" + request.getString("format"));
            respond(exchange, offer == null ? 204 : 200, offer == null ? null : offer.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/api/event")) {
            events.add(body(exchange));
            respond(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            respond(exchange, 200, files.get(path.substring(7)));
        } else if (path.startsWith("/track/")) {
            hits.add(exchange.getRequestURI().toString());
            respond(exchange, 200, null);
        } else {
            respond(exchange, 404, null);
        }
    }

    private static JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static void respond(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static SSLContext sslContext(File keyStore) throws Exception {
        keyStore.delete();
        keyStore.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "adserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
