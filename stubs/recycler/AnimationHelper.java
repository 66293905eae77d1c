// Stand-in for a RecyclerView animation helper type, under its renamed name.
package recycler;

public class AnimationHelper {
}
