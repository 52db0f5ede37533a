package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' pending result (Play services is not served): no result is ever
 * ready at once.
 */
public class OptionalPendingResult<R> {
    public boolean isDone() {
        return false;
    }
}
