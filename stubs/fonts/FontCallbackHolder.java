// Stand-in for the AndroidX holder of a font request's callback, under its renamed name.
package fonts;

import support.TypefaceCallback;

public class FontCallbackHolder {
    public TypefaceCallback callback;
}
