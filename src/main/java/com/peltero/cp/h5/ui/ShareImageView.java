/*
 * Builds a full-screen share image without ever attaching a view to a window: a background picture
 * loaded from url, with a QR code of content centred near the bottom, all drawn into one bitmap.
 * createBitmap loads the background with Glide and then starts a MakeQrImageTask. That task
 * renders the QR code and, in onPostExecute, measures, lays out and draws rootView into an
 * ARGB_8888 bitmap, which it hands to ActionListener.createSuccess. A failure at any step reports
 * createFail instead. All sizes come from the screen dimensions.
 */
package com.peltero.cp.h5.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.peltero.cp.R;
import com.peltero.cp.utils.DeviceUtils;
import com.peltero.cp.utils.QRCodeUtil;

/**
 * 生成在app中显示的分享图片
 */

public class ShareImageView {
    private static final String STATUS_FAIL = "fail";
    private ImageView backImage;
    private ImageView qrImage;
    private String url;
    private String content;
    private Context context;
    private MakeQrImageTask qrTask;
    private ActionListener actionListener;
    private View rootView;
    private int qrSize;

    /**
     * With a null context or an empty url or content, the constructor only shows a failure toast
     * and returns, leaving every field unset; createBitmap then does nothing.
     */
    public ShareImageView(Context context, String url, String content) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(content)) {
            Toast toast = Toast.makeText(context, "生成图片失败", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        this.context = context;
        this.url = url;
        this.content = content;

        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_share_image, null);
        backImage = rootView.findViewById(R.id.image_back);
        qrImage = rootView.findViewById(R.id.image_qr);

        //根据方案，设置背景的宽高
        int screenWidth = DeviceUtils.getScreenWidth(context);
        int screenHeight = DeviceUtils.getScreenHeight(context);
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        rootView.setLayoutParams(rootLayoutParams);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        backImage.setLayoutParams(imageParams);

        //根据背景尺寸计算二维码布局
        qrSize = (int) (screenWidth * 0.32);
        RelativeLayout.LayoutParams qrParams = new RelativeLayout.LayoutParams(qrSize, qrSize);
        int left = (screenWidth - qrSize) / 2;
        int top = (int) (screenHeight * 0.70);
        qrParams.setMargins(left, top, 0, 0);
        qrImage.setLayoutParams(qrParams);
    }

    /**
     * 取消二维码图片渲染的异步任务
     */
    private void cancelQrTask() {
        if (qrTask != null) {
            qrTask.cancel(true);
        }
    }

    /**
     * 生成图片
     */
    public void createBitmap(ActionListener listener) {
        // Guards against an instance whose constructor bailed out; in that case the listener
        // receives no callback.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(content)) {
            return;
        }
        // Kept in a field because both the Glide target and the async task report through it
        // later.
        this.actionListener = listener;

        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // A null resource stops with createFail only when a listener is set; with no
                // listener the QR task still runs.
                if (resource != null) {
                    backImage.setImageDrawable(resource);
                } else {
                    if (actionListener != null) {
                        actionListener.createFail();
                        return;
                    }
                }

                // The QR step starts only after the background is ready, so the captured bitmap
                // contains both images.
                qrTask = new MakeQrImageTask();
                qrTask.execute();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (actionListener != null) {
                    actionListener.createFail();
                }
            }
        });
    }

    public interface ActionListener {

        void createSuccess(Bitmap bitmap);

        void createFail();

        void createStart();
    }

    class MakeQrImageTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // createStart fires on the UI thread before the QR work begins.
            if (actionListener != null) {
                actionListener.createStart();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            return createQrBitmap();
        }

        private String createQrBitmap() {
            String result;
            try {
                // Falls back to the same 32% of screen width in case initViews left the size
                // unset.
                if (qrSize <= 0) {
                    qrSize = (int) (DeviceUtils.getScreenWidth(context) * 0.32);
                }
                Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(content, qrSize, qrSize);
                if (bitmap != null) {
                    qrImage.setImageBitmap(bitmap);
                    result = "success";
                } else {
                    if (actionListener != null) {
                        actionListener.createFail();
                    }
                    // STATUS_FAIL makes captureBitmap skip drawing; the listener has already been
                    // told about the failure here.
                    result = STATUS_FAIL;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (actionListener != null) {
                    actionListener.createFail();
                }
                result = STATUS_FAIL;
            }

            return result;
        }

        @Override
        protected void onPostExecute(String status) {
            captureBitmap(status);
        }

        private void captureBitmap(String status) {
            // Only a non-fail status reaches drawing; on failure nothing more is reported, because
            // createFail was already sent.
            if (!STATUS_FAIL.equals(status)) {
                try {
                    rootView.measure(rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
                    rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
                    Bitmap bitmap = Bitmap.createBitmap(rootView.getMeasuredWidth(), rootView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    rootView.draw(canvas);

                    if (bitmap != null) {
                        if (actionListener != null) {
                            actionListener.createSuccess(bitmap);
                        }
                    } else {
                        if (actionListener != null) {
                            actionListener.createFail();
                        }
                    }
                    cancelQrTask();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (actionListener != null) {
                        actionListener.createFail();
                    }
                }
            }

        }
    }
}
