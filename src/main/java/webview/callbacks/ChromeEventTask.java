package webview.callbacks;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.a_2;
import com.tordenix.rum.capture.webview.instrumentation.b_2;
import com.tordenix.rum.capture.webview.instrumentation.d_2;

/**
 * One class for eight two-argument callbacks. Kind fixes both the target and how first and second
 * are cast, so callers must pair them correctly.
 */
public final class ChromeEventTask implements b_2.a_2 {
    public final WebChromeClient chromeClient;
    public final Object first;
    public final Object second;
    /** Selects which client's callback is dispatched. */
    public final int kind;

    public ChromeEventTask(WebChromeClient chromeClient, Object first, Object second, int kind) {
        this.kind = kind;
        this.chromeClient = chromeClient;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void call() {
        // Kinds 0 to 3 go to d_2, 4 and above to a_2. Argument pairs repeat: 0 and 4 take WebView
        // and Bitmap, 1 and 6 WebView and String, 3 and 5 View and callback.
        switch (kind) {
            case 0:
                d_2.l((d_2) chromeClient, (WebView) first, (Bitmap) second);
                break;
            case 1:
                d_2.i((d_2) chromeClient, (WebView) first, (String) second);
                break;
            case 2:
                d_2.w((d_2) chromeClient, (String) first, (GeolocationPermissions.Callback) second);
                break;
            case 3:
                d_2.x((d_2) chromeClient, (View) first, (WebChromeClient.CustomViewCallback) second);
                break;
            case 4:
                a_2.x((a_2) chromeClient, (WebView) first, (Bitmap) second);
                break;
            case 5:
                a_2.v((a_2) chromeClient, (View) first, (WebChromeClient.CustomViewCallback) second);
                break;
            case 6:
                a_2.r((a_2) chromeClient, (WebView) first, (String) second);
                break;
            default:
                a_2.w((a_2) chromeClient, (String) first, (GeolocationPermissions.Callback) second);
                break;
        }
    }
}
