// Stand-in for kotlinx.coroutines' LimitedDispatcher, under its renamed name: one worker at a time.
package queue;

import app.ui.action.TargetRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class LimitedExecutor implements Executor {
    public final TaskDispatcher dispatcher;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private boolean running;

    public LimitedExecutor(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Queues the task; when no worker runs, hands the dispatcher one that starts with it.
     */
    @Override
    public void execute(Runnable task) {
        Runnable first;
        synchronized (queue) {
            queue.add(task);
            if (running) {
                return;
            }
            running = true;
            first = queue.poll();
        }
        dispatcher.dispatch(this, new TargetRunnable(3, first, this));
    }

    /**
     * The next queued task, or null, which ends the worker.
     */
    public Runnable nextTask() {
        synchronized (queue) {
            Runnable next = queue.poll();
            if (next == null) {
                running = false;
            }
            return next;
        }
    }
}
