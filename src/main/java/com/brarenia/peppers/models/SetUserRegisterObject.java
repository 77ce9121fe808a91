/*
 * Six strings mapped by Gson to snake_case keys; the accessors only store and return them, so
 * nothing here checks the names, email or password.
 */
package com.brarenia.peppers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for the sign-up call.
 */
public class SetUserRegisterObject {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * The phone number is text, so a leading plus sign or zero is kept.
     */
    @SerializedName("cell_num")
    @Expose
    private String cellNum;
    /**
     * Held as a String, as in SetEmailPassword, so the branch_id resource string can be set
     * directly.
     */
    @SerializedName("branch_id")
    @Expose
    private String branchId;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCellNum() {
        return cellNum;
    }

    public void setCellNum(String cellNum) {
        this.cellNum = cellNum;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }
}
