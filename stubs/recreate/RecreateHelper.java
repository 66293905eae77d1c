// Stand-in for AppCompat's ActivityRecreator, under its renamed name: ActivityThread's
// performStopActivity, with and without the reason, found once by reflection.
package recreate;

import android.os.IBinder;

import java.lang.reflect.Method;

public final class RecreateHelper {
    public static final Method stopWithReasonMethod =
            find("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method stopMethod = find("performStopActivity", IBinder.class, boolean.class);

    private RecreateHelper() {
    }

    private static Method find(String name, Class<?>... parameterTypes) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
