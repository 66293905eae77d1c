// Stand-in for AndroidX StaggeredGridLayoutManager: its gap check, under the renamed J().
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager {

    /**
     * Checks the layout for gaps; true when it found one to fix.
     */
    public boolean J() {
        return false;
    }
}
