package com.google.firebase.database;

/**
 * Stand-in for Firebase's value listener (Firebase is not served).
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
