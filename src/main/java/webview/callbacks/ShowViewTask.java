package webview.callbacks;

import android.view.View;
import android.webkit.WebChromeClient;

import com.tordenix.rum.capture.webview.instrumentation.a_2;
import com.tordenix.rum.capture.webview.instrumentation.b_2;
import com.tordenix.rum.capture.webview.instrumentation.d_2;

/**
 * value and callback are untyped because kind decides their types. Kinds 1 and 2 expect a View and
 * a CustomViewCallback; kind 0 and any unlisted kind expect two Strings.
 */
public final class ShowViewTask implements b_2.a_2 {
    public final WebChromeClient chromeClient;
    public final Object value;
    public final int target;
    public final Object callback;
    /** Selects which client's callback is dispatched. */
    public final int kind;

    public ShowViewTask(WebChromeClient chromeClient, Object value, int target, Object callback, int kind) {
        this.kind = kind;
        this.chromeClient = chromeClient;
        this.value = value;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void call() {
        // Kinds 0 and 1 target d_2, 2 and all others a_2. A mismatched argument type throws
        // ClassCastException before the target runs.
        switch (kind) {
            case 0:
                d_2.h((d_2) chromeClient, (String) value, target, (String) callback);
                break;
            case 1:
                d_2.e((d_2) chromeClient, (View) value, target, (WebChromeClient.CustomViewCallback) callback);
                break;
            case 2:
                a_2.i((a_2) chromeClient, (View) value, target, (WebChromeClient.CustomViewCallback) callback);
                break;
            default:
                a_2.l((a_2) chromeClient, (String) value, target, (String) callback);
                break;
        }
    }
}
