/*
 * Gson turns this object into the order request: branch, user and add_id values, the order type,
 * the money breakdown, instructions, the cart lines and the online payment details. Setters fill
 * it field by field with no checks between them, so the caller has to keep the figures consistent.
 * Null fields are left out of the JSON under Gson's default settings.
 */
package com.brarenia.peppers.models.setPlaceOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body for placing an order.
 */
public class PlaceOrder {

    /**
     * The branch id is a String here, although SetMobileAppMainData sends the branch as an
     * Integer.
     */
    @SerializedName("branch_id")
    @Expose
    private String branchId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * This is a boxed Integer, so an unset addId is null and dropped from the request instead of
     * being sent as 0.
     */
    @SerializedName("add_id")
    @Expose
    private Integer addId;
    @SerializedName("order_type_id")
    @Expose
    private String orderTypeId;
    /**
     * The amounts are Doubles that are set independently. Nothing here derives total from
     * subTotal, taxAmount, the fees or the discount, so the caller must compute and set each one.
     */
    @SerializedName("sub_total")
    @Expose
    private Double subTotal;
    @SerializedName("tax_amount")
    @Expose
    private Double taxAmount;
    @SerializedName("tax_include")
    @Expose
    private Boolean taxInclude;
    @SerializedName("tax_percent")
    @Expose
    private Double taxPercent;
    @SerializedName("delivery_fee")
    @Expose
    private Double deliveryFee;
    @SerializedName("service_fee")
    @Expose
    private Double serviceFee;
    /**
     * If no coupon is set, couponId and both discount fields remain null, and Gson omits all three
     * keys.
     */
    @SerializedName("coupon_id")
    @Expose
    private Integer couponId;
    @SerializedName("discount_per")
    @Expose
    private Double discountPer;
    @SerializedName("discount_amount")
    @Expose
    private Double discountAmount;
    @SerializedName("total")
    @Expose
    private Double total;
    @SerializedName("instructions")
    @Expose
    private String instructions;
    /**
     * The list is serialized element by element using setPlaceOrder.OrderDetail, whose values are
     * all strings, unlike the Doubles in this class.
     */
    @SerializedName("order_detail")
    @Expose
    private List<OrderDetail> orderDetail;
    /**
     * paidOnline and paymentIntentId have setters only. They are written to the JSON but cannot be
     * read back through this class.
     */
    @SerializedName("paid_online")
    @Expose
    private Boolean paidOnline;
    @SerializedName("payment_intent_id")
    @Expose
    private String paymentIntentId;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getAddId() {
        return addId;
    }

    public void setAddId(Integer addId) {
        this.addId = addId;
    }

    public String getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(String orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public Double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(Double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public Boolean getTaxInclude() {
        return taxInclude;
    }

    public void setTaxInclude(Boolean taxInclude) {
        this.taxInclude = taxInclude;
    }

    public Double getTaxPercent() {
        return taxPercent;
    }

    public void setTaxPercent(Double taxPercent) {
        this.taxPercent = taxPercent;
    }

    public Double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(Double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public Double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public Double getDiscountPer() {
        return discountPer;
    }

    public void setDiscountPer(Double discountPer) {
        this.discountPer = discountPer;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public List<OrderDetail> getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(List<OrderDetail> orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * This is set separately from setPaymentIntentId, and the class does not check that the two
     * agree.
     */
    public void setPaidOnline(Boolean paidOnline) {
        this.paidOnline = paidOnline;
    }

    public void setPaymentIntentId(String paymentIntentId) {
        this.paymentIntentId = paymentIntentId;
    }
}
