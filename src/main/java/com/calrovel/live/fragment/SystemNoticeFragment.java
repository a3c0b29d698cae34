/*
 * Lists system notices in a RecyclerView inside a SmartRefreshLayout, under a title bar that is
 * moved down below the status bar. requestNotices posts a page with the user's credentials, and
 * the JSON reaches doHandler through the handler as message 261. doHandler fills two lists:
 * topList, which backs the adapter at first, and fullList. isRefresh decides whether the adapter
 * is only redrawn or switched over to fullList. pageIndex comes from each response's npi field,
 * and a value of -1 there ends paging on the next pull-up.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.adapter.SystemNoticeAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.SystemNoticeModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

public class SystemNoticeFragment extends BaseFragment {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.rl_notice)
    RecyclerView rlNotice;
    @BindView(R.id.srLayout)
    SmartRefreshLayout srLayout;

    /**
     * Backs the adapter until the first pull, and holds at most the first three items of the
     * latest response.
     */
    private List<SystemNoticeModel> topList;
    /**
     * Holds every item of the latest response, and item clicks read from it.
     */
    private List<SystemNoticeModel> fullList;
    private SystemNoticeAdapter adapter;
    /**
     * The next page to request. It is replaced by result.npi after each successful response.
     */
    private int pageIndex = 1;
    /**
     * Stays true only until the first pull-to-refresh or load-more. Once false, doHandler hands
     * fullList to the adapter.
     */
    private boolean isRefresh = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_syatem_notice, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData must run first, because it creates the lists that initView passes to the
        // adapter.
        initData();
        initView();
        requestNotices(pageIndex);
        return view;
    }

    private void requestNotices(int page) {
        // When no user is logged in, no request is sent and the list stays empty.
        if(App.currentUser != null) {
            HttpAction.getInstance().postCpiUid(AppConfig.systemNoticeListUrl, page,
                    App.currentUser.uid, App.currentUser.token,
                    new HttpBusinessCallback() {
                        @Override
                        public void onSuccess(String json) {
                            super.onSuccess(json);
                            if (json != null && handler != null) {
                                handler.obtainMessage(261, json).sendToTarget();
                            }
                        }
                    });
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // 系统公告
        if(msg.what == 261) {
            CommonListResult<SystemNoticeModel> result = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                    new TypeToken<CommonListResult<SystemNoticeModel>>() {}.getType());
            if (result != null && HttpFunction.isSuccessCode(result.code)) {
                // Both lists are cleared on every success, so each response replaces the shown
                // items rather than adding to them.
                if (topList != null) {
                    topList.clear();
                }
                if (fullList != null) {
                    fullList.clear();
                }
                // Example: with 5 items, topList gets indexes 0 to 2 through subList(0, 3) and
                // fullList gets all 5. With 2 items, both lists get the same 2.
                if(result.data.size() > 3) {
                    if (topList != null) {
                        topList.addAll(result.data.subList(0, 3));
                    }
                    if (fullList != null) {
                        fullList.addAll(result.data);
                    }
                } else {
                    if (topList != null) {
                        topList.addAll(result.data);
                    }
                    if(fullList != null) {
                        fullList.addAll(result.data);
                    }
                }
                // npi is copied as received, and onLoadMore treats -1 as the end.
                pageIndex = result.npi;
                // While isRefresh is true the adapter still shows topList, so a redraw is enough.
                if (isRefresh) {
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if(adapter != null) {
                        // setNewData switches the adapter to fullList, and later responses then
                        // refill fullList in place.
                        adapter.setNewData(fullList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        rlNotice.setLayoutManager(mLayoutManager);
        adapter = new SystemNoticeAdapter(topList);
        rlNotice.setAdapter(adapter);
        // With auto load-more off, more pages load only on an explicit pull-up.
        srLayout.setEnableAutoLoadMore(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WebTransportModel webTransportModel = new WebTransportModel();
                // The position indexes fullList even while the adapter shows topList; this works
                // because topList's items are the first entries of fullList.
                webTransportModel.url = fullList.get(position).getHref();
                webTransportModel.title = fullList.get(position).getTitle();
                if (!webTransportModel.url.isEmpty()) {
                    Intent webActivity = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", webTransportModel);
                    webActivity.putExtras(bundle);
                    startActivity(webActivity);
                }
            }
        });

        srLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Clearing isRefresh makes the reply show fullList. Page 1 is requested, but
                // pageIndex changes only when the response arrives.
                isRefresh = false;
                requestNotices(1);
                // The refresh indicator is closed as soon as the request is sent, not when the
                // response arrives.
                refreshLayout.finishRefresh();
            }
        });
        srLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                isRefresh = false;
                // A -1 from npi resets pageIndex to 1, shows a toast and puts the layout into its
                // no-more-data state.
                if(pageIndex == -1) {
                    pageIndex = 1;
                    ToastUtils.showNonBlankToast(getContext(),"沒有更多了。。。");
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    requestNotices(pageIndex);
                    // The load-more indicator closes after 2000 ms, whether or not the response
                    // has arrived.
                    refreshLayout.finishLoadMore(2000);
                }
            }
        });
        srLayout.setEnableLoadMore(true);
    }

    private void initData() {
        topList = new ArrayList<>();
        fullList = new ArrayList<>();
        // The fragment is the listener, and its onClick finishes the activity when btn_back is
        // tapped.
        btnBack.setOnClickListener(this);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // On API 21 and up, the bar gets a top margin of App.statusBarHeight.
            linearLayout.setMargins(0,App.statusBarHeight,0,0);
            layoutBar.setLayoutParams(linearLayout);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                if(getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
