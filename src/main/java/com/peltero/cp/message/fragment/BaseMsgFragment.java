package com.peltero.cp.message.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.peltero.cp.R;
import com.peltero.cp.base.BaseFrag;
import com.peltero.cp.network.HttpUtil;
import com.peltero.cp.network.YRequest;
import com.peltero.cp.network.YListener;
import com.peltero.cp.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一页记录（一类推送消息，或一类奖励）：创建视图时和 refresh() 时按 request() 查询并显示
 */
public abstract class BaseMsgFragment extends BaseFrag {
    private final List<Msg> messages = new ArrayList<>();
    private ArrayAdapter<Msg> adapter;
    private ListView listView;
    private TextView emptyView;

    protected abstract YRequest request();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_msg_list, container, false);
        listView = root.findViewById(R.id.msg_list);
        emptyView = root.findViewById(R.id.msg_empty);
        adapter = new ArrayAdapter<Msg>(inflater.getContext(), R.layout.item_msg, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = convertView != null ? convertView : inflater.inflate(R.layout.item_msg, parent, false);
                Msg msg = getItem(position);
                ((TextView) item.findViewById(R.id.msg_item_title)).setText(msg.getTitle());
                ((TextView) item.findViewById(R.id.msg_item_content)).setText(msg.getContent());
                ((TextView) item.findViewById(R.id.msg_item_time)).setText(msg.getTime());
                return item;
            }
        };
        listView.setAdapter(adapter);
        load();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
        emptyView = null;
    }

    public void refresh() {
        if (listView != null) {
            load();
        }
    }

    private void load() {
        HttpUtil.send(request(), new YListener() {
            @Override
            public void preExecute(String tag) {
            }

            @Override
            public void postExecute(String tag, String response) {
                if (listView == null) {
                    return;
                }
                messages.clear();
                try {
                    Msg[] list = new Gson().fromJson(response, Msg[].class);
                    if (list != null) {
                        messages.addAll(Arrays.asList(list));
                    }
                } catch (Exception e) {
                    LogUtil.e("BaseMsgFragment " + tag + " bad list: " + e);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void postExecuteFail(String tag, Pair<String, String> rspInfo) {
                if (listView != null) {
                    showToast(rspInfo.second);
                }
            }
        });
    }

    /**
     * 一条推送消息（title, content, time），或一条奖励（name, amount, time）
     */
    static class Msg {
        @SerializedName(value = "title", alternate = "name")
        private String title;
        @SerializedName(value = "content", alternate = "amount")
        private String content;
        private String time;

        String getTitle() {
            return title;
        }

        String getContent() {
            return content;
        }

        String getTime() {
            return time;
        }
    }
}
