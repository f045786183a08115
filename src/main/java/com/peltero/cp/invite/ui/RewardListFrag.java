package com.peltero.cp.invite.ui;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peltero.cp.R;
import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.base.BaseFrag;
import com.peltero.cp.network.HttpUtil;
import com.peltero.cp.network.YListener;
import com.peltero.cp.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 奖励列表：创建视图时按 settled() 查询已到账或未到账的奖励并显示
 */
public abstract class RewardListFrag extends BaseFrag {
    private final List<Reward> rewards = new ArrayList<>();
    private ArrayAdapter<Reward> adapter;
    private ListView listView;
    private TextView emptyView;

    protected abstract boolean settled();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_reward_list, container, false);
        listView = (ListView) root.findViewById(R.id.reward_list);
        emptyView = (TextView) root.findViewById(R.id.reward_empty);
        adapter = new ArrayAdapter<Reward>(inflater.getContext(), R.layout.item_reward, rewards) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = convertView != null ? convertView : inflater.inflate(R.layout.item_reward, parent, false);
                Reward reward = getItem(position);
                ((TextView) item.findViewById(R.id.reward_item_name)).setText(reward.getName());
                ((TextView) item.findViewById(R.id.reward_item_amount)).setText(reward.getAmount());
                ((TextView) item.findViewById(R.id.reward_item_time)).setText(reward.getTime());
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

    private void load() {
        HttpUtil.send(ApiUtil.queryProfit(settled()), new YListener() {
            @Override
            public void preExecute(String tag) {
            }

            @Override
            public void postExecute(String tag, String response) {
                if (listView == null) {
                    return;
                }
                rewards.clear();
                try {
                    Reward[] list = new Gson().fromJson(response, Reward[].class);
                    if (list != null) {
                        rewards.addAll(Arrays.asList(list));
                    }
                } catch (Exception e) {
                    LogUtil.e("RewardListFrag bad list: " + e);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(rewards.isEmpty() ? View.VISIBLE : View.GONE);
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
     * 一条奖励
     */
    static class Reward {
        private String name;
        private String amount;
        private String time;

        String getName() {
            return name;
        }

        String getAmount() {
            return amount;
        }

        String getTime() {
            return time;
        }
    }
}
