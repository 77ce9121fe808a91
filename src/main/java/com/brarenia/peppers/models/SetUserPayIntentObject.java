/*
 * Two fields that Gson writes as user_id and amount.
 */
package com.brarenia.peppers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for creating a card payment intent.
 */
public class SetUserPayIntentObject {

    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * StripeActivity sets this to the order total without rounding, so 12.5 goes out as 12.5.
     */
    @SerializedName("amount")
    @Expose
    private Double amount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
