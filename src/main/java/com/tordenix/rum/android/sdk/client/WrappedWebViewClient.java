/*
 * Forwards each overridden page callback of WebViewClient to one held client, and falls back to
 * WebViewClient's own behavior when that client is null. Only the callbacks overridden here reach
 * the delegate; any other WebViewClient callback keeps WebViewClient's default, whatever the app's
 * client does.
 */
package com.tordenix.rum.android.sdk.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stands in for the app's WebViewClient: each page callback goes to the app's client, or to the
 * default when there is none.
 */
public class WrappedWebViewClient extends WebViewClient {
    /**
     * May be null, which selects the default behavior in every override; it is fixed at
     * construction.
     */
    public final WebViewClient delegate;

    public WrappedWebViewClient(WebViewClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // With no delegate, WebViewClient's default returns false, so the WebView loads the url
        // itself.
        return delegate != null ? delegate.shouldOverrideUrlLoading(view, request)
                : super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (delegate != null) {
            delegate.onLoadResource(view, url);
        } else {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // With no delegate, WebViewClient's default returns null, so the WebView fetches the
        // resource normally.
        return delegate != null ? delegate.shouldInterceptRequest(view, request)
                : super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (delegate != null) {
            delegate.onReceivedError(view, request, error);
        } else {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (delegate != null) {
            delegate.onReceivedHttpError(view, request, errorResponse);
        } else {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    /**
     * With no delegate, WebViewClient's default cancels the load on an SSL error rather than
     * proceeding.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (delegate != null) {
            delegate.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }
}
