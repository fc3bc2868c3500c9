// Stand-in for Firebase's DatabaseReference: a path into the in-memory JSON tree of FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        for (String part : path.split("/")) if (!part.isEmpty()) this.path.add(part);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, String.join("/", this.path) + "/" + path);
    }

    public void setValue(Object value) {
        synchronized (database) {
            if (value == null) {
                removeValue();
                return;
            }
            Map<String, Object> node = database.root;
            for (String key : path.subList(0, path.size() - 1)) {
                Object next = node.get(key);
                if (!(next instanceof Map)) node.put(key, next = new LinkedHashMap<String, Object>());
                node = cast(next);
            }
            node.put(path.get(path.size() - 1), value);
        }
    }

    public void removeValue() {
        synchronized (database) {
            Object parent = find(path.subList(0, path.size() - 1));
            if (parent instanceof Map) cast(parent).remove(path.get(path.size() - 1));
        }
    }

    /** Reads the value once and hands it to the listener on the main thread, as the real client does. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot;
        synchronized (database) {
            snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), copy(find(path)));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private Object find(List<String> keys) {
        Object node = database.root;
        for (String key : keys) {
            if (!(node instanceof Map)) return null;
            node = cast(node).get(key);
        }
        return node;
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> copy = new LinkedHashMap<>();
        cast(value).forEach((k, v) -> copy.put(k, copy(v)));
        return copy;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }
}
