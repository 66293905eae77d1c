/*
 * Checks that each task type in the webview instrumentation package, run with a kind number,
 * reaches the matching callback of the app's WebChromeClient through InstrumentedWebChromeClient
 * or ProxyWebChromeClient. For result calls it also checks that the task gives back the app's
 * answer. The client writes each callback's name into got; kinds clears got, runs one task per
 * kind and compares got with the expected name.
 */
package webview.callbacks;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.*;

import com.tordenix.rum.capture.webview.instrumentation.*;

import java.util.function.IntFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChromeCallbackTasksTest {
    private final StringBuilder got = new StringBuilder();
    private final Bitmap poster = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

    // The app's client: notes each callback; answers unlike the defaults.
    private final WebChromeClient app = new WebChromeClient() {
        // Frame 1 of a new Throwable's trace is the method that called on(), so
        // getDefaultVideoPoster records "getDefaultVideoPoster"; the true returned is what the
        // boolean callbacks answer.
        boolean on() {
            got.append(new Throwable().getStackTrace()[1].getMethodName());
            return true;
        }

        public Bitmap getDefaultVideoPoster() { on(); return poster; }
        public View getVideoLoadingProgressView() { on(); return null; }
        public void getVisitedHistory(ValueCallback<String[]> c) { on(); }
        public void onCloseWindow(WebView w) { on(); }
        public void onConsoleMessage(String m, int l, String s) { on(); got.append(3); }
        public boolean onConsoleMessage(ConsoleMessage m) { return on(); }
        public boolean onCreateWindow(WebView w, boolean d, boolean g, Message m) { return on(); }
        public void onExceededDatabaseQuota(String u, String d, long q, long e, long t, WebStorage.QuotaUpdater r) { on(); }
        public void onGeolocationPermissionsHidePrompt() { on(); }
        public void onGeolocationPermissionsShowPrompt(String o, GeolocationPermissions.Callback c) { on(); }
        public void onHideCustomView() { on(); }
        public boolean onJsAlert(WebView w, String u, String m, JsResult r) { return on(); }
        public boolean onJsBeforeUnload(WebView w, String u, String m, JsResult r) { return on(); }
        public boolean onJsConfirm(WebView w, String u, String m, JsResult r) { return on(); }
        public boolean onJsPrompt(WebView w, String u, String m, String d, JsPromptResult r) { return on(); }
        public boolean onJsTimeout() { return !on(); }
        public void onPermissionRequest(PermissionRequest r) { on(); }
        public void onPermissionRequestCanceled(PermissionRequest r) { on(); }
        public void onProgressChanged(WebView w, int p) { on(); }
        public void onReceivedIcon(WebView w, Bitmap b) { on(); }
        public void onReceivedTitle(WebView w, String t) { on(); }
        public void onReceivedTouchIconUrl(WebView w, String u, boolean p) { on(); }
        public void onRequestFocus(WebView w) { on(); }
        public void onShowCustomView(View v, CustomViewCallback c) { on(); }
        public void onShowCustomView(View v, int o, CustomViewCallback c) { on(); got.append(3); }
        public boolean onShowFileChooser(WebView w, ValueCallback<Uri[]> c, FileChooserParams p) { return on(); }
    };

    // Kind k must hand the app the k-th callback named and give back its =answer.
    private void kinds(String callbacks, IntFunction<Object> task) {
        // split drops trailing empty strings, so "getVisitedHistory ".repeat(2) gives two names,
        // not three.
        String[] named = callbacks.split(" ");
        for (int k = 0; k < named.length; k++) {
            got.setLength(0);
            // A name with = expects a value: the task must be a ResultCall or the cast throws
            // ClassCastException. poster is matched by identity, so getDefaultVideoPoster must
            // yield "getDefaultVideoPoster=poster".
            if (named[k].contains("=")) {
                Object a = ((WebChromeClientDelegate.ResultCall) task.apply(k)).callForResult();
                got.append('=').append(a == poster ? "poster" : a);
            } else {
                ((WebChromeClientDelegate.VoidCall) task.apply(k)).call();
            }
            assertEquals(named[k], got.toString());
        }
    }

    @Test
    public void eachKindReachesTheAppThroughTheWrapper() {
        // c[0] is the instrumented wrapper and c[1] the proxy; both wrap the same app client.
        InstrumentedWebChromeClient i = new InstrumentedWebChromeClient(new WebViewInstrumentation(null), app);
        ProxyWebChromeClient p = new ProxyWebChromeClient(new WebViewInstrumentation(null), app);
        WebChromeClient[] c = {i, p};
        String values = "getDefaultVideoPoster=poster getVideoLoadingProgressView=null onJsTimeout=false";
        String calls = "onGeolocationPermissionsHidePrompt onHideCustomView";
        String js = "onJsAlert=true onJsBeforeUnload=true onJsConfirm=true";
        String permission = "onPermissionRequest onPermissionRequestCanceled";
        String window = "onCloseWindow onRequestFocus";

        // k / 4 sends kinds 0 to 3 to i and kinds 4 to 7 to p; each kind number expects its own
        // callback.
        kinds("onReceivedIcon onReceivedTitle onGeolocationPermissionsShowPrompt onShowCustomView onReceivedIcon"
                + " onShowCustomView onReceivedTitle onGeolocationPermissionsShowPrompt",
                k -> new ChromeEventTask(c[k / 4], null, null, k));
        // k / 2 sends kinds 0 and 1 to i and kinds 2 and 3 to p. Kinds 0 and 3 must reach the
        // three-argument console overload, and kinds 1 and 2 the orientation custom view overload.
        kinds("onConsoleMessage3 onShowCustomView3 onShowCustomView3 onConsoleMessage3",
                k -> new ShowViewTask(c[k / 2], null, 1, null, k));
        kinds("onConsoleMessage=true ".repeat(2), k -> new ConsoleCallbackTask(c[k], null, k));
        // With c[1 - k], kind 0 on p and kind 1 on i reach getVisitedHistory. The line above sends
        // kind 0 to i and kind 1 to p, and those reach onConsoleMessage.
        kinds("getVisitedHistory ".repeat(2), k -> new ConsoleCallbackTask(c[1 - k], null, k));
        kinds("onCreateWindow=true ".repeat(2), k -> new CreateWindowTask(c[k], null, true, true, null, k));
        kinds("onShowFileChooser=true ".repeat(2), k -> new FileChooserTask(c[k], null, null, null, k));
        kinds("onJsPrompt=true ".repeat(2), k -> new JsPromptTask(c[k], null, null, null, null, null, k));
        kinds("onReceivedTouchIconUrl ".repeat(2), k -> new PageEventTask(c[k], null, null, true, k));
        kinds("onProgressChanged ".repeat(2), k -> new ProgressChangedTask(c[k], null, 50, k));
        kinds("onExceededDatabaseQuota ".repeat(2), k -> new QuotaUpdateTask(c[k], null, null, 1, 1, 1, null, k));
        // HostTask serves i and HostBackTask serves p. For both, kinds 0 to 2 must give the
        // poster, null and false, in that order.
        kinds(values, k -> new HostTask(i, k));
        kinds(values, k -> new HostBackTask(p, k));
        kinds(calls, k -> new HostTask(i, k));
        kinds(calls, k -> new HostBackTask(p, k));
        // For the JS dialogs, i takes JsResultTask and p takes JsAlertTask, and on both, kinds 0
        // to 2 reach alert, beforeunload and confirm.
        kinds(js, k -> new JsResultTask(i, null, null, null, null, k));
        kinds(js, k -> new JsAlertTask(p, null, null, null, null, k));
        kinds(permission, k -> new PermissionRequestTask(i, null, k));
        kinds(permission, k -> new PermissionTask(p, null, k));
        kinds(window, k -> new WebViewTask(i, null, k));
        kinds(window, k -> new ViewTask(p, null, k));
    }
}
