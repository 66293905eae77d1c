// Stand-in for AndroidX Fragment: only the context it gets when it is attached.
package androidx.fragment.app;

import android.content.Context;

public class Fragment {
    private Context context;

    public void onAttach(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
