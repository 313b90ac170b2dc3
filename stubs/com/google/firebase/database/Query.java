/*
 * Stand-in for the Firebase Realtime Database client: a query on a node of the database file.
 * Events are delivered on the main looper, as the real client does: a child listener gets each
 * child in order with its previous sibling's key, a value listener the whole node.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Query {

    protected final List<String> mPath;
    private final String mOrderByChild;
    private final Set<Object> mListeners = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    Query(List<String> path, String orderByChild) {
        mPath = path;
        mOrderByChild = orderByChild;
    }

    public Query orderByChild(String child) {
        return new Query(mPath, child);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        deliver(listener, new Delivery() {
            public void to(List<DataSnapshot> children, DataSnapshot node) {
                listener.onDataChange(node);
            }

            public void failed(DatabaseError error) {
                listener.onCancelled(error);
            }
        });
        return listener;
    }

    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        deliver(listener, new Delivery() {
            public void to(List<DataSnapshot> children, DataSnapshot node) {
                String previousKey = null;
                for (DataSnapshot child : children) {
                    if (mListeners.contains(listener)) {
                        listener.onChildAdded(child, previousKey);
                    }
                    previousKey = child.getKey();
                }
            }

            public void failed(DatabaseError error) {
                listener.onCancelled(error);
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mListeners.remove(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        mListeners.remove(listener);
    }

    private interface Delivery {
        void to(List<DataSnapshot> children, DataSnapshot node);

        void failed(DatabaseError error);
    }

    private void deliver(final Object listener, final Delivery delivery) {
        mListeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!mListeners.contains(listener)) {
                    return;
                }
                JsonElement node;
                try {
                    node = FirebaseDatabase.read(mPath);
                } catch (IOException e) {
                    delivery.failed(new DatabaseError(e.getMessage()));
                    return;
                }
                List<DataSnapshot> children = new ArrayList<>();
                if (node.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
                        List<String> childPath = new ArrayList<>(mPath);
                        childPath.add(child.getKey());
                        children.add(new DataSnapshot(new DatabaseReference(childPath), child.getValue()));
                    }
                }
                Collections.sort(children, new Order(mOrderByChild));
                delivery.to(children, new DataSnapshot(new DatabaseReference(mPath), node));
            }
        });
    }

    /** Firebase's order: by the named child (missing first, then numbers, then the rest as text), then by key. */
    private static class Order implements java.util.Comparator<DataSnapshot> {
        private final String mChild;

        Order(String child) {
            mChild = child;
        }

        public int compare(DataSnapshot a, DataSnapshot b) {
            JsonElement x = a.child(mChild);
            JsonElement y = b.child(mChild);
            int result = Integer.compare(rank(x), rank(y));
            if (result == 0 && rank(x) == 1) {
                result = Double.compare(x.getAsDouble(), y.getAsDouble());
            } else if (result == 0 && rank(x) == 2) {
                result = x.toString().compareTo(y.toString());
            }
            return result != 0 ? result : a.getKey().compareTo(b.getKey());
        }

        private static int rank(JsonElement value) {
            if (value == null || value.isJsonNull()) {
                return 0;
            }
            return value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() ? 1 : 2;
        }
    }
}
