/*
 * Implements each WebViewValidator check with plain tests on its argument or on the platform
 * version.
 */
package com.tordenix.rum.android.sdk.impl;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tordenix.rum.android.sdk.api.WebViewAdapter;
import com.tordenix.rum.android.sdk.api.WebViewValidator;

public class DefaultWebViewValidator implements WebViewValidator {
    public final WebViewAdapter adapter;

    public DefaultWebViewValidator(WebViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isValid(WebView webView) {
        return webView != null;
    }

    @Override
    public boolean isValidIdentity(String identity) {
        // Both null and "" fail, as TextUtils.isEmpty treats them alike.
        return !TextUtils.isEmpty(identity);
    }

    /**
     * The script is evaluated with evaluateJavascript, which came with KitKat.
     */
    @Override
    public boolean isInjectionSupported() {
        // KITKAT is API level 19, so devices below it report no injection support.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    public boolean isValidProgress(int progress) {
        // Inclusive on both ends: 0 and 100 pass, -1 and 101 fail.
        return progress >= 0 && progress <= 100;
    }

    @Override
    public boolean isValidUrl(String url) {
        // Both null and "" fail.
        return !TextUtils.isEmpty(url);
    }
}
