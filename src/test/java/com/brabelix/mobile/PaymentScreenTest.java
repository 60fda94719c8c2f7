/*
 * Tests the payment screen end to end. Each test gets the intent that "Confirm Plan" sends from
 * PlansScreenTest.confirmPlan and opens PaymentActivity with it through pay. It then checks the
 * latest toast, the screen's views, the Pay_Record and User_Accounts collections of the in-memory
 * Firestore, and the next activity started. The checkout reports no payment unless
 * Checkout.answerPaidOnce is called before pay, and the signed-in uid is read from the auth.uid
 * system property.
 */
package com.brabelix.mobile;

import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.razorpay.Checkout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.brabelix.mobile.PlansScreenTest.confirmPlan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentScreenTest {

    //Opens the payment screen with the intent the plans screen sent, and lets the checkout answer
    static PaymentActivity pay(Intent intent) {
        // setup() takes the activity through create, start and resume. idleFor then advances the
        // main looper's clock 5 seconds, running the work posted for that span, such as the
        // checkout's result and the listeners it sets off.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        return payment;
    }

    /**
     * Scans the whole Pay_Record collection because records are added under generated ids, so the
     * payment id field is the only key a test knows; gives the first match, or null when none
     * matches. getResult() can be read at once because the store's tasks are already complete.
     */
    static DocumentSnapshot payRecord(String paymentId) {
        for (QueryDocumentSnapshot record : FirebaseFirestore.getInstance().collection("Pay_Record").get().getResult()) {
            if (paymentId.equals(record.getString("payment_id"))) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void checkoutAsksForThePromoPrice() throws Exception {
        // Basic costs 199 and RAVI10 takes 10%, so the final price is 179 and the checkout is
        // asked for 17900 paise. With no paid answer set, the checkout's failure text carries that
        // amount and the plan name into the toast.
        pay(confirmPlan(0, "RAVI10"));
        assertEquals("Payment Failed\nError: No payment made of 17900 paise for Basic", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freePlanNeedsNoCheckout() throws Exception {
        // Position 2 is the trial plan: the latest toast is the trial message rather than a
        // checkout failure, and no activity is started.
        PaymentActivity payment = pay(confirmPlan(2, ""));
        assertEquals("You Bought up a 2 days free trial Package\nEnjoy it!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    @Test
    public void paidCheckoutIsRecordedAndExtendsTheSubscription() throws Exception {
        // Set before pay so that the open() during setup takes it; open() clears it, so it answers
        // one checkout only.
        Checkout.answerPaidOnce("pay_1");
        PaymentActivity payment = pay(confirmPlan(0, "RAVI10"));

        assertEquals("Payment Successful\nPayment Id: pay_1", ShadowToast.getTextOfLatestToast());
        assertEquals("Payment Done Successfully with payment Id: pay_1\nPlease wait and don't leave this page...",
                ((TextView) payment.findViewById(R.id.pay_show)).getText().toString());
        // Every record field is a string: the final 179 is the 199 cost less a 20 discount in
        // rupees, while discount keeps the percent 10. dealer_mail comes from the intent's mail
        // extra and uid from auth.uid.
        DocumentSnapshot record = payRecord("pay_1");
        assertEquals("Basic", record.getString("plan_name"));
        assertEquals("30", record.getString("duration"));
        assertEquals("179", record.getString("final_price"));
        assertEquals("199", record.getString("cost_price"));
        assertEquals("10", record.getString("discount"));
        assertEquals("promo_avail", record.getString("avail"));
        assertEquals("RAVI10", record.getString("promo_code"));
        assertEquals("Ravi Traders", record.getString("dealer_name"));
        assertEquals("ravi@dealer.example", record.getString("dealer_mail"));
        assertEquals("user1", record.getString("uid"));
        assertNotNull(record.getString("payment_date"));

        DocumentSnapshot user = FirebaseFirestore.getInstance().collection("User_Accounts").document("user1").get().getResult();
        assertEquals("14-02-2027 10:30:00", user.getString("expiry_date"));
        // days_stamp takes the bought plan's duration of 30.
        assertEquals("30", user.getString("days_stamp"));

        // The home intent clears the task, so back can't return to the payment or plans screen;
        // building HomeActivity from it checks that it can start.
        Intent home = shadowOf(payment).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
    }

    @Test
    public void userWithoutAnAccountIsNotExtended() throws Exception {
        // The plans screen is launched before the uid changes, so only the payment step runs as a
        // user with no User_Accounts document. Updating that missing document fails, which gives
        // the error toast and no home screen. The finally block puts the original uid back.
        Intent intent = confirmPlan(1, "");
        String signedIn = System.getProperty("auth.uid");
        System.setProperty("auth.uid", "user_without_account");
        try {
            Checkout.answerPaidOnce("pay_2");
            PaymentActivity payment = pay(intent);
            assertEquals("Error:Data not Updated", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(payment).getNextStartedActivity());
        } finally {
            System.setProperty("auth.uid", signedIn);
        }
    }

    @Test
    public void failedCheckoutGoesBackToThePlans() throws Exception {
        PaymentActivity payment = pay(confirmPlan(1, ""));
        // Premium at 499 with no code gives 49900 paise; a failed checkout starts the plans screen
        // again.
        assertEquals("Payment Failed\nError: No payment made of 49900 paise for Premium", ShadowToast.getTextOfLatestToast());
        assertEquals(PayingPackagesActivity.class.getName(),
                shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
    }
}
