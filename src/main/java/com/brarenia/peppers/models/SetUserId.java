package com.brarenia.peppers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for the calls that only need the user id.
 */
public class SetUserId {

    /**
     * A String, so the id is sent as a quoted JSON value rather than a number.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
