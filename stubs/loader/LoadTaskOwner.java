// Stand-in for the AndroidX AsyncTaskLoader side that a load task reports to.
package loader;

public interface LoadTaskOwner {
    void dispatchOnCancelled(LoadTask task, Object result);

    void dispatchOnLoadComplete(LoadTask task, Object result);
}
