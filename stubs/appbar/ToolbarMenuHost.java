// Stand-in for AppCompat's ToolbarActionBar, under its renamed name: its window callback and menu.
package appbar;

import android.content.Context;
import android.view.Menu;

import menus.MenuModel;

public class ToolbarMenuHost {
    public final Context context;
    public final PanelCallback windowCallback;
    private MenuModel menu;

    public ToolbarMenuHost(Context context, PanelCallback windowCallback) {
        this.context = context;
        this.windowCallback = windowCallback;
    }

    /**
     * Makes the menu on the first call and gives the same one after.
     */
    public Menu obtainMenu() {
        if (menu == null) {
            menu = new MenuModel(context);
        }
        return menu;
    }
}
