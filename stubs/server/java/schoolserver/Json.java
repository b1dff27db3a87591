// JSON helpers for the school server stand-in: building answers and reading seed records.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public final class Json {
    private Json() {
    }

    /** An object from alternating keys and values: obj("id", 1, "name", "A"). */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], of(keysAndValues[i + 1]));
        }
        return o;
    }

    /** An array of the given values. */
    public static JsonArray arr(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            a.add(of(v));
        }
        return a;
    }

    /** Any Java value as JSON: null, JsonElement, Number, Boolean, String, Iterable, Map. */
    public static JsonElement of(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Double || v instanceof Float) return num(((Number) v).doubleValue());
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object item : (Iterable<?>) v) a.add(of(item));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), of(e.getValue()));
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** A number, written without ".0" when it is whole. */
    public static JsonPrimitive num(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? new JsonPrimitive((long) d) : new JsonPrimitive(d);
    }

    /** A many2one pair as the app reads it: [id, "name"]. */
    public static JsonArray pair(int id, String name) {
        return arr(id, name);
    }

    /** Odoo's empty value (false), sent for unset fields. */
    public static JsonPrimitive none() {
        return new JsonPrimitive(false);
    }

    /** The value as a string, or null when absent, JSON null or false. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean() && !p.getAsBoolean()) return null;
        return p.getAsString();
    }

    /** The value as an integer (a number or a numeric string), or null. */
    public static Integer integer(JsonObject o, String key) {
        return integer(o == null ? null : o.get(key));
    }

    public static Integer integer(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) return p.getAsInt();
        if (p.isString()) {
            try {
                return (int) Double.parseDouble(p.getAsString().trim());
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return null;
    }

    /** The value as a double, or 0 when absent. */
    public static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsDouble() : 0;
    }

    /** True when the value is JSON true. */
    public static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean() && e.getAsBoolean();
    }

    /** The value, or Odoo's false when it is absent or null. */
    public static JsonElement orNone(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? none() : e;
    }

    /** Rounds to two decimals. */
    public static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }
}
