/*
 * Shows a family's star level screen: the current level icon, this month's figures, the
 * bound-anchor count and up to four rows of level requirements. onCreateView styles the status bar
 * and binds the views, then initView prepares the list and heading, and loadData posts the user's
 * uid and token. The HTTP callback only forwards the raw response as message 261. doHandler parses
 * it, copies its parts into the fields and calls refreshViews to fill the views. onDestroyView
 * clears and nulls the config list before unbinding.
 */
package com.calrovel.live.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.FamilyStarLevelModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.Utility;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 家族等级
 */

public class FamilyStarLevelFragment extends BaseFragment {



    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.iv_family_star)
    ImageView ivFamilyStar;
    @BindView(R.id.tv_valid_live_day)
    TextView tvValidLiveDay;
    @BindView(R.id.tv_family_quarter_info)
    TextView tvFamilyQuarterInfo;
    @BindView(R.id.tv_month_income)
    TextView tvMonthIncome;
    @BindView(R.id.tv_vip_num)
    TextView tvVipNum;
    @BindView(R.id.tv_valid_live_day1)
    TextView tvValidLiveDay1;
    @BindView(R.id.tv_month_income1)
    TextView tvMonthIncome1;
    /**
     * Level requirement rows from the response, of which refreshViews reads entries 0 to 3 into
     * rows 1 to 4. The list is created in initView, refilled in doHandler and set to null in
     * onDestroyView.
     */
    private List<FamilyStarLevelModel.FamilyLevelConfigBean> familyLevelConfigs;
    @BindView(R.id.tv_valid_live_day2)
    TextView tvValidLiveDay2;
    @BindView(R.id.tv_month_income2)
    TextView tvMonthIncome2;
    @BindView(R.id.tv_valid_live_day3)
    TextView tvValidLiveDay3;
    @BindView(R.id.tv_month_income3)
    TextView tvMonthIncome3;
    @BindView(R.id.tv_valid_live_day4)
    TextView tvValidLiveDay4;
    @BindView(R.id.tv_month_income4)
    TextView tvMonthIncome4;
    @BindView(R.id.tv_bind_anchor_num)
    TextView tvBindAnchorNum;
    /**
     * These hold the latest response parts; each is replaced in doHandler and read only by
     * refreshViews. Any of them may be null, and then its views keep whatever text they had.
     */
    private FamilyStarLevelModel.LastMonthDataBean lastMonthData;
    private FamilyStarLevelModel.ThisMonthDataBean thisMonthData;
    private FamilyStarLevelModel.BindingMsgBean bindingMsg;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On Lollipop and later the content is laid out under the status bar and the bar takes the
        // R.color.white resource. On KitKat the translucent-status flag is OR-ed into the window
        // attributes instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.white));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getActivity().getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        View view = inflater.inflate(R.layout.fragment_family_star_level,container,false);
        // Binding must come before initView and refreshViews, which use the bound fields;
        // onDestroyView releases it through unbinder.
        unbinder = ButterKnife.bind(this,view);
        initView();
        loadData();
        return view;
    }

    private void initView(){
        familyLevelConfigs = new ArrayList<>();
        // The heading puts whatever Utility.getChineseQuarter returns between two fixed Chinese
        // strings.
        tvFamilyQuarterInfo.setText("家族等级第"+Utility.getChineseQuarter()+"季度政策");
        // The fragment is its own click listener, and onClick finishes the activity for btn_back.
        btnBack.setOnClickListener(this);
    }
    private void loadData() {
        // With no current user or no uid, nothing is requested and the views keep their layout
        // defaults.
        if (App.currentUser != null && App.currentUser.uid != null){
            HttpAction.getInstance().postUidToken(AppConfig.familyLevelIndexUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // Only the raw string is posted, and parsing happens in doHandler. When
                    // handler is null the response is dropped.
                    if (result != null && handler != null) {
                        handler.obtainMessage(261, result).sendToTarget();
                    }
                }
            });
        }

    }
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        if (msg.what == 261) {
            // The TypeToken keeps the generic argument, so model.data is built as a
            // FamilyStarLevelModel, which the casts below rely on.
            CommonParseModel model = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<FamilyStarLevelModel>>() {
            }.getType());

            // A null model, or a code that HttpFunction.isSuccessCode rejects, leaves every field
            // and view unchanged.
            if (model != null && HttpFunction.isSuccessCode(model.code)) {
                lastMonthData = ((FamilyStarLevelModel)model.data).getLastMonthData();
                thisMonthData = ((FamilyStarLevelModel)model.data).getThisMonthData();
                bindingMsg = ((FamilyStarLevelModel)model.data).getBindingMsg();
                // The list is null once onDestroyView has run, so a late response does not refill
                // it. Its contents are replaced, not appended, so repeated responses do not grow
                // it.
                if (familyLevelConfigs !=null){
                    familyLevelConfigs.clear();
                    familyLevelConfigs.addAll(((FamilyStarLevelModel)model.data).getFamilyLevelConfig());
                }
                refreshViews();
            }

        }
    }

    private void refreshViews() {
            if (lastMonthData !=null){
                setStarLevelIcon(lastMonthData.getLevel());
            }
            if (thisMonthData !=null){
                // Counts get the suffix 个: an effective_anchors value of 5 shows as 5个. The points
                // total is formatted by Utility.formatCountCn.
                tvValidLiveDay.setText(thisMonthData.getEffective_anchors()+"个");
                tvMonthIncome.setText(Utility.formatCountCn(thisMonthData.getAll_points()));
                tvVipNum.setText(thisMonthData.getVip_num()+"个");
            }
            if (bindingMsg !=null){
                // Shows bound anchors over the limit; family_anchors 3 and an_limit 10 give
                // 当前绑定主播数：3/10.
                tvBindAnchorNum.setText("当前绑定主播数："+bindingMsg.getFamily_anchors()+"/"+bindingMsg.getAn_limit());
            }
            //家族等级计算规则

            if (familyLevelConfigs !=null){
                // Each row is filled only if the list reaches it. With two configs, rows 1 and 2
                // are set and rows 3 and 4 keep their earlier text. Entries past the fourth are
                // ignored.
                if (familyLevelConfigs.size() >= 1){
                    tvValidLiveDay1.setText(familyLevelConfigs.get(0).getAnchor_num()+"个");
                    tvMonthIncome1.setText(Utility.formatCountCn(familyLevelConfigs.get(0).getAll_points()));
                }
                if (familyLevelConfigs.size() >= 2){
                    tvValidLiveDay2.setText(familyLevelConfigs.get(1).getAnchor_num()+"个");
                    tvMonthIncome2.setText(Utility.formatCountCn(familyLevelConfigs.get(1).getAll_points()));
                }
                if (familyLevelConfigs.size() >= 3){
                    tvValidLiveDay3.setText(familyLevelConfigs.get(2).getAnchor_num()+"个");
                    tvMonthIncome3.setText(Utility.formatCountCn(familyLevelConfigs.get(2).getAll_points()));
                }
                if (familyLevelConfigs.size() >= 4){
                    tvValidLiveDay4.setText(familyLevelConfigs.get(3).getAnchor_num()+"个");
                    tvMonthIncome4.setText(Utility.formatCountCn(familyLevelConfigs.get(3).getAll_points()));
                }
            }


    }
    /**
     * Maps the level strings 0 to 4 to the no, c, b, a and s star drawables. Any other string,
     * such as 5, falls to the default and shows the same drawable as 0.
     */
    private void setStarLevelIcon(String level) {
        switch (level) {
            case "0":

                ivFamilyStar.setBackgroundResource(R.drawable.family_star_level_no);
                break;
            case "1":
                ivFamilyStar.setBackgroundResource(R.drawable.family_star_level_c);
                break;
            case "2":
                ivFamilyStar.setBackgroundResource(R.drawable.family_star_level_b);
                break;
            case "3":
                ivFamilyStar.setBackgroundResource(R.drawable.family_star_level_a);
                break;
            case "4":
                ivFamilyStar.setBackgroundResource(R.drawable.family_star_level_s);
                break;
            default:
                ivFamilyStar.setBackgroundResource(R.drawable.family_star_level_no);
                break;
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_back){
            getActivity().finish();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is emptied and nulled so that doHandler's null check skips it. unbind then
        // releases the views bound in onCreateView.
        if (familyLevelConfigs != null) {
            familyLevelConfigs.clear();
            familyLevelConfigs = null;
        }
        unbinder.unbind();
    }
}
