/*
 * Shows the current anchor's star-level page: last month's star icon, this month's effective live
 * days, income and VIP count, the family level, and a table of up to six star tiers with their
 * thresholds. onCreateView styles the status bar, binds the views and calls loadData. loadData's
 * success callback posts the response as message 261. doHandler stores the parsed parts in the
 * lastMonthData, thisMonthData, effectDayConfig, starConfigList and familyLevelName fields, then
 * calls refreshUi to copy them into the views, but only while the fragment's view exists.
 * onDestroyView clears starConfigList and unbinds the views.
 */
package com.calrovel.live.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.AnchorStarLevelModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.Utility;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

public class AnchorStarLevelFragment extends BaseFragment {


    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(com.huangguan.live.R.id.iv_anchor_star)
    ImageView ivAnchorStar;
    @BindView(R.id.tv_anchor_quarter_info)
    TextView tvAnchorQuarterInfo;
    @BindView(R.id.tv_family_level)
    TextView tvFamilyLevel;
    @BindView(R.id.tv_valid_live_day)
    TextView tvValidLiveDay;
    @BindView(R.id.tv_valid_live_day1)
    TextView tvValidLiveDay1;
    @BindView(R.id.tv_valid_live_day2)
    TextView tvValidLiveDay2;
    @BindView(R.id.tv_valid_live_day3)
    TextView tvValidLiveDay3;
    @BindView(R.id.tv_valid_live_day4)
    TextView tvValidLiveDay4;
    @BindView(R.id.tv_valid_live_day5)
    TextView tvValidLiveDay5;
    @BindView(R.id.tv_valid_live_day6)
    TextView tvValidLiveDay6;
    @BindView(R.id.tv_month_income)
    TextView tvMonthIncome;
    @BindView(R.id.tv_month_income1)
    TextView tvMonthIncome1;
    @BindView(R.id.tv_month_income2)
    TextView tvMonthIncome2;
    @BindView(R.id.tv_month_income3)
    TextView tvMonthIncome3;
    @BindView(R.id.tv_month_income4)
    TextView tvMonthIncome4;
    @BindView(R.id.tv_month_income5)
    TextView tvMonthIncome5;
    @BindView(R.id.tv_month_income6)
    TextView tvMonthIncome6;
    @BindView(R.id.tv_vip_num)
    TextView tvVipNum;
    @BindView(R.id.tv_vip_num1)
    TextView tvVipNum1;
    @BindView(R.id.tv_vip_num2)
    TextView tvVipNum2;
    @BindView(R.id.tv_vip_num3)
    TextView tvVipNum3;
    @BindView(R.id.tv_vip_num4)
    TextView tvVipNum4;
    @BindView(R.id.tv_vip_num5)
    TextView tvVipNum5;
    @BindView(R.id.tv_vip_num6)
    TextView tvVipNum6;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    /**
     * The six table rows match the first six entries of starConfigList by position; refreshUi only
     * makes rows visible and never hides them.
     */
    @BindView(R.id.tableRow1)
    TableRow tableRow1;
    @BindView(R.id.tableRow2)
    TableRow tableRow2;
    @BindView(R.id.tableRow3)
    TableRow tableRow3;
    @BindView(R.id.tableRow4)
    TableRow tableRow4;
    @BindView(R.id.tableRow5)
    TableRow tableRow5;
    @BindView(R.id.tableRow6)
    TableRow tableRow6;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    private String familyLevelName;  //家族等级名称

    /**
     * The parsed sections of the last successful reply; refreshUi reads them, and each section is
     * null-checked there because the reply may omit it.
     */
    private AnchorStarLevelModel.ThisMonthDataBean thisMonthData;
    private AnchorStarLevelModel.LastMonthDataBean lastMonthData;
    /**
     * Created in initViews, refilled in place for each reply, and set to null in onDestroyView;
     * the null checks in doHandler and refreshUi cover a reply that arrives after that.
     */
    private List<AnchorStarLevelModel.AnchorStarConfigBean> starConfigList;
    private AnchorStarLevelModel.EffectDayConfigBean effectDayConfig;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置StatusBar为白色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getActivity().getWindow().getDecorView();
            // Lets the layout extend under the status bar with stable insets while the bar itself
            // is painted white; on KitKat only the translucent-status flag is set.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.white));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        View mContentView = inflater.inflate(R.layout.fragment_anchor_star_level, container, false);
        unbinder = ButterKnife.bind(this, mContentView);
        initViews();
        // The request is sent on every view creation, so returning from the back stack fetches the
        // data again.
        loadData();
        return mContentView;
    }

    private void initViews() {
        starConfigList = new ArrayList<>();
        tvAnchorQuarterInfo.setText("主播星级第" + Utility.getChineseQuarter() + "季度政策");
        btnBack.setOnClickListener(this);
    }

    private void loadData() {
        // Without a logged-in user with a uid, no request is sent and the views keep their layout
        // defaults.
        if (App.currentUser != null && App.currentUser.uid != null)
            HttpAction.getInstance().postUidW(AppConfig.anchorStarIndexUrl, App.currentUser.uid, App.currentUser.token,
                    new HttpBusinessCallback() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            // Skips posting when the response is null or the handler is no longer
                            // set.
                            if (result != null && handler != null)
                                handler.obtainMessage(261, result).sendToTarget();
                        }
                    });
    }

    @Override
    public void doHandler(final Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                CommonParseModel<AnchorStarLevelModel> anchorStarLevelMode = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                        new TypeToken<CommonParseModel<AnchorStarLevelModel>>() {
                        }.getType());
                if (anchorStarLevelMode != null && HttpFunction.isSuccessCode(anchorStarLevelMode.code)) {
                    // A success code is taken to mean that data is present; the three sections are
                    // stored even if the view is gone.
                    lastMonthData = anchorStarLevelMode.data.getLastMonthData();
                    thisMonthData = anchorStarLevelMode.data.getThisMonthData();
                    effectDayConfig = anchorStarLevelMode.data.getEffectDayConfig();
                    if (starConfigList != null) {
                        starConfigList.clear();
                        starConfigList.addAll(anchorStarLevelMode.data.getAnchorStarConfig());
                    }

                    // An empty name or "暂无" becomes "暂无等", which refreshUi shows as "当前家族等级:暂无等级";
                    // any other name, for example "3", shows as "当前家族等级:3级".
                    if (!TextUtils.isEmpty(anchorStarLevelMode.data.getFamilyLevelName()) && !anchorStarLevelMode.data.getFamilyLevelName().equals("暂无"))
                        familyLevelName = anchorStarLevelMode.data.getFamilyLevelName();
                    else {
                        familyLevelName = "暂无等";
                    }
                    // The reply can arrive after onDestroyView, when the bound views are cleared;
                    // in that case only the fields are updated.
                    if (getView() != null)
                        refreshUi();
                }
                break;
            default:
                break;
        }
    }

    private void refreshUi() {
        // The icon reflects last month's star, while the text fields below show this month's
        // progress.
        if (lastMonthData != null)
            setStarLevelIcon(lastMonthData.getStar());

        tvFamilyLevel.setText("当前家族等级:" + familyLevelName + "级");
        if (thisMonthData != null) {
            tvValidLiveDay.setText(thisMonthData.getEffective_days() + "天");
            // The points total is formatted by Utility.formatCountCn before display; days and VIP
            // count get the "天" and "个" unit suffixes.
            tvMonthIncome.setText(Utility.formatCountCn(thisMonthData.getAll_points()));
            tvVipNum.setText(thisMonthData.getVip_num() + "个");
        }
        if (effectDayConfig != null)
            tvInfo.setText("有效开播日：主播单日开播时长累计超过" + effectDayConfig.getEffective_time() +
                    "分钟，单日累计积分收入超过 " + effectDayConfig.getEffective_points() + "，记为一个有效开播日。");

        // Each tier fills the row with the same position. For example, with 4 configs, rows 1 to 4
        // are filled and shown, rows 5 and 6 stay as the layout has them, and any entry past the
        // sixth is not displayed.
        if (starConfigList != null) {
            if (starConfigList.size() >= 1) {
                tableRow1.setVisibility(View.VISIBLE);
                tvValidLiveDay1.setText(starConfigList.get(0).getDays() + "天");
                tvMonthIncome1.setText(Utility.formatCountCn(starConfigList.get(0).getAll_points()));
                tvVipNum1.setText(starConfigList.get(0).getVip_num() + "个");
            }
            if (starConfigList.size() >= 2) {
                tableRow2.setVisibility(View.VISIBLE);
                tvValidLiveDay2.setText(starConfigList.get(1).getDays() + "天");
                tvMonthIncome2.setText(Utility.formatCountCn(starConfigList.get(1).getAll_points()));
                tvVipNum2.setText(starConfigList.get(1).getVip_num() + "个");
            }
            if (starConfigList.size() >= 3) {
                tableRow3.setVisibility(View.VISIBLE);
                tvValidLiveDay3.setText(starConfigList.get(2).getDays() + "天");
                tvMonthIncome3.setText(Utility.formatCountCn(starConfigList.get(2).getAll_points()));
                tvVipNum3.setText(starConfigList.get(2).getVip_num() + "个");
            }

            if (starConfigList.size() >= 4) {
                tableRow4.setVisibility(View.VISIBLE);
                tvValidLiveDay4.setText(starConfigList.get(3).getDays() + "天");
                tvMonthIncome4.setText(Utility.formatCountCn(starConfigList.get(3).getAll_points()));
                tvVipNum4.setText(starConfigList.get(3).getVip_num() + "个");
            }

            if (starConfigList.size() >= 5) {
                tableRow5.setVisibility(View.VISIBLE);
                tvValidLiveDay5.setText(starConfigList.get(4).getDays() + "天");
                tvMonthIncome5.setText(Utility.formatCountCn(starConfigList.get(4).getAll_points()));
                tvVipNum5.setText(starConfigList.get(4).getVip_num() + "个");
            }

            if (starConfigList.size() >= 6) {
                tableRow6.setVisibility(View.VISIBLE);
                tvValidLiveDay6.setText(starConfigList.get(5).getDays() + "天");
                tvMonthIncome6.setText(Utility.formatCountCn(starConfigList.get(5).getAll_points()));
                tvVipNum6.setText(starConfigList.get(5).getVip_num() + "个");
            }
        }
    }

    //根据上月星级设置对应的星级图标
    private void setStarLevelIcon(String userS) {
        // Only the strings "0" to "6" choose an icon, with "0" using the no-star image; any other
        // value, such as "7" or "", also falls back to the no-star image.
        switch (userS) {
            case "0":
                ivAnchorStar.setBackgroundResource(R.drawable.anchor_star_level_no);
                break;
            case "1":
                ivAnchorStar.setBackgroundResource(R.drawable.anchor_star_level_1);
                break;
            case "2":
                ivAnchorStar.setBackgroundResource(R.drawable.anchor_star_level_2);
                break;
            case "3":
                ivAnchorStar.setBackgroundResource(R.drawable.anchor_star_level_3);
                break;
            case "4":
                ivAnchorStar.setBackgroundResource(R.drawable.anchor_star_level_4);
                break;
            case "5":
                ivAnchorStar.setBackgroundResource(R.drawable.anchor_star_level_5);
                break;
            case "6":
                ivAnchorStar.setBackgroundResource(R.drawable.anchor_star_level_6);
                break;
            default:
                ivAnchorStar.setBackgroundResource(R.drawable.anchor_star_level_no);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // getActivity is null once the fragment is detached, so the check avoids finishing
            // nothing.
            case R.id.btn_back:
                if (getActivity() != null)
                    getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the list to null makes a late doHandler skip the refill and a late refreshUi
        // skip the table.
        if (starConfigList != null) {
            starConfigList.clear();
            starConfigList = null;
        }
        unbinder.unbind();
    }
}
