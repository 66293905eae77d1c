// Stand-in for Kotlin's EmptyCoroutineContext, under its renamed name.
package context;

public final class EmptyContext {
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }

    @Override
    public String toString() {
        return "EmptyContext";
    }
}
