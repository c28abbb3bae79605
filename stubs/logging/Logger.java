// Stand-in for Play services' Logger: writes a tagged debug line to the log.
package logging;

import android.util.Log;

public final class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.d(tag, message);
    }

    /** The same, with format arguments. */
    public void a(String format, Object... args) {
        log(String.format(format, args));
    }
}
