// Stand-in for the author's ad-list service (not rebuilt): a small local HTTP server that serves the
// cross-promoted apps from stubs/adservice/ads.json, their icons from stubs/adservice/icons/ and counts
// the clicks posted to updatedownloadcount.php.
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AdListServer {
    private final HttpServer server;
    private final Map<String, Integer> clicks = new HashMap<String, Integer>();

    private AdListServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/prank_adservice/getalladsnew.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String packageName = readForm(exchange).get("packagename");
                if (packageName == null) {
                    reply(exchange, 400, "application/json", "{\"success\":0}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String apps = new String(Files.readAllBytes(dataFile("ads.json").toPath()), StandardCharsets.UTF_8);
                reply(exchange, 200, "application/json",
                        ("{\"success\":1,\"data\":" + apps.trim() + "}").getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/prank_adservice/updatedownloadcount.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String clicked = readForm(exchange).get("clickedpackagename");
                if (clicked == null) {
                    reply(exchange, 400, "application/json", "{\"success\":0}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                synchronized (clicks) {
                    clicks.put(clicked, clickCount(clicked) + 1);
                }
                reply(exchange, 200, "application/json", "{\"success\":1}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/prank_adservice/icons/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/prank_adservice/icons/".length());
                File icon = dataFile("icons/" + name);
                if (!name.matches("[A-Za-z0-9_-]+\\.png") || !icon.isFile()) {
                    reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                reply(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
            }
        });
    }

    public static AdListServer start(int port) throws IOException {
        AdListServer adListServer = new AdListServer(port);
        adListServer.server.start();
        return adListServer;
    }

    public void stop() {
        server.stop(0);
    }

    public int clickCount(String packageName) {
        synchronized (clicks) {
            Integer count = clicks.get(packageName);
            return count == null ? 0 : count;
        }
    }

    private static File dataFile(String name) {
        return new File(System.getProperty("user.dir"), "stubs/adservice/" + name);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        InputStream in = exchange.getRequestBody();
        String body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "ISO-8859-1"),
                        URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
