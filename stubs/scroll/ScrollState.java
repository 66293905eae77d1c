// Stand-in for AutoScrollHelper's ClampedScroller, under its renamed name.
package scroll;

public class ScrollState {
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1;
    public long lastDeltaTime;
    public float stopValue;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public float velocity;

    /**
     * Rises from 0 to 0.5 over rampUpDuration after startTime and holds there; after stopTime it
     * goes on from stopValue to 1 over rampDownDuration.
     */
    public float valueAt(long time) {
        if (time < startTime) {
            return 0f;
        }
        if (stopTime < 0 || time < stopTime) {
            return 0.5f * clamp((time - startTime) / (float) rampUpDuration);
        }
        return stopValue + (1f - stopValue) * clamp((time - stopTime) / (float) rampDownDuration);
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
