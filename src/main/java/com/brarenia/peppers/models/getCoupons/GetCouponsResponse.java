/*
 * Holds the coupons reply; Data is a list of wrappers, so reaching a coupon takes
 * getData().get(i).getCoupon().
 */
package com.brarenia.peppers.models.getCoupons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Silences every compiler and IDE warning for the whole class.
 */
@SuppressWarnings("ALL")
public class GetCouponsResponse {

    @SerializedName("Success")
    @Expose
    private Boolean Success;
    @SerializedName("ErrorMessage")
    @Expose
    private Object ErrorMessage;
    /**
     * An empty JSON array yields an empty list, while a missing or null Data key leaves the field
     * null; both cases need handling before get(i).
     */
    @SerializedName("Data")
    @Expose
    private List<Datum> Data;
    @SerializedName("Status")
    @Expose
    private Integer Status;

    public Boolean getSuccess() {
        return Success;
    }

    public void setSuccess(Boolean success) {
        this.Success = success;
    }

    public Object getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(Object errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    public List<Datum> getData() {
        return Data;
    }

    public void setData(List<Datum> data) {
        this.Data = data;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        this.Status = status;
    }
}
