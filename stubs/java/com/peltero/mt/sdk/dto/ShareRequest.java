// Stand-in for the pay SDK (com.peltero.mt.sdk), which is not served: the goods share request the
// H5 page sends as JSON (read with Gson); the app adds the location, MtPay.share reads the rest.
package com.peltero.mt.sdk.dto;

import java.util.List;

public class ShareRequest {

    private String merchantNo;
    private String commodityId;
    private String commodityName;
    private String commodityDes;
    private List<String> commodityImgUrls;
    private List<ShippingInfosBean> shippingInfos;
    private String latitude;
    private String longtidude;

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public String getCommodityDes() {
        return commodityDes;
    }

    public List<String> getCommodityImgUrls() {
        return commodityImgUrls;
    }

    public List<ShippingInfosBean> getShippingInfos() {
        return shippingInfos;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongtidude() {
        return longtidude;
    }

    public void setLongtidude(String longtidude) {
        this.longtidude = longtidude;
    }

    public static class ShippingInfosBean {

        private String shippingType;
        private String shippingName;

        public String getShippingType() {
            return shippingType;
        }

        public String getShippingName() {
            return shippingName;
        }
    }
}
