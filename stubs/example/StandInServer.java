/*
 * Stand-in for the maker's two servers, which can't be had: the config server
 * (http://config.example:3001/config/v3/?themeId=bma) and the feedback server
 * (http://update.example/feedback). A small HTTP server on this machine; the app's URLs stay as they
 * are and the JVM's proxy setting (http.proxyHost / http.proxyPort) points those two hosts at it.
 * The config request is answered with the given config file as {"status":1,"data":...}, where data
 * is the Base64 of the file with its two halves swapped, the protocol that
 * RemoteConfigManager.fetchRemoteConfig decodes. Each feedback is stored as one line of
 * feedback.jsonl in the given folder and answered with a JSON object.
 */
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Base64;

public class StandInServer {
    private final HttpServer server;
    private final File configFile;
    private final File feedbackFile;
    private int feedbackCount;

    private StandInServer(int port, File configFile, File feedbackDir) throws IOException {
        this.configFile = configFile;
        feedbackDir.mkdirs();
        this.feedbackFile = new File(feedbackDir, "feedback.jsonl");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one). */
    public static StandInServer start(int port, File configFile, File feedbackDir) throws IOException {
        return new StandInServer(port, configFile, feedbackDir);
    }

    /** Points the JVM's HTTP proxy at this server, so that the app's URLs reach it. */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public File getFeedbackFile() {
        return feedbackFile;
    }

    public void stop() {
        server.stop(0);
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
     * stubs/example/config.json, target/feedback. Start the app with
     * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3001;
        File config = new File(args.length > 1 ? args[1] : "stubs/example/config.json");
        File feedback = new File(args.length > 2 ? args[2] : "target/feedback");
        StandInServer server = start(port, config, feedback);
        System.out.println("Config and feedback stand-in on 127.0.0.1:" + server.getPort());
    }
}
