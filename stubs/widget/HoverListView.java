// Stand-in for a library ListView with a hover resolver, under its renamed names.
package widget;

import android.content.Context;
import android.widget.ListView;

public class HoverListView extends ListView {
    public Object hoverResolver;

    public HoverListView(Context context) {
        super(context);
    }

    /**
     * Made public; does nothing while a hover resolver is set.
     */
    @Override
    public void drawableStateChanged() {
        if (hoverResolver == null) {
            super.drawableStateChanged();
        }
    }
}
