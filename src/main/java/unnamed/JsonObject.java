package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object read from a service reply, over org.json. Parse and lookup failures are thrown
 * unchecked, so callers catch them as any other failure.
 */
public final class JsonObject
{
    private final JSONObject object;

    /**
     * Parses text, which must hold one JSON object.
     */
    public JsonObject(String text)
    {
        try {
            this.object = new JSONObject(text);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    JsonObject(JSONObject object)
    {
        this.object = object;
    }

    /**
     * The value under name as text; numbers and booleans are given in their JSON form. Throws
     * when name is missing.
     */
    public final String getString(String name)
    {
        try {
            return object.getString(name);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The value under name as text, or null when it is missing or null.
     */
    public final String optString(String name)
    {
        return object.has(name) && !object.isNull(name) ? object.optString(name) : null;
    }

    /**
     * The object under name. Throws when it is missing or not an object.
     */
    public final JsonObject getObject(String name)
    {
        try {
            return new JsonObject(object.getJSONObject(name));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The object under name, or null when it is missing or not an object.
     */
    public final JsonObject optObject(String name)
    {
        JSONObject value = object.optJSONObject(name);
        return value != null ? new JsonObject(value) : null;
    }

    /**
     * The array under name. Throws when it is missing or not an array.
     */
    public final JsonArray getArray(String name)
    {
        try {
            return new JsonArray(object.getJSONArray(name));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Wraps a value read from org.json: objects and arrays become JsonObject and JsonArray,
     * anything else is returned as it is.
     */
    static Object wrap(Object value)
    {
        if (value instanceof JSONObject) {
            return new JsonObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonArray((JSONArray) value);
        }
        return value;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
