package com.tordenix.rum.android.sdk.api;

import android.webkit.WebView;

/**
 * The WebView calls the instrumentation makes.
 */
public interface WebViewAdapter {

    String getIdentity(WebView webView);

    boolean isJavaScriptEnabled(WebView webView);

    void setJavaScriptEnabled(WebView webView, boolean enabled);

    /**
     * Remembers that JavaScript was switched on by the instrumentation.
     */
    void markJavaScriptEnabled(boolean enabled);

    void addJavascriptInterface(WebView webView, Object bridge, String name);

    String getOriginalUrl(WebView webView);
}
