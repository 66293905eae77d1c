// Stand-in for the Flutter WebView plugin's chrome client API class: only its secure WebChromeClient.
package io.flutter.plugins.webviewflutter;

import android.webkit.WebChromeClient;

public class WebChromeClientProxyApi {

    public static class SecureWebChromeClient extends WebChromeClient {
    }
}
