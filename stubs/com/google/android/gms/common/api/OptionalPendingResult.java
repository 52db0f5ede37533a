package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' pending result (Play services is not served): it is done when it
 * holds its result.
 */
public class OptionalPendingResult<R> {
    private final R result;

    public OptionalPendingResult(R result) {
        this.result = result;
    }

    public boolean isDone() {
        return result != null;
    }

    public R get() {
        return result;
    }
}
