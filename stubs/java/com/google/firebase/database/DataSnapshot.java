// Stand-in for Firebase's DataSnapshot: a copy of one node of the JSON tree (a Map for a branch).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String[] keys = path.split("/");
        for (String k : keys) node = node instanceof Map ? DatabaseReference.cast(node).get(k) : null;
        return new DataSnapshot(keys[keys.length - 1], node);
    }

    public boolean hasChild(String path) {
        return child(path).getValue() != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) DatabaseReference.cast(value).forEach((k, v) -> children.add(new DataSnapshot(k, v)));
        return children;
    }
}
