/*
 * Implements each WebViewAdapter call directly on the WebView or its WebSettings, and keeps one
 * flag of its own. Identities built here key the state registry.
 */
package com.tordenix.rum.android.sdk.impl;

import android.webkit.WebView;

import com.tordenix.rum.android.sdk.api.WebViewAdapter;

/**
 * Makes each call on the WebView itself.
 */
public class DefaultWebViewAdapter implements WebViewAdapter {
    /**
     * True once JavaScript was switched on by the instrumentation.
     */
    public volatile boolean javaScriptEnabledHere;

    @Override
    public String getIdentity(WebView webView) {
        // A null WebView yields a null identity, which isValidIdentity rejects as empty.
        if (webView == null) {
            return null;
        }
        // Class name, "@" and the identity hash in hex, for example
        // android.webkit.WebView@1b6d3586; it does not change while the object lives.
        return webView.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(webView));
    }

    @Override
    public boolean isJavaScriptEnabled(WebView webView) {
        return webView.getSettings().getJavaScriptEnabled();
    }

    @Override
    public void setJavaScriptEnabled(WebView webView, boolean enabled) {
        webView.getSettings().setJavaScriptEnabled(enabled);
    }

    @Override
    public void markJavaScriptEnabled(boolean enabled) {
        // Only records the value; the WebView's settings are not touched here.
        this.javaScriptEnabledHere = enabled;
    }

    @Override
    public void addJavascriptInterface(WebView webView, Object bridge, String name) {
        webView.addJavascriptInterface(bridge, name);
    }

    @Override
    public String getOriginalUrl(WebView webView) {
        return webView.getOriginalUrl();
    }
}
