/*
 * One shared Gson behind a singleton for converting objects to JSON and back. Parse errors are
 * swallowed and returned as null.
 */
package fr.s.rf.common;

import com.google.gson.Gson;

public class GsonUtil {
    private static final GsonUtil instance = new GsonUtil();
    /**
     * Gson instances are thread-safe, so every caller can share this one.
     */
    private final Gson gson = new Gson();

    public static GsonUtil getInstance() {
        return instance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Null for bad or empty JSON; never throws.
     */
    public <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (Throwable e) {
            return null;
        }
    }
}
