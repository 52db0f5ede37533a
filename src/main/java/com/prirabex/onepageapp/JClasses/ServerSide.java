/*
 * Holds static Firebase handles that are created when the class first loads: the Realtime Database
 * root reference, the default Firestore instance and the Storage root reference, shared across the
 * app.
 */
package com.prirabex.onepageapp.JClasses;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class ServerSide {
    public static DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference();

    public static FirebaseFirestore fireRef = FirebaseFirestore.getInstance();
    public static StorageReference storeRef = FirebaseStorage.getInstance().getReference();
}
