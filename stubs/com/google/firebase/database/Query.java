/*
 * Stand-in for the Firebase Realtime Database client: a query on a node of the database file.
 * Events come on the main looper, as from the real client: a child listener gets each child in
 * order with its previous sibling's key, a value listener the whole node.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Query {

    protected final List<String> mPath;
    private final String mOrderByChild;
    private final List<Object> mValueListeners = new ArrayList<>();
    private final List<Object> mChildListeners = new ArrayList<>();

    Query(List<String> path, String orderByChild) {
        mPath = path;
        mOrderByChild = orderByChild;
    }

    public Query orderByChild(String child) {
        return new Query(mPath, child);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        deliver(listener, mValueListeners);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        deliver(listener, mChildListeners);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mValueListeners.remove(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        mChildListeners.remove(listener);
    }

    private void deliver(final Object listener, final List<Object> listeners) {
        listeners.add(listener);
        // This stub reads the file once per added listener and never again, so later edits send no
        // events. The real client keeps reporting changes until the listener is removed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                DataSnapshot node;
                try {
                    node = new DataSnapshot(new DatabaseReference(mPath), FirebaseDatabase.read(mPath));
                } catch (IOException e) {
                    DatabaseError error = new DatabaseError(e.getMessage());
                    if (listeners == mValueListeners) {
                        ((ValueEventListener) listener).onCancelled(error);
                    } else {
                        ((ChildEventListener) listener).onCancelled(error);
                    }
                    return;
                }
                if (listeners == mValueListeners) {
                    ((ValueEventListener) listener).onDataChange(node);
                    return;
                }
                String previousKey = null;
                for (DataSnapshot child : node.children(mOrderByChild)) {
                    ((ChildEventListener) listener).onChildAdded(child, previousKey);
                    previousKey = child.getKey();
                }
            }
        });
    }
}
