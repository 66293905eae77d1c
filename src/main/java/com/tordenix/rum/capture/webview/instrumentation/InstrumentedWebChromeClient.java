/*
 * Wraps a Flutter SecureWebChromeClient so that the instrumentation sees each WebChromeClient
 * callback overridden here, while the WebView still holds an object of the Flutter client type.
 * WebViewInstrumentation.initWebView builds one around the app's original client and installs it
 * on the WebView. Each override hands its arguments to a WebChromeClientDelegate built in the
 * constructor, together with a lambda that reaches the inherited SecureWebChromeClient method.
 * Implementing WrappedWebChromeClient marks the instance as already wrapped, so initWebView does
 * not wrap it a second time.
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

import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi.SecureWebChromeClient;

/**
 * An InstrumentedWebChromeClient instance is used in only one specific case:
 * when the webview's WebChromeClient is a Flutter <b>SecureWebChromeClient</b>.
 *
 * <p>
 * It extends the Flutter WebChromeClient type and hands every callback to the
 * delegate together with the matching super implementation.
 */
public final class InstrumentedWebChromeClient extends SecureWebChromeClient implements WrappedWebChromeClient {
    /**
     * Built once in the constructor and never reassigned. It holds the instrumentation and the
     * original client, and each override below calls into it exactly once.
     */
    public final WebChromeClientDelegate helper;

    /**
     * The original client goes only to the helper. super() runs the no-argument
     * SecureWebChromeClient constructor, so the inherited methods reached by the lambdas run
     * against this new instance, not against the client passed in.
     */
    public InstrumentedWebChromeClient(WebViewInstrumentation instrumentation,
            WebChromeClient delegate) {
        super();
        this.helper = new WebChromeClientDelegate(instrumentation, delegate);
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // Every override follows this pattern. The arguments go to the helper along with a lambda
        // that calls the SecureWebChromeClient implementation of the same method. Inside the lambda,
        // super resolves to SecureWebChromeClient's method rather than this override, so calling it
        // cannot loop back into the helper.
        return this.helper.getDefaultVideoPoster(() -> super.getDefaultVideoPoster());
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // For callbacks that return a value, the caller receives whatever the helper returns, so
        // the helper decides whether the SecureWebChromeClient result is used.
        return this.helper.getVideoLoadingProgressView(() -> super.getVideoLoadingProgressView());
    }

    @Override
    public final void getVisitedHistory(ValueCallback<String[]> callback) {
        // The same ValueCallback is handed to the helper and also captured by the lambda, so
        // either path the helper takes receives the same callback object.
        this.helper.getVisitedHistory(callback, () -> super.getVisitedHistory(callback));
    }

    @Override
    public final void onCloseWindow(WebView window) {
        this.helper.onCloseWindow(window, () -> super.onCloseWindow(window));
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // This is the older three-argument console overload. It is overridden separately from the
        // ConsoleMessage overload further down, and each one forwards to its own helper overload.
        this.helper.onConsoleMessage(message, lineNumber, sourceID,
                () -> super.onConsoleMessage(message, lineNumber, sourceID));
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // resultMsg is captured unchanged by the lambda. The boolean the WebView receives comes
        // from the helper, not directly from SecureWebChromeClient.
        return this.helper.onCreateWindow(view, isDialog, isUserGesture, resultMsg,
                () -> super.onCreateWindow(view, isDialog, isUserGesture, resultMsg));
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        this.helper.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater,
                () -> super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater));
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        this.helper.onGeolocationPermissionsHidePrompt(() -> super.onGeolocationPermissionsHidePrompt());
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        this.helper.onGeolocationPermissionsShowPrompt(origin, callback,
                () -> super.onGeolocationPermissionsShowPrompt(origin, callback));
    }

    @Override
    public final void onHideCustomView() {
        this.helper.onHideCustomView(() -> super.onHideCustomView());
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return this.helper.onJsAlert(view, url, message, result,
                () -> super.onJsAlert(view, url, message, result));
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return this.helper.onJsBeforeUnload(view, url, message, result,
                () -> super.onJsBeforeUnload(view, url, message, result));
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return this.helper.onJsConfirm(view, url, message, result,
                () -> super.onJsConfirm(view, url, message, result));
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return this.helper.onJsPrompt(view, url, message, defaultValue, result,
                () -> super.onJsPrompt(view, url, message, defaultValue, result));
    }

    @Override
    public final boolean onJsTimeout() {
        return this.helper.onJsTimeout(() -> super.onJsTimeout());
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        // The PermissionRequest is passed as is to both the helper and the lambda. The paired
        // cancel callback below forwards the same way, so the helper sees both ends of a request.
        this.helper.onPermissionRequest(request, () -> super.onPermissionRequest(request));
    }

    @Override
    public final void onPermissionRequestCanceled(PermissionRequest request) {
        this.helper.onPermissionRequestCanceled(request, () -> super.onPermissionRequestCanceled(request));
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Progress values reach the helper unchanged. WebViewInstrumentation.onProgressChanged is
        // the place where progress drives script injection.
        this.helper.onProgressChanged(view, newProgress, () -> super.onProgressChanged(view, newProgress));
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        this.helper.onReceivedIcon(view, icon, () -> super.onReceivedIcon(view, icon));
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        this.helper.onReceivedTitle(view, title, () -> super.onReceivedTitle(view, title));
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        this.helper.onReceivedTouchIconUrl(view, url, precomposed,
                () -> super.onReceivedTouchIconUrl(view, url, precomposed));
    }

    @Override
    public final void onRequestFocus(WebView view) {
        this.helper.onRequestFocus(view, () -> super.onRequestFocus(view));
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        this.helper.onShowCustomView(view, callback, () -> super.onShowCustomView(view, callback));
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // filePathCallback and fileChooserParams are forwarded to both sides unchanged, and the
        // returned boolean is the helper's result.
        return this.helper.onShowFileChooser(webView, filePathCallback, fileChooserParams,
                () -> super.onShowFileChooser(webView, filePathCallback, fileChooserParams));
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // This structured console overload returns a boolean taken from the helper, unlike the
        // void three-argument overload above.
        return this.helper.onConsoleMessage(consoleMessage, () -> super.onConsoleMessage(consoleMessage));
    }

    @Override
    public final void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // This second onShowCustomView overload carries requestedOrientation. It is forwarded
        // through its own helper overload, so both variants reach the delegate.
        this.helper.onShowCustomView(view, requestedOrientation, callback,
                () -> super.onShowCustomView(view, requestedOrientation, callback));
    }
}
