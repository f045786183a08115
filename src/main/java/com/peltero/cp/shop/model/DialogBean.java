package com.peltero.cp.shop.model;

import com.peltero.cp.base.bean.WebAddress;

/**
 * H5 要求展示的弹框：网页弹框（webUrl）、图片弹框（imgUrl）或确认弹框（title/content），点击后执行 action
 */
public class DialogBean {
    private String title;
    private String content;
    private String ok;
    private String cancel;
    private String outsideCancel;
    private String imgUrl;
    private String webUrl;
    private ActionBean action;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getOk() {
        return ok;
    }

    public String getCancel() {
        return cancel;
    }

    public String getOutsideCancel() {
        return outsideCancel;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public ActionBean getAction() {
        return action;
    }

    /**
     * 弹框点击后的跳转：target 为路由，url 不为空时整个页面地址（含 param 等）作为 H5_ADDRESS 传给目标页面
     */
    public static class ActionBean extends WebAddress {
        private String target;

        public String getTarget() {
            return target;
        }
    }
}
