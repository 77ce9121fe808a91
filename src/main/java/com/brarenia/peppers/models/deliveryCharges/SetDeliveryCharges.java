/*
 * Holds the four values sent as the JSON body of a delivery-charge request; a caller fills it
 * through the setters and Gson writes each field under its snake_case key.
 */
package com.brarenia.peppers.models.deliveryCharges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for the delivery charge of an order to an address.
 */
public class SetDeliveryCharges {

    @SerializedName("branch_id")
    @Expose
    private String branchId;
    /**
     * Coordinates are Strings here, so Double values need converting first; Double.toString
     * switches to E notation below 0.001 in magnitude, so 0.0001 becomes "1.0E-4".
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * Gson leaves a null field out of the JSON it writes unless the Gson instance uses
     * serializeNulls, so an unset value is dropped rather than sent as null.
     */
    @SerializedName("order_amt")
    @Expose
    private String orderAmt;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }
}
