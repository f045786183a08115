/*
 * Builds the addresses of the app's H5 pages, mall pages and two fixed external pages from one
 * page config read out of the app's manifest meta-data. The first getter that needs the config
 * runs initPageConfig, which finds the running Application by reflection, parses the
 * PAGE_CONFIG_VERSION JSON into a PageConfig and caches it, with the parent merchant number, in
 * static fields every method shares. Most builders return a WebAddress with the full URL, and many
 * also set a paramEncode flag of "1" and a list of parameter names; the rest return a bare String.
 * isOwnPage and bridgeFor use the same configured hosts to decide which loaded pages get the
 * JavaScript bridge.
 */
package com.peltero.cp.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.peltero.cp.base.bean.Index;
import com.peltero.cp.base.bean.PageConfig;
import com.peltero.cp.base.bean.WebAddress;
import com.peltero.cp.utils.CustomUtil;
import com.peltero.cp.utils.JsonConverter;
import com.peltero.cp.utils.LogUtil;
import com.peltero.cp.utils.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WebAddressUtil {

    /**
     * Cached config, null until initPageConfig parses it; while loading fails it stays null, so
     * each getPageConfig call reads the manifest again.
     */
    private static PageConfig s_pageConfig;
    /**
     * Set by initPageConfig before the JSON is parsed, so it can be filled even when s_pageConfig
     * is not.
     */
    private static String parentMerchantNo;


    /**
     * Parameter names, not values: the builders put these keys into a WebAddress param list and
     * attach no merchant values themselves.
     */
    private static final String merchentNo = "merchantNo";
    private static final String parentMerchentNo = "parentMerchantNo";

    /**
     * Loads on demand and returns null when loading fails, so every builder depends on the
     * manifest meta-data being readable.
     */
    private static PageConfig getPageConfig() {
        if (null == s_pageConfig) {
            initPageConfig();
        }
        return s_pageConfig;
    }

    /**
     * Once a read succeeds this is never null again, because the int fallback always produces a
     * string; a key missing in both forms gives "0".
     */
    private static String getParentMerchantNo() {
        if (parentMerchantNo == null) {
            initPageConfig();
        }
        return parentMerchantNo;
    }

    /**
     * Works without a Context by calling the hidden static ActivityThread.currentApplication()
     * through reflection, then reads the app's own meta-data from the PackageManager. Any
     * exception is printed and swallowed, leaving both fields as they were.
     */
    private static void initPageConfig() {
        try {
            String pageConfigJson;
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            @SuppressLint("WrongConstant") Application curApplication = (Application) method.invoke(null, (Object[]) null);
            ApplicationInfo applicationInfo = curApplication.getPackageManager().getApplicationInfo(curApplication.getPackageName(), PackageManager.GET_META_DATA);
            // The whole page config is a JSON string in the manifest under this key and is parsed
            // only at the end.
            pageConfigJson = applicationInfo.metaData.getString("PAGE_CONFIG_VERSION");
            // 元数据中的父商户号可能是数字类型，此时按 int 读取
            String pid = applicationInfo.metaData.getString("PARENT_MERCHANTNO");
            // Bundle.getString gives null when the value was stored as a number; the same key is
            // then read with getInt, so a numeric 8001 becomes "8001".
            if (StringUtil.isEmpty(pid)) {
                LogUtil.i("parentMerchantNo is null ");
                pid = String.valueOf(applicationInfo.metaData.getInt("PARENT_MERCHANTNO"));

            }
            parentMerchantNo = pid;
            // Parsing last means bad JSON still leaves parentMerchantNo set while s_pageConfig
            // stays null.
            s_pageConfig = JsonConverter.fromJson(pageConfigJson, PageConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //h5基准url
    public static String getWebContext() {
        // The two config parts are joined with no separator, so any slash between them must
        // already be in the config values; each H5 builder below starts from this prefix.
        return getPageConfig().getWebHeadUrl() + getPageConfig().getWebContext();
    }

    /**
     * Whether the url's host is one the page config names (webHeadUrl or mallHeadUrl). Only those
     * pages get the user's token and the page bridge.
     */
    public static boolean isOwnPage(String url) {
        // A null url, or one with no host such as a relative path, yields a null host and so
        // returns false.
        String host = url == null ? null : Uri.parse(url).getHost();
        // Only the hosts are compared, ignoring case, scheme, port and path, so any URL on either
        // configured host counts as an own page.
        return host != null && (host.equalsIgnoreCase(Uri.parse(getPageConfig().getWebHeadUrl()).getHost())
                || host.equalsIgnoreCase(Uri.parse(getPageConfig().getMallHeadUrl()).getHost()));
    }

    /**
     * Puts the MTAppJsbridge bridge on the WebView for one of the app's own pages and takes it off
     * for any other; it applies from the next page the WebView loads.
     */
    public static void bridgeFor(WebView view, Object bridge, String url) {
        // The else branch matters: without the removal, a bridge added for an earlier own page
        // would stay on the WebView after it moves to a foreign url.
        if (isOwnPage(url)) {
            view.addJavascriptInterface(bridge, "MTAppJsbridge");
        } else {
            view.removeJavascriptInterface("MTAppJsbridge");
        }
    }

    /**
     * 获取webView加载的地址
     *
     * @return
     */
    public static WebAddress getMemberCenter() {
        // Common pattern: H5 prefix plus a config path, paramEncode "1", and the two key names.
        WebAddress address = new WebAddress();
        address.setUrl(getWebContext() + getPageConfig().getMemberCenter());
        address.setParamEncode("1");
        List<String> param = new ArrayList<>();
        param.add(merchentNo);
        param.add(parentMerchentNo);
        address.setParam(param);
        return address;

    }

    /**
     * Reads the index JSON through CustomUtil from the application instance and parses it into
     * Index; any read or parse failure is logged and null is returned, so callers must check for
     * null.
     */
    public static Index getIndex() {
        Index index = null;
        try {
            String indexStr = CustomUtil.getIndex(MyApplication.instance);
            LogUtil.i("indexStr " + indexStr);
            index = JsonConverter.fromJson(indexStr, Index.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("getPageConfig().getIndex Exception");
        }

        return index;
    }

    /**
     * 获取代理返现页
     *
     * @return
     */
    public static WebAddress getAgentWithDraw() {
        WebAddress address = new WebAddress();
        address.setUrl(getWebContext() + getPageConfig().getAgentWithDraw());
        address.setParamEncode("1");
        List<String> param = new ArrayList<>();
        param.add(merchentNo);
        param.add(parentMerchentNo);
        address.setParam(param);
        return address;

    }

    public static WebAddress getApplyCard() {
        WebAddress address = new WebAddress();
        // The parent merchant number comes from ApiUtil, not from this class's cached field, and
        // is added as a last path segment after "/".
        address.setUrl(getWebContext() + getPageConfig().getCreditcard() + "/" + ApiUtil.getParentMerchantNo());
        return address;
    }


    public static WebAddress getUserPro() {
        WebAddress address = new WebAddress();
        // Here the number follows the config path directly with no "/" added, so the config value
        // decides the separator.
        address.setUrl(getWebContext() + getPageConfig().getUserRegisterPro() + ApiUtil.getParentMerchantNo());
        return address;
    }

    public static String getBaseParam() {
        // Plain query text, parentMerchantNo first: with 1001 and 2002 the result is
        // "parentMerchantNo=1001&merchantNo=2002"; getVipBuy Base64-encodes it.
        return "parentMerchantNo=" + ApiUtil.getParentMerchantNo() + "&merchantNo=" + ApiUtil.getMerchantNo();
    }

    public static WebAddress getWalletPro() {
        WebAddress address = new WebAddress();
        address.setUrl(getWebContext() + getPageConfig().getUserWalletPro());
        return address;
    }

    public static WebAddress getPayCompanyList() {
        // A usage count is recorded on every call, before the address is built, whether or not the
        // page is ever loaded.
        CountUtil2.countCommit(CountUtil2.COLLECT_LIST_SHOP.first, CountUtil2.COLLECT_LIST_SHOP.second);
        WebAddress address = new WebAddress();
        // The path is fixed in code instead of coming from the page config, as in
        // getCollectService, getInviteGuide, getBankCashDetail and getMyProtocol.
        address.setUrl(getWebContext() + "/company/list");
        address.setParamEncode("1");
        List<String> param = new ArrayList<>();
        param.add(merchentNo);
        param.add(parentMerchentNo);
        // Of all the builders, only this one also lists a versionName parameter.
        param.add("versionName");
        address.setParam(param);
        return address;
    }

    /**
     * getCollectService:(开通收款服务业务支撑系统).
     *
     * @return
     */
    public static WebAddress getCollectService() {
        WebAddress address = new WebAddress();
        address.setUrl(getWebContext() + "/paycompany/limit");
        address.setParamEncode("1");
        List<String> param = new ArrayList<>();
        param.add(merchentNo);
        param.add(parentMerchentNo);
        address.setParam(param);
        return address;
    }

    /**
     * 获取钱包权益
     *
     * @return
     */
    public static WebAddress getUserAllPro() {
        WebAddress address = new WebAddress();
        address.setUrl(getWebContext() + getPageConfig().getMePro());
        address.setParamEncode("1");
        List<String> param = new ArrayList<>();
        param.add(merchentNo);
        param.add(parentMerchentNo);
        address.setParam(param);
        return address;
    }

    public static WebAddress getInviteHome() {
        WebAddress address = new WebAddress();
        address.setUrl(getWebContext() + getPageConfig().getInviteHome());
        address.setParamEncode("1");
        List<String> param = new ArrayList<>();
        param.add(merchentNo);
        param.add(parentMerchentNo);
        address.setParam(param);
        return address;
    }

    @SuppressWarnings("PMD")
    public static WebAddress getInviteGuide() {
        WebAddress address = new WebAddress();
        address.setUrl(getWebContext() + "/outsideShare/queryUserInfo");
        address.setParamEncode("1");
        List<String> param = new ArrayList<>();
        param.add(merchentNo);
        param.add(parentMerchentNo);
        address.setParam(param);
        return address;
    }


    //立即邀请
    public static WebAddress getInvitePro() {
        WebAddress address = new WebAddress();
        address.setUrl(getWebContext() + getPageConfig().getUserInvitePro());
        address.setParamEncode("1");
        List<String> param = new ArrayList<>();
        param.add(merchentNo);
        param.add(parentMerchentNo);
        address.setParam(param);
        return address;
    }


    //邀请奖励细则
    public static WebAddress getInviteAwardRule() {
        WebAddress address = new WebAddress();
        address.setUrl(getWebContext() + getPageConfig().getInviteAwardRule());
        address.setParamEncode("1");
        List<String> param = new ArrayList<>();
        param.add(merchentNo);
        param.add(parentMerchentNo);
        address.setParam(param);
        return address;
    }



    /**
     * 获取海报列表
     *
     * @return
     */
    public static WebAddress getInvitePosterList() {
        WebAddress address = new WebAddress();
        address.setUrl(getWebContext() + getPageConfig().getInvitePosterList());
        address.setParamEncode("1");
        List<String> param = new ArrayList<>();
        param.add(merchentNo);
        param.add(parentMerchentNo);
        address.setParam(param);
        return address;
    }

    /**
     * 获取银行卡交易明细
     *
     * @return
     */
    public static String getBankCashDetail() {
        return getWebContext() + "/bank/data";
    }

    /**
     * 获取商城地址
     *
     * @return
     */
    public static String getMallAddress() {
        // Mall pages start from mallHeadUrl instead of the H5 prefix; isOwnPage accepts this host
        // as well.
        return getPageConfig().getMallHeadUrl() + getPageConfig().getMallAddress();
    }

    /**
     * 获取商城首页地址
     *
     * @return
     */
    public static String getMallHome() {
        return getPageConfig().getMallHeadUrl() + getPageConfig().getMallHome();
    }

    public static String getMallBaseUrl() {
        // Adds a trailing slash to the cookie URL, while getMallCookie returns it unchanged.
        return getPageConfig().getMallGetCookie() + "/";
    }

    /**
     * 获取商城cookie获取地址
     *
     * @return
     */
    public static String getMallCookie() {
        return getPageConfig().getMallGetCookie();
    }

    /**
     * 获取商城订单
     *
     * @return
     */
    public static String getMallOrder() {
        return getPageConfig().getMallHeadUrl() + getPageConfig().getMallOrder();
    }

    /**
     * 获取商城订单详情
     *
     * @return
     */
    public static String getMallOrderDetail() {
        return getPageConfig().getMallHeadUrl() + getPageConfig().getMallOrderDetail();
    }

    public static WebAddress getPayPro() {
        WebAddress address = new WebAddress();
        address.setUrl(getWebContext() + getPageConfig().getPayPro());
        return address;
    }

    public static WebAddress getAppDownload() {
        WebAddress address = new WebAddress();
        address.setUrl(getWebContext() + getPageConfig().getDownloadUrl());
        address.setParamEncode("1");
        List<String> param = new ArrayList<>();
        param.add(merchentNo);
        param.add(parentMerchentNo);
        address.setParam(param);
        return address;

    }


    public static WebAddress getMyGoods() {
        WebAddress address = new WebAddress();
        // Uses the mall host, with no H5 prefix.
        address.setUrl(getPageConfig().getMallHeadUrl() + getPageConfig().getMyGoods());
        return address;
    }


    public static WebAddress getCasher(String param) {
        WebAddress address = new WebAddress();
        // param goes into the query exactly as given, so the caller must pass a value that is
        // already safe inside a URL.
        address.setUrl(getWebContext() + "/integratepay/cashier?data=" + param);
        return address;

    }

    public static String getLoanWebAddress() {
        // Fixed external address, independent of the page config; isOwnPage returns false for it
        // unless a configured host is the same.
        return "https://h5.jiumiaodai.com/html/register?channel=MMX";
    }

    public static WebAddress getPosMarket() {
        WebAddress address = new WebAddress();
        // Same form as getApplyCard: ApiUtil's parent merchant number as the final path segment.
        address.setUrl(getWebContext() + getPageConfig().getPosMarket() + "/" + ApiUtil.getParentMerchantNo());
        return address;
    }

    public static WebAddress getMyProtocol() {
        WebAddress address = new WebAddress();
        address.setUrl(getWebContext() + "/user/protocol");
        address.setParamEncode("1");
        List<String> param = new ArrayList<>();
        param.add(merchentNo);
        param.add(parentMerchentNo);
        address.setParam(param);
        return address;
    }

    public static WebAddress getVipCenter() {
        WebAddress address = new WebAddress();
        address.setUrl(getWebContext() + getPageConfig().getVipCenter());
        address.setParamEncode("1");
        List<String> param = new ArrayList<>();
        param.add(merchentNo);
        param.add(parentMerchentNo);
        address.setParam(param);
        return address;
    }


    /**
     * 获取活动主页
     *
     * @return
     */
    public static WebAddress getActivityHome() {
        WebAddress address = new WebAddress();
        address.setUrl(getWebContext() + getPageConfig().getActivityHome());
        address.setParamEncode("1");
        List<String> param = new ArrayList<>();
        param.add(merchentNo);
        param.add(parentMerchentNo);
        address.setParam(param);
        return address;
    }

    /**
     * 获取webView加载的地址
     *
     * @return
     */
    public static WebAddress getVipBuy(String couponRecordId) {
        WebAddress address = new WebAddress();
        // The query is the Base64 text of getBaseParam, with "&couponRecordId=" and the id added
        // first when an id is given; Base64.DEFAULT pads the output, wraps long lines and ends
        // with a newline, and getBytes uses the platform default charset.
        String encodedBaseParam = TextUtils.isEmpty(couponRecordId) ? Base64.encodeToString(WebAddressUtil.getBaseParam().getBytes(), Base64.DEFAULT) :
                Base64.encodeToString((WebAddressUtil.getBaseParam() + "&couponRecordId=" + couponRecordId).getBytes(), Base64.DEFAULT);
        // The encoded text follows "?" directly, with no parameter name in front of it.
        address.setUrl(getWebContext() + getPageConfig().getVipBuy() + "?" + encodedBaseParam);
        return address;
    }

    public static String getBannerUrl() {
        // The only builder that uses this class's own cached parent merchant number instead of
        // ApiUtil's, placed as a query parameter.
        return getWebContext() + getPageConfig().getBannerUrl() + "?parentMerchantNo=" + getParentMerchantNo();
    }


    public static String getUnion() {
        // Fixed external address, returned as is with its own query string.
        return "https://billcloud.unionpay.com/upwxs-mktc/web/mapp/wxe990cdbcc189456e/custom/alllist?v=20180225";
    }

}
