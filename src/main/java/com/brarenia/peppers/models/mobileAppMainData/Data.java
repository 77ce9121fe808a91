/*
 * Maps the main data of the app's home reply: restaurant name and contact, town id, coordinates,
 * tax and service settings, open state and hours, a free-delivery flag, a minimum order value and
 * a list of top dishes. Values keep the mixed types below, so callers convert them as needed, and
 * every field is boxed, so any key missing from the JSON leaves its field null.
 */
package com.brarenia.peppers.models.mobileAppMainData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("contact_number")
    @Expose
    private String contactNumber;
    @SerializedName("town_id")
    @Expose
    private Integer townId;
    /**
     * Coordinates here are Strings, unlike the Double coordinates in the addresses Datum, so
     * comparing the two needs Double.parseDouble on these first.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * taxInclude and restaurantOpen are Boolean objects, so using one directly in an if unboxes it
     * and throws NullPointerException when its key was missing.
     */
    @SerializedName("tax_include")
    @Expose
    private Boolean taxInclude;
    /**
     * taxPercent is a Double while serviceFee is a String; both need a null check, and the fee a
     * parse too, before any arithmetic.
     */
    @SerializedName("tax_percent")
    @Expose
    private Double taxPercent;
    @SerializedName("service_fee")
    @Expose
    private String serviceFee;
    @SerializedName("restaurant_open")
    @Expose
    private Boolean restaurantOpen;
    /**
     * openTime and closeTime are raw Strings; no format is enforced here, so any parsing must cope
     * with whatever text arrives.
     */
    @SerializedName("open_time")
    @Expose
    private String openTime;
    @SerializedName("close_time")
    @Expose
    private String closeTime;
    /**
     * An Integer rather than a Boolean, so a test compares numbers; == between two Integer objects
     * compares references, which matches values only inside the -128 to 127 cache, while equals
     * compares values.
     */
    @SerializedName("is_freedelivery")
    @Expose
    private Integer isFreedelivery;
    @SerializedName("minimum_order_value")
    @Expose
    private Double minimumOrderValue;
    /**
     * Elements are TopDishList, the same type the category replies use, so a dish from either list
     * can be handled the same way.
     */
    @SerializedName("top_dish_list")
    @Expose
    private List<TopDishList> topDishList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public Integer getTownId() {
        return townId;
    }

    public void setTownId(Integer townId) {
        this.townId = townId;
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

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public Boolean getRestaurantOpen() {
        return restaurantOpen;
    }

    public void setRestaurantOpen(Boolean restaurantOpen) {
        this.restaurantOpen = restaurantOpen;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public Integer getIsFreedelivery() {
        return isFreedelivery;
    }

    public void setIsFreedelivery(Integer isFreedelivery) {
        this.isFreedelivery = isFreedelivery;
    }

    public Double getMinimumOrderValue() {
        return minimumOrderValue;
    }

    public void setMinimumOrderValue(Double minimumOrderValue) {
        this.minimumOrderValue = minimumOrderValue;
    }

    public List<TopDishList> getTopDishList() {
        return topDishList;
    }

    public void setTopDishList(List<TopDishList> topDishList) {
        this.topDishList = topDishList;
    }
}
