// Stand-in for the window callback an AppCompat toolbar builds its menu through.
package appbar;

import android.view.Menu;
import android.view.View;

public interface PanelCallback {
    boolean onCreatePanelMenu(int featureId, Menu menu);

    boolean onPreparePanel(int featureId, View view, Menu menu);
}
