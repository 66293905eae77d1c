package webview.callbacks;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.ProxyWebChromeClient;
import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;
import com.tordenix.rum.capture.webview.instrumentation.InstrumentedWebChromeClient;

/**
 * Defers a file-chooser dispatch. callback and params are forwarded, not invoked here, and callForResult
 * returns the target's result unchanged.
 */
public final class FileChooserTask implements WebChromeClientDelegate.ResultCall {
    public final WebChromeClient chromeClient;
    public final WebView view;
    public final ValueCallback callback;
    public final WebChromeClient.FileChooserParams params;
    /** Selects which client's callback is dispatched. */
    public final int kind;

    public FileChooserTask(WebChromeClient chromeClient, WebView view, ValueCallback callback, WebChromeClient.FileChooserParams params, int kind) {
        this.kind = kind;
        this.chromeClient = chromeClient;
        this.view = view;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public final Object callForResult() {
        // Kind 0 routes to InstrumentedWebChromeClient and all other kinds to ProxyWebChromeClient;
        // chromeClient must be of the matching type.
        switch (kind) {
            case 0:
                return ((InstrumentedWebChromeClient) chromeClient).onShowFileChooser(view, callback, params);
            default:
                return ((ProxyWebChromeClient) chromeClient).onShowFileChooser(view, callback, params);
        }
    }
}
