// Stand-in for AndroidX ViewCompat, under its renamed name: its static view map.
package views;

import java.util.WeakHashMap;

public final class ViewSupport {
    public static final WeakHashMap viewMap = new WeakHashMap();

    private ViewSupport() {
    }
}
