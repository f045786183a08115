/*
 * Four read-only strings parsed from the page's share request. Any of them may be null, which
 * SharePresenter turns into empty text.
 */
package com.peltero.cp.base.bean;

/**
 * A goods share the mall page asks for.
 */
public class ShareGood {

    private String title;
    private String desc;
    private String url;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
