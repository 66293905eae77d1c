package app.ui.action;

/**
 * Takes the value a TargetRunnable hands on.
 */
public interface ValueConsumer {
    void accept(Object value);
}
