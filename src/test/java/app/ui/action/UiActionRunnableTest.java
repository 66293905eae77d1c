/*
 * Drives UiActionRunnable, whose first argument selects an action on the second, through hover
 * state refresh, LiveData delivery, producer teardown, gap checks, toolbar menu rebuild, list
 * auto-scroll, item animation and scrollbar fading. Each test builds its target under Robolectric,
 * often overriding a method to record into calls, runs the runnable once on the test thread, and
 * then checks the recorded calls or the target's fields.
 */
package app.ui.action;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.*;
import android.view.animation.AnimationUtils;
import android.widget.*;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.*;
import appbar.*;
import com.tordenix.rum.producer.LogProducerClient;
import java.time.Duration;
import java.util.*;
import menus.MenuModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import recycler.*;
import scroll.ListAutoScroller;
import widget.HoverListView;

@RunWith(RobolectricTestRunner.class)
public class UiActionRunnableTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<Object> calls = new ArrayList<>();

    @Test
    public void hoverKindClearsResolverBeforeRefreshingState() {
        HoverListView v = new HoverListView(ctx) {
            // Records hoverResolver at the moment state is refreshed, so a null entry proves it
            // was cleared first.
            @Override public void drawableStateChanged() { calls.add(hoverResolver); super.drawableStateChanged(); }
        };
        v.hoverResolver = "r";
        new UiActionRunnable(8, v).run();
        assertEquals(Collections.singletonList(null), calls);
    }

    @Test
    public void liveDataKindDeliversPendingValueAndResetsSlot() {
        LiveData<String> d = new LiveData<>();
        // Kind 6 moves this pending value into the LiveData and puts the NOT_SET marker back in
        // the slot.
        d.mPendingData = "v";
        new UiActionRunnable(6, d).run();
        assertEquals("v", d.getValue());
        assertSame(LiveData.NOT_SET, d.mPendingData);
    }

    @Test
    public void producerKindDestroysProducer() {
        LogProducerClient c = new LogProducerClient();
        c.producer = 42;
        new UiActionRunnable(2, c).run();
        // Kind 2 leaves the producer handle at 0.
        assertEquals(0, c.producer);
    }

    @Test
    public void gapKindRunsGapCheckAndOtherKindsRunToolbarU() {
        new UiActionRunnable(5, new StaggeredGridLayoutManager() {
            // Returns the result of ArrayList.add, which is true, so the override also reports a
            // gap.
            @Override public boolean checkForGaps() { return calls.add("checkForGaps"); }
        }).run();
        for (int k : new int[] {9, -1}) {
            // Both 9 and -1 end up calling u on the Toolbar, as the expected list shows.
            new UiActionRunnable(k, new Toolbar() { @Override public void u() { calls.add("u"); } }).run();
        }
        assertEquals(Arrays.asList("checkForGaps", "u", "u"), calls);
    }

    private Menu runMenu(PanelCallback cb) {
        ToolbarMenuHost host = new ToolbarMenuHost(ctx, cb);
        // A stale item added first shows the menu is cleared before it is rebuilt.
        host.obtainMenu().add("stale");
        new UiActionRunnable(7, host).run();
        // Item-change dispatching must be re-enabled after the rebuild, whatever the callback
        // answered.
        assertFalse((boolean) ReflectionHelpers.getField(host.obtainMenu(), "mPreventDispatchingItemsChanged"));
        return host.obtainMenu();
    }

    private PanelCallback panel(boolean create, boolean prepare) {
        return new PanelCallback() {
            // Each step adds one item and records its name, so both the menu and calls show which
            // steps ran.
            public boolean onCreatePanelMenu(int f, Menu m) { m.add("a"); calls.add("create"); return create; }
            public boolean onPreparePanel(int f, View v, Menu m) { m.add("b"); calls.add("prepare"); return prepare; }
        };
    }

    @Test
    public void menuKindRebuildsMenuFromCallback() {
        Menu m = runMenu(panel(true, true));
        // Two items and no stale one: the old contents were cleared and both callback steps added
        // their item.
        assertEquals(2, m.size());
        assertEquals("a", m.getItem(0).getTitle());
    }

    @Test
    public void menuKindLeavesMenuEmptyWhenCallbackDeclines() {
        assertEquals(0, runMenu(panel(false, true)).size());
        assertEquals(0, runMenu(panel(true, false)).size());
        // A false from create skips prepare entirely, and a false from prepare still empties the
        // menu, hence create, create, prepare.
        assertEquals(Arrays.asList("create", "create", "prepare"), calls);
    }

    /**
     * Builds a 100 by 200 list of 50 rows each at least 50 tall, so it starts at the top and can
     * only scroll down; the overrides record scroll amounts, reposted runnables and touch actions.
     */
    private ListAutoScroller scroller(float velocity) {
        ListView list = new ListView(ctx) {
            @Override public void scrollListBy(int y) { calls.add(y); }
            @Override public void postOnAnimation(Runnable r) { calls.add(r); }
            @Override public boolean onTouchEvent(MotionEvent e) { return calls.add(e.getActionMasked()); }
        };
        list.setAdapter(new ArrayAdapter<String>(ctx, 0, new String[50]) {
            @Override public View getView(int p, View c, ViewGroup g) {
                View v = new View(ctx);
                v.setMinimumHeight(50);
                return v;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 200);
        ListAutoScroller s = new ListAutoScroller(list);
        s.animating = true;
        s.scroller.velocity = velocity;
        long now = AnimationUtils.currentAnimationTimeMillis();
        // Starting 500 ms ago and last stepping 16 ms ago; the test expects a 32 pixel step for
        // velocity 2 over those 16 ms.
        s.scroller.startTime = now - 500;
        s.scroller.lastDeltaTime = now - 16;
        return s;
    }

    @Test
    public void autoScrollKindScrollsByStepAndReposts() {
        ListAutoScroller s = scroller(2f);
        UiActionRunnable r = new UiActionRunnable(1, s);
        r.run();
        // One 32 pixel scroll, then the runnable posts itself for the next frame and stays
        // animating.
        assertEquals(Arrays.asList(32, r), calls);
        assertTrue(s.animating);
    }

    @Test
    public void autoScrollKindRestartsRampAndCancelsTouchOnce() {
        ListAutoScroller s = scroller(2f);
        s.needsReset = s.needsCancel = true;
        // A stopTime from an earlier ramp-down, which the reset must clear back to -1.
        s.scroller.stopTime = 1;
        UiActionRunnable r = new UiActionRunnable(1, s);
        r.run();
        long now = AnimationUtils.currentAnimationTimeMillis();
        // The cancel touch comes before the scroll, and the scroll is 0 because the restarted ramp
        // has no elapsed time.
        assertEquals(Arrays.asList(MotionEvent.ACTION_CANCEL, 0, r), calls);
        assertFalse(s.needsReset || s.needsCancel);
        assertEquals(-1, s.scroller.stopTime);
        assertEquals(now, s.scroller.startTime);
        assertEquals(now, s.scroller.lastDeltaTime);
    }

    @Test
    public void autoScrollKindStopsWhenListCannotScrollOrRampDownEnded() {
        // Moves the animation clock forward one second before the scrollers are built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListAutoScroller up = scroller(-2f), ended = scroller(2f);
        // The ramp-down ended over 500 ms ago, while up asks to scroll above a list already at its
        // top.
        ended.scroller.stopTime = AnimationUtils.currentAnimationTimeMillis() - 501;
        new UiActionRunnable(1, up).run();
        new UiActionRunnable(1, ended).run();
        // Neither scrolls nor reposts, and both stop animating.
        assertTrue(calls.isEmpty());
        assertFalse(up.animating || ended.animating);
    }

    @Test
    public void autoScrollKindRejectsUnstartedScroller() {
        ListAutoScroller s = scroller(2f);
        // A lastDeltaTime of 0 must make run throw.
        s.scroller.lastDeltaTime = 0;
        assertThrows(RuntimeException.class, new UiActionRunnable(1, s)::run);
    }

    @Test
    public void itemAnimatorKindWithNothingPendingReturnsQuietly() {
        RecyclerView rv = new RecyclerView();
        QueuedItemAnimator a = new QueuedItemAnimator();
        rv.mItemAnimator = a;
        new UiActionRunnable(4, rv).run();
        // An animator with empty batch queues: running must neither fail nor add batches.
        assertTrue(a.moveBatches.isEmpty() && a.changeBatches.isEmpty() && a.additionBatches.isEmpty());
    }

    @Test
    public void fadeKindFadesStates1And2To0Over500ms() {
        for (int state : new int[] {1, 2}) {
            ScrollbarFader f = new ScrollbarFader();
            f.animationState = state;
            f.fadeAnimator.setDuration(200);
            f.fadeAnimator.start();
            // State 1 is checked mid-fade at 100 ms of the 200 ms run, state 2 after it has
            // finished at 300 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(state == 1 ? 100 : 300));
            float from = (float) f.fadeAnimator.getAnimatedValue();
            new UiActionRunnable(3, f).run();
            assertEquals(3, f.animationState);
            assertEquals(500, f.fadeAnimator.getDuration());
            // The 500 ms fade restarts from the value it had, with no jump.
            assertEquals(from, (float) f.fadeAnimator.getAnimatedValue(), 0.01f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // After 600 ms the 500 ms fade has reached 0 in both states.
            assertEquals(0f, (float) f.fadeAnimator.getAnimatedValue(), 0f);
        }
    }

    @Test
    public void fadeKindLeavesOtherStatesUntouched() {
        ScrollbarFader f = new ScrollbarFader();
        f.animationState = 3;
        new UiActionRunnable(3, f).run();
        assertEquals(3, f.animationState);
        assertFalse(f.fadeAnimator.isStarted());
        // State 3 starts no fade and leaves the animator's 300 ms duration as it was.
        assertEquals(300, f.fadeAnimator.getDuration());
    }
}
