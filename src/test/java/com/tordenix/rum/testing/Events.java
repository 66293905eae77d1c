/*
 * Reads back what EventReporter logged under its tag, as captured by Robolectric's ShadowLog, and
 * splits each line into an event name and its JSON attributes. clear empties the captured log
 * between tests; all parses the whole log again on each call, and ofType filters that list on the
 * event_type attribute.
 */
package com.tordenix.rum.testing;

import com.tordenix.rum.android.sdk.event.EventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/**
 * Reads reported events back from Logcat, where EventReporter writes them.
 */
public final class Events {

    public record Event(String name, JSONObject attributes) {
    }

    private Events() {
    }

    public static void clear() {
        ShadowLog.clear();
    }

    public static List<Event> all() {
        List<Event> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventReporter.TAG)) {
            // Each line is the name, a space, then the JSON object: "tap {\"x\":1}" gives split 3,
            // name "tap" and JSON parsed from index 4.
            int split = item.msg.indexOf(" {");
            try {
                events.add(new Event(item.msg.substring(0, split), new JSONObject(item.msg.substring(split + 1))));
            } catch (JSONException e) {
                throw new AssertionError("not an event line: " + item.msg, e);
            }
        }
        return events;
    }

    /**
     * The attributes of each event whose event_type is the given one.
     */
    public static List<JSONObject> ofType(String eventType) {
        List<JSONObject> found = new ArrayList<>();
        for (Event event : all()) {
            // optString gives an empty string when event_type is absent, so such events never
            // match a non-empty type.
            if (eventType.equals(event.attributes().optString("event_type"))) {
                found.add(event.attributes());
            }
        }
        return found;
    }
}
