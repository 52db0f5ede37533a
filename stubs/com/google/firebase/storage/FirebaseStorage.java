package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage (Firebase is not served): the app only keeps a handle to its root.
 */
public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference();
    }
}
