package com.peltero.cp.h5.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.peltero.cp.R;

/**
 * 底部分享面板：微信好友、朋友圈、更多（可选）、取消
 */
public class SharePopWindow extends PopupWindow {
    private final View parent;
    private final ShareClickListener listener;

    public SharePopWindow(Activity activity, View parent, ShareClickListener listener) {
        this(activity, parent, listener, false);
    }

    public SharePopWindow(Activity activity, View parent, ShareClickListener listener, boolean more) {
        super(activity);
        this.parent = parent;
        this.listener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_share, null);
        view.findViewById(R.id.share_friends).setOnClickListener(shareClick("weixin_share_friends"));
        view.findViewById(R.id.share_circle).setOnClickListener(shareClick("weixin_share_friendcircle"));
        View shareMore = view.findViewById(R.id.share_more);
        shareMore.setVisibility(more ? View.VISIBLE : View.GONE);
        shareMore.setOnClickListener(shareClick("share_more"));
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private View.OnClickListener shareClick(final String type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.shareIconClick(type);
                }
            }
        };
    }

    public void showShareView() {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface ShareClickListener {
        void shareIconClick(String type);
    }
}
