// Stand-in for AndroidX RecyclerView: its item animator, under the renamed field F_3.
package androidx.recyclerview.widget;

import recycler.ListItemAnimator;

public class RecyclerView {
    public ListItemAnimator F_3;
}
