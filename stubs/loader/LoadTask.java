// Stand-in for the AndroidX loader's LoadTask, under its renamed name.
package loader;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoadTask {
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final LoadTaskOwner owner;
    public volatile int status = 1;

    public LoadTask(LoadTaskOwner owner) {
        this.owner = owner;
    }
}
