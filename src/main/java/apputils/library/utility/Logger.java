/*
 * Sends log calls to android.util.Log only while debug mode is on, using a shared tag prefix and a
 * padded tag width set through setDebug. Every level method funnels into println, which adds the
 * throwable's stack trace to the message. LogCatPrintWriter buffers printed text and sends it line
 * by line through the same path at debug priority.
 */
package apputils.library.utility;

import android.util.Log;

import java.io.PrintWriter;

public class Logger {

    private static boolean isDebug = false;


    private static String logTagPrefix = "";
    /**
     * Minimum tag width, used as the left-justified format width in println.
     */
    private static int logTagRightPadding = 1;

    public static void setDebug(boolean isDebug, String debugTagPrefix, int debugTagRightPadding) {
        setDebug(isDebug, debugTagPrefix);
        logTagRightPadding = debugTagRightPadding;
    }

    public static void setDebug(boolean isDebug, String debugTagPrefix) {
        setDebug(isDebug);
        // An underscore is added, so prefix "App" with tag "Json" logs under "App_Json".
        logTagPrefix = debugTagPrefix + "_";
    }

    public static void setDebug(boolean isDebug) {
        Logger.isDebug = isDebug;
    }

    public static int v(String tag, String msg) {
        return println(Log.VERBOSE, tag, msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return println(Log.VERBOSE, tag, msg, tr);
    }

    public static int v(String tag, Throwable tr) {
        return println(Log.VERBOSE, tag, "", tr);
    }


    public static int d(String tag, String msg) {
        return println(Log.DEBUG, tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return println(Log.DEBUG, tag, msg, tr);

    }

    public static int d(String tag, Throwable tr) {
        return println(Log.DEBUG, tag, "", tr);
    }


    public static int i(String tag, String msg) {
        return println(Log.INFO, tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return println(Log.INFO, tag, msg, tr);
    }

    public static int i(String tag, Throwable tr) {
        return println(Log.INFO, tag, "", tr);
    }

    public static int w(String tag, String msg) {
        return println(Log.WARN, tag, msg);

    }

    public static int w(String tag, String msg, Throwable tr) {
        return println(Log.WARN, tag, msg, tr);
    }

    public static int w(String tag, Throwable tr) {
        return println(Log.WARN, tag, "", tr);
    }

    public static int e(String tag, String msg) {
        return println(Log.ERROR, tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return println(Log.ERROR, tag, msg, tr);
    }

    public static int e(String tag, Throwable tr) {
        return println(Log.ERROR, tag, "", tr);
    }

    public static int println(int level, String tag, String msg) {
        return println(level, tag, msg, null);
    }

    public static int println(int level, String tag, String msg, Throwable throwable) {
        if (isDebug) {
            // Left-justifies the prefixed tag to logTagRightPadding characters with trailing
            // spaces, e.g. width 12 turns "App_Json" into it plus four spaces; longer tags are not
            // cut.
            String globalTag = String.format(
                    "%1$-" + logTagRightPadding + "s", logTagPrefix + tag);
            // A null throwable yields an empty stack trace string, so plain messages end with a
            // trailing newline.
            return Log.println(level, globalTag,
                    msg + "\n" + Log.getStackTraceString(throwable));
        }
        // With debug off nothing is written and 1 is returned whatever the level or message.
        return 1;
    }

    /**
     * Writer used for logging purposes
     */
    public static class LogCatPrintWriter extends PrintWriter {
        private static final int PRIORITY = Log.DEBUG;
        private String msg = "";

        public LogCatPrintWriter() {
            super(System.out);
        }

        @Override
        public void print(final String string) {
            // Text is only buffered here; nothing reaches the log until flush runs.
            msg += string;
        }

        @Override
        public void println(final String string) {
            flush();
        }

        @Override
        public void flush() {
            // Splits the buffer on carriage returns and drops empty pieces and pieces that are
            // only a newline. Each remaining piece is logged with an empty tag, and the buffer is
            // cleared afterwards.
            String[] lines = msg.split("\r");
            for (String line : lines) {
                if (!line.isEmpty() && !line.equals("\n")) {
                    Logger.println(PRIORITY, "", line);
                }
            }
            msg = "";
        }
    }

}
