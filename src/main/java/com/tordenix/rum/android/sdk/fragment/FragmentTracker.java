package com.tordenix.rum.android.sdk.fragment;

import android.content.Context;

import com.tordenix.rum.android.sdk.event.EventReporter;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.time.Clock;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Measures how long a fragment's view takes to load: from start to track, per view id, grouped by
 * the context the fragment was started with.
 */
public class FragmentTracker {
    private final Map<Context, Map<String, Long>> startTimes = new HashMap<>();

    public synchronized void start(Context context, String viewId) {
        startTimes.computeIfAbsent(context, c -> new HashMap<>()).put(viewId, Clock.now());
    }

    /**
     * Reports one "view" load event; nothing when start never ran for the id.
     */
    public void track(Context context, String viewId) {
        Long started;
        synchronized (this) {
            Map<String, Long> views = startTimes.get(context);
            started = views == null ? null : views.get(viewId);
        }
        if (started == null) {
            return;
        }
        long now = Clock.now();
        Map<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("timestamp", now);
        attributes.put("session.id", SessionManager.sessionId);
        attributes.put("event_type", "view");
        attributes.put("view.id", viewId);
        attributes.put("view.type", "fragment");
        attributes.put("view.loading_time", now - started);
        EventReporter.report("view.load", attributes);
    }

    public synchronized void stop(Context context) {
        startTimes.remove(context);
    }
}
