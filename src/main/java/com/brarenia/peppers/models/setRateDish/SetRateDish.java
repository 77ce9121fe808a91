/*
 * Gson writes the user and dish ids as strings and the rating as a JSON number, under user_id,
 * dish_id and rating.
 */
package com.brarenia.peppers.models.setRateDish;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for rating a dish.
 */
public class SetRateDish {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("dish_id")
    @Expose
    private String dishId;
    /**
     * No range is enforced here: any Integer the caller sets is sent, and a null rating leaves the
     * key out.
     */
    @SerializedName("rating")
    @Expose
    private Integer rating;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }
}
