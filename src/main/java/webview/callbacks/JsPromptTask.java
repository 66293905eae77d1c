package webview.callbacks;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.a_2;
import com.tordenix.rum.capture.webview.instrumentation.b_2;
import com.tordenix.rum.capture.webview.instrumentation.d_2;

/**
 * Defers a JavaScript prompt dispatch. The result object and defaultValue are handed on as
 * received, and the target's return value comes back through call_2.
 */
public final class JsPromptTask implements b_2.b_3 {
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
    public final Object call_2() {
        // Kind 0 expects a d_2 client and any other kind an a_2 client; a mismatch throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return d_2.j((d_2) chromeClient, view, url, message, defaultValue, result);
            default:
                return a_2.d((a_2) chromeClient, view, url, message, defaultValue, result);
        }
    }
}
