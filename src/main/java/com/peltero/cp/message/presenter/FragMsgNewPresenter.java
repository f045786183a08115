package com.peltero.cp.message.presenter;

import android.app.Activity;
import android.view.View;

import com.peltero.cp.databinding.FragMsgNewBinding;
import com.peltero.cp.message.ui.FragMsgNew;

import java.lang.ref.WeakReference;

/**
 * 消息中心的标题栏：返回图标关闭所在的页面
 */
public class FragMsgNewPresenter {
    private WeakReference<FragMsgNew> fragRef;

    public FragMsgNewPresenter(FragMsgNew frag, FragMsgNewBinding binding) {
        fragRef = new WeakReference<>(frag);
        binding.msgBackIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragMsgNew f = fragRef.get();
                Activity activity = f == null ? null : f.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }
}
