package webview.callbacks;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.ProxyWebChromeClient;
import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;
import com.tordenix.rum.capture.webview.instrumentation.InstrumentedWebChromeClient;

/**
 * Defers a JavaScript prompt dispatch. The result object and defaultValue are handed on as
 * received, and the target's return value comes back through callForResult.
 */
public final class JsPromptTask implements WebChromeClientDelegate.ResultCall {
    public final WebChromeClient chromeClient;
    public final WebView view;
    public final String url;
    public final String message;
    public final String defaultValue;
    public final JsPromptResult result;
    /** Selects which client's callback is dispatched. */
    public final int kind;

    public JsPromptTask(WebChromeClient chromeClient, WebView view, String url, String message, String defaultValue, JsPromptResult result, int kind) {
        this.kind = kind;
        this.chromeClient = chromeClient;
        this.view = view;
        this.url = url;
        this.message = message;
        this.defaultValue = defaultValue;
        this.result = result;
    }

    @Override
    public final Object callForResult() {
        // Kind 0 expects an InstrumentedWebChromeClient and any other kind a ProxyWebChromeClient;
        // a mismatch throws ClassCastException.
        switch (kind) {
            case 0:
                return ((InstrumentedWebChromeClient) chromeClient).onJsPrompt(view, url, message, defaultValue, result);
            default:
                return ((ProxyWebChromeClient) chromeClient).onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
