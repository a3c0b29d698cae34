/*
 * Lists the user's blacklist in an XRecyclerView with pull-to-refresh and load-more, and lets an
 * item click remove an entry. loadBlackList sends a page index and a sequence value. On the UI
 * thread it stores the inx and seq the server returns as the cursor for the next request, and
 * appends the list to the shared dataList. It then sends message 261 so doHandler can refresh the
 * adapter and stop whichever loading indicator is active. cancelBlack posts a removal and drops
 * matching rows locally. dataList is set to null in onDestroyView, so replies that arrive later
 * return early.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.huangguan.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.adapter.BlackAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.BlackListModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

public class BlackListMgrFragmnet extends BaseFragment implements XRecyclerView.LoadingListener, AdapterCallBack {

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;

    private BlackAdapter adapter;
    /**
     * This flag tells doHandler whether the reply being handled came from load-more (true) or from
     * the first load or a refresh (false).
     */
    private boolean loadingMore = false;
    private List<BlackListModel.ListBean> dataList;
    /**
     * The initial load asks for index 1. Each successful reply then replaces this value with the
     * server's inx, and a refresh sets it to 0.
     */
    private int pageIndex = 1;
    private View rootView;
    /**
     * The value starts as the current time in seconds since the epoch. It is replaced by the seq
     * of each successful reply and is not reset on refresh.
     */
    private long lastSeq = System.currentTimeMillis() / 1000L;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.calrovel.live.R.layout.fragment_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        loadBlackList(pageIndex, lastSeq);
        return rootView;
    }

    private void initRecyclerView() {
        dataList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        View locationHeadView = LayoutInflater.from(getActivity()).inflate(com.calrovel.live.R.layout.top_headview_black_manager,
                (ViewGroup) rootView.findViewById(android.R.id.content), false);
        recyclerview.addHeaderView(locationHeadView);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setLoadingListener(this);
        // The adapter is handed the same dataList instance. Because of that, changing dataList and
        // then calling notifyDataSetChanged is how the screen updates. Passing this as the
        // AdapterCallBack routes item clicks to onItemClick.
        adapter = new BlackAdapter(getContext(), com.calrovel.live.R.layout.item_black_manager, dataList, this);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // 261：黑名单数据加载完成
        if (msg.what == 261) {
            // A refresh finishes by notifying and then calling refreshComplete. Load-more calls
            // loadMoreComplete first and then notifies.
            if (!loadingMore) {
                adapter.notifyDataSetChanged();
                recyclerview.refreshComplete();
            } else {
                recyclerview.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void loadBlackList(int index, long seq) {
        HttpAction.getInstance().postSequence(AppConfig.blacklistUrl, index, seq,
                App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onResult(final String response) {
                        super.onResult(response);
                        // Replies that arrive after the fragment is detached are ignored, which
                        // also keeps getActivity() from being null below.
                        if (isAdded()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Null here means onDestroyView already ran, so this reply is
                                    // dropped.
                                    if (dataList == null)
                                        return;
                                    DebugLogs.logDebug("response" + response);
                                    CommonParseModel baseModel = JsonUtil.getInstance().fromJson(response, CommonParseModel.class);
                                    if (baseModel != null && HttpFunction.isSuccessCode(baseModel.code)) {
                                        // The response is parsed twice. The first parse, which is
                                        // untyped, only checks the code. The TypeToken parse then
                                        // gives a data field that can be cast to BlackListModel.
                                        CommonParseModel listModelCommonParseModel = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonParseModel<BlackListModel>>() {
                                        }.getType());
                                        pageIndex = ((BlackListModel) listModelCommonParseModel.data).getInx();
                                        lastSeq = ((BlackListModel) listModelCommonParseModel.data).getSeq();
                                        // New rows are appended. A refresh has already cleared the
                                        // list before its request, so after a refresh only the new
                                        // page remains.
                                        dataList.addAll(((BlackListModel) listModelCommonParseModel.data).getList());
                                        handler.obtainMessage(261).sendToTarget();
                                    } else {
                                        // Message 261 is still sent on failure, so the refresh or
                                        // load-more indicator stops even though no rows were
                                        // added.
                                        handler.obtainMessage(261).sendToTarget();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 解除屏蔽
     */
    private void cancelBlack(final int targetUid) {
        HttpAction.getInstance().postBuid(
                AppConfig.delBlacklistUrl, targetUid, App.currentUser.uid, App.currentUser.token, "cancel",
                new HttpBusinessCallback() {
                    @Override
                    public void onResult(final String response) {
                        super.onResult(response);
                        if (isAdded()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonParseModel baseModel = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonParseModel<String>>() {
                                    }.getType());
                                    // Any failure, or a destroyed view, ends the method silently,
                                    // with no toast and no list change.
                                    if (baseModel == null || !HttpFunction.isSuccessCode(baseModel.code) || dataList == null)
                                        return;

                                    for (int i = 0; i < dataList.size(); i++) {
                                        // Row uids are strings, so targetUid is compared in its
                                        // decimal text form; for example, 1024 matches "1024".
                                        if (dataList.get(i).getUid().equals(String.valueOf(targetUid)))
                                            dataList.remove(i);
                                    }

                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();

                                    ToastUtils.showToast(getActivity(), getString(com.calrovel.live.R.string.success));
                                }
                            });
                        }
                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Setting dataList to null is the signal that the pending callbacks above check before
        // touching the list.
        if (dataList != null)
            dataList = null;
    }

    @Override
    public void onRefresh() {
        // The reload runs after a one-second delay. It first checks dataList, because the view may
        // have been destroyed while waiting.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (dataList == null)
                    return;
                loadingMore = false;
                // The list is cleared and the adapter notified before the request. The old rows
                // are therefore gone even if the reload then fails.
                dataList.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 0;
                loadBlackList(pageIndex, lastSeq);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Load-more reuses the inx and seq from the last successful reply as its cursor.
                loadingMore = true;
                loadBlackList(pageIndex, lastSeq);
            }
        }, 1000);
    }

    @Override
    public void onItemClick(String uid) {
        // The adapter passes uid as a string. Integer.valueOf throws NumberFormatException if it
        // is not a decimal integer.
        cancelBlack(Integer.valueOf(uid));
    }
}
