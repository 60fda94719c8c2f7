/*
 * Stand-in for Firebase Firestore, which is not served here and whose cloud can't be reached: one
 * in-memory store of collections of documents with string fields, loaded from the JSON file
 * (collection -> document id -> field -> value) that the system property firestore.data names.
 * Every call answers with a real, completed Task, so listeners run on the main looper.
 */
package com.google.firebase.firestore;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            String path = System.getProperty("firestore.data");
            if (path != null) {
                instance.load(path);
            }
        }
        return instance;
    }

    private void load(String path) {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
            for (Iterator<String> c = data.keys(); c.hasNext(); ) {
                String collection = c.next();
                JSONObject docs = data.getJSONObject(collection);
                for (Iterator<String> d = docs.keys(); d.hasNext(); ) {
                    String id = d.next();
                    JSONObject fields = docs.getJSONObject(id);
                    Map<String, Object> doc = new HashMap<>();
                    for (Iterator<String> f = fields.keys(); f.hasNext(); ) {
                        String field = f.next();
                        doc.put(field, fields.getString(field));
                    }
                    documents(collection).put(id, doc);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load Firestore data from " + path, e);
        }
    }

    Map<String, Map<String, Object>> documents(String collection) {
        return collections.computeIfAbsent(collection, name -> new LinkedHashMap<>());
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(documents(name));
    }
}
