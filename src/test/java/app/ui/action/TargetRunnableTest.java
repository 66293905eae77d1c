/*
 * Exercises TargetRunnable, whose first constructor argument picks the kind of work, on font
 * callbacks, value consumers, LoadTask delivery, recreation tokens, removal of lifecycle callbacks
 * and stopping an activity, plus the worker that LimitedExecutor hands to its dispatcher. Shared
 * fixtures record what each path did: seen collects delivered values and events, workers holds
 * dispatched workers so a test can run them by hand, and asks logs how many values had been seen
 * each time the dispatcher was consulted.
 */
package app.ui.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Binder;
import android.os.Bundle;
import fonts.FontCallbackHolder;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import loader.LoadTask;
import loader.LoadTaskOwner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import queue.LimitedExecutor;
import queue.TaskDispatcher;
import recreate.RecreationCallbacks;

@RunWith(RobolectricTestRunner.class)
public class TargetRunnableTest {
    private final List<Object> seen = new ArrayList<>();
    private final ArrayDeque<Runnable> workers = new ArrayDeque<>();
    /**
     * Each entry is seen.size() at the moment isDispatchNeeded ran, telling the worker tests after
     * how many tasks the executor asked.
     */
    private final List<Integer> asks = new ArrayList<>();
    private final LimitedExecutor executor = new LimitedExecutor(new TaskDispatcher() {
        public boolean isDispatchNeeded(LimitedExecutor e) {
            asks.add(seen.size());
            // False on the first question and true from the second on; in the twenty-task test the
            // ask at 16 lets the worker go on and the ask at 17 makes it hand itself back.
            return asks.size() > 1;
        }

        public void dispatch(LimitedExecutor e, Runnable worker) {
            // Only stores the worker, so execute returns before any task has run and tests poll
            // and run it themselves.
            workers.add(worker);
        }
    });
    private final LoadTask load = new LoadTask(new LoadTaskOwner() {
        public void dispatchOnCancelled(LoadTask t, Object r) {
            // Records the result with t.status at delivery time, which is how the tests see status
            // 1 during delivery and 3 afterwards.
            seen.add("cancelled " + r + " " + t.status);
        }

        public void dispatchOnLoadComplete(LoadTask t, Object r) {
            seen.add("complete " + r + " " + t.status);
            // A null result throws, giving the failing-callback test its exception.
            if (r == null) throw new IllegalStateException();
        }
    });

    /**
     * Counts creations without recording them and puts stopped activities into seen, so tests can
     * tell which registered callbacks still receive events.
     */
    class Counting extends RecreationCallbacks {
        int created;

        @Override
        public void onActivityCreated(Activity a, Bundle b) {
            created++;
        }

        @Override
        public void onActivityStopped(Activity a) {
            seen.add(a);
        }
    }

    private void queue(int count, int throwing) {
        for (int i = 0; i < count; i++) {
            int n = i;
            executor.execute(() -> {
                seen.add(n);
                // Each task records its index, and the one whose index equals throwing throws; -1
                // means none does.
                if (n == throwing) throw new IllegalStateException("boom");
            });
        }
    }

    @Test
    public void typefaceGoesToTheCallbackAndIsDroppedWithoutOne() {
        FontCallbackHolder holder = new FontCallbackHolder();
        // Runs with no callback set, and the single typeface expected below shows this run
        // delivered nothing.
        new TargetRunnable(0, holder, Typeface.DEFAULT_BOLD).run();
        holder.callback = seen::add;
        new TargetRunnable(0, holder, Typeface.DEFAULT_BOLD).run();
        assertEquals(List.of(Typeface.DEFAULT_BOLD), seen);
    }

    @Test
    public void valueGoesToTheConsumer() {
        new TargetRunnable(1, (ValueConsumer) seen::add, "v").run();
        assertEquals(List.of("v"), seen);
    }

    @Test
    public void loadResultIsDeliveredThenStatusIs3() {
        // Kind 2 takes the result first and the LoadTask second, the reverse of the
        // target-then-value order of kinds 0 and 1.
        new TargetRunnable(2, "data", load).run();
        // Status reads 1 inside the callback, so the change to 3 happens only after delivery
        // returns.
        assertEquals(List.of("complete data 1"), seen);
        assertEquals(3, load.status);
    }

    @Test
    public void cancelledLoadResultGoesToOnCancelled() {
        // Setting the cancelled flag first routes the same result to dispatchOnCancelled.
        load.cancelled.set(true);
        new TargetRunnable(2, "data", load).run();
        assertEquals(List.of("cancelled data 1"), seen);
        assertEquals(3, load.status);
    }

    @Test
    public void throwingCallbackLeavesStatusAsItWas() {
        assertThrows(IllegalStateException.class, () -> new TargetRunnable(2, null, load).run());
        // Status stays 1, so the move to 3 is skipped when delivery throws.
        assertEquals(1, load.status);
    }

    @Test
    public void workerRunsQueuedTasksInOrderAndReportsAThrow() {
        queue(3, 1);
        // Three tasks share one dispatched worker.
        assertEquals(1, workers.size());
        workers.poll().run();
        assertEquals(List.of(0, 1, 2), seen);
        // Task 2 still ran after task 1 threw, and the exception went to the log under the
        // Dispatch tag instead of escaping run.
        assertEquals("boom", ShadowLog.getLogsForTag("Dispatch").get(0).throwable.getMessage());
        // With only three tasks the dispatcher was never asked.
        assertEquals(List.of(), asks);
    }

    @Test
    public void workerAsksFromTheSixteenthTaskAndHandsItselfBack() {
        queue(20, -1);
        Runnable worker = workers.poll();
        worker.run();
        // The ask at 16 got false so the worker went on; the ask after the seventeenth task got
        // true, so it stopped there.
        assertEquals(List.of(16, 17), asks);
        assertEquals(17, seen.size());
        // The worker re-dispatches itself, not a new runnable, and keeps the three remaining
        // tasks.
        assertSame(worker, workers.poll());
        worker.run();
        assertEquals(20, seen.size());
        assertEquals(19, seen.get(19));
        // Finishing the last three tasks needed no further ask.
        assertEquals(2, asks.size());
    }

    @Test
    public void recreationTokenIsSet() {
        RecreationCallbacks callbacks = new RecreationCallbacks();
        Binder token = new Binder();
        new TargetRunnable(4, callbacks, token).run();
        assertSame(token, callbacks.token);
    }

    @Test
    public void unregisteredCallbacksSeeNoActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Counting removed = new Counting();
        Counting kept = new Counting();
        app.registerActivityLifecycleCallbacks(removed);
        app.registerActivityLifecycleCallbacks(kept);
        // Kind 5 unregisters the second argument from the application, so the activity created
        // next reaches only the callbacks still registered.
        new TargetRunnable(5, app, removed).run();
        Robolectric.buildActivity(Activity.class).create();
        assertEquals(0, removed.created);
        assertEquals(1, kept.created);
    }

    @Test
    public void otherKindStopsTheTokensActivity() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Counting());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the activity thread and that activity's token, kind 9 stops the activity, which
        // Counting records in seen.
        new TargetRunnable(9, ActivityThread.currentActivityThread(), activity.getActivityToken()).run();
        assertEquals(List.of(activity), seen);
        // An empty ActivityRecreator log shows the stop raised nothing.
        assertTrue(ShadowLog.getLogsForTag("ActivityRecreator").isEmpty());
    }

    @Test
    public void failureInsideStopIsLoggedNotThrown() {
        // A fresh Binder is the token of no activity; the failure is logged as an
        // InvocationTargetException, which comes from a reflective call, and is caught rather than
        // thrown.
        new TargetRunnable(9, ActivityThread.currentActivityThread(), new Binder()).run();
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("ActivityRecreator").get(0);
        assertTrue(log.throwable instanceof InvocationTargetException);
    }
}
