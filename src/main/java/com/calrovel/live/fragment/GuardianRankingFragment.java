/*
 * Shows one page of a guardian ranking list in an XRecyclerView and fills it from a server
 * endpoint, page by page. onVisibleAgain, onReload and pull-to-refresh restart at page 1, while
 * load-more moves to the next page. Each request's raw response comes back through the fragment's
 * handler as message 0x105, where doHandler parses it and either replaces or extends the shared
 * guardians list. The refreshing flag, set before each request, decides which of the two happens
 * and whether the total shown in the host activity is updated.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.huangguan.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.adapter.GuardianRankAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.GuardianModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

public class GuardianRankingFragment extends BaseLazyFragment implements XRecyclerView.LoadingListener {

    private Unbinder unbinder;

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    private TextView totalView;

    /**
     * Both arguments are read once in onCreate and passed unchanged to every request; fragmentData
     * is sent as the liveuid parameter.
     */
    private String fragmentData;
    private String fragmentType;

    private ArrayList<GuardianModel> guardians = new ArrayList<>();
    private GuardianRankAdapter adapter;

    private int page = 1;
    /**
     * True means the next successful response replaces the list and updates the total; false means
     * the response is appended to the rows already shown.
     */
    private boolean refreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fragmentData = args.getString("fragmentData");
            fragmentType = args.getString("fragmentType");
        }
    }

    @Override
    public void onVisibleAgain() {
        super.onVisibleAgain();
        refreshing = true;
        page = 1;
        // String.valueOf turns a missing fragmentData argument into the text "null" rather than
        // null, so the request still goes out with that text.
        requestRanking(page, String.valueOf(fragmentData), fragmentType);
    }

    @Override
    public void onReload() {
        super.onReload();
        refreshing = true;
        page = 1;
        requestRanking(page, String.valueOf(fragmentData), fragmentType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.calrovel.live.R.layout.fragment_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
        // The total label is looked up in the host activity's view tree, not in this fragment's
        // layout, so the activity layout must contain strCoins.
        totalView = (TextView) getActivity().findViewById(com.calrovel.live.R.id.strCoins);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setLoadingListener(this);
        adapter = new GuardianRankAdapter(getContext(), com.calrovel.live.R.layout.item_guardian_ranking, guardians);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (guardians != null && guardians.size() > 0) {
                    Intent intent = new Intent(getActivity(), FollewOrFansActivity.class);
                    Bundle bundle = new Bundle();

                    // The click position is read as one past the list index, so a tap reported at
                    // position 1 opens guardians.get(0); uid is passed as "userinfo" when it is
                    // set, otherwise ouid.
                    if (guardians.get(position - 1).getUid() != null) {
                        bundle.putSerializable("userinfo", guardians.get(position - 1).getUid());
                    } else {
                        bundle.putSerializable("userinfo", guardians.get(position - 1).getOuid());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 0x105:
                CommonListResult result = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<GuardianModel>>() {
                }.getType());
                // isAdded keeps a response that arrives after the fragment has left its activity
                // from changing the list; the adapter below is notified either way.
                if (result != null && HttpFunction.isSuccessCode(result.code) && isAdded()) {

                    // On a refresh the old rows are dropped before the new page is added; on
                    // load-more the new rows follow the ones already shown.
                    if (refreshing) {
                        guardians.clear();
                        recyclerview.refreshComplete();
                    } else {
                        recyclerview.loadMoreComplete();
                    }

                    guardians.addAll(result.data);

                    if (refreshing && result.total != null && !result.total.isEmpty()) {
                        String total;
                        // The total may arrive as a decimal string, and only the part before the
                        // first dot is kept, so "1234.56" becomes "1234" and is shown through
                        // formatCountCn; a negative value leaves the label unchanged.
                        if (result.total.contains(".")) {
                            total = result.total.substring(0, result.total.indexOf("."));
                        } else {
                            total = result.total;
                        }

                        if (Long.parseLong(total) >= 0L) {
                            totalView.setText(com.calrovel.live.utils.Utility.formatCountCn(total));
                        }
                    }
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }


    /**
     * Returns without sending anything when no user is logged in, leaving the list as it is.
     * Otherwise the post carries type, page, liveuid and the user's uid and token, and a success
     * hands the raw response string to the handler as message 0x105 for doHandler to parse.
     */
    private void requestRanking(int page, String liveuid, String fragmentType) {
        if (App.currentUser == null || App.currentUser.uid == null) {
            return;
        }

        HttpAction.getInstance().postMidType(AppConfig.guardListUrl, fragmentType, page, liveuid, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (handler != null) {
                    handler.obtainMessage(0x105, result).sendToTarget();
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // The refresh runs one second later. The list is cleared and the header marked complete
        // before the request returns, so the list stays empty until doHandler adds the new page;
        // the null check skips everything if the view was unbound during the delay.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerview == null) {
                    return;
                }
                guardians.clear();
                refreshing = true;
                page = 1;
                requestRanking(page, String.valueOf(fragmentData), fragmentType);
                if (recyclerview != null) {
                    recyclerview.refreshComplete();
                }
                adapter.notifyDataSetChanged();
            }
        }, 1000);

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Also delayed by one second. page moves on, for example from 1 to 2, and refreshing is
        // cleared so doHandler appends the response instead of replacing the list.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                page++;
                if (page != -1) {
                    requestRanking(page, String.valueOf(fragmentData), fragmentType);
                }
                if (recyclerview != null) {
                    recyclerview.loadMoreComplete();
                }
                adapter.notifyDataSetChanged();
            }
        }, 1000);
    }

    //解绑
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // guardians is null from here on; the click listener checks for null before reading it.
        if (guardians != null) {
            guardians.clear();
            guardians = null;
        }
    }
}
