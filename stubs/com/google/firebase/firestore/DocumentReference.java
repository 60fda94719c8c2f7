/* Part of the Firestore stand-in (see FirebaseFirestore): one document of a collection. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final Map<String, Map<String, Object>> documents;
    private final String id;

    DocumentReference(Map<String, Map<String, Object>> documents, String id) {
        this.documents = documents;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(id, documents.get(id)));
    }

    //Like Firestore, an update fails when the document does not exist
    public Task<Void> update(String field, Object value) {
        Map<String, Object> doc = documents.get(id);
        if (doc == null) {
            return Tasks.forException(new IllegalStateException("No document to update: " + id));
        }
        doc.put(field, value);
        return Tasks.forResult(null);
    }
}
