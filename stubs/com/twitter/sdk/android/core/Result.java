// Plain stand-in for Twitter Kit: a successful result carrying its data.
package com.twitter.sdk.android.core;

public final class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
