// Stand-in for AppCompat's MenuBuilder, under its renamed name, on the framework's own builder.
package menus;

import android.content.Context;

import com.android.internal.view.menu.MenuBuilder;

public class MenuModel extends MenuBuilder {

    public MenuModel(Context context) {
        super(context);
    }

    public void pauseItemUpdates() {
        stopDispatchingItemsChanged();
    }

    public void resumeItemUpdates() {
        startDispatchingItemsChanged();
    }
}
