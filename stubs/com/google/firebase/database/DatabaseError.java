package com.google.firebase.database;

/**
 * Stand-in for Firebase's read error (Firebase is not served): the in-memory tree never cancels a
 * listener.
 */
public class DatabaseError {
}
