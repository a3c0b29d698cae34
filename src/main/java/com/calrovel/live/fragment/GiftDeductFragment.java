/*
 * Shows a paged list of gift commission records for the signed-in user between a chosen start date
 * and end date, with a total points figure above it. Tapping either date field opens one shared
 * DatePickerDialog, and onDateSet stores the picked day both as display text and as a request
 * parameter. The query button, pull-to-refresh and load-more all call loadData, whose response is
 * posted as message 265 and parsed in doHandler. isLoadingMore and pageNumber carry state between
 * these paths: a new query or a refresh replaces the list, while load-more appends the next page.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.adapter.GiftDeductAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.GiftDeductModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.LoadingDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 礼物抽成
 */

public class GiftDeductFragment extends BaseFragment implements XRecyclerView.LoadingListener, DatePickerDialog.OnDateSetListener {
    @BindView(R.id.et_deduct_start_time)
    TextView etStartTime;
    @BindView(R.id.et_deduct_end_time)
    TextView etEndTime;
    @BindView(R.id.et_deduct_anchor_id)
    EditText etAnchorId;
    @BindView(R.id.btn_gift_deduct)
    TextView btnQuery;
    @BindView(R.id.rv_gift_deduct_list)
    XRecyclerView recyclerview;
    @BindView(R.id.tv_gift_deduct_integral)
    TextView tvGiftIntegral;

    private Unbinder unbinder;

    // 0代表没有选择时间 1代表选择起始时间 2代表选择结束时间
    private int dateSelectMode = 0;

    private GiftDeductAdapter adapter;
    /**
     * Passed to the adapter in initViews, then changed in place by doHandler, onRefresh and
     * onDestroy, with notifyDataSetChanged called after each change.
     */
    private List<GiftDeductModel> giftList;
    private DatePickerDialog datePicker;
    private String startDate;
    private String endDate;

    // 开始时间、结束时间的请求参数
    private String startTimeParam = "";
    /**
     * Both stay empty until a date is picked, and the query button sends nothing while either one
     * is null or empty.
     */
    private String endTimeParam = "";
    // 页码数
    private int pageNumber = 1;
    /**
     * False for a new query or a refresh and true for load-more; doHandler reads it to decide
     * whether to clear the list before adding the page from the response.
     */
    private boolean isLoadingMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_deduct, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();

        return view;
    }

    private void initViews() {
        giftList = new ArrayList<>();

        // 初始化日期控件
        Calendar cal = Calendar.getInstance();
        // One picker is opened on today's date and reused for both fields; dateSelectMode tells
        // onDateSet which field the picked day belongs to.
        datePicker = DatePickerDialog.newInstance(this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        etStartTime.setOnClickListener(this);
        // TYPE_NULL keeps the date fields from taking typed input, so their text only comes from
        // the picker.
        etStartTime.setInputType(InputType.TYPE_NULL);
        etEndTime.setOnClickListener(this);
        etEndTime.setInputType(InputType.TYPE_NULL);
        etAnchorId.setOnClickListener(this);
        btnQuery.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        // Pull and load-more gestures call onRefresh and onLoadMore below.
        recyclerview.setLoadingListener(this);
        recyclerview.setPullRefreshEnabled(true);
        recyclerview.setLoadingMoreEnabled(true);

        adapter = new GiftDeductAdapter(getContext(), R.layout.gift_deduct_item, giftList);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_deduct_start_time:
                // The mode must be set before show so that onDateSet writes to the start fields;
                // setMaxDate with the current time stops future days from being picked.
                dateSelectMode = 1;
                datePicker.setMaxDate(Calendar.getInstance());
                datePicker.show(getActivity().getFragmentManager(), "datepicker");
                break;
            case R.id.et_deduct_end_time:
                dateSelectMode = 2;
                datePicker.setMaxDate(Calendar.getInstance());
                datePicker.show(getActivity().getFragmentManager(), "datepicker");
                break;
            case R.id.et_deduct_anchor_id:
                etAnchorId.setCursorVisible(true);
                break;
            case R.id.btn_gift_deduct:
                if (startTimeParam == null || startTimeParam.equals("")) {
                    Toast.makeText(getContext(), "请选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (endTimeParam == null || endTimeParam.equals("")) {
                    Toast.makeText(getContext(), "请选择结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }

                // doHandler dismisses this dialog after it handles the 265 response.
                LoadingDialog.show(getActivity());

                // 请求抽成明细
                isLoadingMore = false;
                // A new query always asks for page 1, and with isLoadingMore false the response
                // replaces the current list.
                loadData(1);
                break;
            default:
                break;
        }
    }

    private void loadData(int pageIndex) {
        // The result is posted to the fragment's handler as message 265 rather than used here, so
        // all list and view updates happen in doHandler; nothing is sent if the result or the
        // handler is null.
        HttpAction.getInstance().postBeginEnd(AppConfig.percentageDetailUrl, App.currentUser.uid, startTimeParam, endTimeParam,
                "", 0, pageIndex, App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (result != null && handler != null)
                            handler.obtainMessage(265, result).sendToTarget();
                    }
                });
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 265:
                try {
                    CommonListResult<GiftDeductModel> dataResult
                            = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<GiftDeductModel>>() {
                    }.getType());

                    // On a success code, a fresh load clears the list first and a load-more keeps
                    // it, then the response page is appended. npi becomes the next page number,
                    // and onLoadMore sends no request while it is -1.
                    if (dataResult != null && HttpAction.isSuccessCode(dataResult.code)) {
                        tvGiftIntegral.setText(dataResult.countGain + "积分");
                        if (!isLoadingMore) {
                            giftList.clear();
                            adapter.notifyDataSetChanged();
                            recyclerview.refreshComplete();
                        } else {
                            recyclerview.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        }
                        pageNumber = dataResult.npi;
                        giftList.addAll(dataResult.data);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // Skipped once onDestroy has set the adapter to null; otherwise the list is
                // redrawn and the loading dialog is closed, whether or not parsing succeeded.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    LoadingDialog.dismiss();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        if (dateSelectMode == 1) {
            // monthOfYear counts from zero, so January arrives as 0 and is stored as 1; no part is
            // zero-padded, so months and days below 10 keep a single digit.
            startDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            etStartTime.setText(startDate);
            // Utility.dateToTimestamp converts the display string into the value sent as the start
            // bound.
            startTimeParam = Utility.dateToTimestamp(startDate);
        } else if (dateSelectMode == 2) {
            endDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            etEndTime.setText(endDate);
            endTimeParam = Utility.dateToTimestamp(endDate);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
        if (giftList != null) {
            giftList.clear();
            giftList = null;
        }
        // Removes any queued 265 message so that doHandler does not run against the cleared list
        // and adapter.
        if (handler != null) {
            handler.removeMessages(265);
        }
    }

    // 刷新
    @Override
    public void onRefresh() {
        // After a one-second delay the list is emptied and page 1 is reloaded; the null check
        // covers the case where the fragment is destroyed during that delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (giftList == null) {
                    return;
                }
                isLoadingMore = false;
                giftList.clear();
                adapter.notifyDataSetChanged();
                pageNumber = 1;
                loadData(pageNumber);
            }
        }, 1000);
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadingMore = true;
                // pageNumber holds the next page reported by the last response; at -1 no request
                // is sent and the load-more footer is just closed.
                if (pageNumber != -1) {
                    loadData(pageNumber);
                }
                recyclerview.loadMoreComplete();
            }
        }, 1000);
    }
}
