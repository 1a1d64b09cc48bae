/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: small helpers to build answer objects (null values are left out by Gson).
 */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Json {

    private Json() {
    }

    /** obj("a", 1, "b", "x") gives {"a":1,"b":"x"} in that order. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }
}
