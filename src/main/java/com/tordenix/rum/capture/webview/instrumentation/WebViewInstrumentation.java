/*
 * Keeps per-WebView instrumentation state in WebViewStateRegistry and drives RUM script injection
 * from it. instrumentWebViewClient and instrumentWebChromeClient create the state, record the
 * app's clients and attach the JavaScript bridge. initWebView later swaps the recorded clients for
 * wrapping clients and installs them on the WebView. onProgressChanged compares each progress and
 * URL with the values stored in the state to decide whether to inject. flushAll flushes every
 * bridge held in the registry, and a static, lazily computed check tells whether the Flutter
 * SecureWebChromeClient class can be loaded.
 */
package com.tordenix.rum.capture.webview.instrumentation;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordenix.rum.android.sdk.api.ScriptInjector;
import com.tordenix.rum.android.sdk.api.WebViewAdapter;
import com.tordenix.rum.android.sdk.api.WebViewValidator;
import com.tordenix.rum.android.sdk.bridge.WebViewJsBridge;
import com.tordenix.rum.android.sdk.client.WrappedWebChromeClient;
import com.tordenix.rum.android.sdk.client.WrappedWebViewClient;
import com.tordenix.rum.android.sdk.config.ConfigConstants;
import com.tordenix.rum.android.sdk.config.RumConfig;
import com.tordenix.rum.android.sdk.impl.DefaultScriptInjector;
import com.tordenix.rum.android.sdk.impl.DefaultWebViewAdapter;
import com.tordenix.rum.android.sdk.impl.DefaultWebViewValidator;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.state.WebViewState;
import com.tordenix.rum.android.sdk.state.WebViewStateRegistry;

import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi.SecureWebChromeClient;

import java.util.Map;

/**
 * The registry is static, so this object holds only collaborators. State for each WebView lives in
 * the WebViewState found through the registry.
 */
public class WebViewInstrumentation {
    public static final String TAG = "WebView [Instrumentation]";

    /**
     * Passed to each WebViewJsBridge that addJavascriptInterface creates.
     */
    public final RumConfig config;

    public final WebViewAdapter webViewHelper;
    public final ScriptInjector injector;
    public final WebViewValidator validator;

    // Flutter WebView support - checked once and cached
    public static volatile boolean flutterChecked = false;
    /**
     * Written only inside the synchronized block of isFlutterAvailable, before flutterChecked
     * becomes true. It stays null when the lookup failed or has not run yet.
     */
    public static Class<?> flutterWebViewClass = null;

    /**
     * The validator and the injector share the single DefaultWebViewAdapter built here, so all
     * three use the same WebView access.
     */
    public WebViewInstrumentation(RumConfig config) {
        this.config = config;
        this.webViewHelper = new DefaultWebViewAdapter();
        this.validator = new DefaultWebViewValidator(webViewHelper);
        this.injector = new DefaultScriptInjector(webViewHelper);
    }

    /**
     * Lets callers supply their own adapter, injector and validator in place of the default ones.
     */
    public WebViewInstrumentation(
            RumConfig config,
            WebViewAdapter helper,
            ScriptInjector injector,
            WebViewValidator validator) {
        this.config = config;
        this.webViewHelper = helper;
        this.injector = injector;
        this.validator = validator;
    }

    /**
     * Only records the client in the state and does not install anything on the WebView. Wrapping
     * happens later in initWebView.
     */
    public void instrumentWebViewClient(WebView webView, WebViewClient client) {
        if (!validator.isValid(webView)) {
            return;
        }

        String wvIdentity = webViewHelper.getIdentity(webView);

        Logger.d(TAG, "<setWebViewClient> start, identity: %s", wvIdentity);

        // getOrCreate is needed here because addJavascriptInterface uses get and returns early
        // when no state exists.
        WebViewState state = WebViewStateRegistry.getOrCreate(webView);
        state.setWebViewClient(client);

        addJavascriptInterface(webView);

        Logger.d(TAG, "<setWebViewClient> end, identity: %s", wvIdentity);
    }

    public void instrumentWebChromeClient(WebView webView, WebChromeClient client) {
        if (!validator.isValid(webView)) {
            return;
        }

        String wvIdentity = webViewHelper.getIdentity(webView);

        Logger.d(TAG, "<setWebChromeClient> start, identity: %s", wvIdentity);

        WebViewState state = WebViewStateRegistry.getOrCreate(webView);
        // This stores the raw client. If initWebView has already wrapped a client, this call
        // replaces it with the new raw client, so a later initWebView wraps that one.
        state.setWebChromeClient(client);

        addJavascriptInterface(webView);

        Logger.d(TAG, "<setWebChromeClient> end, identity: %s", wvIdentity);
    }

    /**
     * Wrapping only happens when a state already exists, for example from one of the instrument
     * calls. Without one, both addJavascriptInterface and the block below do nothing.
     */
    public void initWebView(WebView webView, String url) {
        if (!validator.isValid(webView)) {
            Logger.e(TAG, "<initWebView> webview is invalid");
            return;
        }

        String wvIdentity = webViewHelper.getIdentity(webView);

        if (!validator.isValidIdentity(wvIdentity)) {
            Logger.e(TAG, "<initWebView> webview identity invalid: %s", wvIdentity);
            return;
        }

        Logger.d(TAG, "<initWebView> start, identity: %s, url: %s", wvIdentity, url);

        addJavascriptInterface(webView);

        WebViewState state = WebViewStateRegistry.get(webView);

        if (state != null) {
            // instanceof is false for null, so a missing client is wrapped too. The check keeps an
            // already wrapped client from being wrapped again.
            if (!(state.getWebViewClient() instanceof WrappedWebViewClient)) {
                WebViewClient wvClient = state.getWebViewClient();
                // The assignment inside the argument makes wvClient refer to the wrapper, so the
                // state records the same object that the WebView now holds.
                webView.setWebViewClient(wvClient = new WrappedWebViewClient(wvClient));
                state.setWebViewClient(wvClient);
            }

            WebChromeClient wccClient = state.getWebChromeClient();
            if (!(wccClient instanceof WrappedWebChromeClient)) {
                // InstrumentedWebChromeClient extends SecureWebChromeClient, so the replacement is
                // still an instance of flutterWebViewClass.
                if (isFlutterChromeClient(wccClient)) {
                    // Flutter client: wrap it with a subclass of the Flutter client type
                    Logger.i(TAG, "<initWebView> WebChromeClient is a Flutter SecureWebChromeClient");
                    webView.setWebChromeClient(
                            wccClient = new InstrumentedWebChromeClient(this, wccClient));
                } else {
                    Logger.d(TAG, "<initWebView> WebChromeClient is a normal WebChromeClient");
                    webView.setWebChromeClient(
                            wccClient = new ProxyWebChromeClient(this, wccClient));
                }
                state.setWebChromeClient(wccClient);
            }
        }

        Logger.d(TAG, "<initWebView> end, identity: %s", wvIdentity);
    }

    /**
     * Each check below returns early without touching the state, so stored progress and URL change
     * only for calls that pass every check.
     */
    public void onProgressChanged(WebView webView, int newProgress) {
        Logger.d(TAG, "<onProgressChanged> start");

        if (!validator.isInjectionSupported()) {
            Logger.e(TAG, "<onProgressChanged> webview injection is not supported");
            return;
        }

        if (!validator.isValid(webView)) {
            Logger.e(TAG, "<onProgressChanged> webview is invalid");
            return;
        }

        if (!validator.isValidProgress(newProgress)) {
            Logger.e(TAG, "<onProgressChanged> invalid progress: %d", newProgress);
            return;
        }

        String wvIdentity = webViewHelper.getIdentity(webView);

        if (!validator.isValidIdentity(wvIdentity)) {
            Logger.e(TAG, "<onProgressChanged> webview identity invalid: %s", wvIdentity);
            return;
        }

        Logger.d(TAG, "<onProgressChanged> identity: %s, progress: %d", wvIdentity, newProgress);

        String newUrl = webViewHelper.getOriginalUrl(webView);
        if (!validator.isValidUrl(newUrl)) {
            Logger.i(TAG, "<onProgressChanged> webview original url is empty, skip inject script");
            return;
        }

        // Uses getOrCreate, so a WebView seen here for the first time starts with default state
        // values.
        WebViewState state = WebViewStateRegistry.getOrCreate(webView);

        // Passes the stored injected flag, progress and URL together with the new values, and the
        // injector decides from these whether to inject.
        if (injector.shouldInject(
                state.injected,
                newProgress,
                state.progress,
                newUrl,
                state.url)) {
            // When shouldInject returns true while the flag is already set, the flag is cleared
            // first. If inject then throws, the flag stays false instead of wrongly reporting the
            // script as present.
            if (state.injected) {
                state.injected = false;
                Logger.d(TAG, "<onProgressChanged> reset injection state, newProgress: %d," +
                        " state.progress: %d, newUrl: %s, state.url: %s",
                        newProgress, state.progress, newUrl, state.url);
            }
            injector.inject(webView, wvIdentity);
            state.injected = true;
        }
        // These are updated on every call that passes the checks, whether or not an injection
        // happened, so the next call always compares against this one.
        state.progress = newProgress;
        state.url = newUrl;
        Logger.d(TAG, "<onProgressChanged> end");
    }

    @SuppressLint({"ObsoleteSdkInt", "SetJavaScriptEnabled"})
    public final void addJavascriptInterface(WebView wv) {
        WebViewState state = WebViewStateRegistry.get(wv);
        if (state == null) {
            Logger.d(TAG, "<addJavascriptInterface> webview state is null");
            return;
        }

        String identity = webViewHelper.getIdentity(wv);
        Logger.d(TAG, "<addJavascriptInterface> start, identity: %s", identity);

        if (state.jsInterfaceAdded) { // Already added
            Logger.d(TAG, "<addJavascriptInterface> webview has been added javascript interface. identity: %s",
                    identity);
            return;
        }

        if (!webViewHelper.isJavaScriptEnabled(wv)) { // Need to enable javascript
            webViewHelper.setJavaScriptEnabled(wv, true);
            // Records through the adapter that the SDK enabled JavaScript itself.
            webViewHelper.markJavaScriptEnabled(true);

            Logger.d(TAG, "<addJavascriptInterface> enable javascript. identity: %s", identity);
        }

        try {
            WebViewJsBridge wam = new WebViewJsBridge(this.config, wv);
            // The bridge is stored before the interface is added. If adding throws, the state
            // still holds this bridge and flushAll will flush it, while jsInterfaceAdded stays
            // false so a later call builds a new bridge.
            state.setJsBridge(wam);

            webViewHelper.addJavascriptInterface(
                    wv,
                    wam,
                    ConfigConstants.JS_BRIDGE_NAME);

            state.jsInterfaceAdded = true;
        } catch (Throwable t) {
            Logger.d(TAG, "<addJavascriptInterface> add javascript interface failed. identity: %s, error: %s",
                    identity,
                    t.getMessage());
        }

        Logger.d(TAG, "<addJavascriptInterface> end, identity: %s", identity);
    }

    public void flushAll() {
        Map<String, WebViewState> wvMap = WebViewStateRegistry.getAll();

        // A null or empty registry means no bridge exists, so there is nothing to flush.
        if (wvMap == null || wvMap.isEmpty()) {
            return;
        }

        for (Map.Entry<String, WebViewState> entry : wvMap.entrySet()) {
            WebViewState state = entry.getValue();
            // States without a bridge are skipped. A bridge is set only when
            // addJavascriptInterface got past its early returns.
            if (state == null) {
                continue;
            }
            WebViewJsBridge wam = state.getJsBridge();
            if (wam == null) {
                continue;
            }
            wam.flush();
        }
    }

    /**
     * Check if Flutter WebView support is available.
     * The result is computed once and cached.
     */
    public static boolean isFlutterAvailable() {
        // Double-checked locking. flutterChecked is volatile and written after
        // flutterWebViewClass, so a thread that sees it as true also sees the stored class.
        if (!flutterChecked) {
            synchronized (WebViewInstrumentation.class) {
                if (!flutterChecked) {
                    try {
                        // Loads and initializes the Flutter WebChromeClient class
                        flutterWebViewClass = Class.forName(SecureWebChromeClient.class.getName());
                        Logger.i(TAG, "Flutter WebView support is available");
                    } catch (ClassNotFoundException e) {
                        // Flutter not available - this is fine
                        Logger.d(TAG, "Flutter WebView not found, using standard instrumentation");
                    }
                    // Set even when the lookup failed, so the class lookup runs at most once per
                    // process.
                    flutterChecked = true;
                }
            }
        }
        return flutterWebViewClass != null;
    }

    /**
     * Check if the WebChromeClient is an instance of the Flutter
     * WebChromeClient class (e.g. SecureWebChromeClient).
     */
    public final boolean isFlutterChromeClient(WebChromeClient client) {
        // A null client never counts as a Flutter client, so initWebView gives it a
        // ProxyWebChromeClient.
        if (client == null) {
            return false;
        }
        if (isFlutterAvailable()) {
            return flutterWebViewClass.isInstance(client);
        }
        return false;
    }
}
