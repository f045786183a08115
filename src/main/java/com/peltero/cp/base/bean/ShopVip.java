/*
 * Serializable data holder for a shop's VIP and receipt summary, with a nested list of pay company
 * applications, each holding its own list of pay products. All three classes are plain beans:
 * fields are only set and read through accessors, with no checks or derived values.
 */
package com.peltero.cp.base.bean;

import java.io.Serializable;
import java.util.List;

public class ShopVip implements Serializable {

    /**
     * String fields are null and int fields 0 when unset, so a 0 cannot be told apart from a
     * missing value.
     */
    private String idCardNo;
    private String merchantName;
    private int orderNum;
    private int parentOpenVip;
    /**
     * The amount is kept as text while receiptNum is an int; nothing here parses or formats it.
     */
    private String receiptAmount;
    private int receiptNum;
    private String settleBankCardNo;
    private String settleBankName;
    private String shopName;
    private String shopStatus;
    private String vipExpireTime;
    /**
     * May be null; the getter returns this same list object, so changes made through it change
     * this ShopVip.
     */
    private List<ApplyPayCompanyInfo> payCompanyApplyInfos;

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getParentOpenVip() {
        return parentOpenVip;
    }

    /**
     * Returns the stored reference itself, not a copy.
     */
    public List<ApplyPayCompanyInfo> getPayCompanyApplyInfos() {
        return payCompanyApplyInfos;
    }

    public String getReceiptAmount() {
        return receiptAmount;
    }

    public int getReceiptNum() {
        return receiptNum;
    }

    public String getSettleBankCardNo() {
        return settleBankCardNo;
    }

    public String getSettleBankName() {
        return settleBankName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopStatus() {
        return shopStatus;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setParentOpenVip(int parentOpenVip) {
        this.parentOpenVip = parentOpenVip;
    }

    /**
     * Keeps the caller's list reference; for Java serialization the list implementation itself
     * must be Serializable.
     */
    public void setPayCompanyApplyInfos(List<ApplyPayCompanyInfo> payCompanyApplyInfos) {
        this.payCompanyApplyInfos = payCompanyApplyInfos;
    }

    public void setReceiptAmount(String receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    public void setReceiptNum(int receiptNum) {
        this.receiptNum = receiptNum;
    }

    public void setSettleBankCardNo(String settleBankCardNo) {
        this.settleBankCardNo = settleBankCardNo;
    }

    public void setSettleBankName(String settleBankName) {
        this.settleBankName = settleBankName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopStatus(String shopStatus) {
        this.shopStatus = shopStatus;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    /**
     * Static nested, so it serializes without an outer ShopVip instance; one entry per pay
     * company, in the order the list holds them.
     */
    public static class ApplyPayCompanyInfo implements Serializable {

        private String applyStatus;
        private String payCompanyCode;
        private String payCompanyName;
        /**
         * Same rules as the outer list: may be null and is shared by reference.
         */
        private List<MerchantAvailablePayTools> payProducts;

        public String getApplyStatus() {
            return applyStatus;
        }

        public String getPayCompanyCode() {
            return payCompanyCode;
        }

        public String getPayCompanyName() {
            return payCompanyName;
        }

        public List<MerchantAvailablePayTools> getPayProducts() {
            return payProducts;
        }

        public void setApplyStatus(String applyStatus) {
            this.applyStatus = applyStatus;
        }

        public void setPayCompanyCode(String payCompanyCode) {
            this.payCompanyCode = payCompanyCode;
        }

        public void setPayCompanyName(String payCompanyName) {
            this.payCompanyName = payCompanyName;
        }

        public void setPayProducts(List<MerchantAvailablePayTools> payProducts) {
            this.payProducts = payProducts;
        }

        /**
         * Prints fields in a different order than declared and shows payProducts through the
         * list's own toString, which calls MerchantAvailablePayTools.toString for each element.
         */
        @Override
        public String toString() {
            return "ApplyPayCompanyInfo{" +
                    "payCompanyCode='" + payCompanyCode + '\'' +
                    ", payCompanyName='" + payCompanyName + '\'' +
                    ", applyStatus='" + applyStatus + '\'' +
                    ", payProducts=" + payProducts +
                    '}';
        }




        /**
         * Innermost bean with a product code and name; serializable so it can travel inside the
         * outer lists.
         */
        public static class MerchantAvailablePayTools implements Serializable {

            private String payProductCode;
            private String payProductName;

            public String getPayProductCode() {
                return payProductCode;
            }

            public String getPayProductName() {
                return payProductName;
            }

            public void setPayProductCode(String payProductCode) {
                this.payProductCode = payProductCode;
            }

            public void setPayProductName(String payProductName) {
                this.payProductName = payProductName;
            }

            /**
             * Gives the element text used when an ApplyPayCompanyInfo is printed.
             */
            @Override
            public String toString() {
                return "MerchantAvailablePayTools{" +
                        "payProductCode='" + payProductCode + '\'' +
                        ", payProductName='" + payProductName + '\'' +
                        '}';
            }
        }
    }
}
