package com.tordenix.rum.android.sdk.impl;

import android.webkit.WebView;

import com.tordenix.rum.android.sdk.api.ScriptInjector;
import com.tordenix.rum.android.sdk.api.WebViewAdapter;
import com.tordenix.rum.android.sdk.config.ConfigConstants;
import com.tordenix.rum.android.sdk.log.Logger;

/**
 * Puts the script in once per page: when progress first reaches INJECT_PROGRESS, and again when
 * the url changes or progress falls back, which is a new page.
 */
public class DefaultScriptInjector implements ScriptInjector {
    public static final String TAG = "WebView [Injector]";
    public static final int INJECT_PROGRESS = 25;

    /**
     * Posts the page's url and title to the bridge.
     */
    public static final String SCRIPT = "(function(){try{window." + ConfigConstants.JS_BRIDGE_NAME
            + ".postEvent(JSON.stringify({type:'page',url:location.href,title:document.title}));}"
            + "catch(e){}})();";

    public final WebViewAdapter adapter;

    public DefaultScriptInjector(WebViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean shouldInject(boolean injected, int newProgress, int oldProgress, String newUrl, String oldUrl) {
        if (!injected) {
            return newProgress >= INJECT_PROGRESS;
        }
        return !newUrl.equals(oldUrl) || newProgress < oldProgress;
    }

    @Override
    public void inject(WebView webView, String identity) {
        Logger.d(TAG, "<inject> identity: %s", identity);
        webView.evaluateJavascript(SCRIPT, null);
    }
}
