// Stand-in for the mini-game SDK (com.cmcm.cmgame; d.i.a is its obfuscated core): only the members the app calls.
package d.i.a;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Request parameters, as name and value. */
public final class ParamsBuilder {
    private final Map<String, Object> params;

    private ParamsBuilder(Map<String, Object> params) {
        this.params = new LinkedHashMap<>(params);
    }

    public static ParamsBuilder of(Map<String, Object> params) {
        return new ParamsBuilder(params);
    }

    public Set<Map.Entry<String, Object>> valueSet() {
        return params.entrySet();
    }
}
