/*
 * Two read-only paths filled by JSON parsing; none has a setter.
 */
package com.peltero.cp.base.bean;

/**
 * Paths of the home and me pages, relative to WebAddressUtil.getWebContext().
 */
public class Index {

    private String home;
    private String me;

    public String getHome() {
        return home;
    }

    public String getMe() {
        return me;
    }
}
