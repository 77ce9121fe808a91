/*
 * Carries the sign-up reply in the common four-key envelope; Gson fills all four fields, with Data
 * untyped and Status boxed, just as sent.
 */
package com.brarenia.peppers.models.getRegisterUserResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the sign-up call; callers read only Success and ErrorMessage.
 */
public class GetUserRegisterResponse {

    @SerializedName("Success")
    @Expose
    private Boolean Success;
    /**
     * Typed Object, so String.valueOf(getErrorMessage()) gives text even for "null" when absent,
     * while a direct cast to String throws ClassCastException when the JSON value is an object or
     * array.
     */
    @SerializedName("ErrorMessage")
    @Expose
    private Object ErrorMessage;
    @SerializedName("Data")
    @Expose
    private Object Data;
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

    public Object getData() {
        return Data;
    }

    public void setData(Object data) {
        this.Data = data;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        this.Status = status;
    }
}
