package com.peltero.cp.utils;

import android.content.Context;

import com.peltero.cp.base.WebAddressUtil;
import com.peltero.cp.base.bean.Index;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The home and me page addresses, from the index.json asset.
 */
public class CustomUtil {

    private static final String INDEX_FILE = "index.json";

    /**
     * The text of the index.json asset, null when it cannot be read.
     */
    public static String getIndex(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(INDEX_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.e("getIndex " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtil.e("getIndex close " + e.getMessage());
                }
            }
        }
    }

    public static String getHomeUrl(Context context) {
        Index index = WebAddressUtil.getIndex();
        return WebAddressUtil.getWebContext() + (index == null ? "" : index.getHome());
    }

    public static String getMeUrl(Context context) {
        Index index = WebAddressUtil.getIndex();
        return WebAddressUtil.getWebContext() + (index == null ? "" : index.getMe());
    }
}
