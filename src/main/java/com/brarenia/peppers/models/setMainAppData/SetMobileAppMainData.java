/*
 * Request body that pairs a user id string with a numeric branch id, serialized by Gson under
 * user_id and branch_id.
 */
package com.brarenia.peppers.models.setMainAppData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetMobileAppMainData {

    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * The branch id is an Integer here but a String in PlaceOrder, so code that sends both bodies
     * needs the id in both forms.
     */
    @SerializedName("branch_id")
    @Expose
    private Integer branchId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getBranchId() {
        return branchId;
    }

    public void setBranchId(Integer branchId) {
        this.branchId = branchId;
    }
}
