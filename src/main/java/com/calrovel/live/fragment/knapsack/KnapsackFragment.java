/*
 * Shows the user's backpack as a four-column grid with three tabs and an info area with one action
 * button. Server replies arrive on callback threads and are forwarded to the base class's
 * main-thread handler, with 261 carrying the item list and 262 the use result; doHandler parses
 * them and redraws. items is the list the adapter holds, and showGroup refills it from the last
 * loaded list for the current tab, so loading, tab changes and reloads after a use all go through
 * showGroup.
 */
package com.calrovel.live.fragment.knapsack;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.adapter.KnapsackAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.KnapsackListModel;
import com.calrovel.live.model.KnapsackModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包：道具、勋章、进场特效三组物品。点选一件后显示其说明，按钮使用道具（cateid "1"）
 * or equips / takes off a medal or entry effect. The close button reports onKnapsackDismiss.
 * Responses come back through the handler: 261 the list, 262 the use result.
 */
public class KnapsackFragment extends BaseFragment {

    /**
     * Argument keys; type and auid are read back in onCreateView, so they survive the fragment
     * being recreated.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_AUID = "auid";

    private String type;
    private String auid;
    /**
     * Kept only in a field, so the host sets it again after any recreation.
     */
    private KnapsackListener listener;

    /**
     * The last list the server returned; null until the first 261 reply.
     */
    private KnapsackListModel knapsack;
    /**
     * The adapter keeps this list, so it is filled in place and never replaced.
     */
    private final List<KnapsackModel> items = new ArrayList<>();
    private KnapsackAdapter adapter;
    private KnapsackModel selected;
    /**
     * The current tab, kept across reloads so a refresh after a use redraws the same tab.
     */
    private int group;

    private TextView[] tabs;
    private TextView emptyView;
    private TextView infoView;
    private TextView useButton;

    /**
     * @param type item type handed to the adapter ("" for all)
     * @param auid uid of the room's anchor, sent with a use
     */
    public static KnapsackFragment newInstance(String type, String auid) {
        KnapsackFragment fragment = new KnapsackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putString(ARG_AUID, auid);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(KnapsackListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_knapsack, container, false);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TYPE);
            auid = getArguments().getString(ARG_AUID);
        }
        // Array order gives each tab's group index: tab_1 is 0, tab_2 is 1 and tab_3 is 2.
        tabs = new TextView[]{view.findViewById(R.id.tab_1), view.findViewById(R.id.tab_2),
                view.findViewById(R.id.tab_3)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        emptyView = view.findViewById(R.id.EmptyView);
        infoView = view.findViewById(R.id.tv_info);
        useButton = view.findViewById(R.id.btnConfirm);
        useButton.setOnClickListener(this);
        view.findViewById(R.id.ivClose).setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new KnapsackAdapter(getContext(), R.layout.item_knapsack, items, 0, 8, type);
        // Starts with nothing selected, in step with selected being null.
        adapter.clearSelection();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                select(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The list is requested on every view creation and again after each successful use.
        loadKnapsack();
        return view;
    }

    private void loadKnapsack() {
        // App.currentUser must already be set, since its uid and token are read when the request
        // is built.
        HttpAction.getInstance().postUidToken(AppConfig.knapsackUrl, App.currentUser.uid, App.currentUser.token,
                new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The reply is forwarded to the main thread; once handler is null after
                        // onDestroy, the reply is dropped.
                        if (response != null && handler != null) {
                            handler.obtainMessage(261, response).sendToTarget();
                        }
                    }
                });
    }

    private void useItem(KnapsackModel item) {
        // A prop is used up; a medal or entry effect is switched on or off.
        String isUsed = "1".equals(item.getCateid()) || !"1".equals(item.getIs_used()) ? "1" : "0";
        HttpAction.getInstance().postPrid(AppConfig.useKnapsackUrl, App.currentUser.uid, item.getPrid(),
                auid, isUsed, App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (response != null && handler != null) {
                            handler.obtainMessage(262, response).sendToTarget();
                        }
                    }
                });
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                // The raw JSON was passed as msg.obj; a reply that does not parse is ignored
                // without a message.
                CommonParseModel<KnapsackListModel> list = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                        new TypeToken<CommonParseModel<KnapsackListModel>>() {
                        }.getType());
                if (list == null) {
                    return;
                }
                // On success the stored list is replaced and the current tab is redrawn, which
                // also clears the selection; otherwise the server's message is shown and the old
                // list stays.
                if (HttpFunction.isSuccessCode(list.code) && list.data != null) {
                    knapsack = list.data;
                    showGroup(group);
                } else {
                    ToastUtils.showNonBlankToast(getContext(), list.message);
                }
                break;
            case 262:
                CommonParseModel<KnapsackModel> result = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                        new TypeToken<CommonParseModel<KnapsackModel>>() {
                        }.getType());
                if (result == null) {
                    return;
                }
                // The message is shown whether the use succeeded or not.
                ToastUtils.showNonBlankToast(getContext(), result.message);
                if (HttpFunction.isSuccessCode(result.code)) {
                    if (listener != null && result.data != null) {
                        listener.onItemUsed(result.data);
                    }
                    // Reloading after a use refreshes counts and worn state; the redraw then
                    // clears the selection.
                    loadKnapsack();
                }
                break;
        }
    }

    /**
     * 0 props, 1 medals, 2 entry effects.
     */
    private void showGroup(int group) {
        // Calling with the current group only redraws it, which is how replies refresh the screen.
        this.group = group;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == group);
        }
        items.clear();
        if (knapsack != null) {
            // Any group other than 0 or 1 falls through to entry effects.
            List<KnapsackModel> groupItems = group == 0 ? knapsack.getProp()
                    : group == 1 ? knapsack.getMedal() : knapsack.getEntry_effect();
            if (groupItems != null) {
                items.addAll(groupItems);
            }
        }
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // The selection is dropped because positions refer to the old contents of items.
        selected = null;
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
        infoView.setText("");
        useButton.setVisibility(View.GONE);
    }

    private void select(int position) {
        // position comes from the adapter over the same items list, so it indexes it directly.
        selected = items.get(position);
        adapter.setSelection(position, position, true, selected.getPrid());
        adapter.notifyDataSetChanged();
        infoView.setText(selected.getDesctxt());
        // Props read "使用". Medals and effects read "取消佩戴" when is_used is "1", and "佩戴" otherwise,
        // which matches the value useItem sends.
        if ("1".equals(selected.getCateid())) {
            useButton.setText("使用");
        } else {
            useButton.setText("1".equals(selected.getIs_used()) ? "取消佩戴" : "佩戴");
        }
        useButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tab_1:
                showGroup(0);
                break;
            case R.id.tab_2:
                showGroup(1);
                break;
            case R.id.tab_3:
                showGroup(2);
                break;
            case R.id.btnConfirm:
                // With no selection the button is hidden by showGroup, and this check covers a tap
                // that lands anyway.
                if (selected != null) {
                    useItem(selected);
                }
                break;
            case R.id.ivClose:
                // The fragment does not remove itself; closing is left to the listener.
                if (listener != null) {
                    listener.onKnapsackDismiss();
                }
                break;
        }
    }

    /**
     * onItemUsed has a default body, so a host only has to handle dismissal.
     */
    public interface KnapsackListener {
        /**
         * The backpack asks to be closed.
         */
        void onKnapsackDismiss();

        /**
         * An item was used, or put on or taken off.
         */
        default void onItemUsed(KnapsackModel item) {
        }
    }
}
