/*
 * Read-only state filled by JsonConverter from the JSON saved through
 * UserInstance.setAuthUserInfo. No setters exist, so changes need new JSON.
 */
package com.peltero.cp.base.bean;

/**
 * The merchant's real-name and promoter state.
 */
public class AuthUserInfo {

    private boolean auth;
    private boolean promoter;
    private String inviteCode;
    private String userName;
    private String idCard;

    public boolean isAuth() {
        return auth;
    }

    public boolean isPromoter() {
        return promoter;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdCard() {
        return idCard;
    }
}
