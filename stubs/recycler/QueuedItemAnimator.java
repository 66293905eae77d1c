// Stand-in for RecyclerView's DefaultItemAnimator, under its renamed name: its pending and batch
// lists and durations.
package recycler;

import java.util.ArrayList;

public class QueuedItemAnimator extends ListItemAnimator {
    public final ArrayList pendingRemovals = new ArrayList();
    public final ArrayList pendingMoves = new ArrayList();
    public final ArrayList pendingChanges = new ArrayList();
    public final ArrayList pendingAdditions = new ArrayList();
    public final ArrayList moveBatches = new ArrayList();
    public final ArrayList changeBatches = new ArrayList();
    public final ArrayList additionBatches = new ArrayList();
    public long moveDuration = 250;
    public long changeDuration = 250;
}
