package com.peltero.cp.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One server call: the ApiMethod path (also used as the tag) and its body parameters in order.
 */
public class YRequest {
    private final String method;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public YRequest(String method) {
        this.method = method;
    }

    public YRequest put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
