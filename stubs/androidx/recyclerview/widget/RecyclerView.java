// Stand-in for AndroidX RecyclerView: its item animator field.
package androidx.recyclerview.widget;

import recycler.ListItemAnimator;

public class RecyclerView {
    public ListItemAnimator mItemAnimator;
}
