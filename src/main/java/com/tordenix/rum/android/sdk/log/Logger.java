package com.tordenix.rum.android.sdk.log;

import android.util.Log;

/**
 * SDK log lines, written to Logcat. A message is formatted only when arguments are given, so a
 * message that holds a URL with '%' in it is written as it is. The short forms i, d and e are the
 * same calls as info, debug and error.
 */
public final class Logger {

    private Logger() {
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void i(String tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        debug(tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        error(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        return String.format(format, args);
    }
}
