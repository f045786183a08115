package com.peltero.cp.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.peltero.cp.base.bean.UserInfo;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.utils.LogUtil;
import com.peltero.cp.utils.StringUtil;
import com.peltero.cp.utils.ThreadManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a YRequest as JSON to the merchant server and hands the envelope's data back on the main thread.
 */
public class HttpUtil {
    private static final int TIMEOUT = 10 * 1000;
    private static final String CODE_SUCCESS = "000000";
    private static final String CODE_NET_ERROR = "-1";
    private static final String MSG_NET_ERROR = "网络异常，请稍后重试";

    public static void send(final YRequest request, final YListener listener) {
        final String tag = request.getMethod();
        listener.preExecute(tag);
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post(request);
                } catch (Exception e) {
                    LogUtil.e("HttpUtil " + tag + " failed: " + e);
                    fail(listener, tag, CODE_NET_ERROR, MSG_NET_ERROR);
                    return;
                }
                try {
                    JSONObject envelope = new JSONObject(body);
                    String code = envelope.optString("code");
                    String message = envelope.optString("message");
                    if (CODE_SUCCESS.equals(code)) {
                        final String data = envelope.isNull("data") ? "" : envelope.get("data").toString();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.postExecute(tag, data);
                            }
                        });
                    } else {
                        fail(listener, tag, code, message);
                    }
                } catch (Exception e) {
                    LogUtil.e("HttpUtil " + tag + " bad response: " + e);
                    fail(listener, tag, CODE_NET_ERROR, MSG_NET_ERROR);
                }
            }
        });
    }

    private static void fail(final YListener listener, final String tag, String code, String message) {
        final Pair<String, String> rspInfo = new Pair<>(code, message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.postExecuteFail(tag, rspInfo);
            }
        });
    }

    private static String post(YRequest request) throws IOException {
        NetConfig config = NetConfig.create();
        String url = config.getRootUrl() + request.getMethod();
        String json = new JSONObject(request.getParams()).toString();
        LogUtil.i("HttpUtil post " + url);
        LogUtil.logD("HttpUtil request " + json);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("appKey", config.getAppKey());
            String token = getToken();
            if (!StringUtil.isEmpty(token)) {
                conn.setRequestProperty("Authorization", "Bearer " + token);
            }
            byte[] out = json.getBytes("UTF-8");
            conn.setFixedLengthStreamingMode(out.length);
            OutputStream os = conn.getOutputStream();
            try {
                os.write(out);
                os.flush();
            } finally {
                os.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            String body = read(in);
            LogUtil.logD("HttpUtil response " + status + " " + body);
            return body;
        } finally {
            conn.disconnect();
        }
    }

    private static String getToken() {
        UserInfo userInfo = UserInstance.get().getUserInfo();
        return userInfo == null ? null : userInfo.getAccessToken();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return new String(bos.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
