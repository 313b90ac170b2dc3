/*
 * Stand-in for the Firebase Realtime Database client: a node of the database file as read at one time.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {

    private final DatabaseReference mRef;
    private final JsonElement mValue;

    DataSnapshot(DatabaseReference ref, JsonElement value) {
        mRef = ref;
        mValue = value;
    }

    public String getKey() {
        return mRef.getKey();
    }

    public DatabaseReference getRef() {
        return mRef;
    }

    /** Maps the node onto the class's fields of the same names. */
    public <T> T getValue(Class<T> valueType) {
        return new Gson().fromJson(mValue, valueType);
    }

    JsonElement child(String key) {
        return key != null && mValue.isJsonObject() ? mValue.getAsJsonObject().get(key) : null;
    }
}
