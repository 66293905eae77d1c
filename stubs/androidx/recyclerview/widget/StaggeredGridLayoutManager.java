// Stand-in for AndroidX StaggeredGridLayoutManager: its gap check.
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager {

    /**
     * Checks the layout for gaps; true when it found one to fix.
     */
    public boolean checkForGaps() {
        return false;
    }
}
