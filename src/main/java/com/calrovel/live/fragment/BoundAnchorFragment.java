/*
 * Shows a paged, pull-to-refresh list of bound anchors and lets the user remove one after
 * confirming in a dialog. Results from loadAnchors and removeAnchor are posted to the base class's
 * handler as messages 1, 2 and 3 and applied in doHandler, which replaces or extends anchorList
 * and toggles the empty-state image. Refresh and load-more wait one second on delayHandler, then
 * set isLoadingMore and pageIndex before loading, so doHandler knows whether to replace or append.
 * A removal stores its list index in removeIndex, which doHandler deletes once the server reports
 * success.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.adapter.BoundAnchorAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.BoundAnchorModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.CommDialog;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:已绑定主播列表
 */
public class BoundAnchorFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @BindView(R.id.rv_bound_anchor)
    XRecyclerView recyclerView;
    @BindView(R.id.iv_bound_anchor_bg)
    ImageView ivBoundBG;
    /**
     * Backing list handed to the adapter; doHandler and the removal path change it in place, so it
     * must stay the same instance the adapter received.
     */
    private List<BoundAnchorModel> anchorList;
    private BoundAnchorAdapter adapter;
    /**
     * Next page to request, taken from the server's npi after each successful load; -1 stops
     * further load-more requests.
     */
    private int pageIndex = 1;
    /**
     * Tells doHandler whether a successful load replaces the list (refresh) or appends to it (load
     * more).
     */
    private boolean isLoadingMore = false;
    private Unbinder unbinder;
    private CommDialog commDialog;
    /**
     * List index of the anchor whose removal is pending; set in onConfirm and read when message 2
     * arrives.
     */
    private int removeIndex;
    /**
     * Delays refresh and load-more by one second; its pending callbacks are dropped in onDestroy.
     */
    private Handler delayHandler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bound_anchor, container, false);
        unbinder = ButterKnife.bind(this, view);
        // setupViews has to run before the first load because doHandler relies on anchorList and
        // adapter existing.
        setupViews();
        loadAnchors(1);
        return view;
    }

    /**
     * 加载已绑定主播信息
     */
    private void loadAnchors(int pageIndex) {
        // Without a logged-in user that has a uid, no request is made and no message arrives, so
        // the list stays empty.
        if (App.currentUser == null || App.currentUser.uid == null) return;
        HttpAction.getInstance().postSortUp(AppConfig.agentAnchorUrl, App.currentUser.uid,
                pageIndex, "", 1, App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String jsonResult) {
                        super.onSuccess(jsonResult);
                        if (jsonResult != null) {
                            // Only the raw JSON is forwarded; parsing happens in doHandler. A null
                            // body or a failure sends no message.
                            handler.obtainMessage(1, jsonResult).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(Map<String, ?> responseMap) {
                        super.onFailure(responseMap);
                    }
                });
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // 加载信息
            case 1:
                try {
                    CommonListResult<BoundAnchorModel> result = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                            new TypeToken<CommonListResult<BoundAnchorModel>>() {
                            }.getType());
                    if (result == null) return;
                    // On a non-success code, the list is left untouched and only the server's
                    // message is shown.
                    if (HttpFunction.isSuccessCode(result.code)) {
                        if (!isLoadingMore) {
                            anchorList.clear();
                            adapter.notifyDataSetChanged();
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        }
                        // Stored before appending so onLoadMore asks for the page the server
                        // named: npi 3 makes the next load-more request page 3, npi -1 stops it.
                        pageIndex = result.npi;
                        anchorList.addAll(result.data);
                        // Checked after appending, so the empty image shows only when the whole
                        // list is empty, not merely the latest page.
                        if (anchorList.size() == 0) {
                            Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                            ivBoundBG.setVisibility(View.VISIBLE);
                        } else {
                            ivBoundBG.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showNonBlankToast(getActivity(), result.message);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                ToastUtils.showNonBlankToast(getContext(), "移除成功");
                // Deletes by the index saved at confirmation time, not by uid.
                anchorList.remove(removeIndex);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                if (anchorList.size() == 0) {
                    ToastUtils.showNonBlankToast(getContext(), "暂无数据");
                    ivBoundBG.setVisibility(View.VISIBLE);
                } else {
                    ivBoundBG.setVisibility(View.GONE);
                }
                break;
            case 3:
                ToastUtils.showNonBlankToast(getContext(), "移除失败，请稍后再试");
                break;
        }
    }

    private void setupViews() {
        anchorList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // The adapter gets the same list instance, so notifyDataSetChanged picks up in-place
        // changes.
        adapter = new BoundAnchorAdapter(getContext(), R.layout.gift_deduct_item, anchorList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                commDialog = new CommDialog();
                commDialog.show(getActivity(), "提示", "是否将该主播移除家族", false, R.color.color_ff7800, "确认", "取消",
                        new CommDialog.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // The click position runs one ahead of the list index: position 1 maps to
                        // anchorList index 0.
                        removeIndex = position - 1;
                        removeAnchor(anchorList.get(position - 1).getUid());
                    }
                });
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void removeAnchor(String anchorUid) {
        HttpAction.getInstance().postAnchor(AppConfig.anchorDellUrl, App.currentUser.uid, anchorUid,
                App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String jsonResult) {
                        super.onSuccess(jsonResult);
                        if (jsonResult != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                // optString yields an empty string when code is absent, which
                                // counts as failure and sends message 3.
                                String code = jsonObject.optString("code");
                                if (code.equals("200")) {
                                    handler.obtainMessage(2).sendToTarget();
                                } else {
                                    handler.obtainMessage(3).sendToTarget();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Map<String, ?> responseMap) {
                        super.onFailure(responseMap);
                        handler.obtainMessage(3).sendToTarget();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed refresh and load-more runnables so they do not run after the
        // fragment is destroyed.
        delayHandler.removeCallbacksAndMessages(null);
        // Nulls the view fields bound in onCreateView.
        unbinder.unbind();
        if (adapter != null)
            adapter = null;
        if (anchorList != null) {
            anchorList.clear();
            anchorList = null;
        }
        if (handler != null) {
            handler.removeMessages(261);
        }
    }

    @Override
    public void onRefresh() {
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh always restarts at page 1 and marks the result as a replacement of the
                // list.
                isLoadingMore = false;
                pageIndex = 1;
                loadAnchors(pageIndex);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadingMore = true;
                // A pageIndex of -1 skips the request; the load-more indicator is finished either
                // way.
                if (pageIndex != -1) {
                    loadAnchors(pageIndex);
                }
                recyclerView.loadMoreComplete();
            }
        }, 1000);
    }
}
