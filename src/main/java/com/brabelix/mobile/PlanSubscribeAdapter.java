/*
 * Renders each plan as a list row with name, cost, duration, a promo code field and a buy button,
 * and drives the purchase confirmation. Pressing buy disables the button, then fetchDealerDetails
 * scans the "Dealers" collection for a coupon_code equal to the typed code and records that
 * dealer's discount, name and mail. Two seconds after the query completes, a dialog shows the
 * discounted price, a plain confirmation for an empty code, or an invalid-code notice. Confirming
 * sends the plan and price details to PaymentActivity and finishes the hosting activity;
 * cancelling re-enables the button.
 */
package com.brabelix.mobile;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public class PlanSubscribeAdapter extends ArrayAdapter<PlansSubscribeModel> {

    /**
     * Hosting activity, used to start PaymentActivity and to finish itself once a plan is
     * confirmed.
     */
    PayingPackagesActivity myContext;

    public PlanSubscribeAdapter(PayingPackagesActivity context, ArrayList<PlansSubscribeModel> plansArrayList){
        super(context, 0, plansArrayList);
        myContext = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // Reuses a recycled row when the list supplies one and inflates the layout only otherwise.
        View currentItemView = convertView;
        if(currentItemView == null){
            currentItemView = LayoutInflater.from(getContext()).inflate(R.layout.subscribe_plan_list_display, parent, false);
        }

        final PlansSubscribeModel plan = getItem(position);

        TextView name_list = currentItemView.findViewById(R.id.plan_nameList);
        name_list.setText(plan.getPlan_name() +" Plan");

        TextView cost_list = currentItemView.findViewById(R.id.plan_costList);
        cost_list.setText("Cost: Rs."+ plan.getPlan_cost());

        TextView duration_list = currentItemView.findViewById(R.id.duration_list);
        duration_list.setText("Duration: "+ plan.getDuration() + " days");

        // Each row has its own promo field, so the code read is the one in the row whose button
        // was pressed.
        final EditText promo = currentItemView.findViewById(R.id.promoCode);

        final AppCompatButton buy_btn = currentItemView.findViewById(R.id.buy_listBtn);


        buy_btn.setOnClickListener(view -> {
            final String code = promo.getText().toString();

            // The button stays disabled with "Wait..." until a dialog button restores "Buy Plan",
            // which blocks repeat taps on this row meanwhile.
            buy_btn.setEnabled(false);
            buy_btn.setText("Wait...");

            fetchDealerDetails(code, plan.getPlan_cost(), plan.getDuration(), plan.getPlan_name(), buy_btn);
        });

        return currentItemView;
    }

    //Method to retrieve data
    //retrieving dealer discount with dealer name
    private void fetchDealerDetails(final String promo, final String cost, String duration, final String plan_name, final Button button){
        FirebaseFirestore fStore = FirebaseFirestore.getInstance();

        //Creating the variable
        final AtomicReference<String> discountValue = new AtomicReference<>("");
        // These holders let the nested lambdas write results that the later dialog callback reads.
        // They start empty, so with no match the discount, name and mail stay empty and availPromo
        // never gets "promo_avail".
        final AtomicReference<String> dealerName = new AtomicReference<>("");
        final AtomicReference<String> dealerMail = new AtomicReference<>("");
        final AtomicReference<String> availPromo = new AtomicReference<>("");

        fStore.collection("Dealers").get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (QueryDocumentSnapshot document : Objects.requireNonNull(task.getResult())) {
                            String dealer_id = document.getId();
                            // Each dealer document is re-read by id after 300 ms, and the coupon
                            // comparison is deferred another 300 ms.
                            new Handler().postDelayed(()->
                            fStore.collection("Dealers").document(dealer_id).get()
                            .addOnSuccessListener(documentSnapshot -> {
                                if (documentSnapshot.exists()) {
                                    String coupon = documentSnapshot.getString("coupon_code");

                                    new Handler().postDelayed(() -> {
                                        // Exact, case-sensitive match with the typed code; a later
                                        // matching dealer overwrites earlier values, so the last
                                        // match processed wins.
                                        if (coupon.equals(promo)) {
                                            discountValue.set(documentSnapshot.getString("coupon_discount"));
                                            dealerName.set(documentSnapshot.getString("name"));
                                            dealerMail.set(documentSnapshot.getString("mail"));
                                            availPromo.set("promo_avail");
                                        }
                                    },300);
                                }
                            }),300);
                        }
                    } else {
                        Toast.makeText(getContext(), "error: ", Toast.LENGTH_SHORT).show();
                    }
                    // Runs on success and failure alike, 2000 ms after the collection query
                    // completes, reading the holders at that moment, so the dialog gets whatever
                    // dealer values were recorded by then.
                    new Handler().postDelayed(()->
                        openAlertDialogConfirmPromo(plan_name, cost, duration, promo, discountValue.get(), dealerName.get(), dealerMail.get(), button, availPromo.get()),
                            2000);
                });
    }

    //Method to open dialog to confirm with promo discount
    private void openAlertDialogConfirmPromo(String plan_name, String cost, String duration, String promo, String discount, String dealer_name, String mail, Button button, String avail){
        // Stays 0 when no code matched, and that 0 is still sent as final_price.
        int dis_price = 0;
        int dis_value;

        if(avail.equals("promo_avail")) {
            //Applying the discount from the dealer
            float per = Float.parseFloat(discount) * Float.parseFloat(cost) * 0.01f;
            // Example: discount "10" and cost "500" give per = 10 × 500 × 0.01 = 50.0, so
            // dis_price = 500 − 50 = 450.
            dis_price = Integer.parseInt(cost) - Math.round(per);
        }

        //Create an AlertDialog to alert/confirm the user that the plan is purchased even if no promo code is entered
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        if(avail.equals("promo_avail")){
            // Same percentage as per above, recomputed with integer parsing for display; for
            // discount "10" and cost "500" it is 50, so the message shows 500, 10%, 50 and 450.
            dis_value = Math.round(Integer.parseInt(discount) * Integer.parseInt(cost) * 0.01f);

            builder.setTitle("Congratulations!");
            builder.setMessage("\nOriginal Price = Rs. "+ cost + "\nDealer Discount (" + discount + "%) = Rs. "+ dis_value + "\nFinal Price = Rs. " + dis_price);
        }
        else{
            // With no match the typed code decides the text: an empty field means the promo was
            // skipped, any other text is an unknown dealer code.
            if(promo.equals("")) {
                builder.setTitle("Alert!\n");
                builder.setMessage("Continue with original plan: " + plan_name + " for price of Rs."+ cost);
            }
            else{
                builder.setTitle("Oops!");
                builder.setMessage("\nYou've entered an invalid Dealer Code. Please check & apply correct code to avail dealer discount.\nOr you can skip and continue with original price Rs. " + cost);
            }
        }
        // Not cancellable, so the user must press Confirm or Cancel, the only two paths that
        // restore the buy button.
        builder.setCancelable(false);

        // Effectively final copy so the click lambda can capture the computed price.
        int finalDis_price = dis_price;
        builder.setPositiveButton("Confirm Plan", (dialog, which) -> {
            //redirect to payment page
            Intent intent = new Intent(getContext(), PaymentActivity.class);
            intent.putExtra("plan_name", plan_name);
            intent.putExtra("cost", cost);
            intent.putExtra("discount", discount);
            intent.putExtra("promo_code", promo);
            intent.putExtra("final_price", ""+ finalDis_price);
            intent.putExtra("dealer_name", dealer_name);
            intent.putExtra("mail", mail);
            intent.putExtra("duration", duration);
            // avail is "promo_avail" only for a matched code and empty otherwise, alongside
            // discount, dealer and mail extras that are then empty too.
            intent.putExtra("avail", avail);

            myContext.startActivity(intent);
            button.setEnabled(true);
            button.setText("Buy Plan");
            // Finishing the plans activity after launching payment removes it from the back stack,
            // so going back does not return to the plan list.
            myContext.finish();
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.cancel();
            dialog.dismiss();

            button.setEnabled(true);
            button.setText("Buy Plan");
        });

        //Show AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //Method to open dialog to confirm with no promo discount
    private void openAlertDialogConfirmNoPromo(String plan_name, String cost, String duration, Button button){
        Toast.makeText(myContext, "To buy the Current plan Click on Confirm", Toast.LENGTH_SHORT).show();

        //Create an AlertDialog to alert/confirm the user that the plan is purchased even if no promo code is entered
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("Alert !");
        builder.setCancelable(false);

        builder.setPositiveButton("Confirm Plan", (dialog, which) -> {
            Toast.makeText(myContext, "Forwarding you to the Payment Page", Toast.LENGTH_SHORT).show();

            //redirect to payment page
            Intent intent = new Intent(getContext(), PaymentActivity.class);
            intent.putExtra("plan_name", plan_name);
            intent.putExtra("final_price", cost);
            intent.putExtra("duration", duration);

            myContext.startActivity(intent);

            button.setEnabled(true);
            button.setText("Buy Plan");

            myContext.finish();
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();

            button.setEnabled(true);
            button.setText("Buy Plan");
        });

        //Show AlertDialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
