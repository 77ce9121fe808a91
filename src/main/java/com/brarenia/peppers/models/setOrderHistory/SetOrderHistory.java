/*
 * Gson writes branchid under the key branch_id and userId under user_id. The odd field casing
 * affects only the getter and setter names, not the JSON.
 */
package com.brarenia.peppers.models.setOrderHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for the order history call.
 */
public class SetOrderHistory {

    /**
     * Under Gson's default settings, null fields are left out of the JSON.
     */
    @SerializedName("branch_id")
    @Expose
    private Integer branchid;
    @SerializedName("user_id")
    @Expose
    private String userId;

    public Integer getBranchid() {
        return branchid;
    }

    public void setBranchid(Integer branchid) {
        this.branchid = branchid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
