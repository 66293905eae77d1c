// Stand-in for AndroidX ResourcesCompat.FontCallback, under its renamed name.
package support;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypefaceReady(Typeface typeface);
}
