/* Part of the Razorpay checkout stand-in (see Checkout): how the activity hears the result. */
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
