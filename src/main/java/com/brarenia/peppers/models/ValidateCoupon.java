/*
 * Request body carrying a user id, a coupon code and an order amount, written as user_id,
 * coupon_code and order_amt.
 */
package com.brarenia.peppers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateCoupon {

    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("coupon_code")
    @Expose
    private String couponCode;
    /**
     * An Integer, so only whole amounts fit; a total such as 12.75 has to be converted before it
     * is set.
     */
    @SerializedName("order_amt")
    @Expose
    private Integer orderAmt;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public Integer getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(Integer orderAmt) {
        this.orderAmt = orderAmt;
    }
}
