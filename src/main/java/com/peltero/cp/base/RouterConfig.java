/*
 * Holds ARouter path constants that screens are registered under and navigated by; in each path
 * ARouter takes the first segment as the group. Interface fields are implicitly public static
 * final, so BaseActivity, which implements this interface, gives them unqualified to its
 * subclasses and as BaseActivity.NAME to other code, as CustomerServiceAnimUtil does with
 * SHOP_CUSTOMER_SERVICE. The paths are plain strings, so the compiler cannot check that any screen
 * is registered under one. MALL_FRAG and WEB_MALL_FRAG hold the same string and therefore lead to
 * the same target.
 */
package com.peltero.cp.base;

/**
 * ARouter 页面路由路径
 */
public interface RouterConfig {
    /**
     * 主页面
     */
    String APP_MAIN = "/app/CloudTabbarVC";
    /**
     * 欢迎页
     */
    String APP_LAUNCH = "/app/MTLaunchVC";
    /**
     * H5入口界面,
     */
    String WEB_FRAG = "/webfrag/MTWebviewVC";

    /**
     * The only path in the "home" group; ARouter loads a group's route table the first time a path
     * in that group is used.
     */
    String HOME_FRAG = "/home/HomeVC";

    /**
     * Same string as WEB_MALL_FRAG, so navigating with either constant reaches the same registered
     * target; WEB_MALL_ACT has the same last segment but sits in the "webact" group, so it is a
     * different route.
     */
    String MALL_FRAG = "/mall/MTMallWebviewVC";

    /**
     * Identical to MALL_FRAG; changing one without the other would send the two names to different
     * targets.
     */
    String WEB_MALL_FRAG = "/mall/MTMallWebviewVC";

    /**
     * 我的控制器
     */
    String ME_FRAG = "/me/AccountVC";

    /**
     * Differs from ME_FRAG only by the trailing 2, so the two are separate routes and each needs
     * its own registration.
     */
    String ME_FRAG_2 = "/me/AccountVC2";

    /**
     * Shares the "mall" group with MALL_FRAG and WEB_MALL_FRAG.
     */
    String MALL_MY_GOODS = "/mall/MTShippingListVC";

    /**
     * 我的优惠连表
     */
    String ME_COUPON = "/me/CouponListVC";
    /**
     * 我的未领取优惠连表
     */
    String ME_COUPON_UNRECEIVE = "/me/CouponUnClaimedVC";

    /**
     * 我的商铺
     */
    String SHAOP_FRAG = "/shop/MTMyShopVC";

    /**
     * Follows the same pattern as ME_FRAG_2: a separate path next to SHAOP_FRAG in the "shop"
     * group, which is written exactly as declared.
     */
    String SHAOP_FRAG_2 = "/shop/MTMyShopVC2";

    /**
     * 我的订单
     */
    String SHOP_ORDER = "/shop/MTTradeLogManagerVC";

    /**
     * 微信联盟
     */
    String WEB_MALL = "/webact/MTWebMallVC";

    /**
     * 商户信息
     */
    String SHOP_INFO = "/shop/MTShopInfoVC";

    /**
     * 商户名称
     */
    String SHOP_NAME = "/shop/MTShopNameVC";

    /**
     * 更换结算卡
     */
    String SHOP_CHANGE_SETTLE_CARD = "/shop/MTChangeSettleCardVC";

    /**
     * 商户资质信息
     */
    String SHOP_CERTIFY_INFO = "/shop/MTShopCertifyInfoVC";
    /**
     * 收款设置
     */
    String SHOP_RECEIVABLES_SERVICE = "/shop/MTShopReceivablesServicesVC";
    /**
     * 订单设置
     */
    String SHOP_SET_ORDER_INFO = "/shop/MTSetOrderInfoVC";
    /**
     * 我的专属顾问
     */
    String SHOP_CUSTOMER_SERVICE = "/shop/MyExclusiveConsultantVC";

    /**
     * 我的账户
     */
    String ME_MY_ACCOUNT = "/me/MineAccountVC";

    /**
     * 登录注册
     */
    String USER_LOGIN = "/user/LoginOldVC";

    /**
     * 登录
     */
    String USER_LOGIN_NEW = "/user/LoginVC";
    /**
     * 注册
     */
    String USER_REGISTER = "/user/RegisterVC";
    /**
     * 忘记登录密码
     */
    String USER_FORGET_PWD = "/user/ForgetLoginPasswordVC";

    /**
     * 设置密码
     */
    String USER_SET_PWD = "/user/ResetPasswordVC";

    /**
     * 修改密码
     */
    String USER_MODIFY_PWD = "/user/ModifyPasswordVC";

    /**
     * 交易流水
     */
    String TRADE_LIST = "/trade/EssayTradeVC";

    /**
     * 交易详情
     */
    String TRADE_DETAIL = "/trade/EssayDetailVC";

    /**
     * 设置
     */
    String ME_SETTING = "/me/SettingVC";


    /**
     * 邀请列表
     */
    String INVITATION_LIST = "/invitation/MyInvitersVC";

    /**
     * 邀请奖励合集
     */
    String INVITATION_REWARD_LIST = "/invitation/RewardsDetailListVC";

    /**
     * 单次奖励明细
     */
    String INVITATION_REWARDS = "/invitation/RewardsDetailVC";

    /**
     * 邀请后的优惠券列表
     */
    String INVITATION_PRESENT_COUPON_LIST = "/invitation/PresentCouponListVC";

    /**
     * 一码付消息
     */
    String MSG_FRAG = "/message/MTNotificationManagerVC";

    /**
     * Sits in the "msg" group, apart from MSG_FRAG's "message" group, so the two paths are looked
     * up in different group tables.
     */
    String MSG_NEW = "/msg/MsgNew";

    /**
     * 收款界面
     */
    String QRCODE_GATHERING = "/shop/QRCodeCollectVC";

    // 绑卡模块路由地址

    /**
     * 第一阶段，绑卡列表界面
     */
    String BINDCARD_LIST = "/collect/BindCardListVC";
    /**
     * 第一阶段，绑卡步骤界面1
     */
    String BINDCARD_STEP1 = "/collect/BindCardStepOneVC";
    /**
     * 第一阶段，绑卡步骤界面2，未设置收款密码时跳转到此界面
     */
    String BINDCARD_STEP2 = "/collect/BindCardStepTwoVC";
    /**
     * 第一阶段，绑卡结果界面，绑卡成功还是失败
     */
    String BINDCARD_RESULT = "/collect/BindCardResultVC";

    /**
     * 汇聚支付
     */
    String COLLECT_FIRST = "/collect/CollectionVC";
    /**
     * 一次输额界面
     */
    String COLLECT_SECOND = "/collect/PaymentVC";

    /**
     * 新版付款
     */
    String COLLECT_NEW = "/collect/DealVC";

    /**
     * 新版付款
     */
    String COLLECT_NEW_CHANPAY = "/collect/SmartPayVC";

    /**
     * 交易详情--交易成功
     */
    String COLLECT_RESULT = "/collect/MTMakeDealSuccessVC";

    /**
     * 精分通
     */
    String COLLECT_JFT = "/collect/MTJFTPayVC";

    /**
     * H5 微信联盟
     */
    String WEB_MALL_ACT = "/webact/MTMallWebviewVC";
    /**
     * H5 商品短地址跳转
     */
    String WEB_GOODS_ACT = "/webact/MTGoodsWebviewVC";

    //--------------------活动页面，非TAB页面---start------------------------

    /**
     * banner 列表
     */
    String WEB_ACT = "/webact/MTStaticWebVC";

    //开店
    String OPEN_SHOP = "/certify/OpenShopVC";
    //开店认证介绍页面
    String CERTIFY_GUIDE = "/certify/MTCertifyExplainVC";
    //实名认证 界面
    String CERTIFY_NAME = "/certify/CertificationVC";

    // 审核结果界面
    String CERTIFY_RESULT = "/certify/MTCertifyAuditVC";

    // 输入身份证
    String CERTIFY_HAND_ID = "/certify/hand_id";

    /**
     * OCR 身份证识别
     */
    String CERTIFY_OCR_ID = "/ocr/MTCertifyIdVC";

    /**
     * 身份证确认界面
     */
    String CERTIFY_CONFIRM_ID = "/certify/MTCertifyOpenVC";

    /**
     * 银行卡OCR界面
     */
    String CERTIFY_OCR_BANK = "/ocr/MTCertifyBankCardVC";

    /**
     * 银行卡确认界面
     */
    String CERTIFY_CONFIRM_BANK = "/certify/bank_confirm";

    /**
     * 支持银行卡列表
     */
    String CERTIFY_SUPPORT_BANKS = "/certify/supportBanks";

    //开店引导
    String INVITE_OPEN_GUIDE = "/certify/OpenInvitationVC";
    //开通钱包引导
    String WALLET_OPEN_GUIDE = "/certify/OpenWalletVC";
    //开通钱包引导
    String WALLET_OPEN_PRE = "/invite/walletPre";
    /**
     * 我的会员
     */
    String VIP_CENTER = "/vip/VIPCenterVC";
    /**
     * 开通会员
     */
    String VIP_BUY = "/vip/OpenVIPVC";
    /**
     *会员历史帐单
     */
    String VIP_HISTORY = "/vip/VIPBillsVC";

    /**
     *等级说明
     */
    String ME_LEVEL = "/me/MTAccountLevelVC";

    /**
     * 业务经理考核与目标
     */
    String SALES_JOBS = "/salesman/MTSalesGoalsVC";

    /**
     *活动，走秀
     */
    String WEB_ACT_LOGIN = "/webact/MTWebviewVC";
    /**
     *活动海报
     */
    String WEB_POSTER = "/webact/InvitePostersVC";
    /**
     * 我的商品
     */
    String GOODS_MANAGE = "/shop/GoodsManage";
    /**
     *邀请页面
     */
    String WEB_ACT_INVITE = "/webVerify/MTWebviewVC";
    /**
     *开店验证页面
     */
    String WEB_ACT_OPEN_SHOP = "/webact/MTWebVerifyVC";
}
