package com.tordenix.rum.android.sdk.event;

import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * The one way out for reported events: each is written as one Logcat line under TAG, the event's
 * name, a space and its attributes as a JSON object.
 */
public final class EventReporter {
    public static final String TAG = "EventReporter";

    private EventReporter() {
    }

    public static void report(String name, Map attributes) {
        Log.i(TAG, name + " " + new JSONObject(attributes));
    }
}
