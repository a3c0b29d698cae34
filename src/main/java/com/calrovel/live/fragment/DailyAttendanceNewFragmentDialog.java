/*
 * Daily sign-in dialog whose row of reward cells is built once from setData's values when the view
 * is created. Tapping confirm disables the button and posts the sign-in request. The reply is
 * parsed on the callback's thread and then posted to mainHandler, which shows the message and
 * dismisses the dialog.
 */
package com.calrovel.live.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 每日签到弹框：七天一轮，每天一格显示第几天与当天奖励的金币。
 * num is the streak index in the week (0-6): earlier days show as signed, day num is today.
 * The confirm button signs in for today and closes the dialog.
 */
public class DailyAttendanceNewFragmentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The HTTP callbacks hand their UI work to this main-looper handler instead of touching views
     * directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int num;
    /**
     * Starts empty, so a view created before setData has no cells.
     */
    private List<String> coinList = new ArrayList<>();

    /**
     * @param num      streak index, 0-6
     * @param coinList reward per day of the week
     */
    public void setData(int num, List<String> coinList) {
        // Must be called before the view is created. The values live only in these fields, not in
        // the fragment arguments.
        this.num = num;
        this.coinList = coinList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_daily_attendance, container, false);
        TextView title = view.findViewById(R.id.tvTitle);
        // num is shown as-is: num 3 reads "已连续签到3天", while the cell at index 3 (day 4) is marked
        // today.
        title.setText("已连续签到" + num + "天");
        LinearLayout days = view.findViewById(R.id.container);
        // Cells have width 0 and weight 1, so the entries of coinList split the row evenly; seven
        // entries give seven equal cells.
        for (int i = 0; i < coinList.size(); i++) {
            days.addView(createDay(days, i), new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        view.findViewById(R.id.btnConfirm).setOnClickListener(this);
        return view;
    }

    private TextView createDay(LinearLayout parent, int day) {
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        String state;
        // With num 2, indexes 0 and 1 show as signed, index 2 as today, and 3 to 6 as not signed.
        if (day < num) {
            state = "已签";
            cell.setTextColor(Color.GRAY);
        } else if (day == num) {
            state = "今日";
            cell.setTextColor(getResources().getColor(R.color.color_ff9600));
        } else {
            state = "未签";
            cell.setTextColor(Color.DKGRAY);
        }
        // Index 2 with coin "10" and num 2 gives three lines: "第3天", "10金币", "今日".
        cell.setText("第" + (day + 1) + "天\n" + coinList.get(day) + "金币\n" + state);
        return cell;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnConfirm) {
            // Disabling the button stops repeat taps from sending a second request while the first
            // is pending; the dialog closes on either outcome, so the button is never re-enabled.
            v.setEnabled(false);
            signIn();
        }
    }

    /**
     * Signs in for today; the server's message (the reward, or why it failed) is shown and the
     * dialog closes.
     */
    private void signIn() {
        HttpAction.getInstance().postUidToken(AppConfig.attendanceUrl, App.currentUser.uid, App.currentUser.token,
                new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Parsing stays on the callback's thread; only the toast and dismiss are
                        // posted to the main thread.
                        final CommonModel model = JsonUtil.getInstance().fromJson(response, CommonModel.class);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // getContext is null once the dialog is detached, so the toast is
                                // skipped but dismiss still runs.
                                if (model != null && getContext() != null) {
                                    ToastUtils.showNonBlankToast(getContext(), model.message);
                                }
                                // The state-loss variant does not throw when the reply arrives
                                // after the host has saved its state.
                                dismissAllowingStateLoss();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Map<String, ?> failure) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A failed request closes the dialog without any message.
                                dismissAllowingStateLoss();
                            }
                        });
                    }
                });
    }
}
