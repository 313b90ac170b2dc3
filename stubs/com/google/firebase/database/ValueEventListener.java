/*
 * Stand-in for the Firebase Realtime Database client: listens to the whole node of a query.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
