/*
 * Maps one past order: its ids, date, status text and status id, the amount breakdown and its list
 * of OrderDetail lines. Amounts come in mixed types, so totals and displays convert them field by
 * field.
 */
package com.brarenia.peppers.models.orderHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One past order with its dish lines.
 */
public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * A second Integer id held apart from id; both are independent boxed values and either may be
     * null.
     */
    @SerializedName("dailyorder_id")
    @Expose
    private Integer dailyorderId;
    @SerializedName("order_date")
    @Expose
    private String orderDate;
    /**
     * status and statusId both describe the order state, one as text and one as a number, and the
     * class holds them independently with no check that they match.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("status_id")
    @Expose
    private Integer statusId;
    /**
     * subTotal, deliveryCharge, serviceCharge, discountAmount and total are Strings while
     * taxAmount is a Double; Double.parseDouble("500.00") gives 500.0, which can then be added to
     * a tax of 40.0 to give 540.0.
     */
    @SerializedName("sub_total")
    @Expose
    private String subTotal;
    /**
     * Unboxing a missing taxAmount throws NullPointerException, so check it for null before
     * arithmetic.
     */
    @SerializedName("tax_amount")
    @Expose
    private Double taxAmount;
    @SerializedName("delivery_charge")
    @Expose
    private String deliveryCharge;
    @SerializedName("service_charge")
    @Expose
    private String serviceCharge;
    @SerializedName("discount_amount")
    @Expose
    private String discountAmount;
    /**
     * Kept as sent and not recomputed from the parts here, so showing it does not depend on the
     * other amounts parsing.
     */
    @SerializedName("total")
    @Expose
    private String total;
    /**
     * Null when the key is absent and empty for an empty JSON array; each element maps one dish
     * line of the order.
     */
    @SerializedName("order_detail")
    @Expose
    private List<OrderDetail> orderDetail;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDailyorderId() {
        return dailyorderId;
    }

    public void setDailyorderId(Integer dailyorderId) {
        this.dailyorderId = dailyorderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public Double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(Double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<OrderDetail> getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(List<OrderDetail> orderDetail) {
        this.orderDetail = orderDetail;
    }
}
