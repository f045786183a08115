/*
 * Holds its activity only weakly, so a pending request cannot keep a closed screen alive. Every UI
 * call first resolves the reference and does nothing once the activity is gone or is not a
 * BaseActivity. send wraps HttpUtil with a listener that shows loading before the call and always
 * closes it before handing the result to onSuccess or onFail, which subclasses override and tell
 * apart by tag.
 */
package com.peltero.cp.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Pair;

import com.alibaba.android.arouter.facade.Postcard;
import com.peltero.cp.network.HttpUtil;
import com.peltero.cp.network.YListener;
import com.peltero.cp.network.YRequest;
import com.peltero.cp.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * Base of the presenters: sends requests with loading and error handling, and hands UI work to its BaseActivity while it lives.
 */
public class BasePresenter {
    /**
     * Read only through get; the presenter never extends the activity's life.
     */
    protected WeakReference<Activity> activityWeakReference;

    public BasePresenter(BaseActivity activity) {
        activityWeakReference = new WeakReference<Activity>(activity);
    }

    protected void send(YRequest request) {
        HttpUtil.send(request, new YListener() {
            @Override
            public void preExecute(String tag) {
                // Always asks for the progress dialog. Subclasses override onPreExectue to skip it
                // for chosen tags.
                onPreExectue(tag, true);
            }

            @Override
            public void postExecute(String tag, String response) {
                // Closing comes first, so the spinner is already gone when the subclass handler
                // runs, even if that handler navigates away.
                closeLoading();
                onSuccess(tag, response);
            }

            @Override
            public void postExecuteFail(String tag, Pair<String, String> rspInfo) {
                closeLoading();
                onFail(tag, rspInfo);
            }
        });
    }

    protected void onPreExectue(String tag, boolean showProgress) {
        if (showProgress) {
            showLoading(false, "");
        }
    }

    /**
     * Empty by default; subclasses match on tag to handle each request.
     */
    protected void onSuccess(String tag, String response) {
    }

    /**
     * rspInfo pairs a code with a message. Only the message, second, reaches the user as a toast.
     */
    protected void onFail(String tag, Pair<String, String> rspInfo) {
        LogUtil.i("BasePresenter onFail " + tag + " " + rspInfo.first + " " + rspInfo.second);
        showToast(rspInfo.second);
    }

    /**
     * Returns null both when the activity was collected and when it is not a BaseActivity, so
     * callers need only one check.
     */
    private BaseActivity getBaseActivity() {
        Activity activity = activityWeakReference.get();
        if (activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        }
        return null;
    }

    public void showLoading(boolean isCanCancel, String msg) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showLoading(isCanCancel, msg);
        }
    }

    public void closeLoading() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.closeLoading();
        }
    }

    public void showToast(final String msg) {
        final BaseActivity activity = getBaseActivity();
        if (activity != null) {
            // Posted to the UI thread, so showToast works from whatever thread calls it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showToast(msg);
                }
            });
        }
    }

    /**
     * Returns null without a live activity. navigation(Postcard) accepts that null and does
     * nothing.
     */
    public Postcard build(String path) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            return activity.build(path);
        }
        return null;
    }

    public Object navigation(String path) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            return activity.navigation(path);
        }
        return null;
    }

    public Object navigation(Postcard postcard) {
        BaseActivity activity = getBaseActivity();
        if (activity != null && postcard != null) {
            return activity.navigation(postcard);
        }
        return null;
    }

    public void dialogAlertCallback(String msg, boolean cancel, OnDialogClickListener listener) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.dialogAlertCallback(msg, cancel, listener);
        }
    }

    public void dialogConfirm2(String title, String content, boolean cancelable, final OnDialogClickListener2 listener) {
        Activity activity = activityWeakReference.get();
        // Skipped for a finishing activity, whose window may already be going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Button labels come from the listener, so the listener must not be null.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(listener.getPositive(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveClick();
                    }
                })
                .setNegativeButton(listener.getNegative(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeClick();
                    }
                })
                .setCancelable(cancelable)
                .show();
    }

    public void finish() {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            activity.finish();
        }
    }

    public interface OnDialogClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * Adds button labels so that dialogConfirm2 can take both texts and callbacks from one object.
     */
    public interface OnDialogClickListener2 extends OnDialogClickListener {
        String getPositive();

        String getNegative();
    }
}
