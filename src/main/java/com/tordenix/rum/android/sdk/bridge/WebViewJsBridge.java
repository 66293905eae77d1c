package com.tordenix.rum.android.sdk.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tordenix.rum.android.sdk.config.RumConfig;
import com.tordenix.rum.android.sdk.event.EventReporter;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.time.Clock;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object the page's script calls. Events posted from the page are kept until flush reports
 * them.
 */
public class WebViewJsBridge {
    public static final String TAG = "WebView [Bridge]";

    public final RumConfig config;
    public final WebView webView;
    private final ConcurrentLinkedQueue<String> events = new ConcurrentLinkedQueue<>();

    public WebViewJsBridge(RumConfig config, WebView webView) {
        this.config = config;
        this.webView = webView;
    }

    /**
     * Called by the page with one event as JSON.
     */
    @JavascriptInterface
    public void postEvent(String json) {
        events.add(json);
    }

    /**
     * Reports each event posted since the last flush; one that is not a JSON object is logged and
     * dropped.
     */
    public void flush() {
        String json;
        while ((json = events.poll()) != null) {
            try {
                JSONObject event = new JSONObject(json);
                Map<String, Object> attributes = new LinkedHashMap<>();
                attributes.put("timestamp", Clock.now());
                attributes.put("session.id", SessionManager.sessionId);
                attributes.put("event_type", "webview");
                for (Iterator<String> keys = event.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    attributes.put("webview." + key, event.get(key));
                }
                EventReporter.report(event.optString("type", "webview"), attributes);
            } catch (JSONException e) {
                Logger.warn(TAG, "<flush> dropped an event that is not JSON: %s", e.getMessage());
            }
        }
    }
}
