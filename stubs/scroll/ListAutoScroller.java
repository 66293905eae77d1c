// Stand-in for ListViewAutoScrollHelper, under its renamed name: the list it scrolls and its state.
package scroll;

import android.view.View;
import android.widget.AbsListView;

public class ListAutoScroller {
    public final View view;
    public final AbsListView list;
    public final ScrollState scroller = new ScrollState();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public ListAutoScroller(AbsListView list) {
        this.view = list;
        this.list = list;
    }

    /**
     * True while the list can still scroll the way the velocity points.
     */
    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.velocity);
        return direction != 0 && list.canScrollList(direction);
    }
}
