package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array read from a service reply, over org.json.
 */
public final class JsonArray
{
    private final JSONArray array;

    JsonArray(JSONArray array)
    {
        this.array = array;
    }

    public final int size()
    {
        return array.length();
    }

    /**
     * The element at index: a JsonObject, a JsonArray, or the plain value (String, Number,
     * Boolean). Throws when index is out of range.
     */
    public final Object get(int index)
    {
        try {
            return JsonObject.wrap(array.get(index));
        } catch (JSONException e) {
            throw JsonObject.sneakyThrow(e);
        }
    }
}
