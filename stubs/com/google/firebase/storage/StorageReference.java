package com.google.firebase.storage;

/**
 * Stand-in for a Firebase Storage location (Firebase is not served).
 */
public class StorageReference {
}
