/*
 * Forwards routing, toasts and alerts to the host activity, which must be a BaseActivity. Keeps
 * the attached context for drawable lookups.
 */
package com.peltero.cp.base;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.peltero.cp.utils.DrawableUtil;

/**
 * Base of the tab fragments: keeps the context and hands navigation, toasts and alerts to the BaseActivity it sits in.
 */
public class BaseFrag extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public Postcard build(String path) {
        // The fragment must be attached: build and both navigation methods cast getActivity
        // without a null check, unlike showAlert and showToast.
        return ((BaseActivity) getActivity()).build(path);
    }

    public Object navigation(String path) {
        return ((BaseActivity) getActivity()).navigation(path);
    }

    public Object navigation(Postcard postcard) {
        return ((BaseActivity) getActivity()).navigation(postcard);
    }

    public void showAlert(String msg, boolean cancel, DialogInterface.OnClickListener okListener) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showAlert(msg, cancel, okListener);
        }
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showToast(msg);
        }
    }

    /**
     * Uses the context saved in onAttach, so it must not run before attachment.
     */
    protected int getPathImage(String name) {
        return DrawableUtil.getPathImage(mContext, name);
    }
}
