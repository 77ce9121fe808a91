/*
 * Stand-in for Stripe's card payment SDK, a billing service not rebuilt here. It holds only what
 * StripeActivity calls: confirming a payment intent with a card, which it answers declined, so
 * nothing is ever paid. Only a test's own call to approveNextPayment() lets the next one through.
 */
package com.stripe.android;

public class Stripe {

    public interface PaymentResultCallback {
        void onResult(boolean paid, String message);
    }

    private static boolean approveNext;

    private Stripe() {
    }

    public static void confirmPayment(String clientSecret, String cardNumber, String expiry, String cvc,
                                      PaymentResultCallback callback) {
        boolean paid = approveNext;
        approveNext = false;
        callback.onResult(paid, paid ? "Payment succeeded" : "Your card was declined.");
    }

    /** For tests only: the next confirmPayment is approved. */
    public static void approveNextPayment() {
        approveNext = true;
    }
}
