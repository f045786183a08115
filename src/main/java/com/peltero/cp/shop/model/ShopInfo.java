package com.peltero.cp.shop.model;

/**
 * 店铺信息：店铺名称和店铺介绍（QUERY_SHOP_INFO 的返回）
 */
public class ShopInfo {
    private String shopName;
    private String shopDesc;

    public String getShopName() {
        return shopName;
    }

    public String getShopDesc() {
        return shopDesc;
    }
}
