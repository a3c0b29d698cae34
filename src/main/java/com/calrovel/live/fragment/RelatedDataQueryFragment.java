/*
 * Shows one of four per-anchor statistics lists and pages through it from the server. Which list
 * is chosen by the "type" argument, "1" to "4". That type, read in onCreate, picks the adapter in
 * setupViews, the label in initQueryText, the request in queryData, and the message code that
 * doHandler parses, so the same number links each request to its reply. onClick, onRefresh and
 * onLoadMore set isLoadingMore and the page before calling queryData. doHandler then clears or
 * appends the matching list and stores the next page from the reply.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.adapter.FamilyAnchorFanupAdapter;
import com.calrovel.live.adapter.FamilyAnchorLiveAdapter;
import com.calrovel.live.adapter.FamilyAnchorNewaccessAdapter;
import com.calrovel.live.adapter.FamilyAnchorShareAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.FamilyAnchorFanupModel;
import com.calrovel.live.model.FamilyAnchorLiveModel;
import com.calrovel.live.model.FamilyAnchorNewaccessModel;
import com.calrovel.live.model.FamilyAnchorShareModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.LoadingDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.will.web.handle.HttpBusinessCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Passes itself as the click listener, which the language allows only because BaseFragment
 * supplies onClick. It also receives pull-to-refresh and load-more events from the list and the
 * picked date from the date dialog.
 */
public class RelatedDataQueryFragment extends BaseFragment implements XRecyclerView.LoadingListener, DatePickerDialog.OnDateSetListener {

    @BindView(R.id.rv_related_query)
    XRecyclerView recyclerView;
    @BindView(R.id.et_relate_query_time)
    TextView etQueryTime;
    @BindView(R.id.et_query_anchor_id)
    EditText etAnchorId;
    @BindView(R.id.btn_start_query)
    TextView btnStartQuery;
    @BindView(R.id.tv_query_type)
    TextView tvQueryType;
    @BindView(R.id.tv_data_unit)
    TextView tvDataUnit;

    /**
     * Holds seconds, not milliseconds. setupViews sets it to the current time, and onDateSet
     * replaces it with the converted picked date.
     */
    private String queryTime = "";  // 查询时间绝对值（时间戳）
    /**
     * Read from etAnchorId only when the query button is pressed, so refresh and load-more reuse
     * the last pressed value. Requests for type "1" never send it.
     */
    private String anchorId = "";   // 主播ID
    /**
     * Every switch in this class keys on this value. A "type" other than "1" to "4" leaves no
     * adapter, no label and no request.
     */
    private String queryType;

    /**
     * Each of the four types has its own list, but only the list matching queryType gets an
     * adapter and receives rows.
     */
    private List<FamilyAnchorLiveModel> liveList; // 直播时长
    private List<FamilyAnchorShareModel> shareList; // 分享次数
    private List<FamilyAnchorFanupModel> fanupList;    // 粉丝增长
    private List<FamilyAnchorNewaccessModel> newaccessList;    // 微信访客数

    /**
     * setupViews creates only the adapter for queryType, so the other three stay null. doHandler
     * checks for null before dismissing the dialog.
     */
    private FamilyAnchorLiveAdapter liveAdapter;
    private FamilyAnchorFanupAdapter fanupAdapter;
    private FamilyAnchorNewaccessAdapter newaccessAdapter;
    private FamilyAnchorShareAdapter shareAdapter;

    private DatePickerDialog datePickerDialog;

    /**
     * doHandler overwrites this with the page the reply names. onLoadMore requests that page
     * unless it is -1.
     */
    private int nextPage = 1;   // 默认从第一页开始加载
    /**
     * When false, the next successful reply clears the list before adding rows; when true, the
     * reply's rows are appended.
     */
    private boolean isLoadingMore = false; // 判断是否是上拉加载更多动作
    /**
     * Built as year-month-day with no zero padding. For example, monthOfYear 2 and day 5 give
     * "...-3-5", while initQueryText shows today padded as yyyy-MM-dd.
     */
    private String selectedDate;
    /**
     * @param type
     *        1-本日直播时长
     *        2-粉丝增长数
     *        3-微信访客数
     *        4-分享次数
     */
    public static RelatedDataQueryFragment newInstance(String type) {
        // The type goes into the arguments Bundle, which the fragment keeps across recreation, and
        // onCreate reads it back.
        RelatedDataQueryFragment fragment = new RelatedDataQueryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "type" key, queryType becomes "", which falls to the default branch of every
        // switch.
        Bundle b = getArguments();
        if (null != b) {
            queryType = b.getString("type", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must run before setupViews and initQueryText, because both read the bound views.
        View view = inflater.inflate(R.layout.fragment_related_data_query, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        initQueryText(view);
        return view;
    }

    private void setupViews() {
        // The lists are recreated each time the view is built, and the adapters are then
        // constructed on these instances.
        liveList = new ArrayList<>();
        shareList = new ArrayList<>();
        fanupList = new ArrayList<>();
        newaccessList = new ArrayList<>();
        etQueryTime.setOnClickListener(this);
        etAnchorId.setOnClickListener(this);
        btnStartQuery.setOnClickListener(this);
        // Defaults the query to the current moment in seconds, matching today's date shown by
        // initQueryText.
        queryTime = String.valueOf(System.currentTimeMillis() / 1000);

        Calendar calendar = Calendar.getInstance();
        // Opens on today's date. Picks arrive in onDateSet, since this fragment is the listener.
        datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadingListener(this);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        // All four adapters share one item layout and differ only in their model type and list.
        switch (queryType) {
            case "1":
                liveAdapter = new FamilyAnchorLiveAdapter(getContext(), R.layout.gift_deduct_item, liveList);
                recyclerView.setAdapter(liveAdapter);
                break;
            case "2":
                fanupAdapter = new FamilyAnchorFanupAdapter(getContext(), R.layout.gift_deduct_item, fanupList);
                recyclerView.setAdapter(fanupAdapter);
                break;
            case "3":
                newaccessAdapter = new FamilyAnchorNewaccessAdapter(getContext(), R.layout.gift_deduct_item, newaccessList);
                recyclerView.setAdapter(newaccessAdapter);
                break;
            case "4":
                shareAdapter = new FamilyAnchorShareAdapter(getContext(), R.layout.gift_deduct_item, shareList);
                recyclerView.setAdapter(shareAdapter);
                break;
            default:
        }
    }

    private void initQueryText(View view) {
        // Only the label is set here; queryTime already holds the matching seconds value from
        // setupViews.
        etQueryTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));

        // Only type "1" keeps the unit label "(分钟)"; the other types hide it.
        switch (queryType) {
            case "1":
                tvQueryType.setText("本日直播时长");
                tvDataUnit.setText("(分钟)");
                break;
            case "2":
                tvDataUnit.setVisibility(View.GONE);
                tvQueryType.setText("粉丝增长数");
                break;
            case "3":
                tvDataUnit.setVisibility(View.GONE);
                tvQueryType.setText("微信访客数");
                break;
            case "4":
                tvDataUnit.setVisibility(View.GONE);
                tvQueryType.setText("分享次数");
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap on the anchor-id field has a listener but falls through to the default branch, so
        // it does nothing here.
        switch (v.getId()) {
            case R.id.et_relate_query_time: {
                Calendar calendar = Calendar.getInstance();
                // Setting the maximum date to now on every opening keeps days after today out of
                // reach, even if the dialog stays alive past midnight.
                datePickerDialog.setMaxDate(calendar);
                datePickerDialog.show(getActivity().getFragmentManager(), "datepicker");
            }
            break;
            case R.id.btn_start_query: {
                // Capturing the id here fixes it for this query and for later refresh and
                // load-more calls.
                anchorId = etAnchorId.getText().toString().trim();
                LoadingDialog.show(getActivity());
                // Requests page 1 as a new query, so the reply replaces the rows instead of
                // appending.
                isLoadingMore = false;
                queryData(1);
            }
            break;
            default:
        }
    }

    /**
     * The parameter shadows the field, so callers pass the page explicitly. Each type posts its
     * reply text to the handler with what set to the type number (1 to 4), and doHandler parses it
     * by that number.
     */
    private void queryData(int nextPage) {
        switch (queryType) {
            case "1":
                // Type "1" sends uid, queryTime, the page, an empty string and 1, but no anchorId.
                HttpAction.getInstance().postDateSort(AppConfig.FAMILY_ANCHOR_LIVE_URL, App.currentUser.uid, queryTime,nextPage, "", 1, App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String str) {
                        super.onSuccess(str);
                        // A null body posts no message, so doHandler does not run for this reply.
                        if (str != null && handler != null) {
                            handler.obtainMessage(1, str).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(Map<String, ?> failure) {
                        super.onFailure(failure);
                        // An empty body parses to null, so doHandler dismisses the loading dialog.
                        if (handler != null) {
                            handler.obtainMessage(1, "").sendToTarget();
                        }
                    }
                });
                break;
            case "2":
                // Types "2", "3" and "4" call three different HttpAction methods with the same
                // argument order: uid, anchorId, queryTime, page and token.
                HttpAction.getInstance().postAuidDateAlt2(AppConfig.FAMILY_ANCHOR_FANUP_URL, App.currentUser.uid, anchorId, queryTime, nextPage, App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String str) {
                        super.onSuccess(str);
                        if (str != null && handler != null) {
                            handler.obtainMessage(2, str).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(Map<String, ?> failure) {
                        super.onFailure(failure);
                        // An empty body parses to null, so doHandler dismisses the loading dialog.
                        if (handler != null) {
                            handler.obtainMessage(2, "").sendToTarget();
                        }
                    }
                });
                break;
            case "3":
                HttpAction.getInstance().postAuidDateAlt(AppConfig.FAMILY_ANCHOR_NEWACCESS_URL, App.currentUser.uid, anchorId, queryTime, nextPage, App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String str) {
                        super.onSuccess(str);
                        if (str != null && handler != null) {
                            handler.obtainMessage(3, str).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(Map<String, ?> failure) {
                        super.onFailure(failure);
                        // An empty body parses to null, so doHandler dismisses the loading dialog.
                        if (handler != null) {
                            handler.obtainMessage(3, "").sendToTarget();
                        }
                    }
                });
                break;
            case "4":
                HttpAction.getInstance().postAuidDate(AppConfig.FAMILY_ANCHOR_SHARE_URL, App.currentUser.uid, anchorId, queryTime, nextPage, App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String str) {
                        super.onSuccess(str);
                        if (str != null && handler != null) {
                            handler.obtainMessage(4, str).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(Map<String, ?> failure) {
                        super.onFailure(failure);
                        // An empty body parses to null, so doHandler dismisses the loading dialog.
                        if (handler != null) {
                            handler.obtainMessage(4, "").sendToTarget();
                        }
                    }
                });
                break;
            default:
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 1:
                CommonListResult<FamilyAnchorLiveModel> liveResult;
                try {
                    liveResult = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<FamilyAnchorLiveModel>>() {
                    }.getType());
                    if (null != liveResult) {
                        // A parsed reply whose code fails isSuccessCode leaves the list and
                        // nextPage unchanged; only the dialog is dismissed.
                        if (HttpAction.isSuccessCode(liveResult.code)) {
                            if (!isLoadingMore) {
                                // Clearing and notifying before addAll updates the screen even if
                                // addAll later throws. The final notify after the try block shows
                                // the new rows.
                                liveList.clear();
                                liveAdapter.notifyDataSetChanged();
                                recyclerView.refreshComplete();
                            } else {
                                recyclerView.loadMoreComplete();
                                liveAdapter.notifyDataSetChanged();
                            }
                            // onLoadMore requests this value next and stops requesting once it is
                            // -1.
                            nextPage = liveResult.npi;
                            liveList.addAll(liveResult.data);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // The loading dialog is dismissed here for both success and failure. It is skipped
                // only when this type has no adapter.
                if (null != liveAdapter) {
                    LoadingDialog.dismiss();
                    liveAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                CommonListResult<FamilyAnchorFanupModel> fanupResult;
                try {
                    fanupResult = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<FamilyAnchorFanupModel>>() {
                    }.getType());
                    if (null != fanupResult) {
                        if (HttpAction.isSuccessCode(fanupResult.code)) {
                            if (!isLoadingMore) {
                                fanupList.clear();
                                fanupAdapter.notifyDataSetChanged();
                                recyclerView.refreshComplete();
                            } else {
                                recyclerView.loadMoreComplete();
                                fanupAdapter.notifyDataSetChanged();
                            }

                            nextPage = fanupResult.npi;
                            fanupList.addAll(fanupResult.data);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (null != fanupAdapter) {
                    LoadingDialog.dismiss();
                    fanupAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                CommonListResult<FamilyAnchorNewaccessModel> newaccessResult;
                try {
                    newaccessResult = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<FamilyAnchorNewaccessModel>>() {
                    }.getType());
                    if (null != newaccessResult) {
                        if (HttpAction.isSuccessCode(newaccessResult.code)) {
                            if (!isLoadingMore) {
                                newaccessList.clear();
                                newaccessAdapter.notifyDataSetChanged();
                                recyclerView.refreshComplete();
                            } else {
                                recyclerView.loadMoreComplete();
                                newaccessAdapter.notifyDataSetChanged();
                            }

                            nextPage = newaccessResult.npi;
                            newaccessList.addAll(newaccessResult.data);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (null != newaccessAdapter) {
                    LoadingDialog.dismiss();
                    newaccessAdapter.notifyDataSetChanged();
                }
                break;
            case 4:
                CommonListResult<FamilyAnchorShareModel> shareResult;
                try {
                    shareResult = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<FamilyAnchorShareModel>>() {
                    }.getType());
                    if (null != shareResult) {
                        if (HttpAction.isSuccessCode(shareResult.code)) {
                            if (!isLoadingMore) {
                                shareList.clear();
                                shareAdapter.notifyDataSetChanged();
                                recyclerView.refreshComplete();
                            } else {
                                recyclerView.loadMoreComplete();
                                shareAdapter.notifyDataSetChanged();
                            }

                            // This type takes the next page from pageCount rather than npi, unlike
                            // the other three cases.
                            nextPage = shareResult.pageCount;
                            shareList.addAll(shareResult.data);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (null != shareAdapter) {
                    LoadingDialog.dismiss();
                    shareAdapter.notifyDataSetChanged();
                }
                break;
            default:
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear counts from zero, so 0 becomes month 1.
        selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        etQueryTime.setText(selectedDate);
        // Only stores the new date; the list reloads on the next button press, refresh or
        // load-more.
        queryTime = Utility.dateToTimestamp(selectedDate);
    }

    // 下拉刷新：从第一页重新加载
    @Override
    public void onRefresh() {
        // The request is delayed one second. If the view is gone by then, the task returns without
        // touching the lists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                switch (queryType) {
                    case "1":
                        isLoadingMore = false;
                        // The list is cleared before the request, but the screen only updates once
                        // doHandler handles the reply.
                        liveList.clear();
                        // Resetting to 1 makes the refresh start from the first page whatever the
                        // last reply set.
                        nextPage = 1;
                        queryData(nextPage);
                        break;
                    case "2":
                        isLoadingMore = false;
                        fanupList.clear();
                        nextPage = 1;
                        queryData(nextPage);
                        break;
                    case "3":
                        isLoadingMore = false;
                        newaccessList.clear();
                        nextPage = 1;
                        queryData(nextPage);
                        break;
                    case "4":
                        isLoadingMore = false;
                        shareList.clear();
                        nextPage = 1;
                        queryData(nextPage);
                        break;
                    default:
                }
            }
        }, 1000);
    }

    // 上拉加载更多
    @Override
    public void onLoadMore() {
        // After one second this marks the request as load-more so the reply is appended. With
        // nextPage at -1 nothing is requested. recyclerView.loadMoreComplete() runs straight away in both cases,
        // before any reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have been destroyed during the one-second delay; in that case
                // nothing is requested.
                if (getView() == null) {
                    return;
                }
                isLoadingMore = true;
                if (nextPage != -1) {
                    queryData(nextPage);
                }
                recyclerView.loadMoreComplete();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        // unbinder is assigned in onCreateView, so this call expects that the view was created.
        super.onDestroy();

        // Unbinding nulls the view fields; the four lists are dropped afterwards.
        unbinder.unbind();
        if (liveList != null) {
            liveList = null;
        }

        if (fanupList != null) {
            fanupList = null;
        }

        if (newaccessList != null) {
            newaccessList = null;
        }

        if (shareList != null) {
            shareList = null;
        }
    }

}
