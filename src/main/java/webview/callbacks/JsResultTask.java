package webview.callbacks;

import android.webkit.JsResult;
import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;
import com.tordenix.rum.capture.webview.instrumentation.InstrumentedWebChromeClient;

/**
 * Holds the arguments of one JsResult dispatch so it can run later; callForResult returns the target's
 * result unchanged.
 */
public final class JsResultTask implements WebChromeClientDelegate.ResultCall {
    public final InstrumentedWebChromeClient host;
    public final WebView view;
    public final String url;
    public final String message;
    public final JsResult result;
    /** Selects which callback is dispatched. */
    public final int kind;

    public JsResultTask(InstrumentedWebChromeClient host, WebView view, String url, String message, JsResult result, int kind) {
        this.kind = kind;
        this.host = host;
        this.view = view;
        this.url = url;
        this.message = message;
        this.result = result;
    }

    @Override
    public final Object callForResult() {
        // Kinds 0 and 1 have their own targets; 2 and every unlisted value reach onJsConfirm.
        switch (kind) {
            case 0:
                return host.onJsAlert(view, url, message, result);
            case 1:
                return host.onJsBeforeUnload(view, url, message, result);
            default:
                return host.onJsConfirm(view, url, message, result);
        }
    }
}
