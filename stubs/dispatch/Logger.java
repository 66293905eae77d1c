// Stand-in for kotlinx.coroutines' exception handler entry, under its renamed name: logs it.
package dispatch;

import android.util.Log;

public final class Logger {
    public static final String TAG = "Dispatch";

    private Logger() {
    }

    public static void report(Object context, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in " + context, throwable);
    }
}
