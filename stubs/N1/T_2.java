// Stand-in for the Flutter WebView plugin's secure WebChromeClient, under its renamed name.
package N1;

import android.webkit.WebChromeClient;

public class T_2 extends WebChromeClient {
}
