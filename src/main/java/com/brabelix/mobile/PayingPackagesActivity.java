/*
 * Loads subscription plans from the Firestore "Plans" collection and lists only those whose status
 * is "Active". onCreate gets the Firestore instance and the promo field, then starts the fetch.
 * The fetch lists every plan document, re-reads each one by id after 500 ms, and after another 500
 * ms adds active plans to one shared list. It then binds a new PlanSubscribeAdapter over that list
 * to the ListView.
 */
package com.brabelix.mobile;

import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.ArrayList;
import java.util.Objects;

public class PayingPackagesActivity extends AppCompatActivity {

    /**
     * Firestore handle, set in onCreate before fetchPlansDataFromFirebase runs, which depends on
     * it.
     */
    FirebaseFirestore fStore;
    EditText promoCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paying_packages);

        //Initialize Firebase
        fStore = FirebaseFirestore.getInstance();

        //Initializations
        promoCode = findViewById(R.id.promoCode);

        //Fetching data from FireStore
        fetchPlansDataFromFirebase();
    }
    //Retrieving plans details from Firestore
    private void fetchPlansDataFromFirebase(){
        // Shared by every per-document callback; each active plan is appended here, and each
        // adapter is built around this same list.
        ArrayList<PlansSubscribeModel> plans = new ArrayList<>();

        final ListView listView = findViewById(R.id.listViewPlans);
        fStore.collection("Plans").get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (QueryDocumentSnapshot document : Objects.requireNonNull(task.getResult())) {
                            String plan_id = document.getId();

                            // Each document is re-read by id 500 ms later on a Handler, so rows
                            // appear in the order these reads complete, not necessarily query
                            // order.
                            new Handler().postDelayed(() ->
                                    fStore.collection("Plans").document(plan_id).get()
                                    .addOnSuccessListener(documentSnapshot -> {
                                        if (documentSnapshot.exists()) {
                                            String plan_name = documentSnapshot.getString("plan_name");
                                            String plan_cost = documentSnapshot.getString("plan_cost");
                                            String plan_duration = documentSnapshot.getString("duration");
                                            String plan_status = documentSnapshot.getString("status");

                                            new Handler().postDelayed(() -> {
                                                // A plan document with no status field stops here
                                                // with an AssertionError rather than reaching the
                                                // equals call.
                                                if (plan_status == null) {
                                                    throw new AssertionError();
                                                }
                                                // Only an exact, case-sensitive "Active" status is
                                                // listed; any other status is skipped silently.
                                                if(plan_status.equals("Active")){

                                                    plans.add(new PlansSubscribeModel(plan_name, plan_cost, plan_duration, plan_status));

                                                    // A fresh adapter over the same growing list is set
                                                    // after each addition, so the view always shows
                                                    // every active plan found so far.
                                                    PlanSubscribeAdapter adapter = new PlanSubscribeAdapter(PayingPackagesActivity.this, plans);
                                                    listView.setAdapter(adapter);
                                                }
                                            }, 500);
                                        }
                                    }), 500);
                        }
                    } else {
                        // Shown only when the collection query itself fails; the list then stays
                        // empty.
                        Toast.makeText(PayingPackagesActivity.this, "error: ", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
