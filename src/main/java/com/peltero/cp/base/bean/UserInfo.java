/*
 * Parsed from the JSON that UserInstance stores. Only merchantType can be changed after parsing.
 */
package com.peltero.cp.base.bean;

/**
 * The logged-in user as saved by the login screen.
 */
public class UserInfo {

    private String parentMerchantNo;
    private String merchantNo;
    private String accessToken;
    private String phoneNumber;
    private String userPhoto;
    private String merchantType;

    public String getParentMerchantNo() {
        return parentMerchantNo;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getMerchantType() {
        return merchantType;
    }

    /**
     * Changes only this object: UserInstance.getUserInfo parses a fresh copy on each call, so the
     * change is lost unless JSON is saved again through setUserInfo.
     */
    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }
}
