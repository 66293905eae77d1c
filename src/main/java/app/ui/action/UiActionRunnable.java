/*
 * Performs one UI action chosen by kind, on a target whose type depends on that kind. The actions
 * reset a list's hover state, apply pending live data, free a native log producer, check a
 * staggered grid for gaps, rebuild a toolbar menu, auto-scroll a list, flush queued item
 * animations, fade out a scrollbar or make a toolbar call. The auto-scroll branch reposts this
 * same object each animation frame until scrolling stops, so one instance drives a whole scroll.
 */
package app.ui.action;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import appbar.PanelCallback;
import appbar.ToolbarMenuHost;

import com.tordenix.rum.producer.LogProducerClient;

import fonts.FontCallbackHolder;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import menus.MenuModel;

import recycler.ListItemAnimator;
import recycler.QueuedItemAnimator;
import recycler.ScrollbarFader;

import scroll.ListAutoScroller;
import scroll.ScrollState;

import widget.HoverListView;

/**
 * UI 操做可運行
 */
public final class UiActionRunnable implements Runnable {
    public final int kind;

    /**
     * Cast in run to the type its kind needs; a mismatched pair throws ClassCastException.
     */
    public final Object target;

    public UiActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public UiActionRunnable(FontCallbackHolder holder, int kind) {
        this.kind = 0;
        this.target = holder;
    }

    @Override
    public void run() {

        switch (kind) {

            case 8:
                HoverListView listView = (HoverListView) target;
                // The resolver is cleared before the drawable state is refreshed, so the refresh
                // sees no resolver.
                listView.hoverResolver = null;
                listView.drawableStateChanged();
                break;

            case 6:
                final LiveData liveData = (LiveData) target;
                final Object newValue;
                // The pending value is read and swapped for NOT_SET while mDataLock is held, so no
                // other holder of the lock sees the swap half done. setValue then runs after the
                // lock is released.
                synchronized (liveData.mDataLock) {
                    newValue = liveData.mPendingData;
                    liveData.mPendingData = LiveData.NOT_SET;
                }
                liveData.setValue(newValue);
                break;

            case 2:
                final LogProducerClient client = (LogProducerClient) target;
                // Releases the native producer through the handle stored in the client.
                client.nativeDestroyLogProducer(client.producer);
                break;

            case 0:
                Object result = ((FontCallbackHolder) target).callback;
                break;

            case 5:
                final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) target;
                layoutManager.checkForGaps();
                break;

            case 7:
                final ToolbarMenuHost menuHost = (ToolbarMenuHost) target;
                final PanelCallback callback = menuHost.windowCallback;

                final Menu menu = menuHost.obtainMenu();
                final MenuModel menuBuilder = menu instanceof MenuModel ? (MenuModel) menu : null;

                if (menuBuilder != null) {
                    // Item updates are paused while the menu is cleared and refilled, and resumed
                    // in the finally block, so an exception from a callback still resumes them. A
                    // menu that is not a MenuModel skips both steps.
                    menuBuilder.pauseItemUpdates();
                }

                try {
                    menu.clear();
                    // If either the create or the prepare callback returns false, the menu is
                    // cleared again so that partly added items are dropped.
                    if (!callback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
                            || !callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.resumeItemUpdates();
                    }
                }
                break;

            case 1:
                final ListAutoScroller autoScroller = (ListAutoScroller) target;

                // While animating is false this branch does nothing and the runnable is not
                // reposted.
                if (autoScroller.animating) {

                    if (autoScroller.needsReset) {
                        // A reset restarts the ramp. Start and last-delta times become now,
                        // stopTime of -1 counts as no stop set, and stopValue becomes 0.5.
                        autoScroller.needsReset = false;
                        final long start = AnimationUtils.currentAnimationTimeMillis();
                        autoScroller.scroller.startTime = start;
                        autoScroller.scroller.stopTime = -1L;
                        autoScroller.scroller.lastDeltaTime = start;
                        autoScroller.scroller.stopValue = 0.5f;
                    }
                    final ScrollState scroller = autoScroller.scroller;
                    // Scrolling goes on while no stop time is set (stopTime <= 0) or until
                    // rampDownDuration has passed since it, and only while shouldAnimate agrees.
                    // Otherwise animating is cleared and nothing is reposted.
                    if ((scroller.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scroller.stopTime + scroller.rampDownDuration) && autoScroller.shouldAnimate()) {

                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;

                            long now = SystemClock.uptimeMillis();
                            // needsCancel is cleared first, so the synthetic ACTION_CANCEL at (0,
                            // 0) reaches the view only once; the event is recycled after use.
                            MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            autoScroller.view.onTouchEvent(cancel);
                            cancel.recycle();
                        }

                        // A lastDeltaTime of 0 means the scroller was never started, so no elapsed
                        // time can be measured.
                        if (scroller.lastDeltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }

                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        float x = scroller.valueAt(currentTime);
                        long elapsed = currentTime - scroller.lastDeltaTime;
                        scroller.lastDeltaTime = currentTime;
                        // 4x(1 − x) weights the step by ramp progress: x = 0.5 gives 1 and x =
                        // 0.25 gives 0.75. With x = 0.5, 16 ms elapsed and velocity 2 the delta is
                        // 32, and the cast truncates toward zero.
                        int delta = (int) ((((-4.0f * x) * x) + (4.0f * x)) * elapsed * scroller.velocity);

                        autoScroller.list.scrollListBy(delta);

                        // Reposting itself on the next animation frame keeps the scroll going
                        // until the condition above fails.
                        autoScroller.view.postOnAnimation(this);
                        return;
                    }
                    autoScroller.animating = false;
                    return;
                }
                break;

            case 4:
                final RecyclerView recyclerView = (RecyclerView) target;
                final ListItemAnimator animator = recyclerView.mItemAnimator;

                if (animator != null) {
                    final QueuedItemAnimator queued = (QueuedItemAnimator) animator;
                    final ArrayList removals = queued.pendingRemovals;
                    final boolean noRemovals = removals.isEmpty();
                    final ArrayList moves = queued.pendingMoves;
                    final boolean noMoves = moves.isEmpty();
                    final ArrayList changes = queued.pendingChanges;
                    final boolean noChanges = changes.isEmpty();
                    final ArrayList additions = queued.pendingAdditions;
                    final boolean noAdditions = additions.isEmpty();

                    // The branch does nothing unless at least one of the four pending lists has
                    // entries. The emptiness flags are read once up front and are not refreshed as
                    // lists are cleared.
                    if (!noRemovals || !noMoves || !noAdditions || !noChanges) {
                        final Iterator removalIterator = removals.iterator();
                        if (removalIterator.hasNext()) {
                            removalIterator.next().getClass();
                            throw new ClassCastException();
                        }
                        removals.clear();

                        if (!noMoves) {
                            // Each non-empty pending list is copied into a new batch, the batch is
                            // appended to its batch list and the pending list is cleared, so the
                            // same entries are not batched twice.
                            final ArrayList batch = new ArrayList<>();
                            batch.addAll(moves);
                            final ArrayList batches = queued.moveBatches;
                            batches.add(batch);
                            moves.clear();
                            if (!noRemovals) {
                                Intrinsics.checkNotNull(batch.get(0));
                                throw null;
                            }
                            final Iterator iterator = batch.iterator();
                            if (iterator.hasNext()) {
                                Intrinsics.checkNotNull(iterator.next());
                                throw null;
                            }
                            batch.clear();
                            batches.remove(batch);
                        }

                        if (!noChanges) {
                            final ArrayList batch = new ArrayList<>();
                            batch.addAll(changes);
                            final ArrayList batches = queued.changeBatches;
                            batches.add(batch);
                            changes.clear();
                            if (!noRemovals) {
                                Intrinsics.checkNotNull(batch.get(0));
                                throw null;
                            }
                            final Iterator iterator = batch.iterator();
                            if (iterator.hasNext()) {
                                Intrinsics.checkNotNull(iterator.next());
                                throw null;
                            }
                            batch.clear();
                            batches.remove(batch);
                        }

                        if (!noAdditions) {
                            final ArrayList batch = new ArrayList<>();
                            batch.addAll(additions);
                            final ArrayList batches = queued.additionBatches;
                            batches.add(batch);
                            additions.clear();
                            // Additions come after removals, moves and changes, and the flags
                            // captured earlier decide whether any of those were pending in this
                            // pass.
                            if (!noRemovals || !noMoves || !noChanges) {
                                Math.max(!noMoves ? queued.moveDuration : 0L, !noChanges ? queued.changeDuration : 0L);
                                batch.get(0).getClass();
                                throw new ClassCastException();
                            }
                            final Iterator iterator = batch.iterator();
                            if (iterator.hasNext()) {
                                iterator.next().getClass();
                                throw new ClassCastException();
                            }
                            batch.clear();
                            batches.remove(batch);
                        }
                    }
                }

                break;

            case 3:
                final ScrollbarFader scrollbar = (ScrollbarFader) target;
                // Only states 1 and 2 start a fade. State 1 first cancels the running animation,
                // and any other state leaves the scrollbar untouched.
                final int currentState = scrollbar.animationState;
                final ValueAnimator va = scrollbar.fadeAnimator;

                if (currentState == 1) {
                    va.cancel();
                } else if (currentState != 2) {
                    break;
                }

                scrollbar.animationState = 3;
                final float formerValue = (float) (va.getAnimatedValue());

                // The fade starts from the current animated value rather than a fixed level, so a
                // cancelled animation at 0.6 fades from 0.6 to 0 over 500 ms. getAnimatedValue
                // must hold a Float or the cast fails.
                va.setFloatValues(formerValue, 0f);
                va.setDuration(500);
                va.start();
                break;

            // Any kind without its own case treats target as a Toolbar.
            default:
                ((Toolbar) target).u();
        }

    }
}
