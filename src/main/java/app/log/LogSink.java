/*
 * Decides whether a log call passes the minimum level and an optional tag set, then sends each
 * accepted message to the Android Log method for its priority.
 */
package app.log;

import android.util.Log;

import java.util.HashSet;

import util.LevelUtils;

public abstract class LogSink {
    public final HashSet tagFilter = null;
    public final int level;


    public LogSink(int minLevel) {
        this.level = minLevel;
    }

    public final void log(int priority, String tag, String msg) {
        // 0 stands for a missing priority
        if (priority == 0) throw new NullPointerException();
        // Priorities run from 1 to 4 and map to ordinals 0 (debug) to 3 (error). If the configured
        // level has ordinal 2, priority 3 gives ordinal 2 and passes, while priority 2 is dropped.
        int ordinal = priority - 1;
        boolean printLog = ordinal >= LevelUtils.ordinal(level);
        if (printLog && tagFilter != null) {
            // Debug messages only pass for tags in the filter
            boolean allowLogging = ordinal > 0 || tagFilter.contains(tag);
            if (!allowLogging) printLog = false;
        }
        if (printLog) {
            switch (ordinal) {
                case 0:
                    Log.d(tag, msg);
                    break;
                case 1:
                    Log.i(tag, msg);
                    break;
                case 2:
                    Log.w(tag, msg);
                    break;
                case 3:
                    Log.e(tag, msg);
                    break;
                default:
                    // Any priority above 4 that clears the level check ends here.
                    throw new RuntimeException("Should not reach here!");
            }
        }
    }
}
