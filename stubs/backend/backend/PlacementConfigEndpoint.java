package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import adsdk.crypto.DesCipher;
import adsdk.loader.crypto.Codec;
import app.adplacement.AdScene;
import app.adplacement.AdStrategy;
import app.common.util.SignUtils;

/**
 * Stand-in for the ad mediation's placement-config endpoint (POST PATH): checks the request's
 * sign, decrypts its device info with the app's DES key and answers, DES-encrypted the same way,
 * the placements it asks for (all when it names none). Each placement starts as one Pangle
 * source: the splash scene an "open" ad, dialogs a native express ad, the rest a reward video;
 * besides them, "tuia_h5" is an H5 placement whose ad_source is this server's TuiaPage.
 */
public class PlacementConfigEndpoint implements HttpHandler {
    public static final String PATH = "/gateway/open/api/v1/bizsdk/placement/priority";
    /** The app keys the mediation knows, with their secrets. */
    private static final Map<String, String> SECRETS = Map.of("YOUR_APP_ID", "YOUR_APP_SECRET");

    private final Map<String, JSONObject> placements = new LinkedHashMap<>();

    public PlacementConfigEndpoint() {
        for (AdScene scene : AdScene.values()) {
            for (AdStrategy strategy : AdStrategy.values()) {
                String id = scene.name().toLowerCase() + "_" + strategy.name().toLowerCase();
                if (scene == AdScene.KAIPING) put(id, "splash", source("tt_" + id, "cqq_open", 1, 0));
                else if (strategy == AdStrategy.TANKUANG) put(id, "native", source("tt_" + id, "cqq_native_express", 1, 0));
                else put(id, "rewarded", source("tt_" + id, "cqq_rvideo", 1, 0));
            }
        }
        // The lock screen's two native slots (sdk.core.LockAdIds).
        for (String id : new String[]{"locker_ad_one", "locker_ad_two"}) put(id, "native", source("tt_" + id, "cqq_native_express", 1, 0));
        put("tuia_h5", "h5", source("tuia_slot", "tuia_h5", 1, 0));
    }

    /** One source of a placement: the network's slot, "<network>_<type>", its priority and daily show cap. */
    private static JSONObject source(String slotId, String sdkName, int priority, int dailyShows) {
        return new JSONObject(Map.of("third_party_pid", slotId, "third_party_sdk_name", sdkName,
                "priority", priority, "show_times", dailyShows, "ecpm", 1.0));
    }

    private synchronized void put(String placementId, String adType, JSONObject... sources) {
        placements.put(placementId, new JSONObject(Map.of("placement_id", placementId, "bat_id", placementId,
                "ad_type", adType, "placement_list", new JSONArray(java.util.Arrays.asList(sources)).toString())));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            String secret = SECRETS.get(request.optString("app_key"));
            String data = request.getString("data");
            if (secret == null || !SignUtils.sign(data + SignUtils.sign(secret)).equals(request.optString("sign"))) {
                answer.put("code", 401);
            } else {
                DesCipher cipher = new DesCipher(DesCipher.deriveKeyBytes(secret));
                JSONObject device = new JSONObject(cipher.decrypt(Codec.decode(data)));
                JSONArray wanted = device.optJSONArray("placement_ids");
                JSONArray result = new JSONArray();
                synchronized (this) {
                    for (Map.Entry<String, JSONObject> e : placements.entrySet()) {
                        if (wanted != null && !names(wanted).contains(e.getKey())) continue;
                        JSONObject placement = e.getValue();
                        // An H5 placement's page is on this server, as the request reached it.
                        if (placement.optString("ad_type").equals("h5")) placement = new JSONObject(placement.toString())
                                .put("ad_source", "http://" + exchange.getRequestHeaders().getFirst("Host") + TuiaPage.PATH + "?placement=" + e.getKey());
                        result.put(placement);
                    }
                }
                answer.put("code", 0);
                answer.put("data", Codec.encode(cipher.encrypt(result.toString())));
                answer.put("version_id", String.valueOf(result.toString().hashCode()));
            }
        } catch (Exception e) {
            answer.put("code", 400);
        }
        byte[] body = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static java.util.List<String> names(JSONArray array) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) names.add(array.optString(i));
        return names;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toString("UTF-8");
    }
}
