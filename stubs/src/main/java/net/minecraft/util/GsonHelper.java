// Plain stand-in of net.minecraft.util.GsonHelper, written from the mod's calls.
package net.minecraft.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/** Reads typed members of a JSON object, with a default when the member is absent. */
public final class GsonHelper {
    private GsonHelper() {}

    public static String m_13851_(JsonObject json, String key, String fallback) {
        return json.has(key) ? json.get(key).getAsString() : fallback;
    }

    public static int m_13824_(JsonObject json, String key, int fallback) {
        return json.has(key) ? json.get(key).getAsInt() : fallback;
    }

    /** getAsString: a member that must be there. */
    public static String m_13906_(JsonObject json, String key) {
        if (!json.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find a string");
        // Takes any primitive as text; the game throws unless it is a string.
        return json.get(key).getAsString();
    }
}
