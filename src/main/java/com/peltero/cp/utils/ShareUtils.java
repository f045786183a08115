/*
 * Sends links and mini program cards to WeChat, and plain text to the system share sheet. The
 * WeChat methods wrap their object in a message and hand it to send. send sets the title and
 * description at once, but builds the thumbnail and calls sendReq on a pool thread, so the request
 * leaves after the share method has returned.
 */
package com.peltero.cp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.peltero.cp.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shares to WeChat (web page, mini program) and through the system share sheet.
 */
public class ShareUtils {

    private static final String MINI_PROGRAM_ID = "gh_mt_mini";

    /**
     * scene 1 shares to the timeline, anything else to a chat.
     */
    public static void shareWebPage(IWXAPI api, Context context, String url, String title, String desc, String picUrl, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        send(api, context, new WXMediaMessage(webpage), title, desc, picUrl,
                scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareMtMiniProgrem(IWXAPI api, Context context, String webUrl, String desc, String title, String imgUrl, String path) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webUrl;
        miniProgram.userName = MINI_PROGRAM_ID;
        miniProgram.path = path;
        // Mini program cards always go to a chat; no scene can be chosen.
        send(api, context, new WXMediaMessage(miniProgram), title, desc, imgUrl, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * The thumbnail is built on the pool, since the picture comes from the network; the message is sent from there.
     */
    private static void send(final IWXAPI api, final Context context, final WXMediaMessage msg, String title, String desc,
                             final String picUrl, final int scene) {
        msg.title = title;
        msg.description = desc;
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                msg.thumbData = thumbData(context, picUrl);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is "share" plus the current milliseconds, so it differs between
                // calls unless two shares start in the same millisecond.
                req.transaction = "share" + System.currentTimeMillis();
                req.message = msg;
                req.scene = scene;
                api.sendReq(req);
            }
        });
    }

    public static void appShare(Context context, String text) {
        if (context == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, "分享到");
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task;
            // otherwise startActivity throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * The given picture, or the launcher icon when none is given or it can't be loaded, as a 120 px thumbnail.
     */
    private static byte[] thumbData(Context context, String picUrl) {
        if (context == null) {
            return null;
        }
        try {
            Bitmap picture = loadPicture(picUrl);
            if (picture == null) {
                // Reached when picUrl is empty, when the download fails with an I/O error, or when
                // the stream does not decode to a bitmap.
                picture = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            }
            if (picture == null) {
                return null;
            }
            Bitmap thumb = Bitmap.createScaledBitmap(picture, 120, 120, true);
            // createScaledBitmap can return the same object when the size already matches, so the
            // source is recycled only when a new bitmap was made.
            if (thumb != picture) {
                picture.recycle();
            }
            return BitmapUtil.bmpToByteArray(thumb, true);
        } catch (Exception e) {
            // Other failures, such as a runtime error while decoding or scaling, leave the message
            // with no thumbnail rather than the icon.
            LogUtil.e("share thumb " + e.getMessage());
            return null;
        }
    }

    private static Bitmap loadPicture(String picUrl) {
        if (StringUtil.isEmpty(picUrl)) {
            return null;
        }
        // try-with-resources closes the stream on every path. The download runs on the calling
        // thread, which is the pool when reached through send.
        try (InputStream in = new URL(picUrl).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtil.e("share picture " + e.getMessage());
            return null;
        }
    }
}
