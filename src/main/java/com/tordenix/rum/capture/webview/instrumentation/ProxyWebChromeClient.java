/*
 * Overrides every WebChromeClient callback listed here, handing WebChromeClientDelegate the
 * arguments and a lambda that runs WebChromeClient's own implementation. Whatever the helper
 * returns is returned unchanged, so its result decides things such as whether a JavaScript dialog
 * counts as handled. Whether and when the super lambda runs is up to the helper. Inside each
 * lambda, super still means WebChromeClient, because a lambda takes this and super from its
 * enclosing method.
 */
package com.tordenix.rum.capture.webview.instrumentation;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.tordenix.rum.android.sdk.client.WrappedWebChromeClient;

/**
 * Stands in for the app's WebChromeClient once initWebView has wrapped it. Every callback goes to
 * WebChromeClientDelegate with the matching super implementation, as InstrumentedWebChromeClient
 * does for a Flutter client.
 */
public class ProxyWebChromeClient extends WebChromeClient implements WrappedWebChromeClient {
    /**
     * Made once per proxy in the constructor, holding the instrumentation and the wrapped client.
     */
    public final WebChromeClientDelegate helper;

    public ProxyWebChromeClient(WebViewInstrumentation instrumentation, WebChromeClient delegate) {
        this.helper = new WebChromeClientDelegate(instrumentation, delegate);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // WebChromeClient's default here returns null, meaning no poster bitmap.
        return this.helper.getDefaultVideoPoster(() -> super.getDefaultVideoPoster());
    }

    @Override
    public View getVideoLoadingProgressView() {
        return this.helper.getVideoLoadingProgressView(() -> super.getVideoLoadingProgressView());
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        this.helper.getVisitedHistory(callback, () -> super.getVisitedHistory(callback));
    }

    @Override
    public void onCloseWindow(WebView window) {
        this.helper.onCloseWindow(window, () -> super.onCloseWindow(window));
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // The older three-argument form; it receives its own forwarding, separate from the
        // ConsoleMessage form.
        this.helper.onConsoleMessage(message, lineNumber, sourceID,
                () -> super.onConsoleMessage(message, lineNumber, sourceID));
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // WebChromeClient's default returns false, so no new window is created unless the helper
        // decides otherwise.
        return this.helper.onCreateWindow(view, isDialog, isUserGesture, resultMsg,
                () -> super.onCreateWindow(view, isDialog, isUserGesture, resultMsg));
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        this.helper.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater,
                () -> super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater));
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        this.helper.onGeolocationPermissionsHidePrompt(() -> super.onGeolocationPermissionsHidePrompt());
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        this.helper.onGeolocationPermissionsShowPrompt(origin, callback,
                () -> super.onGeolocationPermissionsShowPrompt(origin, callback));
    }

    @Override
    public void onHideCustomView() {
        this.helper.onHideCustomView(() -> super.onHideCustomView());
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // WebChromeClient's default returns false, which lets the WebView show its own alert
        // dialog.
        return this.helper.onJsAlert(view, url, message, result,
                () -> super.onJsAlert(view, url, message, result));
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return this.helper.onJsBeforeUnload(view, url, message, result,
                () -> super.onJsBeforeUnload(view, url, message, result));
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return this.helper.onJsConfirm(view, url, message, result,
                () -> super.onJsConfirm(view, url, message, result));
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return this.helper.onJsPrompt(view, url, message, defaultValue, result,
                () -> super.onJsPrompt(view, url, message, defaultValue, result));
    }

    @Override
    public boolean onJsTimeout() {
        // WebChromeClient's default returns true.
        return this.helper.onJsTimeout(() -> super.onJsTimeout());
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // WebChromeClient's default denies the request.
        this.helper.onPermissionRequest(request, () -> super.onPermissionRequest(request));
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        this.helper.onPermissionRequestCanceled(request, () -> super.onPermissionRequestCanceled(request));
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress reaches the helper on every change, including the 100 the usage example sends.
        this.helper.onProgressChanged(view, newProgress, () -> super.onProgressChanged(view, newProgress));
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        this.helper.onReceivedIcon(view, icon, () -> super.onReceivedIcon(view, icon));
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        this.helper.onReceivedTitle(view, title, () -> super.onReceivedTitle(view, title));
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        this.helper.onReceivedTouchIconUrl(view, url, precomposed,
                () -> super.onReceivedTouchIconUrl(view, url, precomposed));
    }

    @Override
    public void onRequestFocus(WebView view) {
        this.helper.onRequestFocus(view, () -> super.onRequestFocus(view));
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        this.helper.onShowCustomView(view, callback, () -> super.onShowCustomView(view, callback));
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // WebChromeClient's default returns false, meaning no file chooser is shown.
        return this.helper.onShowFileChooser(webView, filePathCallback, fileChooserParams,
                () -> super.onShowFileChooser(webView, filePathCallback, fileChooserParams));
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // WebChromeClient's default for this form calls the three-argument onConsoleMessage, which
        // is overridden here, so running this lambda also sends the message through the helper's
        // other console method.
        return this.helper.onConsoleMessage(consoleMessage, () -> super.onConsoleMessage(consoleMessage));
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // The overload with an orientation, forwarded on its own path like the two-argument form.
        this.helper.onShowCustomView(view, requestedOrientation, callback,
                () -> super.onShowCustomView(view, requestedOrientation, callback));
    }
}
