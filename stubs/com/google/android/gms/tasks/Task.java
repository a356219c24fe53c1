// Plain stand-in for gms Tasks: an already-finished task holding either a result or an exception.
package com.google.android.gms.tasks;

public final class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** A task that finished successfully with {@code result}. */
    public static <T> Task<T> ofResult(T result) {
        return new Task<>(result, null);
    }

    /** A task that failed with {@code exception}. */
    public static <T> Task<T> ofException(Exception exception) {
        if (exception == null) {
            throw new IllegalArgumentException("exception == null");
        }
        return new Task<>(null, exception);
    }

    /** The failure, or null when the task succeeded. */
    public Exception getException() {
        return exception;
    }

    /** The result; throws IllegalStateException (caused by the failure) when the task failed. */
    public TResult getResult() {
        if (exception != null) {
            throw new IllegalStateException("Task failed: " + exception.getMessage(), exception);
        }
        return result;
    }
}
