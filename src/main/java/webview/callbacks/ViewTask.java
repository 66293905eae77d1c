package webview.callbacks;

import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.a_2;
import com.tordenix.rum.capture.webview.instrumentation.b_2;

/**
 * Defers one WebView callback to a_2. Kind 0 selects f and every other value selects g, so an
 * unknown kind still dispatches.
 */
public final class ViewTask implements b_2.a_2 {
    public final a_2 host;
    public final WebView view;
    /** Selects which callback is dispatched. */
    public final int kind;

    public ViewTask(a_2 host, WebView view, int kind) {
        this.kind = kind;
        this.host = host;
        this.view = view;
    }

    @Override
    public final void call() {
        switch (kind) {
            case 0:
                a_2.f(host, view);
                break;
            default:
                a_2.g(host, view);
                break;
        }
    }
}
