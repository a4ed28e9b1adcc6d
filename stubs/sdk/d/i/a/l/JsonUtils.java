// Stand-in for the mini-game SDK (com.cmcm.cmgame; d.i.a is its obfuscated core): only the members the app calls.
package d.i.a.l;

import com.google.gson.Gson;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
