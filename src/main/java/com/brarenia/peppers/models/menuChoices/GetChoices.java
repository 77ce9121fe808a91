/*
 * Holds the choices reply; unlike the list replies, Data here is a single object whose two lists
 * carry variations and menu-level groups.
 */
package com.brarenia.peppers.models.menuChoices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Silences every compiler and IDE warning for the whole class.
 */
@SuppressWarnings("ALL")
public class GetChoices {

    @SerializedName("Success")
    @Expose
    private Boolean Success;
    @SerializedName("ErrorMessage")
    @Expose
    private Object ErrorMessage;
    /**
     * The field named Data and its type Data coexist because Java keeps variable and type names
     * apart, so Data in a type position still means the class.
     */
    @SerializedName("Data")
    @Expose
    private Data Data;
    @SerializedName("Status")
    @Expose
    private Integer Status;

    public Boolean getSuccess() {
        return Success;
    }

    public void setSuccess(Boolean success) {
        this.Success = success;
    }

    public Object getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(Object errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        this.Data = data;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        this.Status = status;
    }
}
