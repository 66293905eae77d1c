/*
 * A plain mutable record of one WebView: injection done, last progress and url, whether the
 * JavaScript interface was added, and the clients and bridge kept for it. It has no locking, so
 * callers sharing one state must keep their own order.
 */
package com.tordenix.rum.android.sdk.state;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.tordenix.rum.android.sdk.bridge.WebViewJsBridge;

/**
 * What the instrumentation knows of one WebView.
 */
public class WebViewState {
    /**
     * A new state starts with injected false, progress 0 and url null, the Java defaults.
     */
    public boolean injected;
    public int progress;
    public String url;
    public boolean jsInterfaceAdded;

    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private WebViewJsBridge jsBridge;

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    public WebViewJsBridge getJsBridge() {
        return jsBridge;
    }

    public void setJsBridge(WebViewJsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }
}
