/*
 * Gson reads the intent_id and client_secret keys of the reply's Data object into two strings.
 * Either stays null when its key is missing.
 */
package com.brarenia.peppers.models.paymentIntentResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The created payment intent.
 */
public class Data {

    /**
     * The id is a plain string, the same form that PlaceOrder.setPaymentIntentId takes.
     */
    @SerializedName("intent_id")
    @Expose
    private String intentId;
    @SerializedName("client_secret")
    @Expose
    private String clientSecret;

    public String getIntentId() {
        return intentId;
    }

    public void setIntentId(String intentId) {
        this.intentId = intentId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
