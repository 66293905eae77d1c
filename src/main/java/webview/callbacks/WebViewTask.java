package webview.callbacks;

import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.b_2;
import com.tordenix.rum.capture.webview.instrumentation.d_2;

/**
 * Defers a single WebView callback to d_2. Kind 0 selects k and any other value selects y, so an
 * unknown kind still dispatches.
 */
public final class WebViewTask implements b_2.a_2 {
    public final d_2 host;
    public final WebView view;
    /** Selects which callback is dispatched. */
    public final int kind;

    public WebViewTask(d_2 host, WebView view, int kind) {
        this.kind = kind;
        this.host = host;
        this.view = view;
    }

    @Override
    public final void call() {
        switch (kind) {
            case 0:
                d_2.k(host, view);
                break;
            default:
                d_2.y(host, view);
                break;
        }
    }
}
