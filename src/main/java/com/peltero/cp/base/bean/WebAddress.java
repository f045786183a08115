/*
 * Plain mutable holder with no checks: each getter returns exactly what its setter stored, and
 * every field stays null until set.
 */
package com.peltero.cp.base.bean;

import java.util.List;

/**
 * A page address handed to the web screens as JSON under "H5_ADDRESS": a url, the names of the
 * parameters to append, whether to Base64 them ("1"), or a ready absolute url.
 */
public class WebAddress {

    private String url;
    private List<String> param;
    private String paramEncode;
    private String absoluteUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getParam() {
        return param;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getParam.
     */
    public void setParam(List<String> param) {
        this.param = param;
    }

    public String getParamEncode() {
        return paramEncode;
    }

    public void setParamEncode(String paramEncode) {
        this.paramEncode = paramEncode;
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public void setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
    }
}
