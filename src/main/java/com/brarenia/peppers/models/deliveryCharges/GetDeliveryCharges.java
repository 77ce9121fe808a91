/*
 * Gson reads a response envelope into four private fields: a success flag, an error payload of any
 * JSON shape, a status code and a Data value kept as text.
 */
package com.brarenia.peppers.models.deliveryCharges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class GetDeliveryCharges {

    @SerializedName("Success")
    @Expose
    private Boolean Success;
    @SerializedName("ErrorMessage")
    @Expose
    private Object ErrorMessage;
    /**
     * Declared String, so Gson's string adapter turns a JSON number into its text: "Data": 150
     * arrives as "150", and callers have to parse it themselves.
     */
    @SerializedName("Data")
    @Expose
    private String Data;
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

    public void setErrorMessage(Object ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        this.Data = data;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer Status) {
        this.Status = Status;
    }
}
