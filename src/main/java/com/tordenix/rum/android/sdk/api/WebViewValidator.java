/*
 * Yes-or-no checks on a WebView, its identity string, a progress value, a url, and whether script
 * injection is possible.
 */
package com.tordenix.rum.android.sdk.api;

import android.webkit.WebView;

public interface WebViewValidator {

    boolean isValid(WebView webView);

    boolean isValidIdentity(String identity);

    boolean isInjectionSupported();

    boolean isValidProgress(int progress);

    boolean isValidUrl(String url);
}
