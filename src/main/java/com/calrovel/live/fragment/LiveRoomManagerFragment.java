/*
 * Shows a paged list of room managers in an XRecyclerView with a header. loadPage posts the page
 * number, uid and token to AppConfig.myManagerGroupUrl, and the response reaches doHandler as
 * message 261. There the results are appended to dataList, and the current user is placed first
 * unless a load-more is in progress. Pull-to-refresh clears the list and reloads page 1, while
 * load-more asks for the next page; both wait 1000 ms, and the three share pageIndex,
 * isLoadingMore and dataList.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.huangguan.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.adapter.LiveRoomAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.MangerModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间内的管理员Fragment
 */
public class LiveRoomManagerFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private LiveRoomAdapter adapter;
    /**
     * The adapter holds this same list, so changes followed by notifyDataSetChanged show up on
     * screen.
     */
    private List<MangerModel> dataList;
    /**
     * The page number belongs to this instance and restarts at 1 whenever the view is created.
     */
    private int pageIndex = 1;
    private View rootView;
    /**
     * Tells doHandler whether a response is a first or refreshed load, which gets the current user
     * prepended, or an extra page, which is only appended.
     */
    private boolean isLoadingMore = false;
    private Unbinder listUnbinder;

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(com.calrovel.live.R.layout.fragment_list, container, false);
        listUnbinder = ButterKnife.bind(this, rootView);
        initViews();
        // Fields survive view recreation while the fragment instance lives, so paging state is
        // reset before the first load.
        pageIndex = 1;
        isLoadingMore = false;
        loadPage(pageIndex);
        return rootView;
    }

    private void initViews() {
        dataList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        View v = LayoutInflater.from(getContext())
                .inflate(com.calrovel.live.R.layout.top_headview_live_manager,
                        (ViewGroup) rootView.findViewById(android.R.id.content),
                        false);
        // The header is inflated without attaching it, and XRecyclerView places it above the list
        // items.
        recyclerview.addHeaderView(v);

        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setLoadingListener(this);
        adapter = new LiveRoomAdapter(getContext(),
                com.calrovel.live.R.layout.item_live_room_manager, dataList);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                try {
                    CommonListResult result = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                            new TypeToken<CommonListResult<MangerModel>>() {
                            }.getType());

                    // A null result or failing code leaves the list unchanged.
                    if (result != null && HttpFunction.isSuccessCode(result.code)) {
                        // Example: page 1 returns A and B, giving the current user, A, B; a
                        // load-more of page 2 returning C gives the current user, A, B, C.
                        dataList.addAll(result.data);
                        if (!isLoadingMore) {
                            MangerModel model = new MangerModel();
                            model.setUid(App.currentUser.uid);
                            model.setAvatar(App.currentUser.avatar);
                            model.setNickname(App.currentUser.nickname);
                            dataList.add(0, model);
                            adapter.notifyDataSetChanged();
                            recyclerview.refreshComplete();
                        } else {
                            recyclerview.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (NullPointerException e) {
                    // Catches null-pointer failures in this block, for example null result data or
                    // no current user, and only logs them.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The parameter shadows the field; callers pass the field's current value.
     */
    private void loadPage(int pageIndex) {
        if (App.currentUser == null || App.currentUser.uid == null) {
            return;
        }

        HttpAction.getInstance().postUidCpi(AppConfig.myManagerGroupUrl, pageIndex, App.currentUser.uid,
                App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void a(String s) {
                        super.a(s);
                        if (handler != null) {
                            handler.obtainMessage(261, s).sendToTarget();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listUnbinder.unbind();
        if (dataList != null) {
            // The list is recreated by initViews the next time the view is built.
            dataList = null;
        }
    }

    // 下拉刷新：清空列表并重新加载第一页
    @Override
    public void onRefresh() {
        // The delay runs on a Handler created on the calling thread; the recyclerview check skips
        // the work if unbind has already nulled the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerview != null) {
                    isLoadingMore = false;
                    // Clearing before the request keeps the new page 1 from being appended to old
                    // rows.
                    dataList.clear();
                    pageIndex = 1;
                    loadPage(pageIndex);
                    recyclerview.refreshComplete();
                    adapter.notifyDataSetChanged();
                }
            }
        }, 1000);

    }

    // 上拉加载下一页
    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerview != null) {
                    // The page advances before the request, and isLoadingMore = true makes
                    // doHandler append without prepending the current user again.
                    pageIndex += 1;
                    isLoadingMore = true;
                    loadPage(pageIndex);
                    recyclerview.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                }
            }
        }, 1000);
    }
}
