/*
 * Holds the REST endpoint paths of the app's server API as String constants, which as interface
 * fields are implicitly public, static and final. Each value begins with /rest/v1.0/, followed by
 * a service segment and the operation path; the interface has no methods, so code only reads these
 * values.
 */
package com.peltero.cp.base.bean;

public interface ApiMethod {

    // base
    String QUERY_MERCHANT_INFO = "/rest/v1.0/mt-merchant/merchant/get-merchant-info";
    /**
     * Operator info under the same merchant service; the next two create and query a trade under
     * the trade center's yop-trade segment.
     */
    String QUERY_OP_INFO = "/rest/v1.0/mt-merchant/merchant/get-op-info";
    String CREATE_TRADE = "/rest/v1.0/mt-tradecenter/yop-trade/createtrade";
    String QUERY_TRADE = "/rest/v1.0/mt-tradecenter/yop-trade/querytrade";

    // trade
    String QUERY_BINDED_CARDS = "/rest/v1.0/mt-cardaccount/card-account/query-bind-info";
    /**
     * VIP product, order and info paths in the mt-marketing service; VIP_INFO and VIP_INFO_NEW
     * below point at different endpoints, so swapping them changes which server call is made.
     */
    String VIP_QUERY = "/rest/v1.0/mt-marketing/vipProduct/query";
    String VIP_CREATE = "/rest/v1.0/mt-marketing/vip/deal/create";
    String TRADE_QUERY = "/rest/v1.0/mt-tradecenter/querybatchorder";
    String VIP_ORDER_LIST = "/rest/v1.0/mt-marketing/vipOrderList/query";
    String VIP_ORDER_QUERY = "/rest/v1.0/mt-marketing/vipOrder/query";
    String VIP_INFO = "/rest/v1.0/mt-marketing/vipInfo/query";

    //查询vip信息
    String VIP_INFO_NEW = "/rest/v1.0/mt-marketing/vip-member/query-vip-member-info-by-merchant";

    //查询vip模型
    String VIP_QUERY_NEW = "/rest/v1.0/mt-marketing/vip-member/query-vip-model";

    //用户会员方式
    String MEMBER_MODEL = "/rest/v1.0/marketing/member/query-member-model-list";


    /**
     * Card account service, like QUERY_BINDED_CARDS and QUERY_CARD_BIN; MEMBER_MODEL above is the
     * one path whose service segment is marketing with no mt- prefix.
     */
    String QUERY_SUPPORT_CARDS = "/rest/v1.0/mt-cardaccount/card-support/query-support-card";



    /**
     * Fee and order endpoints; PRODUCT_FEE and PRODUCT_FEE_NEW differ only in their query versus
     * batch segment.
     */
    String CALCULATE_FEE_BATH = "/rest/v1.0/mt-tradecenter/queryOrderFee";
    String QUERY_SINGLE_ORDER = "/rest/v1.0/mt-tradecenter/queryOrder";
    String PRODUCT_FEE = "/rest/v1.0/mt-merchant/query/product/fee";
    String PRODUCT_FEE_NEW = "/rest/v1.0/mt-merchant/batch/product/fee";
    String TRADE_CREATE_ORDER = "/rest/v1.0/mt-tradecenter/createorder";
    /**
     * These three share the yopbindcard segment and end in createorder, sendsms and confirmsms.
     */
    String BIND_CARD = "/rest/v1.0/mt-tradecenter/yopbindcard/createorder";
    String BIND_CARD_SMS = "/rest/v1.0/mt-tradecenter/yopbindcard/sendsms";
    String BIND_CARD_CONFIRM = "/rest/v1.0/mt-tradecenter/yopbindcard/confirmsms";
    String CHANGE_SETTLE_CARD = "/rest/v1.0/mt-merchant/changesettle/changesettle";
    /**
     * Both front-check paths are in the trade center but use different sub-paths; the second
     * shares the yop-front-check segment with QUERY_PRODUCT_LIMIT and QUERY_YEE_PAY_FEE.
     */
    String COLLECT_FRONT = "/rest/v1.0/mt-tradecenter/frontcheck";
    String COLLECT_FRONT_CHAN_PAY = "/rest/v1.0/mt-tradecenter/yop-front-check/pay-company-front-check";
    String CREATE_ORDER_QRCODE = "/rest/v1.0/mt-merchant/shop/addOrderQrCode";
    String QUERY_CARD_BIN = "/rest/v1.0/mt-cardaccount/card-bin/query-suport-card-bin-info";
    String CALCULATE_FEE = "/rest/v1.0/mt-merchant/calculate/fee";
    String QUERY_HOME_ACT_INFO = "/rest/v1.0/mt-customer/activityInfo/queryActivityRemind";
    String GET_ACTIVITY_LIST = "/rest/v1.0/mt-customer/activityInfo/queryActivityList";
    String QUERY_PUSH_MESSAGE = "/rest/v1.0/mt-tools/push/query";
    /**
     * Coupon operations, all under mt-marketing/coupon.
     */
    String PRESENT_COUPON = "/rest/v1.0/mt-marketing/coupon/presentCoupon";
    String QUERY_MERCHANT_COUPON_INFO = "/rest/v1.0/mt-marketing/coupon/queryMerchantCouponInfo";
    String QUERY_COUPON_CLASSIFY_LIST = "/rest/v1.0/mt-marketing/coupon/queryCouponClassifyList";
    String QUERY_COUPON_PRESENT_RECORD = "/rest/v1.0/mt-marketing/coupon/queryCouponPresentRecord";

    /**
     * Shop info is read and changed through a matching query and modify pair.
     */
    String QUERY_SHOP_INFO = "/rest/v1.0/mt-merchant/shop/queryShopInfo";
    String MODIFY_SHOP_INFO = "/rest/v1.0/mt-merchant/shop/modifyShopInfo";
    String QUERY_SHOP_QRCODE = "/rest/v1.0/mt-merchant/shop/queryQrCodeInfo";
    String AUTH_MERCHANT_INFO = "/rest/v1.0/mt-merchant/merchant/authMerchantInfo";
    String INVITE_INFO = "/rest/v1.0/mt-merchant/merchant/inviteInfo";
    String CERTIFY_BASIC_INFO = "/rest/v1.0/mt-merchant/merchant/uploadBasicInfo";
    /**
     * Each value is used as written, so editing even one character makes the app call a different
     * URL.
     */
    String LBS_LOCATION = "/rest/v1.0/mt-merchant/lbs/localtion";
    String CERTIFY_SETTLE_INFO = "/rest/v1.0/mt-merchant/merchant/uploadSettleInfo";
    String USER_LOGIN_SEND_MSG = "/rest/v1.0/mt-merchant/user/login/sms/send";
    String USER_LOGIN_VERIFY_MSG = "/rest/v1.0/mt-merchant/user/login/sms/verify";
    String UPLOAD_HEAD_PHOTO = "/rest/v1.0/mt-merchant/update/user/photo";
    /**
     * Trade center path, unlike the merchant-service paths around it.
     */
    String UN_CASH_COUNT = "/rest/v1.0/mt-tradecenter/querywaitcashcount";
    String UPLOAD_USER_HEAD = "/rest/v1.0/mt-merchant/upload-file/upload-file";
    String QUERY_PRODUCT_LIMIT = "/rest/v1.0/mt-tradecenter/yop-front-check/query-product-limit";
    String QUERY_YEE_PAY_FEE = "/rest/v1.0/mt-tradecenter/yop-front-check/yee-pay-fee";
    String QUERY_CHAN_PAY_FEE = "/rest/v1.0/mt-marketing/fee-info/query-proceeds-fee-and-bank";
    String QUERY_SHOP_GOODS_LIST = "/rest/v1.0/mt-merchant/shop-product/get-shop-product-list-to-receivables";
    String LIMIT_INFO = "/rest/v1.0/mt-merchant/product/queryLimitInfo";
    String USER_LOGOUT = "/rest/v1.0/mt-merchant/user/logout";
    String CHECK_VERSION = "/rest/v1.0/mt-merchant/version/check";
    /**
     * The last segments, sendmerchanerrorlog here and createuseractioninfo next, name the server
     * operations these two reach.
     */
    String SEND_LOG = "/rest/v1.0/mt-merchant/merchan-error-log/sendmerchanerrorlog";
    String COUNT = "/rest/v1.0/mt-customer/statisticinfo/createuseractioninfo";
    String QUERY_SHOP_LIMIT_AND_FEE = "/rest/v1.0/mt-marketing/fee-info/query-proceeds-limit-and-fee";
    /**
     * The two profit queries differ only in their unsettle versus settle segment.
     */
    String QUERY_UNSETTLED_PROFIT = "/rest/v1.0/mt-marketing/profit/unsettle/query";//查询未到账收益
    String QUERY_SETTLED_PROFIT = "/rest/v1.0/mt-marketing/profit/settle/query";//查询已到账收益
    String QUERY_COUNSELOR_INFO = "/rest/v1.0/mt-merchant/counselor_info/query_counselor_info";//查询顾问信息
    String GET_HOME_INVITE_DATA = "/rest/v1.0/mt-marketing/alliance-promoter/get-invite-data-for-promoter-and-saleman";//获取首页邀请相关信息
    String QUERY_AGENT_IS_SHOW = "/rest/v1.0/mt-marketing/sale-man-data/check-sale-man-flag";//查询代理返现按钮是否显示
    /**
     * Shares the profit segment with the two queries above but sits under a total prefix.
     */
    String QUERY_TOTAL_PROFIT = "/rest/v1.0/mt-marketing/total/profit/query";
}
