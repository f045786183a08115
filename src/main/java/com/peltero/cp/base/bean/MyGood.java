/*
 * The outer class only holds GoodsInfo, whose fields are read-only and come from parsing.
 */
package com.peltero.cp.base.bean;

import java.io.Serializable;

/**
 * Goods of the merchant's own list.
 */
public class MyGood {

    /**
     * One chosen goods entry, handed back between screens as a Serializable list.
     */
    public static class GoodsInfo implements Serializable {

        private String goodsName;
        /**
         * The price is text, so any arithmetic needs parsing first. goodsNum stays 0 when never
         * set.
         */
        private String purchasePrice;
        private int goodsNum;

        public String getGoodsName() {
            return goodsName;
        }

        public String getPurchasePrice() {
            return purchasePrice;
        }

        public int getGoodsNum() {
            return goodsNum;
        }
    }
}
