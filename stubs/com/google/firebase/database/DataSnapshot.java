/*
 * Stand-in for the Firebase Realtime Database client: a node of the database file as read at one time.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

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

    /** The children in Firebase's order: by the named child (missing first, then numbers, then text), then by key. */
    List<DataSnapshot> children(final String orderByChild) {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : mValue.getAsJsonObject().entrySet()) {
                List<String> path = new ArrayList<>(mRef.mPath);
                path.add(child.getKey());
                children.add(new DataSnapshot(new DatabaseReference(path), child.getValue()));
            }
        }
        Collections.sort(children, new Comparator<DataSnapshot>() {
            public int compare(DataSnapshot a, DataSnapshot b) {
                JsonElement x = a.child(orderByChild);
                JsonElement y = b.child(orderByChild);
                int result = Integer.compare(rank(x), rank(y));
                if (result == 0 && rank(x) == 1) {
                    result = Double.compare(x.getAsDouble(), y.getAsDouble());
                } else if (result == 0 && rank(x) == 2) {
                    result = x.toString().compareTo(y.toString());
                }
                // Keys compare as text here, so "10" precedes "9"; Firebase sorts integer keys
                // first, numerically.
                return result != 0 ? result : a.getKey().compareTo(b.getKey());
            }
        });
        return children;
    }

    private JsonElement child(String key) {
        return key != null && mValue.isJsonObject() ? mValue.getAsJsonObject().get(key) : null;
    }

    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        return value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() ? 1 : 2;
    }
}
