package webview.callbacks;

import android.webkit.JsResult;
import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.a_2;
import com.tordenix.rum.capture.webview.instrumentation.b_2;

/**
 * Same layout as JsResultTask but for an a_2 host. Kinds 0 and 1 are distinct, 2 and any other
 * value reach m, and call_2 returns the target's result.
 */
public final class JsAlertTask implements b_2.b_3 {
    public final a_2 host;
    public final WebView view;
    public final String url;
    public final String message;
    public final JsResult result;
    /** Selects which callback is dispatched. */
    public final int kind;

    public JsAlertTask(a_2 host, WebView view, String url, String message, JsResult result, int kind) {
        this.kind = kind;
        this.host = host;
        this.view = view;
        this.url = url;
        this.message = message;
        this.result = result;
    }

    @Override
    public final Object call_2() {
        switch (kind) {
            case 0:
                return a_2.n(host, view, url, message, result);
            case 1:
                return a_2.e(host, view, url, message, result);
            default:
                return a_2.m(host, view, url, message, result);
        }
    }
}
