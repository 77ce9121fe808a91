/*
 * Wraps each coupon under a "coupon" key, so an array element reads as {"coupon": {...}}, and
 * getCoupon is null if that key is absent.
 */
package com.brarenia.peppers.models.getCoupons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("coupon")
    @Expose
    private Coupon coupon;

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
