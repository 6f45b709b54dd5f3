// Stands in for the app's backend: one local server that answers every request the app makes.
package com.tv.mango.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import okio.ByteString;

/**
 * The app's fixed hosts reach it through the JVM's proxy settings: http ones as a plain proxy,
 * https ones through a CONNECT tunnel with a certificate for {@link #HTTPS_HOSTS} that
 * javax.net.ssl.trustStore trusts. It answers from the data files in stubs/backend (the
 * backend.dir property may name another folder) and from the users it stored.
 */
public final class BackendStub extends Dispatcher {

    /** The https hosts of the app's code and of the data files; the certificate names each. */
    static final String[] HTTPS_HOSTS = {"prod-api.example", "api.example", "api.service.example",
            "production-host.example", "cdn.example"};
    private static final String PASSWORD = "backend";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Pattern SIGN_UID = Pattern.compile("(\\d+):");
    private static final Pattern PART_NAME = Pattern.compile("name=\"(\\w+)\"");
    // Kept so that the level set on it stays.
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final File dir;
    private final Map<Long, JsonObject> users = new HashMap<>();

    private BackendStub(File dir) throws IOException {
        this.dir = dir;
        for (JsonElement user : JsonParser.parseString(read("users.json")).getAsJsonArray()) {
            users.put(user.getAsJsonObject().get("uid").getAsLong(), user.getAsJsonObject());
        }
    }

    /**
     * Starts the stand-in once per JVM and points the proxy and trust-store properties at it.
     * Returns its http address.
     */
    public static synchronized String start() {
        String started = System.getProperty("backend.url");
        if (started != null) {
            return started;
        }
        try {
            BackendStub stub = new BackendStub(dataDir());
            File keys = keyStore();
            SERVER_LOG.setLevel(Level.WARNING);
            InetAddress local = InetAddress.getByName("localhost");

            MockWebServer http = new MockWebServer();
            http.setDispatcher(stub);
            http.start(local, 0);

            MockWebServer https = new MockWebServer();
            https.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return stub.dispatch(request);
                }

                // Every connection opens with a CONNECT, then turns to TLS.
                @Override
                public MockResponse peek() {
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
            });
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keys.toPath())) {
                ks.load(in, PASSWORD.toCharArray());
            }
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS builds its curve tables once per JVM, and Robolectric's Conscrypt
            // provider can't describe some of them: they are built here without it.
            Provider conscrypt = Security.getProvider("Conscrypt");
            int at = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
            if (conscrypt != null) Security.removeProvider(conscrypt.getName());
            tls.getSocketFactory().createSocket().close();
            if (conscrypt != null) Security.insertProviderAt(conscrypt, at);
            https.useHttps(tls.getSocketFactory(), true);
            https.setProtocolNegotiationEnabled(false);
            https.start(local, 0);

            System.setProperty("javax.net.ssl.trustStore", keys.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
            System.setProperty("https.proxyHost", "localhost");
            System.setProperty("https.proxyPort", String.valueOf(https.getPort()));
            String url = http.url("/").toString();
            System.setProperty("backend.url", url);
            System.out.println("backend stand-in: http proxy " + url + ", https proxy localhost:"
                    + https.getPort() + ", trust store " + keys);
            return url;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** Runs the stand-in alone until stopped; another JVM uses it with the properties it prints. */
    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse();
        }
        // An outage, while the JVM's "backend.down" property is true.
        if (Boolean.getBoolean("backend.down")) {
            return new MockResponse().setResponseCode(503);
        }
        // A proxied http request names its whole URL; a tunnelled one only its path.
        String path = request.getRequestLine().split(" ")[1];
        HttpUrl url = path.startsWith("/") ? request.getRequestUrl() : HttpUrl.parse(path);
        try {
            switch (url.encodedPath()) {
                case "/mango-aggregation/website/listHomePageWebsites":
                    return json(read("home_websites.json"));
                case "/mango-aggregation/website/listWebsiteJs":
                    return json(read("web_js.json"));
                case "/mango-aggregation/transformAudio/parseAudios":
                    return json(parseAudios(url.queryParameter("urls")));
                case "/singo-config/banner/getBannerList":
                    return json(read("banners.json"));
                case "/mango-user/user/getUsersByUids":
                    return json(usersByUids(url.queryParameter("uids")));
                case "/mango-user/user/updateUserInfo":
                    return json(updateUser(url));
                case "/check4update":
                    return json(read("check4update.json"));
                case "/api/1/forceversion/getAll":
                    return json(read("force_versions.json"));
                case "/app_config.json":
                    return json(read("app_config.json"));
                case "/mango-feedback/feedback/submit":
                    return json(keepFeedback(request));
                default:
                    return file(request.getMethod(), request.getHeader("Range"), url.encodedPath());
            }
        } catch (IOException | RuntimeException e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** The probed metadata of the sample video, once for each of the comma-separated urls. */
    private String parseAudios(String urls) throws IOException {
        JsonObject meta = JsonParser.parseString(read("media_meta.json")).getAsJsonObject();
        JsonArray data = new JsonArray();
        for (String url : urls == null ? new String[0] : urls.split(",")) {
            JsonObject one = meta.deepCopy();
            one.getAsJsonObject("format").addProperty("filename", url);
            data.add(one);
        }
        return result(0, "success", data);
    }

    /** An unknown uid gives an empty list, after which the app registers it with updateUserInfo. */
    private synchronized String usersByUids(String uids) {
        JsonArray found = new JsonArray();
        for (String uid : uids.split(",")) {
            JsonObject user = users.get(Long.parseLong(uid.trim()));
            if (user != null) {
                found.add(user);
            }
        }
        return result(0, "success", found);
    }

    /** The user is the uid that leads the sign ("uid:..."). */
    private synchronized String updateUser(HttpUrl url) {
        Matcher m = SIGN_UID.matcher(String.valueOf(url.queryParameter("sign")));
        long uid = m.lookingAt() ? Long.parseLong(m.group(1)) : 0;
        if (uid == 0) {
            return result(1, "unknown user", null);
        }
        JsonObject user = users.computeIfAbsent(uid, k -> new JsonObject());
        user.addProperty("uid", uid);
        for (String field : new String[]{"nickName", "hdAvatarUrl"}) {
            String value = url.queryParameter(field);
            if (value != null && !value.isEmpty()) {
                user.addProperty(field, value);
            }
        }
        return result(0, "success", user);
    }

    /**
     * A feedback's parts (content, and picture when sent) are kept as files of those names in a
     * folder of its own under target/backend-feedback.
     */
    private static String keepFeedback(RecordedRequest request) throws IOException {
        String type = String.valueOf(request.getHeader("Content-Type"));
        ByteString boundary = ByteString.encodeUtf8("\r\n--" + type.substring(type.indexOf("boundary=") + 9));
        // Led by a CRLF, so that the first boundary is found as the others are.
        ByteString body = new Buffer().writeUtf8("\r\n").write(request.getBody().readByteString()).readByteString();
        Path kept = Files.createTempDirectory(Files.createDirectories(Paths.get("target/backend-feedback")), "feedback");
        for (int at = body.indexOf(boundary); at >= 0; ) {
            int next = body.indexOf(boundary, at + boundary.size());
            if (next < 0) {
                break;
            }
            // A part: the CRLF after its boundary, its headers, a blank line, its bytes.
            ByteString part = body.substring(at + boundary.size() + 2, next);
            int head = part.indexOf(ByteString.encodeUtf8("\r\n\r\n"));
            Matcher name = PART_NAME.matcher(part.substring(0, Math.max(head, 0)).utf8());
            if (head >= 0 && name.find()) {
                Files.write(kept.resolve(name.group(1)), part.substring(head + 4).toByteArray());
            }
            at = next;
        }
        return result(0, "success", null);
    }

    /** A file under files/ by its path, else the sample of its kind (a page when it has no extension). */
    private MockResponse file(String method, String range, String path) throws IOException {
        File f = new File(dir, "files" + path);
        if (!f.isFile()) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            f = new File(dir, "files/sample." + (name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "html"));
        }
        if (!f.isFile()) {
            return new MockResponse().setResponseCode(404);
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        int from = 0;
        int to = bytes.length - 1;
        MockResponse response = new MockResponse().setHeader("Accept-Ranges", "bytes")
                .setHeader("Content-Type", contentType(f.getName()));
        Matcher m = RANGE.matcher(String.valueOf(range));
        if (m.matches()) {
            from = Integer.parseInt(m.group(1));
            to = m.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(m.group(2)));
            if (from > to) {
                return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + bytes.length);
            }
            response.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        if ("HEAD".equals(method)) {
            return response.setHeader("Content-Length", to - from + 1);
        }
        return response.setBody(new Buffer().write(bytes, from, to - from + 1));
    }

    private static String contentType(String name) {
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "mp4": return "video/mp4";
            case "png": return "image/png";
            case "js": return "application/javascript";
            case "xml": return "text/xml; charset=utf-8";
            case "apk": return "application/vnd.android.package-archive";
            default: return "text/html; charset=utf-8";
        }
    }

    private static String result(int code, String message, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        result.add("data", data);
        return result.toString();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** A data file's text without its first line, a "//" comment that says what it is (JSON has none). */
    private String read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return text.startsWith("//") ? text.substring(text.indexOf('\n') + 1) : text;
    }

    private static File dataDir() {
        String dir = System.getProperty("backend.dir");
        if (dir != null) {
            return new File(dir);
        }
        File here = new File("stubs/backend");
        return here.isDirectory() ? here : new File("../stubs/backend");
    }

    /** A self-signed certificate for the https hosts, made once by the JDK's keytool. */
    private static File keyStore() throws IOException, InterruptedException {
        File keys = new File("target/backend-stub.p12").getAbsoluteFile();
        if (keys.isFile()) {
            return keys;
        }
        keys.getParentFile().mkdirs();
        StringBuilder san = new StringBuilder("SAN=dns:localhost");
        for (String host : HTTPS_HOSTS) {
            san.append(",dns:").append(host);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "backend", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=backend stand-in",
                "-ext", san.toString(), "-validity", "3650", "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", PASSWORD).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        return keys;
    }
}
