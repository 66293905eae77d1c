package webview.callbacks;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.a_2;
import com.tordenix.rum.capture.webview.instrumentation.b_2;
import com.tordenix.rum.capture.webview.instrumentation.d_2;

/**
 * Defers a file-chooser dispatch. callback and params are forwarded, not invoked here, and call_2
 * returns the target's result unchanged.
 */
public final class FileChooserTask implements b_2.b_3 {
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
    public final Object call_2() {
        // Kind 0 routes to d_2 and all other kinds to a_2; chromeClient must be of the matching
        // type.
        switch (kind) {
            case 0:
                return d_2.s((d_2) chromeClient, view, callback, params);
            default:
                return a_2.z((a_2) chromeClient, view, callback, params);
        }
    }
}
