package webview.callbacks;

import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.tordenix.rum.capture.webview.instrumentation.a_2;
import com.tordenix.rum.capture.webview.instrumentation.b_2;
import com.tordenix.rum.capture.webview.instrumentation.d_2;

/**
 * Carries one deferred console or value-callback dispatch. Kind picks both the target class and
 * the cast applied to argument, so argument's type must match kind.
 */
public final class ConsoleCallbackTask implements b_2.b_3, b_2.a_2 {
    public final WebChromeClient chromeClient;
    public final Object argument;
    /** Selects which client's callback is dispatched. */
    public final int kind;

    public ConsoleCallbackTask(WebChromeClient chromeClient, Object argument, int kind) {
        this.kind = kind;
        this.chromeClient = chromeClient;
        this.argument = argument;
    }

    @Override
    public Object call_2() {
        // Kind 0 reaches d_2 here, but call() sends kind 1 to d_2. The same kind value means
        // different things in the two methods.
        switch (kind) {
            case 0:
                return d_2.g((d_2) chromeClient, (ConsoleMessage) argument);
            default:
                return a_2.h((a_2) chromeClient, (ConsoleMessage) argument);
        }
    }

    @Override
    public void call() {
        switch (kind) {
            case 1:
                d_2.a((d_2) chromeClient, (ValueCallback) argument);
                break;
            default:
                a_2.y((a_2) chromeClient, (ValueCallback) argument);
                break;
        }
    }
}
