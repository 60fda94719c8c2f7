/* Part of the Firestore stand-in (see FirebaseFirestore): one collection of the in-memory store. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {
    private final Map<String, Map<String, Object>> documents;

    CollectionReference(Map<String, Map<String, Object>> documents) {
        this.documents = documents;
    }

    /**
     * Gives documents in insertion order, unlike Firestore, which orders a collection read by
     * document ID.
     */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> snapshots = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : documents.entrySet()) {
            snapshots.add(new QueryDocumentSnapshot(doc.getKey(), doc.getValue()));
        }
        return Tasks.forResult(new QuerySnapshot(snapshots));
    }

    public DocumentReference document(String id) {
        return new DocumentReference(documents, id);
    }

    public Task<DocumentReference> add(Map<String, Object> data) {
        String id = UUID.randomUUID().toString();
        documents.put(id, new HashMap<>(data));
        return Tasks.forResult(document(id));
    }
}
