/*
 * Request body that RestHandler.RestInterface.userSocialMediaLogin posts to MobileSaveSocialUser.
 * Gson turns each field into the JSON key named in its @SerializedName. A default Gson leaves null
 * fields out of the output, so any value that is never set is simply absent from the request.
 */
package com.brarenia.peppers.models.setLogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetLoginObject {

    /**
     * Boxed Integer, so an unset branch or login type is null and left out of the JSON rather than
     * sent as 0.
     */
    @SerializedName("branch_id")
    @Expose
    private Integer branchId;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("social_app_id")
    @Expose
    private String socialAppId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("login_type_id")
    @Expose
    private Integer loginTypeId;

    public Integer getBranchId() {
        return branchId;
    }

    public void setBranchId(Integer branchId) {
        this.branchId = branchId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSocialAppId() {
        return socialAppId;
    }

    public void setSocialAppId(String socialAppId) {
        this.socialAppId = socialAppId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLoginTypeId() {
        return loginTypeId;
    }

    public void setLoginTypeId(Integer loginTypeId) {
        this.loginTypeId = loginTypeId;
    }

}
