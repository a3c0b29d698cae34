/*
 * Shows one ranking list in an XRecyclerView, with the kind of list chosen by the "position" and
 * "fragmentData" arguments read in onCreate. onCreateView binds the view and calls initViews,
 * which builds the list and adapter. Every onResume posts a chart request with the current user's
 * uid and token. The response text goes to the base class handler as message 261, and doHandler,
 * which checks for that code, parses it and refills the shared rankingList. Clicking a row opens a
 * user page, or a family anchor list when position is "family". initViews must run before any
 * response arrives, since doHandler uses rankingList and adapter.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.adapter.RankingListAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.RankingListModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

public class RankingDetailsFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    /**
     * Sent as a request parameter, and passed on as "fragmentType" when a family row is opened.
     */
    private String fragmentData;
    /**
     * The ranking kind as a string; "family" changes the request type, the row layout handling in
     * the adapter and the click target.
     */
    private String position;
    private RankingListAdapter adapter;
    private ArrayList<RankingListModel> rankingList;
    /**
     * Stays "" for every kind except "family", which sets it to "1" in initViews before any
     * request is made.
     */
    private String rankType = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both strings stay null, and initViews then throws on position.equals.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentData = bundle.getString("fragmentData");
            position = bundle.getString("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.calrovel.live.R.layout.fragment_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on each resume, so returning from a user or family page shows fresh
        // ranks.
        requestRankingList();
    }

    private void initViews() {
        rankingList = new ArrayList<>();
        if (position.equals("family")) {
            rankType = "1";
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setLoadingListener(this);
        // With pull refresh and load more both off, the rows come only from requestRankingList.
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(false);
        // The adapter receives the same list instance that doHandler clears and refills.
        adapter = new RankingListAdapter(getContext(), com.calrovel.live.R.layout.item_ranking_details, rankingList, position);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The int parameter hides the field, so the outer class name is needed to reach
                // the String kind.
                if (!RankingDetailsFragment.this.position.equals("family")) {
                    Intent user_center = new Intent(getActivity(), FollewOrFansActivity.class);
                    Bundle mBundle = new Bundle();
                    // The clicked position is reduced by one before indexing, so a click at
                    // position 1 reads rankingList element 0.
                    mBundle.putSerializable("userinfo", rankingList.get(position - 1).getUid());
                    user_center.putExtras(mBundle);
                    startActivity(user_center);
                } else {
                    Intent inr = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                    inr.putExtra("FRAGMENTNAME", "FamilyAnchorListFragment");
                    inr.putExtra("fragmentData", rankingList.get(position - 1).getUid());
                    // For family rows the uid of the row and this fragment's fragmentData are both
                    // passed to FamilyAnchorListFragment.
                    inr.putExtra("fragmentType", fragmentData);
                    startActivity(inr);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }

    @Override
    public void doHandler(Message message) {
        super.doHandler(message);
        // Only message 261, the one requestRankingList posts, is handled here.
        if (message.what == 261) {
            CommonListResult<RankingListModel> result = JsonUtil.getInstance().fromJson(message.obj.toString(),
                    new TypeToken<CommonListResult<RankingListModel>>() {
                    }.getType());
            // On a null parse or a code HttpFunction rejects, the old rows are kept, but the
            // adapter is still notified.
            if (result != null && HttpFunction.isSuccessCode(result.code)) {
                rankingList.clear();
                rankingList.addAll(result.data);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取排行榜列表
     */
    private void requestRankingList() {
        // No request is made until a user with a uid is signed in; the list then stays as it was.
        if (App.currentUser == null || App.currentUser.uid == null) return;
        HttpAction.getInstance().postPositionType(AppConfig.chartUrl, position, fragmentData, rankType, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // The response is passed to the handler rather than used here, so list and adapter
                // are changed by doHandler.
                if (handler != null)
                    handler.obtainMessage(261, data).sendToTarget();
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 1000 ms delay the rows are removed, the refresh indicator is stopped if the view
        // still exists, and the empty list is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rankingList.clear();
                if (recyclerview != null)
                    recyclerview.refreshComplete();
                adapter.notifyDataSetChanged();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // unbind has already cleared recyclerview; rankingList is also dropped, so doHandler must
        // not run after this point.
        if (rankingList != null) {
            rankingList = null;
        }
    }

}
