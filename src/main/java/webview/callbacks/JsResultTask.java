package webview.callbacks;

import android.webkit.JsResult;
import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.b_2;
import com.tordenix.rum.capture.webview.instrumentation.d_2;

/**
 * Holds the arguments of one JsResult dispatch so it can run later; call_2 returns the target's
 * result unchanged.
 */
public final class JsResultTask implements b_2.b_3 {
    public final d_2 host;
    public final WebView view;
    public final String url;
    public final String message;
    public final JsResult result;
    /** Selects which callback is dispatched. */
    public final int kind;

    public JsResultTask(d_2 host, WebView view, String url, String message, JsResult result, int kind) {
        this.kind = kind;
        this.host = host;
        this.view = view;
        this.url = url;
        this.message = message;
        this.result = result;
    }

    @Override
    public final Object call_2() {
        // Kinds 0 and 1 have their own targets; 2 and every unlisted value reach o.
        switch (kind) {
            case 0:
                return d_2.r(host, view, url, message, result);
            case 1:
                return d_2.u(host, view, url, message, result);
            default:
                return d_2.o(host, view, url, message, result);
        }
    }
}
