package com.google.firebase.database;

/**
 * Stand-in for Firebase's snapshot (Firebase is not served): the value at a location when it was
 * read.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
