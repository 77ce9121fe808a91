/*
 * Request body with a single branch id, written as "branch_id"; it stays null until setBranchId is
 * called.
 */
package com.brarenia.peppers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetBranchId {

    @SerializedName("branch_id")
    @Expose
    private Integer branchId;

    public Integer getBranchId() {
        return branchId;
    }

    public void setBranchId(Integer branchId) {
        this.branchId = branchId;
    }
}
