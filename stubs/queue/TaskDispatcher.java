// Stand-in for the dispatcher a limited-parallelism executor runs its worker on.
package queue;

public interface TaskDispatcher {
    boolean isDispatchNeeded(LimitedExecutor executor);

    void dispatch(LimitedExecutor executor, Runnable worker);
}
