package com.google.android.gms.common;

/**
 * Stand-in for Play services' connection result (Play services is not served).
 */
public class ConnectionResult {
}
