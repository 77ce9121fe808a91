/*
 * Gson reads the coupon's id, discount_type and dicount keys. The discount stays a string, so it
 * has to be parsed before any arithmetic.
 */
package com.brarenia.peppers.models.validateCouponResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * discount_type is "value" (dicount is an amount) or "percent" (dicount is a percentage).
 */
public class Data {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("discount_type")
    @Expose
    private String discountType;
    @SerializedName("dicount")
    @Expose
    private String dicount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDicount() {
        return dicount;
    }

    public void setDicount(String dicount) {
        this.dicount = dicount;
    }
}
