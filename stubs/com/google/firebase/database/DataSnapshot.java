/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the value of one
 * node when it was read.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {

    private static final Gson GSON = new Gson();

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The node mapped to valueType, or null where nothing is stored. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : GSON.fromJson(value, valueType);
    }
}
