package app.log;

import android.util.Log;

/**
 * Short logging calls of the ad views; they hand on to {@link Logger}.
 */
public final class AdLog {

    public static void log(int level, String msg) {
        Logger.logMessage(level, msg);
    }

    public static void log(String msg) {
        Logger.logMessage(Log.DEBUG, msg);
    }

    public static void log(int level, String msg, Throwable throwable) {
        Logger.logMessage(level, msg + "\n" + Log.getStackTraceString(throwable));
    }
}
