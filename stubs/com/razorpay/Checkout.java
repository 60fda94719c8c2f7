/*
 * Stand-in for the Razorpay checkout, a billing service that is not rebuilt here. It takes no
 * payment: open() tells the activity, on the main thread, that none was made. Only a test's own call
 * to answerPaidOnce makes the next open() report that payment id as paid.
 */
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    private static String nextPaymentId;

    public static void answerPaidOnce(String paymentId) {
        nextPaymentId = paymentId;
    }

    public void setImage(int image) {
    }

    public void open(Activity activity, JSONObject options) {
        PaymentResultListener listener = (PaymentResultListener) activity;
        String paymentId = nextPaymentId;
        nextPaymentId = null;
        String unpaid = "No payment made of " + options.optString("amount") + " paise for "
                + options.optString("name");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paymentId != null) {
                listener.onPaymentSuccess(paymentId);
            } else {
                listener.onPaymentError(0, unpaid);
            }
        });
    }
}
