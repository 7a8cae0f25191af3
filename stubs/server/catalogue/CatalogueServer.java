/*
 * Stand-in for the app's catalogue server (its own PHP pages, which cannot be had): a small HTTP
 * server answering wohnwagen_kat_app.php, wohnwagen_app.php and the pictures under bilder_wagen/
 * from data.json and the PNG files beside this file. The app's hosts stay as written: start()
 * makes this server the JVM's HTTP proxy, and the server routes by the URL's path.
 * It also stands in for Google's Directions service at /maps/api/directions/json: a route of
 * straight steps from origin to destination, measured on the great circle and driven at a fixed
 * speed.
 */
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogueServer {
    static final File DIR = new File("stubs/server/catalogue");

    private final HttpServer server;
    private final JSONObject data;

    private CatalogueServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server and points every http:// request of this JVM at it. */
    public static CatalogueServer start() throws IOException, JSONException {
        CatalogueServer catalogue = new CatalogueServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(catalogue.server.getAddress().getPort()));
        return catalogue;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File picture = new File(DIR, path.substring(path.lastIndexOf("/bilder_wagen/") + 1));
        try {
            if (path.endsWith("/wohnwagen_kat_app.php")) {
                send(exchange, 200, data.getJSONArray("kategorien").toString());
            } else if (path.endsWith("/wohnwagen_app.php")) {
                Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8));
                String key = form.containsKey("pid") ? "id" : "kat";
                String wanted = form.containsKey("pid") ? form.get("pid") : form.get("pkat");
                JSONArray plaetze = data.getJSONArray("plaetze");
                JSONArray answer = new JSONArray();
                for (int i = 0; i < plaetze.length(); i++) {
                    if (plaetze.getJSONObject(i).getString(key).equals(wanted)) {
                        answer.put(plaetze.getJSONObject(i));
                    }
                }
                send(exchange, 200, answer.toString());
            } else if (path.endsWith("/maps/api/directions/json")) {
                // Only origin and destination are read; the key, mode and other parameters
                // Google's service heeds are ignored.
                Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                send(exchange, 200, Directions.route(query.get("origin"), query.get("destination"))
                        .toString());
            } else if (picture.isFile()) {
                send(exchange, 200, Files.readAllBytes(picture.toPath()));
            } else {
                send(exchange, 404, "not found");
            }
        } catch (JSONException e) {
            send(exchange, 500, e.toString());
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
