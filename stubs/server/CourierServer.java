/*
 * Stand-in for the courier server (the host of include/ajax.php, api/appConfig.json and the
 * update file), which can't be had here. It answers only what the app calls, computed from a data
 * file: the new orders of each courier, and the published app version.
 */
package com.calbenex.courier.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class CourierServer {

    private final HttpServer server;
    private final File dataFile;
    private final String host;

    private CourierServer(HttpServer server, File dataFile, String host) {
        this.server = server;
        this.dataFile = dataFile;
        this.host = host;
    }

    /**
     * Listens on 127.0.0.1 at the given port; the data file is read again for every request.
     */
    public static CourierServer start(int port, File dataFile) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        CourierServer courierServer = new CourierServer(httpServer, dataFile, "127.0.0.1:" + port);
        httpServer.createContext("/", courierServer::handle);
        httpServer.start();
        return courierServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject app = data.getAsJsonObject("app");
        if (path.equals("/include/ajax.php") && "courierOrderStatistics".equals(query.get("action"))) {
            send(exchange, 200, orderStatistics(data.getAsJsonArray("orders"), query.get("did")).toString());
        } else if (path.equals("/include/ajax.php") && "updateCourierLocation".equals(query.get("action"))) {
            // The location is only printed and not kept, and the reply is the same fixed success
            // whatever values arrive.
            System.out.println("[courier server] courier " + query.get("uid") + " is at lng " + query.get("lng")
                    + ", lat " + query.get("lat"));
            send(exchange, 200, "{\"state\":100,\"info\":\"ok\"}");
        } else if (path.equals("/api/appConfig.json")) {
            send(exchange, 200, appConfig(app).toString());
        } else if (path.equals("/update/" + app.get("file").getAsString())) {
            // No package of the app can be built here: the file names its version, and its
            // signature matches no installed app.
            send(exchange, 200, "courier update " + app.get("version").getAsString());
        } else {
            send(exchange, 404, "{\"state\":101,\"info\":\"not found\"}");
        }
    }

    /**
     * count/aid/url for new delivery orders of the courier, pcount/purl for new errand orders.
     */
    private static JsonObject orderStatistics(JsonArray orders, String courier) {
        int count = 0;
        int aid = 0;
        String url = "";
        int pcount = 0;
        String purl = "";
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            if (!order.get("courier").getAsString().equals(courier) || !"new".equals(order.get("state").getAsString())) {
                continue;
            }
            if ("paotui".equals(order.get("type").getAsString())) {
                pcount++;
                if (pcount == 1) {
                    purl = order.get("url").getAsString();
                }
            } else {
                count++;
                if (count == 1) {
                    aid = order.get("id").getAsInt();
                    url = order.get("url").getAsString();
                }
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("count", count);
        info.addProperty("aid", aid);
        info.addProperty("url", url);
        info.addProperty("pcount", pcount);
        info.addProperty("purl", purl);
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 100);
        answer.add("info", info);
        return answer;
    }

    private JsonObject appConfig(JsonObject app) {
        JsonObject android = new JsonObject();
        android.addProperty("version", app.get("version").getAsString());
        android.addProperty("update", app.get("update").getAsString());
        android.addProperty("size", app.get("size").getAsString());
        android.addProperty("note", app.get("note").getAsString());
        // The update link always points back at this server's own host and port, so the app
        // downloads the file from here.
        android.addProperty("url", "http://" + host + "/update/" + app.get("file").getAsString());
        android.addProperty("force", app.get("force").getAsInt());
        JsonObject peisong = new JsonObject();
        peisong.add("android", android);
        JsonObject cfgAppInfo = new JsonObject();
        cfgAppInfo.add("peisong", peisong);
        JsonObject config = new JsonObject();
        config.add("cfg_app_info", cfgAppInfo);
        return config;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
