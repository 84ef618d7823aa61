/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path in the
 * in-memory tree. Values are mapped to and from JSON with Gson; a single-value listener is
 * answered once on the main thread after the call returns, as the real client does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {

    private static final Gson GSON = new Gson();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** Stores value at this node, replacing what was there; null removes the node. */
    public void setValue(Object value) {
        String[] keys = keys();
        JsonObject parent = database.root;
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement next = parent.get(keys[i]);
            if (!(next instanceof JsonObject)) {
                next = new JsonObject();
                parent.add(keys[i], next);
            }
            parent = (JsonObject) next;
        }
        JsonElement tree = GSON.toJsonTree(value);
        if (tree.isJsonNull()) {
            parent.remove(keys[keys.length - 1]);
        } else {
            parent.add(keys[keys.length - 1], tree);
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(find()));
            }
        });
    }

    private JsonElement find() {
        JsonElement node = database.root;
        for (String key : keys()) {
            if (!(node instanceof JsonObject)) {
                return null;
            }
            node = ((JsonObject) node).get(key);
        }
        return node;
    }

    private String[] keys() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }
}
