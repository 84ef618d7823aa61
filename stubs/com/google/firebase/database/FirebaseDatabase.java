/*
 * Stand-in for the Firebase Realtime Database client, whose client no registry here serves and
 * whose server can't be reached: one working in-memory database for the process, a tree of JSON
 * values addressed by slash-separated paths. Only the members the app calls.
 */
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final JsonObject root = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
