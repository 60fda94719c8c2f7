/*
 * Drives the plans screen as a user would: launch it through StartApp, take a plan's row from the
 * list adapter, type a promo code, press "Buy Plan" and read the dialog that follows. confirm and
 * confirmPlan press "Confirm Plan" and hand back the intent aimed at the payment screen.
 * PaymentScreenTest uses that intent as its input, so renaming an extra affects both tests.
 */
package com.brabelix.mobile;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.brabelix.mobile.StartApp.launch;
import static com.brabelix.mobile.StartApp.row;
import static com.brabelix.mobile.StartApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlansScreenTest {

    //Types the code into the plan's row, presses "Buy Plan" and waits for the dialog
    static AlertDialog buy(View row, String code) {
        ((EditText) row.findViewById(R.id.promoCode)).setText(code);
        // The click lands on a row the adapter built rather than one on screen, and it works
        // because getView sets up the row's views and listeners. The 3-second idle lets whatever
        // the click posts, the dialog included, run before the dialog is read.
        row.findViewById(R.id.buy_listBtn).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getLatestDialog gives the last dialog shown, so the result is this click's dialog only
        // if nothing opened another afterwards.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(AlertDialog dialog) {
        // The dialog is the androidx AlertDialog, whose title view carries the appcompat id, while
        // its message keeps the platform id.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    //Presses "Confirm Plan" and gives the intent it sends; the plans screen closes
    static Intent confirm(PayingPackagesActivity plans, AlertDialog dialog) {
        // The click runs the button's listener at once, and idle() runs what that listener posted.
        // The plans screen must be finishing, so the payment screen replaces it rather than
        // stacking on top.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(plans.isFinishing());
        return shadowOf(plans).getNextStartedActivity();
    }

    //The intent that "Confirm Plan" sends for the plan at that position, bought with that code
    static Intent confirmPlan(int position, String code) throws Exception {
        // A new plans screen is launched on each call, so each intent comes from a fresh list and
        // dialog.
        PayingPackagesActivity plans = launch();
        return confirm(plans, buy(row(plans, position), code));
    }

    @Test
    public void listsTheActivePlansOnly() throws Exception {
        PayingPackagesActivity plans = launch();
        // Three rows reach the adapter, and each row's text is built from the plan's fields with
        // the prefixes "Cost: Rs." and "Duration:".
        assertEquals(3, ((ListView) plans.findViewById(R.id.listViewPlans)).getAdapter().getCount());
        View row = row(plans, 1);
        assertEquals("Premium Plan", text(row, R.id.plan_nameList));
        assertEquals("Cost: Rs.499", text(row, R.id.plan_costList));
        assertEquals("Duration: 90 days", text(row, R.id.duration_list));
        assertEquals("Trial Plan", text(row(plans, 2), R.id.plan_nameList));
    }

    @Test
    public void dealerCodeGivesItsDiscountAndConfirmOpensThePayment() throws Exception {
        PayingPackagesActivity plans = launch();
        AlertDialog dialog = buy(row(plans, 0), "RAVI10");
        assertEquals("Congratulations!", title(dialog));
        // The 10% dealer discount on 199 is 19.9, shown as Rs. 20, and 199 minus 20 gives the
        // final 179.
        assertEquals("\nOriginal Price = Rs. 199\nDealer Discount (10%) = Rs. 20\nFinal Price = Rs. 179", message(dialog));

        Intent payment = confirm(plans, dialog);
        // Every extra is a string: discount holds the percent rather than the rupees, and the
        // dealer's address travels as mail.
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("Basic", payment.getStringExtra("plan_name"));
        assertEquals("199", payment.getStringExtra("cost"));
        assertEquals("10", payment.getStringExtra("discount"));
        assertEquals("RAVI10", payment.getStringExtra("promo_code"));
        assertEquals("179", payment.getStringExtra("final_price"));
        assertEquals("Ravi Traders", payment.getStringExtra("dealer_name"));
        assertEquals("ravi@dealer.example", payment.getStringExtra("mail"));
        assertEquals("30", payment.getStringExtra("duration"));
        assertEquals("promo_avail", payment.getStringExtra("avail"));
    }

    @Test
    public void noCodeAsksToGoOnAtTheOriginalPriceAndCancelGivesTheButtonBack() throws Exception {
        View row = row(launch(), 1);
        AlertDialog dialog = buy(row, "");
        Button buy = row.findViewById(R.id.buy_listBtn);
        // While the dialog is open, the button is disabled and reads "Wait...", so it can't be
        // pressed twice. The title keeps its trailing newline.
        assertFalse(buy.isEnabled());
        assertEquals("Wait...", buy.getText().toString());
        assertEquals("Alert!\n", title(dialog));
        assertEquals("Continue with original plan: Premium for price of Rs.499", message(dialog));

        // Cancel gives the button back in its first state.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(buy.isEnabled());
        assertEquals("Buy Plan", buy.getText().toString());
    }

    @Test
    public void unknownCodeSaysItIsInvalid() throws Exception {
        AlertDialog dialog = buy(row(launch(), 0), "NOSUCH");
        assertEquals("Oops!", title(dialog));
        // Only the end of the message is fixed: it offers the original price of 199.
        assertTrue(message(dialog).endsWith("continue with original price Rs. 199"));
    }
}
