package com.tordenix.rum.android.sdk.api;

import android.webkit.WebView;

public interface ScriptInjector {

    /**
     * Decides from the new progress and url, and the ones seen last, whether the script goes in
     * now.
     */
    boolean shouldInject(boolean injected, int newProgress, int oldProgress, String newUrl, String oldUrl);

    void inject(WebView webView, String identity);
}
