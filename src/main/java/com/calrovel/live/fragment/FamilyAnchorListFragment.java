/*
 * Shows a vertical ranking of anchors in the family channel, with a back button that closes the
 * host activity. The two argument strings from newInstance and the fixed channel and ranking-type
 * values are posted, with the current user's uid and token, by requestAnchorList when the view is
 * created. The reply reaches doHandler as message 261, where it is parsed and, on a success code,
 * replaces the contents of anchorList. The adapter was built with that same list, so
 * notifyDataSetChanged redraws it. onDestroyView unbinds the views and drops the list, so a late
 * reply leaves nothing to update.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.adapter.FamilyAnchorListAdapter;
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

public class FamilyAnchorListFragment extends BaseFragment implements XRecyclerView.LoadingListener{


    private Unbinder unbinder;
    @BindView(R.id.xr_family_anchor_list)
    XRecyclerView recyclerview;
    @BindView(R.id.iv_family_anchor_list_back)
    ImageView ivBack;
    private FamilyAnchorListAdapter adapter;
    private ArrayList<RankingListModel> anchorList;
    private String fragmentData;
    private String fragmentType;
    private String category = "family";//频道
    private String rankType = "2";//榜单类型

    /**
     * Stores both strings in the arguments under fragmentData and fragmentType; onCreate reads
     * them back with getString, which works because a String is Serializable. Either may be null
     * and is then passed unchanged to postPositionNfv.
     */
    public static FamilyAnchorListFragment newInstance(String mData, String mType) {
        FamilyAnchorListFragment fragment = new FamilyAnchorListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragmentData",mData);
        bundle.putSerializable("fragmentType",mType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments both fields stay null.
        if (bundle != null) {
            fragmentData = bundle.getString("fragmentData");
            fragmentType = bundle.getString("fragmentType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On Lollipop and later the content is laid out behind the status bar and the bar is
        // painted black; on KitKat only the translucent-status flag is added, OR-ed into the
        // window's existing flags so the others are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.black));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getActivity().getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        View rootView = inflater.inflate(R.layout.fragment_family_anchor_list, container, false);
        // Views must be bound before initRecyclerView and setListeners, which use recyclerview and
        // ivBack; the request goes last so the adapter exists when its reply arrives.
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        setListeners();
        requestAnchorList();
        return rootView;
    }


    private void setListeners() {
        ivBack.setOnClickListener(this);
    }

    private void initRecyclerView() {
        anchorList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setLoadingListener(this);
        // Both pull-to-refresh and load-more are switched off, and the list is filled only from
        // requestAnchorList's reply.
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(false);
        // The adapter receives the anchorList reference; doHandler edits that list in place and
        // then notifies the adapter, rather than handing it a new list.
        adapter = new FamilyAnchorListAdapter(getContext(), R.layout.item_family_anchor_list,anchorList);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), FollewOrFansActivity.class);
                Bundle bundle = new Bundle();
                // The click position is reduced by one before indexing anchorList, so position 1
                // opens the first anchor; that anchor's uid goes to FollewOrFansActivity under the
                // key userinfo.
                bundle.putSerializable("userinfo", anchorList.get(position-1).getUid());
                intent.putExtras(bundle);
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    private void requestAnchorList() {
        // With no logged-in user, token or uid nothing is requested and the list stays empty.
        if (App.currentUser == null || App.currentUser.token == null || App.currentUser.uid == null) {
            return;
        }

        HttpAction.getInstance().postPositionNfv(
                AppConfig.chartUrl,
                fragmentData,
                category,
                fragmentType,
                rankType,
                App.currentUser.uid,
                App.currentUser.token,
                new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        if (handler != null) {
                            // The raw response is passed to the handler as message 261 instead of
                            // being parsed here; doHandler parses it and updates the list. Only
                            // onSuccess is overridden, and nothing here touches the list on
                            // failure.
                            handler.obtainMessage(261, response).sendToTarget();
                        }
                    }
                });
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        int what = msg.what;
        switch (what) {
            case 261:
                CommonListResult<RankingListModel> result = JsonUtil.getInstance().fromJson(
                        msg.obj.toString(),
                        new TypeToken<CommonListResult<RankingListModel>>() {
                        }.getType()
                );
                // anchorList is null once onDestroyView has run, so a reply arriving after that is
                // parsed but not applied.
                if (result != null && anchorList != null) {
                    // Only a success code replaces the list; otherwise the previous entries stay,
                    // though the adapter is still notified below.
                    if (HttpFunction.isSuccessCode(result.code)) {
                        anchorList.clear();
                        anchorList.addAll(result.data);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_family_anchor_list_back:
                // The back button closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls recyclerview and ivBack; dropping anchorList afterwards makes doHandler
        // skip late replies.
        unbinder.unbind();
        if (anchorList != null) {
            anchorList = null;
        }
    }

    @Override
    public void onRefresh() {
        //刷新
        // 下拉刷新
        new Handler().postDelayed(new Runnable() {
            public void run() {

                // After a one-second delay the list is emptied and the refresh indicator stopped;
                // no new request is made here, so the list stays empty until doHandler gets
                // another reply.
                anchorList.clear();

                if (recyclerview != null) {
                    recyclerview.refreshComplete();
                }
                adapter.notifyDataSetChanged();

            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

    }
}
