// Stand-in for the pay SDK (com.peltero.mt.sdk), which is not served: the result callback of
// MtPay.startPay.
package com.peltero.mt.sdk;

public interface PayCallBack {

    void paySuccess();

    void payFail(String message);
}
