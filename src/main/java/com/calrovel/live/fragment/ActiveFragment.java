/*
 * Shows a paged, pull-to-refresh list of activity entries loaded from the server, and opens a
 * tapped entry's URL in WebActivity. onResume, onRefresh and onLoadMore each set currentPage and
 * loadingMore, then call loadData. loadData's success callback posts the raw response to the
 * handler as message 261, and doHandler parses it. If loadingMore is false, doHandler replaces
 * activeList; if it is true, it appends to it. activeList is shared by the adapter and all these
 * callbacks. onDestroyView sets it to null, so the delayed refresh runnables check for that first.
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
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.adapter.ActiveAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.ActiveTabModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

public class ActiveFragment extends BaseFragment implements View.OnClickListener, XRecyclerView.LoadingListener {

    private Unbinder unbinder;
    @BindView(R.id.iv_active_back)
    ImageView ivBack;
    @BindView(com.huangguan.live.R.id.recyclerview)
    XRecyclerView recyclerview;
    /**
     * Backing list of the adapter, which is built over this instance; the code changes it in place
     * with clear/addAll and then notifies the adapter, rather than assigning a new list.
     */
    private ArrayList<ActiveTabModel> activeList;
    private ActiveAdapter adapter;
    /**
     * Selects the branch in doHandler: false replaces the list with the reply (resume,
     * pull-to-refresh), true appends the reply (load-more).
     */
    private boolean loadingMore = false;
    /**
     * Page number of this instance; onResume reloads from page 1 and replaces the list.
     */
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from WebActivity reloads from page 1.
        loadingMore = false;
        currentPage = 1;
        loadData(currentPage);
    }

    private void initView() {
        activeList = new ArrayList<>();
        ivBack.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setLoadingListener(this);
        // Adapter rows come from activeList and are inflated from item_active.
        adapter = new ActiveAdapter(getContext(), R.layout.item_active, activeList);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position - 1 skips the XRecyclerView header
                ActiveTabModel activeTabModel = activeList.get(position - 1);
                openWebPage(activeTabModel);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_active_back:
                // The back icon closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            default:
                break;
        }

    }

    /*-----------------------------页面跳转逻辑---------------------------*/

    private void openWebPage(ActiveTabModel activeTabModel) {
        WebTransportModel webTransportModel = new WebTransportModel();
        webTransportModel.url = activeTabModel.getUrl();
        webTransportModel.title = activeTabModel.getTitle();
        // Entries with an empty URL are ignored on tap, so no WebActivity is started for them.
        if (webTransportModel.url.isEmpty())
            return;
        Intent intent = new Intent(getActivity(), WebActivity.class);
        Bundle bundle = new Bundle();
        // WebActivity receives the url and title as one Serializable extra under the key
        // "msgBanner".
        bundle.putSerializable("msgBanner", webTransportModel);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }
    /*-------------------------------网络数据获取-------------------------*/
    private void loadData(int currentPage){
        // Sends the page number as a string along with the current user's uid and token, so
        // App.currentUser must be set before any load. Only onSuccess is overridden, so a failed
        // request leaves the list and the refresh indicators as they were.
        HttpAction.getInstance().postCpiAuid(AppConfig.activeColumnUrl, String.valueOf(currentPage),
                App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The raw response is not parsed here; it is handed to the handler as
                        // message 261 so that doHandler parses it and changes the list.
                        handler.obtainMessage(261, result).sendToTarget();
                    }
                });
    }
    /*-------------------------------报文数据解析---------------------------*/
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                try {
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds ActiveTabModel items rather than maps.
                    CommonListResult<ActiveTabModel> activeResult = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                            new TypeToken<CommonListResult<ActiveTabModel>>() {
                            }.getType());
                    if (null != activeResult && HttpFunction.isSuccessCode(activeResult.code)) {
                        if (!loadingMore) {
                            activeList.clear();
                            activeList.addAll(activeResult.data);
                            adapter.notifyDataSetChanged();
                            // Stops the pull-to-refresh header once the first page is in place.
                            recyclerview.refreshComplete();
                        } else {
                            activeList.addAll(activeResult.data);
                            // Appends the next page after the existing rows; for example, after
                            // page 2 arrives, rows from page 1 stay on top.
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
        if (null != activeList) {
            // Nulling the list makes a refresh or load-more runnable that is still pending return
            // without requesting.
            activeList = null;
        }
    }

    /*-----------------------------刷新逻辑--------------------------------*/
    @Override
    public void onRefresh() {
        // The 1000 ms delay runs on a Handler bound to the calling thread's looper; the null check
        // inside covers a view destroyed during that second.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == activeList)
                    return;
                loadingMore = false;
                // Empties the list and the view at once, before the new first page arrives in
                // doHandler.
                activeList.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                loadData(currentPage);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == activeList)
                    return;
                // For example, after onResume loaded page 1, the first load-more requests page 2
                // and the second requests page 3.
                currentPage++;
                loadingMore = true;
                loadData(currentPage);
                // Ends the load-more footer right after the request is sent; doHandler calls
                // loadMoreComplete again when the page arrives.
                recyclerview.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        }, 1000);
    }
}
