/*
 * Read-only holder for every page path and base address the app opens, filled by JSON parsing.
 * There are no setters, and a field that parsing does not set stays null, so callers must handle
 * null for any entry. The fields fall into groups: web bases and pages, invite pages, mall
 * addresses and pages, then app-wide links such as the download and banner addresses.
 */
package com.peltero.cp.base.bean;

/**
 * Page paths and base addresses read from the manifest's PAGE_CONFIG_VERSION JSON.
 */
public class PageConfig {

    /**
     * webHeadUrl and webContext are the bases for the web group; the paths that follow are read on
     * their own, and combining them is left to callers.
     */
    private String webHeadUrl;
    private String webContext;
    private String memberCenter;
    private String agentWithDraw;
    private String creditcard;
    private String userRegisterPro;
    private String userWalletPro;
    private String mePro;
    private String inviteHome;
    private String userInvitePro;
    private String inviteAwardRule;
    private String invitePosterList;
    /**
     * The mall group runs from mallHeadUrl to mallOrderDetail, with its own head URL separate from
     * webHeadUrl.
     */
    private String mallHeadUrl;
    private String mallAddress;
    private String mallHome;
    private String mallGetCookie;
    private String mallOrder;
    private String mallOrderDetail;
    private String payPro;
    /**
     * downloadUrl here is a page-config entry, separate from the download address UpdateInfo
     * carries.
     */
    private String downloadUrl;
    private String myGoods;
    private String posMarket;
    private String vipCenter;
    private String activityHome;
    private String vipBuy;
    private String bannerUrl;

    public String getWebHeadUrl() {
        return webHeadUrl;
    }

    public String getWebContext() {
        return webContext;
    }

    public String getMemberCenter() {
        return memberCenter;
    }

    public String getAgentWithDraw() {
        return agentWithDraw;
    }

    public String getCreditcard() {
        return creditcard;
    }

    public String getUserRegisterPro() {
        return userRegisterPro;
    }

    public String getUserWalletPro() {
        return userWalletPro;
    }

    public String getMePro() {
        return mePro;
    }

    public String getInviteHome() {
        return inviteHome;
    }

    public String getUserInvitePro() {
        return userInvitePro;
    }

    public String getInviteAwardRule() {
        return inviteAwardRule;
    }

    public String getInvitePosterList() {
        return invitePosterList;
    }

    public String getMallHeadUrl() {
        return mallHeadUrl;
    }

    public String getMallAddress() {
        return mallAddress;
    }

    public String getMallHome() {
        return mallHome;
    }

    public String getMallGetCookie() {
        return mallGetCookie;
    }

    public String getMallOrder() {
        return mallOrder;
    }

    public String getMallOrderDetail() {
        return mallOrderDetail;
    }

    public String getPayPro() {
        return payPro;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMyGoods() {
        return myGoods;
    }

    public String getPosMarket() {
        return posMarket;
    }

    public String getVipCenter() {
        return vipCenter;
    }

    public String getActivityHome() {
        return activityHome;
    }

    public String getVipBuy() {
        return vipBuy;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
