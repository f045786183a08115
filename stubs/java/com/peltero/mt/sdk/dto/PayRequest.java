// Stand-in for the pay SDK (com.peltero.mt.sdk), which is not served: the pay request the H5 page
// sends as JSON (read with Gson), with the field the app reads.
package com.peltero.mt.sdk.dto;

public class PayRequest {

    private String merchantNo;

    public String getMerchantNo() {
        return merchantNo;
    }
}
