/*
 * Captures one WebChromeClient callback with its two arguments held as untyped Objects and replays
 * it when call() runs. The constructor only stores values, and all casting and dispatch happen
 * inside call(). A wrong argument or client type therefore shows up only at dispatch time, as a
 * ClassCastException. kind decides both the client cast and how first and second are read.
 */
package webview.callbacks;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.ProxyWebChromeClient;
import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;
import com.tordenix.rum.capture.webview.instrumentation.InstrumentedWebChromeClient;

public final class ChromeEventTask implements WebChromeClientDelegate.VoidCall {
    public final WebChromeClient chromeClient;
    /**
     * Holds a WebView for kinds 0, 1, 4 and 6, a View for kinds 3 and 5, and a String origin for
     * kind 2 and any kind outside 0 to 6.
     */
    public final Object first;
    /**
     * Holds a Bitmap for kinds 0 and 4, a String title for 1 and 6, a CustomViewCallback for 3 and
     * 5, and a GeolocationPermissions.Callback for 2 and the default branch.
     */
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
        // Kinds 0 to 3 go to InstrumentedWebChromeClient, 4 and above to ProxyWebChromeClient.
        // Argument pairs repeat: 0 and 4 take WebView and Bitmap, 1 and 6 WebView and String, 3
        // and 5 View and callback.
        switch (kind) {
            case 0:
                ((InstrumentedWebChromeClient) chromeClient).onReceivedIcon((WebView) first, (Bitmap) second);
                break;
            case 1:
                ((InstrumentedWebChromeClient) chromeClient).onReceivedTitle((WebView) first, (String) second);
                break;
            case 2:
                ((InstrumentedWebChromeClient) chromeClient).onGeolocationPermissionsShowPrompt((String) first, (GeolocationPermissions.Callback) second);
                break;
            case 3:
                ((InstrumentedWebChromeClient) chromeClient).onShowCustomView((View) first, (WebChromeClient.CustomViewCallback) second);
                break;
            case 4:
                ((ProxyWebChromeClient) chromeClient).onReceivedIcon((WebView) first, (Bitmap) second);
                break;
            case 5:
                ((ProxyWebChromeClient) chromeClient).onShowCustomView((View) first, (WebChromeClient.CustomViewCallback) second);
                break;
            case 6:
                ((ProxyWebChromeClient) chromeClient).onReceivedTitle((WebView) first, (String) second);
                break;
            // Every kind outside 0 to 6, including 7 and negatives, lands here as a geolocation
            // prompt on ProxyWebChromeClient; kind 9 with a String and a callback still
            // dispatches.
            default:
                ((ProxyWebChromeClient) chromeClient).onGeolocationPermissionsShowPrompt((String) first, (GeolocationPermissions.Callback) second);
                break;
        }
    }
}
