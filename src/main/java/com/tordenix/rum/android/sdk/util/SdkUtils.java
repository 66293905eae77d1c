package com.tordenix.rum.android.sdk.util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkUtils {

    private SdkUtils() {
    }

    /**
     * A monotonic timeline in nanoseconds, for durations between two marks.
     */
    public static long currentTimeline() {
        return System.nanoTime();
    }

    /**
     * Returns null for a null map, else a JSONObject of its entries.
     */
    public static JSONObject toJSONObject(Map<String, Object> map) throws JSONException {
        if (map == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            object.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
        }
        return object;
    }
}
