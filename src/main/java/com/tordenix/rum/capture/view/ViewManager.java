/*
 * Pairs each resume of a view id with its next pause: onResumed stores the name, type and time and
 * reports "enter", and onPaused removes that entry and reports "leave" with the time in between.
 * The map keyed by view id is the only state.
 */
package com.tordenix.rum.capture.view;

import com.tordenix.rum.android.sdk.event.EventReporter;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.time.Clock;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports when a view is entered and left, and how long it was shown.
 */
public class ViewManager {
    private static final ViewManager INSTANCE = new ViewManager();

    /**
     * What onPaused needs from the resume: name, type and Clock time in milliseconds.
     */
    private record Resumed(String name, String type, long time) {
    }

    /**
     * A second resume of the same id before a pause replaces the earlier entry and its time.
     */
    private final ConcurrentHashMap<String, Resumed> resumed = new ConcurrentHashMap<>();

    public static ViewManager getInstance() {
        return INSTANCE;
    }

    public void onResumed(String name, String type, String viewId) {
        long now = Clock.now();
        resumed.put(viewId, new Resumed(name, type, now));
        // Enter events carry no view.time_spent, as a null timeSpent is left out.
        report("enter", name, type, viewId, now, null);
    }

    /**
     * Reports a "leave" event with the time since the matching resume; nothing for an id never
     * resumed.
     */
    public void onPaused(String viewId) {
        // Removing means only one pause is reported per resume.
        Resumed view = resumed.remove(viewId);
        if (view == null) {
            return;
        }
        long now = Clock.now();
        // Resumed at 1000 ms and paused at 4500 ms gives view.time_spent 3500.
        report("leave", view.name(), view.type(), viewId, now, now - view.time());
    }

    private void report(String action, String name, String type, String viewId, long now, Long timeSpent) {
        Map<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("timestamp", now);
        attributes.put("session.id", SessionManager.sessionId);
        attributes.put("event_type", "view");
        attributes.put("view.action", action);
        attributes.put("view.name", name);
        attributes.put("view.type", type);
        attributes.put("view.id", viewId);
        if (timeSpent != null) {
            attributes.put("view.time_spent", timeSpent);
        }
        // The event name is the view's name, not the action; view.action tells enter from leave.
        EventReporter.report(name, attributes);
    }
}
