/*
 * Maps one coupon's code, discount type, discount, validity and minimum value, all kept as Strings
 * exactly as Gson reads them.
 */
package com.brarenia.peppers.models.getCoupons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coupon {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("discount_type")
    @Expose
    private String discountType;
    /**
     * Gson reads the key written in the annotation, so the Java field can be renamed freely but
     * changing the annotation value changes which key is read.
     */
    @SerializedName("dicount")
    @Expose
    private String dicount;
    /**
     * validTill and minValue stay unparsed; any date or amount check must convert them first, and
     * Double.parseDouble throws NumberFormatException on an empty or non-numeric string.
     */
    @SerializedName("valid_till")
    @Expose
    private String validTill;
    @SerializedName("min_value")
    @Expose
    private String minValue;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }
}
