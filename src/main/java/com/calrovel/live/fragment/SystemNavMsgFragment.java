/*
 * Shows a paged list of system messages in an XRecyclerView and opens a tapped item's link in
 * WebActivity. requestNavList posts a page number with the current user's uid and token. The
 * success callback passes the raw JSON to the fragment's handler as message 261, and doHandler
 * parses it there. isLoadingMore decides whether a parsed page replaces navList or is appended to
 * it. onRefresh and onLoadMore set that flag and the page number after a one-second delay, then
 * request again.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.huangguan.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.adapter.SystemNavAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.SystemNavModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

public class SystemNavMsgFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;

    private SystemNavAdapter adapter;
    private ArrayList<SystemNavModel> navList;
    private View rootView;

    /**
     * False means the next successful response replaces the list, and true means it is appended.
     * It is set only inside the delayed refresh and load-more runnables.
     */
    private boolean isLoadingMore = false;
    /**
     * Static, so every instance of this fragment shares one page number; a new view and onRefresh
     * set it back to 1.
     */
    private static int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.calrovel.live.R.layout.fragment_list, container, false);
        // The unbinder field comes from BaseFragment and is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        // initView creates navList and the adapter, and doHandler writes to both when the response
        // arrives.
        initView();
        // A new view always starts again from page 1.
        currentPage = 1;
        requestNavList(currentPage);
        return rootView;
    }

    private void initView() {
        navList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setLoadingListener(this);
        // The adapter holds navList itself, so doHandler changes that list in place and then only
        // needs notifyDataSetChanged.
        adapter = new SystemNavAdapter(getContext(), com.calrovel.live.R.layout.item_system_nav, navList);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position counts the list's header row
                openNavLink(navList.get(position - 1));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void openNavLink(SystemNavModel navModel) {
        WebTransportModel webTransportModel = new WebTransportModel();
        webTransportModel.url = navModel.getHref();
        webTransportModel.title = navModel.getTitle();
        // An item with an empty href opens nothing, and the tap is ignored.
        if (!webTransportModel.url.isEmpty()) {
            Intent webActivity = new Intent(getActivity(), WebActivity.class);
            Bundle bundle = new Bundle();
            // WebTransportModel travels in the extras under the key msgBanner.
            bundle.putSerializable("msgBanner", webTransportModel);
            webActivity.putExtras(bundle);
            getActivity().startActivity(webActivity);
        }
    }

    private void requestNavList(int curentPage) {
        // The uid and token are read from App.currentUser each time a page is requested.
        HttpAction.getInstance().postCpiUid(AppConfig.systemMsgUrl, curentPage,
                App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // When handler is null the response is dropped.
                if (handler != null) {
                    // Code 261 must match the check in doHandler, and the raw JSON rides in
                    // msg.obj.
                    handler.obtainMessage(261, s).sendToTarget();
                }
            }
        });
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        if (msg.what == 261) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // SystemNavModel items rather than maps.
                CommonListResult<SystemNavModel> result = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<SystemNavModel>>() {}.getType());
                // A null result or a non-success code leaves the list and both loading indicators
                // as they are.
                if (result != null && HttpFunction.isSuccessCode(result.code)) {
                    // Example: after onRefresh the flag is false, so page 1 replaces the list;
                    // after onLoadMore it is true, so page 2's items follow page 1's.
                    if (!isLoadingMore) {
                        navList.clear();
                        navList.addAll(result.data);
                        adapter.notifyDataSetChanged();
                        recyclerview.refreshComplete();
                    } else {
                        navList.addAll(result.data);
                        recyclerview.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (navList != null) {
            // With navList null, any refresh or load-more runnable still pending returns early.
            navList = null;
        }
    }

    @Override
    public void onRefresh() {
        // new Handler() uses the calling thread's looper and runs the reset 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (navList == null) {
                    return;
                }
                isLoadingMore = false;
                navList.clear();
                currentPage = 1;
                requestNavList(currentPage);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (navList == null) {
                    return;
                }
                // The page is incremented before the request, so the first load-more after page 1
                // asks for page 2.
                currentPage++;
                isLoadingMore = true;
                requestNavList(currentPage);
                recyclerview.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        }, 1000);
    }
}
