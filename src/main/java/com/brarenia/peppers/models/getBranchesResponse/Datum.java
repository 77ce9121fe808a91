/*
 * Gson binds one JSON entry into these private fields, one per key, and callers read and write
 * them through paired getters and setters. A nested "rating" object becomes a Rating instance.
 * Keys whose shape is not fixed are typed Object and keep whatever Gson builds for them. The
 * declarations fall into two bands, and each later field is followed by its own accessors. Gson
 * binds by annotation and reflection, so this order does not change parsing.
 */
package com.brarenia.peppers.models.getBranchesResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Every field is a boxed type or a reference, so any key missing from the JSON leaves its
     * field null rather than zero or false, and callers that unbox have to check for null first.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("town_id")
    @Expose
    private Integer townId;
    /**
     * The four service flags are Integer, not Boolean, so Gson reads JSON numbers here; a JSON
     * true or false under these keys makes Gson throw JsonSyntaxException during parsing.
     */
    @SerializedName("is_takeaway")
    @Expose
    private Integer isTakeaway;
    @SerializedName("is_delivery")
    @Expose
    private Integer isDelivery;
    @SerializedName("is_dinein")
    @Expose
    private Integer isDinein;
    @SerializedName("is_freedelivery")
    @Expose
    private Integer isFreedelivery;
    /**
     * Boolean, unlike the Integer service flags above, so this key is read as JSON true or false.
     */
    @SerializedName("order_taking")
    @Expose
    private Boolean orderTaking;
    /**
     * Double, so a whole-number JSON value such as 500 is stored as 500.0.
     */
    @SerializedName("minimum_order_value")
    @Expose
    private Double minimumOrderValue;
    /**
     * Typed Object, like the phone and mobile numbers below. With Gson's default handling, a JSON
     * number becomes a Double, so 12345 comes back as 12345.0, while a string stays a String and a
     * nested object becomes a map.
     */
    @SerializedName("likes")
    @Expose
    private Object likes;
    @SerializedName("feedback")
    @Expose
    private Object feedback;
    @SerializedName("restaurant_id")
    @Expose
    private Integer restaurantId;
    @SerializedName("phone_number")
    @Expose
    private Object phoneNumber;
    @SerializedName("phone_number2")
    @Expose
    private Object phoneNumber2;
    @SerializedName("phone_number3")
    @Expose
    private Object phoneNumber3;
    @SerializedName("mobile_number")
    @Expose
    private Object mobileNumber;
    @SerializedName("mobile_number2")
    @Expose
    private Object mobileNumber2;
    @SerializedName("mobile_number3")
    @Expose
    private Object mobileNumber3;
    @SerializedName("contact_person")
    @Expose
    private String contactPerson;
    @SerializedName("contact_email")
    @Expose
    private String contactEmail;
    @SerializedName("contact_number")
    @Expose
    private String contactNumber;
    @SerializedName("logo")
    @Expose
    private String logo;
    /**
     * Coordinates are kept as String; a JSON number such as 24.5 is stored as the text "24.5", so
     * any code that needs a double has to parse it.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * The key is "restaurantname" with no underscore, unlike the other snake_case keys, so the
     * annotation has to keep that exact spelling.
     */
    @SerializedName("restaurantname")
    @Expose
    private String restaurantname;
    /**
     * The key "isFav" is camelCase in the JSON itself, and a missing key leaves the field null, so
     * a plain boolean check needs a null test first.
     */
    @SerializedName("isFav")
    @Expose
    private Boolean isFav;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getTownId() {
        return townId;
    }

    public void setTownId(Integer townId) {
        this.townId = townId;
    }

    public Integer getIsTakeaway() {
        return isTakeaway;
    }

    public void setIsTakeaway(Integer isTakeaway) {
        this.isTakeaway = isTakeaway;
    }

    public Integer getIsDelivery() {
        return isDelivery;
    }

    public void setIsDelivery(Integer isDelivery) {
        this.isDelivery = isDelivery;
    }

    public Integer getIsDinein() {
        return isDinein;
    }

    public void setIsDinein(Integer isDinein) {
        this.isDinein = isDinein;
    }

    public Integer getIsFreedelivery() {
        return isFreedelivery;
    }

    public void setIsFreedelivery(Integer isFreedelivery) {
        this.isFreedelivery = isFreedelivery;
    }

    public Boolean getOrderTaking() {
        return orderTaking;
    }

    public void setOrderTaking(Boolean orderTaking) {
        this.orderTaking = orderTaking;
    }

    public Double getMinimumOrderValue() {
        return minimumOrderValue;
    }

    public void setMinimumOrderValue(Double minimumOrderValue) {
        this.minimumOrderValue = minimumOrderValue;
    }

    public Object getLikes() {
        return likes;
    }

    public void setLikes(Object likes) {
        this.likes = likes;
    }

    public Object getFeedback() {
        return feedback;
    }

    public void setFeedback(Object feedback) {
        this.feedback = feedback;
    }

    public Integer getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(Integer restaurantId) {
        this.restaurantId = restaurantId;
    }

    public Object getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(Object phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Object getPhoneNumber2() {
        return phoneNumber2;
    }

    public void setPhoneNumber2(Object phoneNumber2) {
        this.phoneNumber2 = phoneNumber2;
    }

    public Object getPhoneNumber3() {
        return phoneNumber3;
    }

    public void setPhoneNumber3(Object phoneNumber3) {
        this.phoneNumber3 = phoneNumber3;
    }

    public Object getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(Object mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Object getMobileNumber2() {
        return mobileNumber2;
    }

    public void setMobileNumber2(Object mobileNumber2) {
        this.mobileNumber2 = mobileNumber2;
    }

    public Object getMobileNumber3() {
        return mobileNumber3;
    }

    public void setMobileNumber3(Object mobileNumber3) {
        this.mobileNumber3 = mobileNumber3;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public String getRestaurantname() {
        return restaurantname;
    }

    public void setRestaurantname(String restaurantname) {
        this.restaurantname = restaurantname;
    }

    public Boolean getIsFav() {
        return isFav;
    }

    public void setIsFav(Boolean isFav) {
        this.isFav = isFav;
    }

    /**
     * Gson builds this from the nested JSON object under "rating" using Rating's own annotated
     * fields, so its score sits at rating.rating; it is null when the key is missing or null.
     */
    @SerializedName("rating")
    @Expose
    private Rating rating;
    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }


    /**
     * Typed Object, so the fee keeps whatever JSON type arrives: a number comes back as a Double
     * and a string as a String, and a reader has to check with instanceof before using it.
     */
    @SerializedName("delivery_fee")
    @Expose
    private Object deliveryFee;

    public Object getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(Object deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    @SerializedName("fb_post_id")
    @Expose
    private Object fbPostId;

    public Object getFbPostId() {
        return fbPostId;
    }

    public void setFbPostId(Object fbPostId) {
        this.fbPostId = fbPostId;
    }

    /**
     * The open and close times are raw strings copied from the JSON; this class does no parsing
     * and does not compare them with restaurant_open.
     */
    @SerializedName("open_time")
    @Expose
    private String openTime;

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    @SerializedName("total_seats")
    @Expose
    private Object totalSeats;

    public Object getTotalSeats() {
        return totalSeats;
    }

    public void setTotalSeats(Object totalSeats) {
        this.totalSeats = totalSeats;
    }

    @SerializedName("close_time")
    @Expose
    private String closeTime;


    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    @SerializedName("restaurant_open")
    @Expose
    private Boolean restaurantOpen;

    public Boolean getRestaurantOpen() {
        return restaurantOpen;
    }

    public void setRestaurantOpen(Boolean restaurantOpen) {
        this.restaurantOpen = restaurantOpen;
    }

    /**
     * Kept as the raw JSON string; this class never combines it with minimumOrderValue or formats
     * anything.
     */
    @SerializedName("currency")
    @Expose
    private String currency;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

}
