/*
 * Wraps android.util.Log with a per-instance tag and process-wide settings. Every tag starts with
 * ZenletiaSdk. The static enabled flag and logLevel, shared by all instances, decide whether
 * anything prints and how long messages are handled. Output passes through one of three LogPrinter
 * instances, one per Log priority; their print applies the level rule, then calls printLine.
 */
package com.zenletia.sdk.base.util;

import android.text.TextUtils;
import android.util.Log;

public class ZenletiaLogger {
    private static boolean enabled = true;
    /**
     * The default of 1 splits messages longer than 512 characters into chunks.
     */
    private static int logLevel = 1;
    private String tag;

    /**
     * Prints nothing when both message and throwable are empty; an empty message with a throwable
     * still logs the stack trace.
     */
    private static final LogPrinter errorPrinter = new LogPrinter() {
        @Override
        final void printLine(String tag, String msg, Throwable tr) {
            if (TextUtils.isEmpty(msg)) {
                if (tr != null) {
                    Log.e(tag, "", tr);
                }
            } else {
                Log.e(tag, msg, tr);
            }
        }
    };

    private static final LogPrinter warnPrinter = new LogPrinter() {
        @Override
        final void printLine(String tag, String msg, Throwable tr) {
            if (TextUtils.isEmpty(msg)) {
                if (tr != null) {
                    Log.w(tag, "", tr);
                }
            } else {
                Log.w(tag, msg, tr);
            }
        }
    };

    private static final LogPrinter debugPrinter = new LogPrinter() {
        @Override
        final void printLine(String tag, String msg, Throwable tr) {
            if (TextUtils.isEmpty(msg)) {
                if (tr != null) {
                    Log.d(tag, "", tr);
                }
            } else {
                Log.d(tag, msg, tr);
            }
        }
    };

    public ZenletiaLogger() {
        this(null);
    }

    /**
     * A null or empty name gives "ZenletiaSdk"; "Http" gives "ZenletiaSdk.Http".
     */
    public ZenletiaLogger(String name) {
        this.tag = TextUtils.isEmpty(name) ? buildTag() : buildTag(name);
    }

    /**
     * Any level other than 0, 1 or 2 makes print output nothing.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setEnabled(boolean enabled) {
        ZenletiaLogger.enabled = enabled;
    }

    private static void printError(String tag, String msg, Throwable tr) {
        if (enabled) {
            errorPrinter.print(logLevel, tag, msg, tr);
        }
    }

    private static void printWarn(String tag, String msg, Throwable tr) {
        if (enabled) {
            warnPrinter.print(logLevel, tag, msg, tr);
        }
    }

    /**
     * Each part is appended after a dot, so parts "a" and "b" give "ZenletiaSdk.a.b"; a null part
     * appends "null".
     */
    public static String buildTag(String... parts) {
        StringBuilder sb = new StringBuilder("ZenletiaSdk");
        if (parts != null && parts.length > 0) {
            for (String part : parts) {
                sb.append('.');
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public void error(String msg) {
        printError(this.tag, msg, null);
    }

    public String getTag() {
        return this.tag;
    }

    public void warn(String msg) {
        printWarn(this.tag, msg, null);
    }

    /**
     * Checks enabled itself, so debug output is skipped the same way as through printError and
     * printWarn.
     */
    public void debug(String msg) {
        if (enabled) {
            debugPrinter.print(logLevel, this.tag, msg, null);
        }
    }

    abstract static class LogPrinter {
        abstract void printLine(String tag, String msg, Throwable tr);

        LogPrinter() {
        }

        // Level 0 prints as is, 1 splits long messages into chunks, 2 abbreviates long messages.
        final void print(int level, String tag, String msg, Throwable tr) {
            if (level != 0) {
                if (level == 1) {
                    if (TextUtils.isEmpty(msg) || msg.length() <= 512) {
                        printLine(tag, msg, tr);
                        return;
                    }
                    // A 1000-character message prints as pieces of 220, 220, 220, 220 and 120
                    // characters with no throwable.
                    int start = 0;
                    while (start < msg.length()) {
                        int end = start + Math.min(220, msg.length() - start);
                        printLine(tag, msg.substring(start, end), null);
                        start = end;
                    }
                    // The throwable goes out on its own line with a null message, which prints
                    // only when tr is not null.
                    printLine(tag, null, tr);
                } else if (level == 2) {
                    if (TextUtils.isEmpty(msg) || msg.length() <= 512) {
                        printLine(tag, msg, tr);
                    } else {
                        // Keeps 253 characters from each end around " ... ", so a long message
                        // always shrinks to 511 characters.
                        printLine(tag, new StringBuilder().append(msg, 0, 253).append(" ... ").append(msg, msg.length() - 253, msg.length()).toString(), tr);
                    }
                }
            } else {
                printLine(tag, msg, tr);
            }
        }
    }

    public void warn(String msg, Throwable tr) {
        printWarn(this.tag, msg, tr);
    }

    /**
     * Same as debug(String) but passes tr, which at level 1 prints only after all chunks.
     */
    public void debug(String msg, Throwable tr) {
        if (enabled) {
            debugPrinter.print(logLevel, this.tag, msg, tr);
        }
    }
}
