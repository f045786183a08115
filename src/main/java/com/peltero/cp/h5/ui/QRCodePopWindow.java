/*
 * The constructor reads a share link from JSON, draws it as a QR bitmap and wires three buttons;
 * the two action buttons close the popup and pass a type string plus the link to the listener.
 * Saving goes through the separate saveImage, and when that has to ask for storage permission, the
 * activity must forward its permission result to onRequestPermissionsResult for the save to
 * happen.
 */
package com.peltero.cp.h5.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.peltero.cp.R;
import com.peltero.cp.utils.LogUtil;
import com.peltero.cp.utils.QRCodeUtil;

import org.json.JSONObject;

/**
 * 居中的二维码面板：显示分享链接的二维码，可分享给微信好友或保存到相册
 */
public class QRCodePopWindow extends PopupWindow {
    /**
     * Request code for the storage prompt; onRequestPermissionsResult ignores any other code, so
     * results of the activity's other requests pass through untouched.
     */
    private static final int REQUEST_WRITE_STORAGE = 1004;
    private final Activity activity;
    private final View parent;
    private final String shareUrl;
    /**
     * Stays null when no share link was found, in which case the image is left empty and save
     * reports failure.
     */
    private Bitmap qrBitmap;

    public QRCodePopWindow(Activity activity, String json, View parent, final QRCodeClickListener listener) {
        super(activity);
        this.activity = activity;
        this.parent = parent;
        this.shareUrl = readShareUrl(json);
        float density = activity.getResources().getDisplayMetrics().density;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_qrcode, null);
        if (!TextUtils.isEmpty(shareUrl)) {
            // Sizes are in dp: at density 2.0 the QR bitmap is 400 by 400 px and the popup 560 px
            // wide.
            int size = (int) (200 * density);
            qrBitmap = QRCodeUtil.createQRCodeBitmap(shareUrl, size, size);
            ((ImageView) view.findViewById(R.id.qr_image)).setImageBitmap(qrBitmap);
        }
        view.findViewById(R.id.qr_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup before calling the listener, which receives the link even when
                // it is empty.
                dismiss();
                listener.QRCodeIconClick("weixin_share_friends", shareUrl);
            }
        });
        view.findViewById(R.id.qr_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.QRCodeIconClick("save_loacl", shareUrl);
            }
        });
        view.findViewById(R.id.qr_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth((int) (280 * density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is what lets outside touches dismiss the popup on older Android
        // versions; transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Prefers shareUrl and falls back to url; optString yields an empty string for a missing key,
     * and any parse failure is logged and also gives an empty string.
     */
    private static String readShareUrl(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String url = object.optString("shareUrl");
            return TextUtils.isEmpty(url) ? object.optString("url") : url;
        } catch (Exception e) {
            LogUtil.e("QRCodePopWindow bad json: " + json);
            return "";
        }
    }

    public void showShareView() {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Saves at once when storage permission is held; otherwise it only asks, and the save happens
     * later in onRequestPermissionsResult if granted.
     */
    public void saveImage() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            save();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_WRITE_STORAGE) {
            return;
        }
        // Only the first result is checked, since exactly one permission was requested.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            save();
        } else {
            toast("请开启存储权限");
        }
    }

    private void save() {
        // Short-circuits to failure without calling QRCodeUtil when there is no bitmap.
        boolean saved = qrBitmap != null && QRCodeUtil.saveImageToGallery(activity, qrBitmap);
        toast(saved ? "保存成功" : "保存失败");
    }

    private void toast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public interface QRCodeClickListener {
        void QRCodeIconClick(String type, String shareUrl);
    }
}
