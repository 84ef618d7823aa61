/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a failed read. The
 * in-memory database has no access rules, so nothing reports one.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
