package webview.callbacks;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.a_2;
import com.tordenix.rum.capture.webview.instrumentation.b_2;
import com.tordenix.rum.capture.webview.instrumentation.d_2;

/**
 * progress is forwarded as captured, with no range check or clamping here.
 */
public final class ProgressChangedTask implements b_2.a_2 {
    public final WebChromeClient chromeClient;
    public final WebView view;
    public final int progress;
    /** Selects which client's callback is dispatched. */
    public final int kind;

    public ProgressChangedTask(WebChromeClient chromeClient, WebView view, int progress, int kind) {
        this.kind = kind;
        this.chromeClient = chromeClient;
        this.view = view;
        this.progress = progress;
    }

    @Override
    public final void call() {
        // Kind 0 selects d_2 and any other kind a_2; the cast fails with ClassCastException if
        // chromeClient is not that type.
        switch (kind) {
            case 0:
                d_2.n((d_2) chromeClient, view, progress);
                break;
            default:
                a_2.s((a_2) chromeClient, view, progress);
                break;
        }
    }
}
