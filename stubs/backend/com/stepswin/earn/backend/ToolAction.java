package com.stepswin.earn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Backend stand-in, the ad server's tool action (GET PATH?refresh=&ids=, as ads.app.client.AdAppAdapter
 * asks, with no user token): the data kept for each asked id under "service_<id>". It keeps one:
 * 307, the activate-offers list (ActiveTasKActivity), apps to open, each counting some times a day.
 * An id it keeps nothing for is left out of the data.
 */
public class ToolAction implements HttpHandler {
    public static final String PATH = "/gateway/open/api/v1/bizsdk/tool/action";

    private final JsonObject offers = new JsonObject();

    public ToolAction() {
        JsonArray apps = new JsonArray();
        apps.add(app("com.example.reader", "天天读书", 3));
        apps.add(app("com.example.shortvideo", "趣看视频", 3));
        apps.add(app("com.example.weather", "晴雨天气", 1));
        offers.add("apps", apps);
    }

    private static JsonObject app(String packageName, String name, int times) {
        JsonObject app = new JsonObject();
        app.addProperty("packageName", packageName);
        app.addProperty("name", name);
        app.addProperty("url", "market://details?id=" + packageName);
        app.addProperty("times", times);
        return app;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject data = new JsonObject();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        for (String pair : query.split("&")) {
            if (!pair.startsWith("ids=")) continue;
            for (String id : pair.substring(4).split(",")) {
                if (id.equals("307")) data.add("service_307", offers);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "成功");
        reply.add("data", data);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
