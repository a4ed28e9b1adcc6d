package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import ads.app.client.AdAppAdapter;

/**
 * Stand-in for the ad server's tool-action endpoint (GET PATH?ids=..), which ads.app.client.AdAppAdapter
 * asks: answers {code, data} where data holds, under each asked strategy id it keeps, that
 * strategy's data; 307 is the list of apps to activate (name, packageName, url, icon, coin).
 * An id it doesn't keep is left out; none kept gives code 404.
 */
public class ToolActionEndpoint implements HttpHandler {
    public static final String PATH = AdAppAdapter.TOOL_ACTION_PATH;

    private final Map<String, JSONObject> strategies = new LinkedHashMap<>();

    public ToolActionEndpoint() {
        JSONArray apps = new JSONArray();
        String[][] offers = {{"计步助手", "com.example.walkhelper", "80"}, {"天气早知道", "com.example.weather", "60"},
                {"记账本", "com.example.ledger", "50"}};
        for (String[] offer : offers) {
            apps.put(new JSONObject(Map.of("name", offer[0], "packageName", offer[1],
                    "url", "market://details?id=" + offer[1], "icon", "", "coin", Integer.parseInt(offer[2]))));
        }
        strategies.put("307", new JSONObject(Map.of("apps", apps)));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> data = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getQuery();
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (!param.startsWith("ids=")) continue;
            for (String id : param.substring(4).split(",")) {
                if (strategies.containsKey(id)) data.put(id, strategies.get(id));
            }
        }
        JSONObject answer = new JSONObject(data.isEmpty() ? Map.of("code", 404, "msg", "no such strategy")
                : Map.of("code", 0, "data", new JSONObject(data)));
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
