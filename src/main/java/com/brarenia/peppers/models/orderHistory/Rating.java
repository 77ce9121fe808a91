/*
 * Holds one rating entry as Gson maps it to and from JSON, with each field bound to its snake_case
 * key through @SerializedName. It is Serializable, so an instance can be written whole through
 * Java serialization.
 */
package com.brarenia.peppers.models.orderHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rating implements Serializable
{

    /**
     * Fields are boxed Integers, so a key that is missing from the JSON leaves the field null
     * rather than 0.
     */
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
     * Declared as Object, so Gson fills it with whatever JSON type arrives (String, Double, map,
     * list or null), and callers must check the type before use.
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
