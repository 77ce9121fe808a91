/*
 * Plain holder that Gson writes under the snake_case keys in its SerializedName annotations; the
 * accessors only read and write fields, with no checks.
 */
package com.brarenia.peppers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for adding an address, and for updating one when id is set.
 */
public class AddUserAddressObject {

    /**
     * Boxed so it can be left null for a new address; Gson by default omits null fields from the
     * JSON it writes.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * A String here, while LoginData keeps the user id as an Integer.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("address_type_id")
    @Expose
    private Integer addressTypeId;
    @SerializedName("address1")
    @Expose
    private String address1;
    @SerializedName("street_name")
    @Expose
    private String streetName;
    /**
     * House number is text, so values such as "12A" fit.
     */
    @SerializedName("house_no")
    @Expose
    private String houseNo;
    /**
     * Boxed Doubles, so an address without a location can leave both null rather than sending 0.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getAddressTypeId() {
        return addressTypeId;
    }

    public void setAddressTypeId(Integer addressTypeId) {
        this.addressTypeId = addressTypeId;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
