package com.google.firebase.firestore;

/**
 * Stand-in for Cloud Firestore (Firebase is not served): the app only keeps a handle to it.
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return instance;
    }
}
