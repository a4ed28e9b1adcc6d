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
 * the placements it asks for (all when it names none). Each placement is a waterfall of two
 * sources, a first network's slot and a later one: the splash scene an "open" ad, the app wall the
 * WinLib offer wall, dialogs and a page's fixed slot a native ad, the rest a reward video, from
 * Pangle with GDT (Mintegral for a native ad) behind it; the other networks stand first where the
 * screens show them, some with a daily show cap. An H5 placement's ad_source is this server's
 * TuiaPage.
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
                if (scene == AdScene.KAIPING) waterfall(id, "splash", "cqq_open", 0, "ctt_open");
                else if (scene == AdScene.YINGYONGQIANG) waterfall(id, "offerwall", "bear_offerwall", 0, "bear_offerwall");
                else if (strategy == AdStrategy.TANKUANG || strategy == AdStrategy.GUDING) waterfall(id, "native", "cqq_native_express", 0, "mv_native");
                else waterfall(id, "rewarded", "cqq_rvideo", 0, "ctt_rvideo");
            }
        }
        // The other networks first where the screens show them: the sign-in dialog's download-app
        // ad, the box's and the step exchange's dialogs and videos, the wheel's red envelope, the
        // voucher draw.
        waterfall("qiandao_tankuang", "native", "ssz_native", 0, "cqq_native_express");
        waterfall("baoxiang_tankuangqian", "h5", "tuia_h5", 5, "tuia_h5");
        waterfall("baoxiang_tankuang", "native", "ckk_native", 0, "cqq_native_express");
        waterfall("duihuanbushu_duihuan", "rewarded", "ctt_rvideo", 3, "cqq_rvideo");
        waterfall("duihuanbushu_tankuang", "native", "bear_native", 0, "cqq_native_express");
        waterfall("dazhuanpan_ewaijiangli", "rewarded", "mv_rvideo", 0, "cqq_rvideo");
        waterfall("fuliquan_lingquan", "rewarded", "sigmob_rvideo", 1, "cqq_rvideo");
        // The lock screen's two native slots (sdk.core.LockAdIds).
        for (String id : new String[]{"locker_ad_one", "locker_ad_two"}) waterfall(id, "native", "cqq_native_express", 0, "mv_native");
    }

    /** The slot of a network's source on a placement: "<sdk name>-<placement>". */
    public static String slot(String sdkName, String placementId) {
        return sdkName + "-" + placementId;
    }

    /** One source of a placement: the network's slot, "<network>_<type>", its priority and daily show cap. */
    private static JSONObject source(String slotId, String sdkName, int priority, int dailyShows) {
        return new JSONObject(Map.of("third_party_pid", slotId, "third_party_sdk_name", sdkName,
                "priority", priority, "show_times", dailyShows, "ecpm", 1.0));
    }

    /** A placement's waterfall: the first source (its daily show cap, 0 for none), then a later one. */
    private synchronized void waterfall(String placementId, String adType, String first, int firstCap, String later) {
        JSONArray sources = new JSONArray().put(source(slot(first, placementId), first, 2, firstCap))
                .put(source(slot(later, placementId) + (later.equals(first) ? "-2" : ""), later, 1, 0));
        placements.put(placementId, new JSONObject(Map.of("placement_id", placementId, "bat_id", placementId,
                "ad_type", adType, "placement_list", sources.toString())));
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
