// Stand-in for RecyclerView's ItemAnimator, under its renamed name.
package recycler;

public class ListItemAnimator {
}
