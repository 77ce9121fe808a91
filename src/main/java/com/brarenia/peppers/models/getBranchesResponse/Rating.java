/*
 * Gson binds a nested JSON "rating" object into four private fields exposed through getters and
 * setters; Datum holds one in its own rating field.
 */
package com.brarenia.peppers.models.getBranchesResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rating {

    @SerializedName("rating")
    @Expose
    private Integer rating;
    @SerializedName("ratedby")
    @Expose
    private Integer ratedby;
    @SerializedName("user_rating")
    @Expose
    private Integer userRating;
    /**
     * Typed Object, so Gson's default handling keeps a JSON string as a String, a number as a
     * Double and a nested object as a map; the field is null when the key is absent.
     */
    @SerializedName("date_created")
    @Expose
    private Object dateCreated;

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public Integer getRatedby() {
        return ratedby;
    }

    public void setRatedby(Integer ratedby) {
        this.ratedby = ratedby;
    }

    public Integer getUserRating() {
        return userRating;
    }

    public void setUserRating(Integer userRating) {
        this.userRating = userRating;
    }

    public Object getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Object dateCreated) {
        this.dateCreated = dateCreated;
    }

}
