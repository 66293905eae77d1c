/*
 * Maps each WebView to its WebViewState through the identity string, in one map shared by the
 * whole process.
 */
package com.tordenix.rum.android.sdk.state;

import android.webkit.WebView;

import com.tordenix.rum.android.sdk.api.WebViewAdapter;
import com.tordenix.rum.android.sdk.impl.DefaultWebViewAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each WebView's state, keyed by the identity DefaultWebViewAdapter gives it.
 */
public final class WebViewStateRegistry {
    /**
     * A private adapter used only to compute identities.
     */
    private static final WebViewAdapter ADAPTER = new DefaultWebViewAdapter();
    private static final ConcurrentHashMap<String, WebViewState> STATES = new ConcurrentHashMap<>();

    private WebViewStateRegistry() {
    }

    public static WebViewState getOrCreate(WebView webView) {
        // computeIfAbsent is atomic, so concurrent callers for one WebView get the same state; a
        // null WebView gives a null key, which ConcurrentHashMap rejects with
        // NullPointerException.
        return STATES.computeIfAbsent(ADAPTER.getIdentity(webView), identity -> new WebViewState());
    }

    public static WebViewState get(WebView webView) {
        return STATES.get(ADAPTER.getIdentity(webView));
    }

    public static Map<String, WebViewState> getAll() {
        // Returns the live map, not a copy; nothing here ever removes an entry.
        return STATES;
    }
}
