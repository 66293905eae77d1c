/*
 * Forwards each WebView chrome callback for a wrapping client: if an app client was supplied, the
 * same callback runs on it and its answer is returned, otherwise the wrapper's own super
 * implementation runs through the VoidCall or ResultCall lambda it passes in. The null check is
 * repeated on every call, but the delegate field is final, so the chosen side never changes for
 * one instance. Only onProgressChanged does more than route: it first reports progress to the
 * shared instrumentation, whichever side then handles the call. Arguments such as JsResult,
 * callbacks and quota updaters pass through unchanged, and this class never answers them itself.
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

/**
 * Routes each callback of a wrapping chrome client: to the app's client when there is one,
 * returning its answer, or else to the super call the wrapper hands in.
 */
public final class WebChromeClientDelegate {

    /**
     * A callback with no answer.
     */
    public interface VoidCall {
        /**
         * Runs the wrapper's super implementation for a callback that returns nothing; it is
         * invoked only when no app client is set.
         */
        void call();
    }

    /**
     * A callback with an answer.
     */
    public interface ResultCall {
        /**
         * Returns the super implementation's answer as an Object, which callers cast to Bitmap,
         * View or Boolean, so the lambda must return that exact type or the cast throws
         * ClassCastException.
         */
        Object callForResult();
    }

    /**
     * Must be non-null, because onProgressChanged calls it unconditionally and the constructor
     * stores whatever it is given.
     */
    public final WebViewInstrumentation instrumentation;
    /**
     * The app's own client, or null when the app set none; a null routes every callback to the
     * super call.
     */
    public final WebChromeClient delegate;

    public WebChromeClientDelegate(WebViewInstrumentation instrumentation, WebChromeClient delegate) {
        this.instrumentation = instrumentation;
        this.delegate = delegate;
    }

    public Bitmap getDefaultVideoPoster(ResultCall superCall) {
        // Unlike the boolean methods, a null from the super call is passed through here, since
        // casting null to Bitmap succeeds.
        return delegate != null ? delegate.getDefaultVideoPoster() : (Bitmap) superCall.callForResult();
    }

    public View getVideoLoadingProgressView(ResultCall superCall) {
        return delegate != null ? delegate.getVideoLoadingProgressView() : (View) superCall.callForResult();
    }

    public void getVisitedHistory(ValueCallback<String[]> callback, VoidCall superCall) {
        if (delegate != null) {
            delegate.getVisitedHistory(callback);
        } else {
            superCall.call();
        }
    }

    public void onCloseWindow(WebView window, VoidCall superCall) {
        if (delegate != null) {
            delegate.onCloseWindow(window);
        } else {
            superCall.call();
        }
    }

    /**
     * Three-argument form with no answer, kept separate from the ConsoleMessage form below, which
     * returns whether the message was handled.
     */
    public void onConsoleMessage(String message, int lineNumber, String sourceID, VoidCall superCall) {
        if (delegate != null) {
            delegate.onConsoleMessage(message, lineNumber, sourceID);
        } else {
            superCall.call();
        }
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage, ResultCall superCall) {
        // The super result is cast to Boolean and then unboxed, so the lambda must return a
        // non-null Boolean or this line throws NullPointerException; the same holds for every
        // boolean method below.
        return delegate != null ? delegate.onConsoleMessage(consoleMessage) : (Boolean) superCall.callForResult();
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg, ResultCall superCall) {
        // The app's answer is returned unchanged, and resultMsg reaches whichever side handles the
        // call.
        return delegate != null ? delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                : (Boolean) superCall.callForResult();
    }

    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
            long totalQuota, WebStorage.QuotaUpdater quotaUpdater, VoidCall superCall) {
        if (delegate != null) {
            // All six arguments, including the quota updater, go to the app client as received.
            delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        } else {
            superCall.call();
        }
    }

    public void onGeolocationPermissionsHidePrompt(VoidCall superCall) {
        if (delegate != null) {
            delegate.onGeolocationPermissionsHidePrompt();
        } else {
            superCall.call();
        }
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback, VoidCall superCall) {
        if (delegate != null) {
            delegate.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            superCall.call();
        }
    }

    public void onHideCustomView(VoidCall superCall) {
        if (delegate != null) {
            delegate.onHideCustomView();
        } else {
            superCall.call();
        }
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result, ResultCall superCall) {
        // The JsResult goes to exactly one side; the delegate itself never confirms or cancels it,
        // so whichever side runs owns that result.
        return delegate != null ? delegate.onJsAlert(view, url, message, result) : (Boolean) superCall.callForResult();
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result, ResultCall superCall) {
        return delegate != null ? delegate.onJsBeforeUnload(view, url, message, result) : (Boolean) superCall.callForResult();
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result, ResultCall superCall) {
        return delegate != null ? delegate.onJsConfirm(view, url, message, result) : (Boolean) superCall.callForResult();
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result,
            ResultCall superCall) {
        return delegate != null ? delegate.onJsPrompt(view, url, message, defaultValue, result)
                : (Boolean) superCall.callForResult();
    }

    public boolean onJsTimeout(ResultCall superCall) {
        // Takes no WebView arguments, so only the super call lambda carries any context for the
        // fallback.
        return delegate != null ? delegate.onJsTimeout() : (Boolean) superCall.callForResult();
    }

    public void onPermissionRequest(PermissionRequest request, VoidCall superCall) {
        if (delegate != null) {
            delegate.onPermissionRequest(request);
        } else {
            superCall.call();
        }
    }

    public void onPermissionRequestCanceled(PermissionRequest request, VoidCall superCall) {
        if (delegate != null) {
            delegate.onPermissionRequestCanceled(request);
        } else {
            superCall.call();
        }
    }

    /**
     * The progress goes to the instrumentation first, which injects the script when it is time.
     */
    public void onProgressChanged(WebView view, int newProgress, VoidCall superCall) {
        // Sits outside the if so neither branch can skip it; if it throws, neither the app client
        // nor the super call runs for that progress update.
        instrumentation.onProgressChanged(view, newProgress);
        if (delegate != null) {
            delegate.onProgressChanged(view, newProgress);
        } else {
            superCall.call();
        }
    }

    public void onReceivedIcon(WebView view, Bitmap icon, VoidCall superCall) {
        if (delegate != null) {
            delegate.onReceivedIcon(view, icon);
        } else {
            superCall.call();
        }
    }

    public void onReceivedTitle(WebView view, String title, VoidCall superCall) {
        if (delegate != null) {
            delegate.onReceivedTitle(view, title);
        } else {
            superCall.call();
        }
    }

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed, VoidCall superCall) {
        if (delegate != null) {
            delegate.onReceivedTouchIconUrl(view, url, precomposed);
        } else {
            superCall.call();
        }
    }

    public void onRequestFocus(WebView view, VoidCall superCall) {
        if (delegate != null) {
            delegate.onRequestFocus(view);
        } else {
            superCall.call();
        }
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback, VoidCall superCall) {
        if (delegate != null) {
            delegate.onShowCustomView(view, callback);
        } else {
            superCall.call();
        }
    }

    /**
     * Orientation overload, forwarded to the app client's matching three-argument method, not to
     * the two-argument one above.
     */
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback,
            VoidCall superCall) {
        if (delegate != null) {
            delegate.onShowCustomView(view, requestedOrientation, callback);
        } else {
            superCall.call();
        }
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams, ResultCall superCall) {
        // The file path callback goes unchanged to one side, and that side's boolean answer is
        // returned as is.
        return delegate != null ? delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                : (Boolean) superCall.callForResult();
    }
}
