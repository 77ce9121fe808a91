/*
 * Gson maps the coupon check reply into this class: Success, a String ErrorMessage, Data holding
 * the coupon's id and discount, and Status.
 */
package com.brarenia.peppers.models.validateCouponResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ErrorMessage is a String here because the cart shows it in a Toast.
 */
@SuppressWarnings("ALL")
public class ValidateCouponResponse {

    @SerializedName("Success")
    @Expose
    private Boolean Success;
    /**
     * Because this field is a String, a reply whose ErrorMessage is a JSON object or array makes
     * Gson throw JsonSyntaxException, unlike the Object-typed replies.
     */
    @SerializedName("ErrorMessage")
    @Expose
    private String ErrorMessage;
    /**
     * This Data is the validateCouponResponse.Data from this package.
     */
    @SerializedName("Data")
    @Expose
    private Data Data;
    @SerializedName("Status")
    @Expose
    private Integer Status;

    public Boolean getSuccess() {
        return Success;
    }

    public void setSuccess(Boolean success) {
        this.Success = success;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        this.Data = data;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        this.Status = status;
    }
}
