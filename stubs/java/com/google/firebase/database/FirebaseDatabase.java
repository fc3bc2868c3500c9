// Stand-in for the Firebase Realtime Database client (not served by the registries): the whole
// database is one JSON tree held in memory, started from the JSON file that the system property
// "firebase.database" names (empty when unset). Only the members the app calls are here.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Map<String, Object> root;

    private FirebaseDatabase(Map<String, Object> root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String file = System.getProperty("firebase.database", "");
            try {
                instance = new FirebaseDatabase(file.isEmpty() ? new LinkedHashMap<>()
                        : toMap(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))));
            } catch (IOException | org.json.JSONException e) {
                throw new IllegalStateException("cannot read the database file " + file, e);
            }
        }
        return instance;
    }

    /** Starts again from the file (the next getInstance reads it anew). */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    static Map<String, Object> toMap(JSONObject json) throws org.json.JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) value = toMap((JSONObject) value);
            else if (value instanceof JSONArray) value = value.toString();
            map.put(key, value);
        }
        return map;
    }
}
