/*
 * Stand-in for the maker's two servers, which can't be had: the config server
 * (https://config.example:3001/config/v3/?themeId=bma) and the feedback server
 * (https://update.example/feedback). A small HTTPS server on this machine; the app's URLs stay as they
 * are and the JVM's proxy setting (https.proxyHost / https.proxyPort) points those two hosts at it.
 * It answers each CONNECT with 200 and speaks TLS on the tunnel, with a certificate for both hosts
 * that keytool makes at start into target/stand-in.p12; plain HTTP requests get 405.
 * The config request is answered with the given config file as {"status":1,"data":...}, where data
 * is the Base64 of the file with its two halves swapped, the protocol that
 * RemoteConfigManager.fetchRemoteConfig decodes. Each feedback is stored as one line of
 * feedback.jsonl in the given folder and answered with a JSON object.
 */
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {
    private static final File KEYSTORE = new File("target/stand-in.p12");
    private static SSLContext tls;
    private final HttpsServer server;
    private final ServerSocket proxy;
    private final File configFile;
    private final File feedbackFile;
    private int feedbackCount;

    private StandInServer(int port, File configFile, File feedbackDir) throws IOException {
        this.configFile = configFile;
        feedbackDir.mkdirs();
        this.feedbackFile = new File(feedbackDir, "feedback.jsonl");
        proxy = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
        daemon(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client));
                } catch (IOException closed) {
                }
            }
        });
    }

    /** Makes the key and certificate with keytool, once per JVM; the context trusts that alone. */
    private static synchronized SSLContext tls() throws IOException {
        try {
            if (tls == null) {
                KEYSTORE.getParentFile().mkdirs();
                KEYSTORE.delete();
                Process keytool = new ProcessBuilder(
                        Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", KEYSTORE.getPath(), "-storetype", "PKCS12",
                        "-storepass", "stand-in", "-alias", "stand-in", "-keyalg", "EC",
                        "-validity", "3650", "-dname", "CN=config.example",
                        "-ext", "SAN=dns:config.example,dns:update.example").inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore store = KeyStore.getInstance(KEYSTORE, "stand-in".toCharArray());
                KeyManagerFactory keys = KeyManagerFactory.getInstance("PKIX");
                keys.init(store, "stand-in".toCharArray());
                TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
                trust.init(store);
                tls = SSLContext.getInstance("TLS");
                tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            }
            return tls;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one). */
    public static StandInServer start(int port, File configFile, File feedbackDir) throws IOException {
        return new StandInServer(port, configFile, feedbackDir);
    }

    /**
     * Points the JVM's HTTP and HTTPS proxies at this server and has HTTPS trust its certificate, so
     * that the app's URLs reach it.
     */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(getPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    public File getFeedbackFile() {
        return feedbackFile;
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
    }

    /** Reads a proxy request's head: joins a CONNECT's tunnel to the HTTPS server, refuses others. */
    private void tunnel(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            StringBuilder head = new StringBuilder();
            for (int b; head.indexOf("\r\n\r\n") < 0; head.append((char) b)) {
                if ((b = in.read()) < 0) {
                    return;
                }
            }
            if (!head.toString().startsWith("CONNECT ")) {
                out.write(("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n"
                        + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                return;
            }
            InetSocketAddress https = server.getAddress();
            try (Socket endpoint = new Socket(https.getAddress(), https.getPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                daemon(() -> {
                    try {
                        in.transferTo(endpoint.getOutputStream());
                        endpoint.shutdownOutput();
                    } catch (IOException closed) {
                    }
                });
                endpoint.getInputStream().transferTo(out);
            }
        } catch (IOException closed) {
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost()
                : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
        String path = uri.getPath();
        if ("config.example".equals(host) && path.startsWith("/config/v3")
                && "GET".equals(exchange.getRequestMethod())) {
            byte[] config = Files.readAllBytes(configFile.toPath());
            reply(exchange, 200, "{\"status\":1,\"data\":\"" + swapHalves(
                    Base64.getEncoder().encodeToString(config)) + "\"}");
        } else if ("update.example".equals(host) && path.equals("/feedback")
                && "POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    .replace('\n', ' ');
            int id;
            synchronized (this) {
                Files.write(feedbackFile.toPath(), (body + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                id = ++feedbackCount;
            }
            reply(exchange, 200, "{\"status\":1,\"id\":" + id + "}");
        } else {
            reply(exchange, 404, "{\"status\":0}");
        }
    }

    /** The inverse of RemoteConfigManager.rotateString: that one cuts at the upper half. */
    static String swapHalves(String value) {
        int cut = value.length() / 2;
        return value.substring(cut) + value.substring(0, cut);
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * java example.StandInServer [port [config file [feedback folder]]]; defaults 3001,
     * stubs/example/config.json, target/feedback. Start the app with -Dhttps.proxyHost=127.0.0.1
     * -Dhttps.proxyPort=PORT -Djavax.net.ssl.trustStore=target/stand-in.p12
     * -Djavax.net.ssl.trustStorePassword=stand-in.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3001;
        File config = new File(args.length > 1 ? args[1] : "stubs/example/config.json");
        File feedback = new File(args.length > 2 ? args[2] : "target/feedback");
        StandInServer server = start(port, config, feedback);
        System.out.println("Config and feedback stand-in on 127.0.0.1:" + server.getPort());
    }
}
