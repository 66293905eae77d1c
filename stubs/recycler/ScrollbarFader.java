// Stand-in for RecyclerView's fast-scroller, under its renamed name: its state and fade animator.
package recycler;

import android.animation.ValueAnimator;

public class ScrollbarFader {
    public int animationState;
    public final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
}
