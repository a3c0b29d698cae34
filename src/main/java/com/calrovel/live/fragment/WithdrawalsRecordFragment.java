/*
 * Shows the signed-in user's withdrawal records for a chosen date range in a paged list that
 * supports pull-to-refresh and load-more. The two date labels start at today and are changed
 * through a date picker. The search button, a refresh and a load-more each call requestRecords,
 * which posts the range and page and sends the reply to the handler as message 261. doHandler then
 * fills records, the list shared with the adapter, and stores the next page from the reply.
 * loadingMore and page are the state these paths share, and records becomes null once the view is
 * destroyed.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.adapter.WithdrawalsAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.WithdrawalsModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.LoadingDialog;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.Calendar;

//提现记录
public class WithdrawalsRecordFragment extends BaseFragment implements XRecyclerView.LoadingListener {


    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    /**
     * This id comes from com.huangguan.live.R, not com.calrovel.live.R. The binding class uses the
     * same id, so both must change together.
     */
    @BindView(com.huangguan.live.R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_start_search)
    TextView tvStartSearch;
    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;
    /**
     * The adapter is built once in initViews over the records list, so that list must be changed
     * in place for the adapter to see updates.
     */
    private WithdrawalsAdapter adapter;
    private ArrayList<WithdrawalsModel> records;
    /**
     * It is false for a refresh and true for a load-more. The delayed runnables and the search
     * button set it before each request, and doHandler reads it to decide how the list is finished.
     */
    private boolean loadingMore = false;
    /**
     * This is the next page to request. After each success it takes the server's npi, and a value
     * of -1 means there is no further page.
     */
    private int page = 1;
    /**
     * The dates are year-month-day text with unpadded month and day. They are sent to the server
     * as they are and shown in the two labels.
     */
    private String startTime, stopTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getContext(), R.style.AppTheme));
        View view = localInflater.inflate(R.layout.fragment_withdrawals_record, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The list is created before initViews, which passes it to the adapter.
        records = new ArrayList<>();
        initViews();
        return view;
    }

    private void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, content is laid out under the status bar and the bar is
            // colored. The top margin set below moves the title bar down by App.statusBarHeight so
            // the status bar does not cover it.
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.color_0bcdcc));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat the translucent-status flag is only added to the window attributes, and no
            // top margin is applied.
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        /**设置具体的校正参数**/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, App.statusBarHeight, 0, 0);
            layoutBar.setLayoutParams(layoutParams);
        }
        btnBack.setOnClickListener(this);
        Calendar c = Calendar.getInstance();
        // Calendar months count from zero, hence the plus one. Both dates start as today, so the
        // first search covers a single day.
        startTime = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        stopTime = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        tvStartTime.setText(startTime);
        tvStopTime.setText(stopTime);
        tvStartTime.setOnClickListener(this);
        tvStopTime.setOnClickListener(this);
        tvStartSearch.setOnClickListener(this);
        adapter = new WithdrawalsAdapter(getContext(), R.layout.item_withdrawals, records);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(manager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        // Pull-to-refresh and load-more gestures call this fragment's onRefresh and onLoadMore.
        recyclerview.setLoadingListener(this);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_time:
                showDatePicker("1");
                break;
            case R.id.tv_start_search:
                //开始查询
                page = 1;
                loadingMore = false;
                requestRecords(page);
                break;
            case R.id.tv_stop_time:
                showDatePicker("2");
                break;
            case R.id.btn_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                CommonListResult<WithdrawalsModel> parseModel = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<WithdrawalsModel>>() {
                }.getType());
                // Both branches dismiss the loading dialog that requestRecords showed.
                if (HttpFunction.isSuccessCode(parseModel.code)) {
                    LoadingDialog.dismiss();
                    // records is null after onDestroyView, so a reply that arrives after that
                    // point is ignored.
                    if (records == null) {
                        break;
                    }
                    // In refresh mode the old rows are cleared before the new page is added, and
                    // in load-more mode the new rows are appended.
                    if (!loadingMore) {
                        records.clear();
                    }
                    if (!loadingMore) {
                        //下拉刷新
                        adapter.notifyDataSetChanged();
                        recyclerview.refreshComplete();
                    } else {
                        //上拉加载
                        recyclerview.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                    }
                    // npi becomes the page for the next load-more request.
                    this.page = parseModel.npi;
                    records.addAll(parseModel.data);
                } else {
                    LoadingDialog.dismiss();
                    ToastUtils.showNonBlankToast(getContext(), parseModel.message);
                }
                break;
        }
    }

    //获取提现的记录
    private void requestRecords(int page) {
        // With no signed-in user, nothing is sent, no dialog is shown and no toast appears.
        if (App.currentUser == null) {
            return;
        }
        // The loading dialog is shown and the request posted only when isDateBeforeOrEqual accepts
        // the start and stop dates. Otherwise a toast asks for a valid range.
        if (Utility.isDateBeforeOrEqual(startTime, stopTime)) {
            LoadingDialog.show(getActivity());
            // Sends the uid, token, page and both dates to AppConfig.takeCashRecord. A null body
            // or a null handler drops the reply.
            HttpAction.getInstance().postTimeRange(AppConfig.takeCashRecord, App.currentUser.uid, App.currentUser.token, page, startTime, stopTime, new HttpBusinessCallback() {
                @Override
                public void onResponse(String resultStr) {
                    super.onResponse(resultStr);
                    if (resultStr != null && WithdrawalsRecordFragment.this.handler != null) {
                        WithdrawalsRecordFragment.this.handler.obtainMessage(261, resultStr).sendToTarget();
                    }
                }
            });
        } else {
            ToastUtils.showNonBlankToast(getActivity(), "请选择正确的时间");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (records != null) {
            // The delayed runnables and doHandler check for this null to stop working once the
            // view is gone.
            records = null;
        }
    }

    @Override
    public void onRefresh() {
        // After a one-second delay this returns to refresh mode, empties the list and requests
        // page 1. It stops if the view was destroyed during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //下拉刷新
                loadingMore = false;
                if (records == null) {
                    return;
                }
                records.clear();
                page = 1;
                requestRecords(page);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // After a one-second delay this switches to load-more mode and requests the current page.
        // A page of -1 ends the load-more without a request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //上拉加载
                if (records == null) {
                    return;
                }
                loadingMore = true;
                if (page == -1) {
                    recyclerview.loadMoreComplete();
                    return;
                }
                requestRecords(page);
            }
        }, 1000);
    }

    /**
     * Opens a date picker that is preselected on today and limited to dates from the year 1900 up
     * to today. A which value of "1" sets the start date, "2" sets the stop date, and any other
     * value changes nothing.
     */
    private void showDatePicker(final String which) {
        if (getActivity() == null) {
            return;
        }
        final Calendar c = Calendar.getInstance();
        final DatePicker picker = new DatePicker(getActivity());
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ScreenUtils.dp2px(getActivity(), 5.0F));
        picker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        picker.setRangeStart(1900, 1, 1);
        picker.setRangeEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
            }
        });
        // While the wheels turn, the title shows the date being chosen, built from the wheel that
        // moved and the current selection of the other two.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        // This listener stores the picked date as text in startTime or stopTime and in its label.
        // The list is not reloaded until the search button is pressed.
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onDatePicked(String year, String month, String day) {
                if ("1".equals(which)) {
                    startTime = year + "-" + month + "-" + day;
                    tvStartTime.setText(startTime);
                } else if ("2".equals(which)) {
                    stopTime = year + "-" + month + "-" + day;
                    tvStopTime.setText(stopTime);
                }
            }
        });
        picker.show();
    }
}
