/*
 * Writes messages under one fixed tag through a LogSink, putting an optional prefix in front and
 * adding stack traces for exceptions. debug sends priority 1, warn sends 3 and error sends 4, and
 * the sink turns these into its debug, warning and error outputs.
 */
package app.log;

import text.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import util.LevelUtils;

public final class TagLogger {

    public final LogSink sink;
    public final String tag;
    public final String prefix;

    public TagLogger(LogSink factory, String tag, String prefix) {
        this.sink = factory;
        this.tag = tag; // Shared log tag for this logger instance
        this.prefix = prefix; // Prepended to all messages
    }

    public boolean isDebugEnabled() {
        // Uses the same ordinal test the sink applies to priority 1, so debug work is skipped when
        // the sink would drop it anyway.
        return LevelUtils.ordinal(sink.level) <= 0;
    }

    public String withPrefix(String message, Object... args) {
        // Formats only when arguments are given, so a message holding a literal percent sign and
        // no arguments is left untouched.
        if (args.length > 0) message = String.format(message, args);
        // With prefix "Net" and message "up", the result is "Net - up".
        return prefix != null ? StringUtils.concat(prefix, " - ", message): message;
    }

    public void debug(Exception e, String logMessage, Object... args) {
        if (!isDebugEnabled()) return;
        logMessage = withPrefix(logMessage, args);
        // A null exception logs the message alone, with no trace.
        if (e != null) {
            StringWriter buffer = new StringWriter();
            e.printStackTrace(new PrintWriter(buffer));
            logMessage += '\n' + buffer.toString();
        }
        sink.log(1, tag, logMessage);
    }

    public void warn(String logMessage) {
        sink.log(3, tag, withPrefix(logMessage));
    }

    public void error(String logMessage, Throwable exception) {
        logMessage = withPrefix(logMessage);
        StringWriter writer = new StringWriter();
        // A null exception throws NullPointerException here, before anything is logged.
        exception.printStackTrace(new PrintWriter(writer));
        logMessage += '\n' + writer.toString();
        sink.log(4, tag, logMessage);
    }
}
