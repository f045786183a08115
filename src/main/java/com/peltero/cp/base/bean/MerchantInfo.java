/*
 * Parsed from saved JSON. Since UserInstance returns an empty instance when nothing is saved,
 * promotType can be null.
 */
package com.peltero.cp.base.bean;

/**
 * Merchant details kept beside the user info.
 */
public class MerchantInfo {

    private String promotType;

    public String getPromotType() {
        return promotType;
    }

    public void setPromotType(String promotType) {
        this.promotType = promotType;
    }
}
