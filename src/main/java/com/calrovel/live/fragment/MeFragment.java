/*
 * Builds the signed-in user's profile screen and routes its taps to other screens. onCreateView
 * tints the status bar, inflates the layout, binds views with ButterKnife, wires the clickable
 * rows to onClick, requests the profile and sets the environment label. The network callbacks here
 * do not touch views. Instead they post a Message whose what code is one of the constants below,
 * and doHandler fills the views for that code. onResume refreshes the third-party switch and the
 * unread notice count, and reloads the profile only when App.needRefreshUserInfo is set.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.TaskModel;
import com.calrovel.live.model.UserInfoModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.BuildTypeUtils;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.TCUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.utils.Utility;
import com.qizhou.customerservicemodule.CustomerserviceManager;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseLazyFragment supplies handler, the doHandler hook, onClick and onVisibleAgain.
 * bindClickListeners passes this to setOnClickListener, so the class must be a
 * View.OnClickListener through that base.
 */
public class MeFragment extends BaseLazyFragment {
    /**
     * These are the what codes for messages sent to handler. doHandler switches on them, so they
     * must stay distinct; two equal values would be a duplicate case label and fail to compile.
     */
    private static final int HANDLER_EVENT_LOAD = 299; // 系统消息未读数
    private static final int HANDLE_MESSAGE_SETTING_INFO = 261; // 用户信息
    private static final int HANDLE_MESSAGE_TASK = 274; // 任务列表
    /**
     * Messages with these two codes carry a Boolean in obj, which doHandler casts back to boolean.
     */
    private static final int HTTP_STATUS_SUCCESS = 1; // 开关状态
    private static final int HTTP_STATUS_TASK = 2; // 每日任务显示

    private Unbinder unbinder;
    @BindView(R.id.setting)
    ImageView setting;
    /**
     * 用户信息视图
     */
    @BindView(com.huangguan.live.R.id.btn_edit)
    LinearLayout btnEdit;//编辑
    @BindView(com.huangguan.live.R.id.headImg)
    ImageView headImg;//头像
    /**
     * This view is shown only when the profile's getXanchor() is exactly "1".
     */
    @BindView(R.id.hander)
    ImageView hander;
    @BindView(R.id.tv_user_id)
    TextView strUserId;//用户ID
    @BindView(com.huangguan.live.R.id.nickname)
    TextView nickname;//昵称
    @BindView(com.huangguan.live.R.id.content)
    TextView content;//签名
    @BindView(R.id.btn_rank)
    LinearLayout btnRank;//称号
    @BindView(R.id.btnUserInfo)
    View btnUserInfo;
    /**
     * 关注/粉丝数量
     */
    @BindView(R.id.btnFollow) //关注
    LinearLayout btnFollow;
    @BindView(R.id.strFollow)
    TextView strFollow;
    /**
     * The follow and fans counts are set straight from the profile's concern and fans strings,
     * with no formatting.
     */
    @BindView(R.id.strFollow_size)
    TextView strFollowSize;

    @BindView(R.id.btnFans)//粉丝
    LinearLayout btnFans;
    @BindView(R.id.strFans)
    TextView strFans;
    @BindView(R.id.strFans_size)
    TextView strFansSize;

    /**
     * 账户资产
     */
    @BindView(R.id.btn_coin) //钱包
    LinearLayout btnCoin;
    @BindView(R.id.strCoins)
    TextView strCoins;
    /**
     * The enabled state of this row follows the profile's auth status in doHandler, and
     * strAuthentication shows the auth name.
     */
    @BindView(R.id.btnAuthentication)
    LinearLayout btnAuthentication;
    @BindView(R.id.strAuthentication)
    TextView strAuthentication;
    @BindView(R.id.btnProfit) //收益
    LinearLayout btnProfit;
    @BindView(R.id.strProfit)
    TextView strProfit;
    @BindView(R.id.btn_phone)
    LinearLayout btnPhone;
    @BindView(R.id.strPhone)
    TextView strPhone;
    @BindView(R.id.btnMyFamily)
    LinearLayout btnMyFamily;
    @BindView(R.id.strFamily)
    TextView strFamily;
    /**
     * strTask shows how many tasks have status 1. The row's visibility is set by the
     * HTTP_STATUS_TASK case.
     */
    @BindView(R.id.btnTask) //每日任务
    LinearLayout btnTask;
    @BindView(R.id.strTask)
    TextView strTask;
    /**
     * The visibility of this row is set only in the HTTP_STATUS_SUCCESS case of doHandler.
     */
    @BindView(R.id.btn_fund) //财富基金
    LinearLayout btnFund;

    @BindView(R.id.btn_level) //等级
    LinearLayout btnLevel;
    @BindView(R.id.strLevel)
    TextView strLevel;

    @BindView(R.id.btn_customer) //客服
    LinearLayout btnCustomer;

    @BindView(R.id.btn_live_mgr) //直播间管理
    LinearLayout btnLiveMgr;

    @BindView(R.id.btn_blacklist) //黑名单
    LinearLayout btnBlacklist;

    @BindView(R.id.btnOfficialActing)//官方代理
    LinearLayout btnOfficialActing;

    @BindView(R.id.OfficialActingNext)
    ImageView ivOfficialActingNext;

    /**
     * This icon is hidden when App.currentUser.ismanager is true; otherwise it keeps its layout
     * visibility.
     */
    @BindView(R.id.icon_official)
    ImageView iconOfficial;

    @BindView(R.id.btn_nobility)
    LinearLayout btnNobility;

    /**
     * This is true when the last handled profile had a non-empty family name. onClick then passes
     * that name to MyFamilyFragment. Because it only becomes true after userInfo is set, reading
     * userInfo there does not hit null.
     */
    private boolean hasFamily;
    /**
     * When this is true, tapping the authentication row opens nothing.
     */
    private boolean isAuthenticated = false;
    /**
     * This starts as true, so the task row works before any task response arrives. It is then
     * replaced by the response's status flag.
     */
    private boolean taskEnabled = true;
    /**
     * The whole list is replaced by each successful task response and may become null if that
     * response has no data. updateTaskCount guards against null.
     */
    private List<TaskModel> taskList = new ArrayList<>();
    /**
     * This stays null until the first profile message. The follow and phone taps return early
     * while it is null.
     */
    private UserInfoModel userInfo;

    @BindView(R.id.me_info)
    TextView meInfo;
    @BindView(R.id.btn_coin_hostroy)
    LinearLayout btnCoinHostroy;
    @BindView(R.id.icon_lv)
    ImageView iconLv;
    @BindView(R.id.icon_sex)
    ImageView iconSex;
    @BindView(R.id.icon_title)
    ImageView iconTitle;
    @BindView(R.id.icon_title2)
    ImageView iconTitle2;
    @BindView(R.id.icon_anchor_star)
    ImageView iconAnchorStar;
    @BindView(R.id.strCoinsHostroy)
    TextView strCoinsHostroy;

    //家族等级
    @BindView(R.id.btnFamilyStarLevel)
    LinearLayout btnFamilyStarLevel;
    //主播星级
    @BindView(R.id.btn_anchor_star_level)
    LinearLayout btnAnchorStarLevel;
    @BindView(R.id.tv_check_build)
    TextView tvCheckBuildType;
    @BindView(R.id.authNext)
    ImageView authNext;
    @BindView(R.id.familyNext)
    ImageView familyNext;
    @BindView(R.id.topPanel)
    RelativeLayout topPanel;

    @BindView(R.id.btn_system_notice)
    LinearLayout btnSystemNotice;
    /**
     * This badge shows the unread system notice count and is hidden when the count is 0.
     */
    @BindView(R.id.tv_notice_num)
    TextView tvNoticeNum;

    @BindView(R.id.view)
    View view;
    @BindView(R.id.bview)
    View bview;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;

    /**
     * The order matters. bind must run before bindClickListeners and updateBuildTypeLabel because
     * both dereference bound fields. loadUserInfo reads App.currentUser without a null check, so a
     * user must already be signed in.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // On Lollipop and later, content is laid out under the status bar and the bar gets
        // color_0bcdcc. On KitKat the translucent-status flag is added instead. Below KitKat the
        // window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.color_0bcdcc));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//android 4.4
            WindowManager.LayoutParams localLayoutParams = getActivity().getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = layoutInflater.inflate(R.layout.fragment_me_new, viewGroup, false);
        unbinder = ButterKnife.bind(this, rootView);
        bindClickListeners();
        loadUserInfo();
        updateBuildTypeLabel();
        return rootView;
    }

    // 加载系统消息
    private void loadNoticeCount() {
        if (App.currentUser != null) {
            HttpAction.getInstance().postUidToken(AppConfig.isSystemNoticeReadUrl, App.currentUser.uid,
                    App.currentUser.token, new HttpBusinessCallback() {
                @Override
                public void a(String response) {
                    super.a(response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.optString("code");
                        String data = jsonObject.optString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        // optInt returns 0 when the key is missing, and doHandler hides the badge
                        // for 0.
                        int num = jsonObject1.optInt("no_read_num");
                        if (HttpFunction.isSuccessCode(code) && handler != null) {
                            // The int is boxed to an Integer here. The HANDLER_EVENT_LOAD case in
                            // doHandler unboxes it with an (int) cast.
                            handler.obtainMessage(HANDLER_EVENT_LOAD, num).sendToTarget();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Each listener is this fragment, so all taps arrive in onClick. btnFollow and btnFans get no
     * listener; the follow and fans screen opens through btnUserInfo. The visibility set here is
     * only a starting point, and doHandler may change it later.
     */
    private void bindClickListeners() {
        setting.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnRank.setOnClickListener(this);
        // The rank row keeps its listener but is hidden at once, so it cannot be tapped.
        btnRank.setVisibility(View.GONE);
        btnCoin.setOnClickListener(this);
        btnCoinHostroy.setOnClickListener(this);
        btnPhone.setOnClickListener(this);
        btnLevel.setOnClickListener(this);
        btnLiveMgr.setOnClickListener(this);
        btnBlacklist.setOnClickListener(this);
        btnUserInfo.setOnClickListener(this);
        btnMyFamily.setOnClickListener(this);
        btnTask.setOnClickListener(this);
        btnProfit.setOnClickListener(this);
        btnFund.setOnClickListener(this);
        btnAuthentication.setOnClickListener(this);
        btnOfficialActing.setOnClickListener(this);
        btnFamilyStarLevel.setOnClickListener(this);
        btnAnchorStarLevel.setOnClickListener(this);
        // Profit and family rows are forced visible whatever the layout declares.
        btnProfit.setVisibility(View.VISIBLE);
        btnMyFamily.setVisibility(View.VISIBLE);
        btnNobility.setOnClickListener(this);
        tvCheckBuildType.setOnClickListener(this);
        btnSystemNotice.setOnClickListener(this);

        //客服
        btnCustomer.setOnClickListener(this);
    }

    private void updateBuildTypeLabel() {
        // The label only shows when the build switch is on, and then names the current
        // environment. Tapping it goes to BuildTypeUtils.switchBuildType.
        if (!App.showBuildSwitch) {
            tvCheckBuildType.setVisibility(View.GONE);
        } else {
            tvCheckBuildType.setVisibility(View.VISIBLE);
            // App.isTestEnvironment picks one of the two string resources. Within this file the
            // label is set only from onCreateView, so it is refreshed only when the view is
            // created again.
            String buildString = App.isTestEnvironment ? getString(R.string.setting_environment_cur_test) :
                    getString(R.string.setting_environment_cur_normal);
            tvCheckBuildType.setText(buildString);
        }
    }

    /**
     * This switches on the tapped view's id. Most branches start a host activity and pass the
     * target fragment's name in the FRAGMENTNAME extra, and some also pass a fragmentData string.
     * Web pages go through WebActivity with a WebTransportModel.
     */
    @Override
    public void onClick(View view) {
        // super.onClick runs first, so the base class handles the tap before any navigation here.
        super.onClick(view);
        Intent intent = null;

        switch (view.getId()) {
            case R.id.setting: // 设置
                intent = new Intent(getActivity(), FragmentMgrActivity.class);
                intent.putExtra("FRAGMENTNAME", "SettingFragment");
                startActivity(intent);
                break;

            case com.huangguan.live.R.id.btn_edit: // 编辑
                intent = new Intent(getActivity(), FragmentMgrActivity.class);
                intent.putExtra("FRAGMENTNAME", "EditInfoFragment");
                startActivity(intent);
                break;

            case R.id.btn_rank://称号
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "MyTitleFragment");
                startActivity(intent);
                break;

            case R.id.btn_level:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "MyLevelFragment");
                startActivity(intent);
                break;

            case R.id.btnTask:
                // When the latest task response set taskEnabled to false, the tap does nothing.
                if (taskEnabled) {
                    intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                    intent.putExtra("FRAGMENTNAME", "TaskFragment");
                    startActivity(intent);
                }
                break;

            // 关注
            case R.id.btnUserInfo:
                // This uses return instead of break. That is equivalent here because nothing runs
                // after the switch.
                if (userInfo == null) return;

                Intent intent1 = new Intent(getActivity(), FollewOrFansActivity.class);
                Bundle bundle = new Bundle();
                // The user's uid is passed as a string under the "userinfo" key.
                bundle.putString("userinfo", String.valueOf(userInfo.getUid()));
                intent1.putExtras(bundle);
                getActivity().startActivity(intent1);

                break;
            case R.id.btnAuthentication: // 认证信息
                // This screen opens only while isAuthenticated is false.
                if (!isAuthenticated) {
                    intent = new Intent(getActivity(), IdentityAuthFragment.class);
                    startActivity(intent);
                }
                break;
            case R.id.btnProfit: // 我的收益
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "MyProfitFragment");
                startActivity(intent);
                break;
            case R.id.btn_coin: // 充值
                // The top-up page goes through WebActivity. The model, carrying a url and a title,
                // is serialized under "msgBanner". An empty url skips the launch.
                WebTransportModel model1 = new WebTransportModel();
                model1.url = AppConfig.wxPayUrl;
                model1.title = "充值";
                if (!model1.url.isEmpty()) {
                    Intent intent2 = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("msgBanner", model1);
                    intent2.putExtras(bundle2);
                    getActivity().startActivity(intent2);
                }
                break;
            case R.id.btn_coin_hostroy://金币明细
                WebTransportModel model2 = new WebTransportModel();
                model2.url = AppConfig.rewardUrl;
                model2.title = "金币历史";
                if (!model2.url.isEmpty()) {
                    Intent intent2 = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("msgBanner", model2);
                    intent2.putExtras(bundle3);
                    getActivity().startActivity(intent2);
                }
                break;
            case R.id.btn_phone: // 绑定手机号/修改手机号
                // This needs a loaded profile with a non-null cellphone. doHandler replaces a
                // non-phone value with "", so in that case PhoneBindFragment receives "".
                if (userInfo == null || userInfo.getCellphone() == null) return;
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "PhoneBindFragment");
                intent.putExtra("fragmentData", userInfo.getCellphone());
                startActivity(intent);
                break;

            case R.id.btnOfficialActing://官方代理
                intent = new Intent(getActivity(), FragmentMgrActivity.class);
                intent.putExtra("FRAGMENTNAME", "OfficialActingFragmnet");
                startActivity(intent);
                break;

            case R.id.btn_live_mgr://主播 直播间管理
                intent = new Intent(getActivity(), FragmentMgrActivity.class);
                intent.putExtra("FRAGMENTNAME", "LiveRoomManagerFragment");
                startActivity(intent);
                break;
            case R.id.btn_blacklist:
                intent = new Intent(getActivity(), FragmentMgrActivity.class);
                intent.putExtra("FRAGMENTNAME", "BlackListMgrFragmnet");
                startActivity(intent);
                break;

            case R.id.btnMyFamily://我的家族
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "MyFamilyFragment");
                // Without a family, MyFamilyFragment opens with no fragmentData extra.
                if (hasFamily) {
                    intent.putExtra("fragmentData", userInfo.getFamilyname());
                }
                startActivity(intent);
                break;

            case R.id.btn_fund:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "FoundFragment");
                startActivity(intent);
                break;

            // This reads App.currentUser without a null check. It passes the uid, nickname,
            // avatar, an empty string, a title, the device model joined with the system version,
            // and a platform and channel label.
            case R.id.btn_customer:
                //打开客服系统
                CustomerserviceManager.a(getContext(), App.currentUser.uid, App.currentUser.nickname,
                        App.currentUser.avatar, "", "官方客服", Utility.getDeviceModel() + Utility.getSystemVersion(),
                        "平台 "+AppConfig.appType + "渠道 " + AppConfig.channel);
                break;

            //贵族
            case R.id.btn_nobility:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "NobilityControlFragment");
                // The nobility screen always gets the fixed string "0" as fragmentData.
                intent.putExtra("fragmentData", "0");
                startActivity(intent);
                break;
            case R.id.tv_check_build:
                // This goes to BuildTypeUtils.switchBuildType. The label text itself is not
                // changed here.
                BuildTypeUtils.switchBuildType();
                break;
            case R.id.btnFamilyStarLevel://族星等级
                // The family star page uses the same WebActivity and msgBanner pattern as top-up,
                // with AppConfig.jzxjUrl.
                WebTransportModel model = new WebTransportModel();
                model.url = AppConfig.jzxjUrl;
                model.title = "家族等级";
                if (!model.url.isEmpty()) {
                    Intent intent2 = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("msgBanner", model);
                    intent2.putExtras(bundle2);
                    getActivity().startActivity(intent2);
                }
                break;
            case R.id.btn_anchor_star_level://主播星级
                // The anchor star page follows the same pattern, with AppConfig.zbxjUrl.
                WebTransportModel model3 = new WebTransportModel();
                model3.url = AppConfig.zbxjUrl;
                model3.title = "主播星级";
                if (!model3.url.isEmpty()) {
                    Intent intent2 = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("msgBanner", model3);
                    intent2.putExtras(bundle2);
                    getActivity().startActivity(intent2);
                }
                break;

            case R.id.btn_system_notice: // 系统消息
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "SystemNoticeFragment");
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    // 更新
    @SuppressLint("SetTextI18n")
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // The type of obj depends on the case: UserInfoModel for the profile, a JSON string for
        // tasks, Boolean for the two status codes, and Integer for the notice count.
        switch (msg.what) {
            case HANDLE_MESSAGE_SETTING_INFO: // 获取用户信息
                // Only NullPointerException is caught. If a profile field read below is null, such
                // as the family name, auth name or sex, the rest of this case stops at that line,
                // including the cache writes and the reload of App.currentUser.
                try {
                    userInfo = (UserInfoModel) msg.obj;
                    GlideHelper.loadCircleImage(headImg, userInfo.getAvatar());
                    // A uid of 12345 is shown as "ID : 12345".
                    strUserId.setText(String.format("ID : %s", String.valueOf(userInfo.getUid())));
                    nickname.setText(userInfo.getNickname());
                    strFollowSize.setText(userInfo.getConcern());
                    strFansSize.setText(userInfo.getFans());
                    content.setText(userInfo.getSign());
                    strCoins.setText(Utility.formatCountCn(userInfo.getCoin()));
                    // Coins and shell both pass through Utility.formatCountCn. Only the profit
                    // text gets the 积分 suffix.
                    strProfit.setText(Utility.formatCountCn(userInfo.getShell()) + "积分");
                    strFamily.setText(userInfo.getFamilyname());
                    // An empty family name makes hasFamily false.
                    hasFamily = !userInfo.getFamilyname().isEmpty();

                    if (App.currentUser.ismanager) {
                        iconOfficial.setVisibility(View.GONE);
                    }

                    // The star string decides the anchor star icon; setStarLevel below shows the
                    // mapping.
                    setStarLevel(userInfo.getStar(), iconAnchorStar);

                    // is_agent() controls two rows the same way: official acting and family star
                    // level are both shown for agents and hidden otherwise.
                    if (userInfo.is_agent()) {
                        btnOfficialActing.setVisibility(View.VISIBLE);
                    } else {
                        btnOfficialActing.setVisibility(View.GONE);
                    }
                    if (userInfo.is_agent()) {
                        btnFamilyStarLevel.setVisibility(View.VISIBLE);
                    } else {
                        btnFamilyStarLevel.setVisibility(View.GONE);
                    }
                    // The anchor star row is shown only when the auth name is exactly 已认证.
                    if (userInfo.getAuthName().equals("已认证")) {
                        btnAnchorStarLevel.setVisibility(View.VISIBLE);
                    } else {
                        btnAnchorStarLevel.setVisibility(View.GONE);
                    }
                    // Status "1" and "3" leave the row tappable. Status "2" and "4" disable it.
                    // Status "4" also hides the arrow and caches auth as true for this uid. Any
                    // other value only sets the label. A null status skips all of this.
                    if (userInfo.getAuthStatus() != null) {
                        switch (userInfo.getAuthStatus()) {
                            case "1":
                                strAuthentication.setText("不通过");
                                btnAuthentication.setEnabled(true);
                                isAuthenticated = false;
                                break;
                            case "2":
                                strAuthentication.setText("审核中");
                                btnAuthentication.setEnabled(false);
                                isAuthenticated = true;
                                break;
                            case "3":
                                strAuthentication.setText("未提交审核信息");
                                btnAuthentication.setEnabled(true);
                                isAuthenticated = false;
                                break;
                            case "4":
                                isAuthenticated = true;
                                authNext.setVisibility(View.INVISIBLE);
                                strAuthentication.setText(userInfo.getAuthName());
                                btnAuthentication.setEnabled(false);
                                CacheDataManager.getInstance().update("auth",
                                        true, String.valueOf(userInfo.getUid()));
                                break;
                            default:
                                strAuthentication.setText(userInfo.getAuthName());
                                break;
                        }
                    }
                    // These two lines run after the status switch. The final isAuthenticated and
                    // label therefore come from the auth name: isAuthenticated is true only for
                    // exactly 已认证. The row's enabled state from the switch is kept.
                    isAuthenticated = userInfo.getAuthName().equals("已认证");
                    strAuthentication.setText(userInfo.getAuthName());
                    // A value that TCUtils.isPhoneNumber rejects is shown as empty. It is also
                    // cleared in userInfo, so the cache stores "" and the phone tap passes "".
                    if (TCUtils.isPhoneNumber(userInfo.getCellphone())) {
                        strPhone.setText(TCUtils.formatPhone(userInfo.getCellphone()));
                    } else {
                        strPhone.setText("");

                        userInfo.setCellphone("");
                    }
                    // A level of 12 is shown as "LV.12".
                    strLevel.setText("LV." + userInfo.getLevel());

                    // The title icon visibility is chosen from the uid string, and the level
                    // bitmap from the level string.
                    UserMemberLevel userUserMemberLevel = new UserMemberLevel(getContext());
                    userUserMemberLevel.setIdVisibilityByString(iconTitle, String.valueOf(userInfo.getUid()));
                    iconLv.setImageBitmap(userUserMemberLevel.getLevelBitmapByString(String.valueOf(userInfo.getLevel())));

                    // 性别
                    if ((userInfo.getSex()).equals("1")) {
                        iconSex.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.male));
                    } else {
                        iconSex.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.female));
                    }

                    // This check handles a null getXanchor(), and only "1" shows the view.
                    if (userInfo.getXanchor() != null && userInfo.getXanchor().equals("1")) {
                        hander.setVisibility(View.VISIBLE);
                    } else {
                        hander.setVisibility(View.GONE);
                    }


                    // Each field is written to the cache under the user's uid string. These writes
                    // must happen before loadUser below, so that App.currentUser picks up the new
                    // values.
                    CacheDataManager.getInstance().update("coin",
                            userInfo.getCoin(), String.valueOf(userInfo.getUid()));
                    CacheDataManager.getInstance().update("shell",
                            userInfo.getShell(), String.valueOf(userInfo.getUid()));
                    CacheDataManager.getInstance().update("sign",
                            userInfo.getSign(), String.valueOf(userInfo.getUid()));
                    CacheDataManager.getInstance().update("nickname",
                            userInfo.getNickname(), String.valueOf(userInfo.getUid()));
                    CacheDataManager.getInstance().update("avatar",
                            userInfo.getAvatar(), String.valueOf(userInfo.getUid()));
                    CacheDataManager.getInstance().update("level",
                            userInfo.getLevel(), String.valueOf(userInfo.getUid()));
                    CacheDataManager.getInstance().update("cellphone",
                            userInfo.getCellphone(), String.valueOf(userInfo.getUid()));

                    App.currentUser = CacheDataManager.getInstance().loadUser();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case HANDLE_MESSAGE_TASK: // 任务
                // obj is turned back into a string and parsed as CommonListResult of TaskModel.
                // The result is used only when it is non-null and its code counts as success.
                CommonListResult listResult1 = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                        new TypeToken<CommonListResult<TaskModel>>() {
                        }.getType());
                if (listResult1 != null && HttpFunction.isSuccessCode(listResult1.code)) {
                    // status gates the task tap, todayGain is copied to App, and data replaces
                    // taskList before the count is redone.
                    taskEnabled = listResult1.status;
                    App.todayGain = listResult1.todayGain;
                    taskList = listResult1.data;
                    updateTaskCount();
                }
                break;
            case HTTP_STATUS_SUCCESS: //thirdapps 开关状态
                // This unboxes the Boolean that loadSwitchStatus posted.
                boolean status = (boolean) msg.obj;
                if (status) {
                    // These null checks guard against a message handled after the views were
                    // unbound.
                    if (btnFund != null)
                        btnFund.setVisibility(View.GONE);
                } else {
                    if (btnFund != null)
                        btnFund.setVisibility(View.GONE);
                }
                break;
            case HTTP_STATUS_TASK: //每日任务
                boolean myTask = (boolean) msg.obj;
                if (myTask) {
                    btnTask.setVisibility(View.VISIBLE);
                } else {
                    btnTask.setVisibility(View.GONE);
                }
                break;

            case HANDLER_EVENT_LOAD:
                int noticeNum = (int) msg.obj;
                // A count of 0 hides the badge. A count of 5 shows "5".
                if (noticeNum == 0) {
                    tvNoticeNum.setVisibility(View.GONE);
                } else {
                    tvNoticeNum.setVisibility(View.VISIBLE);
                    tvNoticeNum.setText(String.valueOf(noticeNum));
                }

                break;

            default:
                break;
        }
    }

    /**
     * A null star leaves the view untouched. "0" hides it and clears its background. "1" to "5"
     * map to the matching star drawables, and "6" maps to the _s drawable. Any other value, for
     * example "7", leaves the view visible with no background.
     */
    private void setStarLevel(String star, ImageView imageView) {
        if (star != null) {
            if (star.equals("0")) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
            switch (star) {
                case "0":
                    imageView.setBackgroundResource(0);
                    break;
                case "1":
                    imageView.setBackgroundResource(R.drawable.caiyi_anchor_star_1);
                    break;
                case "2":
                    imageView.setBackgroundResource(R.drawable.caiyi_anchor_star_2);
                    break;
                case "3":
                    imageView.setBackgroundResource(R.drawable.caiyi_anchor_star_3);
                    break;
                case "4":
                    imageView.setBackgroundResource(R.drawable.caiyi_anchor_star_4);
                    break;
                case "5":
                    imageView.setBackgroundResource(R.drawable.caiyi_anchor_star_5);
                    break;
                case "6":
                    imageView.setBackgroundResource(R.drawable.caiyi_anchor_star_s);
                    break;
                default:
                    imageView.setBackgroundResource(0);
                    break;
            }
        }
    }

    /**
     * 更新任务数量
     * 统计状态为 1 的任务
     */
    private void updateTaskCount() {
        // The count is reset and recounted only when the list is non-empty. A null or empty list
        // keeps the previous App.taskCount and label. For example, statuses [1, 0, 1] give 2.
        if (taskList != null && taskList.size() > 0) {
            App.taskCount = 0;
            for (TaskModel taskModel : taskList) {
                if (taskModel.getStatus() == 1) {
                    App.taskCount++;
                }
            }
            strTask.setText(String.valueOf(App.taskCount));
        }
    }

    /**
     * Each resume requests the third-party switch and the notice count. loadSwitchStatus reads
     * App.currentUser without a null check, while loadNoticeCount checks it.
     * App.needRefreshUserInfo is read here but not reset.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadSwitchStatus();//加载开关状态
        loadNoticeCount();
        if (App.needRefreshUserInfo) {
            loadUserInfo();
        }
    }

    @Override
    public void onVisibleAgain() {
        // This adds nothing beyond the base class behavior.
        super.onVisibleAgain();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null.
        unbinder.unbind();
        // Pending profile messages are dropped so that case does not run against unbound views.
        // Messages with other what codes are not removed here.
        handler.removeMessages(HANDLE_MESSAGE_SETTING_INFO);
    }

    /*******************************************
     * private api
     ******************************************/
    // 加载用户信息
    private void loadUserInfo() {
        // The callback parses the whole response into CommonParseModel of UserInfoModel. An
        // unparseable response gives null and is ignored. A success code posts model.data for
        // doHandler to show and cache.
        HttpAction.getInstance().postUidToken(AppConfig.settingCenterUrl,
                App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void a(String response) {
                        super.a(response);

                        // The full response, profile fields included, is written to the debug log.
                        DebugLogs.logDebug("response:" + response);

                        CommonParseModel model = JsonUtil.getInstance().fromJson(response,
                                new TypeToken<CommonParseModel<UserInfoModel>>() {
                                }.getType());
                        if (model == null) return;
                        if (HttpFunction.isSuccessCode(model.code) && handler != null) {
                            handler.obtainMessage(HANDLE_MESSAGE_SETTING_INFO, model.data).
                                    sendToTarget();
                        }
                    }
                });
    }

    //thirdapps 开关状态
    private void loadSwitchStatus() {
        // This requests the "thirdapps" switch, sending the uid, token and context. The data field
        // is parsed a second time, as in loadNoticeCount.
        HttpAction.getInstance().postVersion(AppConfig.switchsUrl,
                "thirdapps", App.currentUser.uid,
                App.currentUser.token, getContext(), new HttpBusinessCallback() {
                    @Override
                    public void a(String response) {
                        super.a(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            String data = jsonObject.optString("data");
                            JSONObject jsonObject1 = new JSONObject(data);
                            // A missing "switch" key reads as false.
                            boolean onSwitch = jsonObject1.optBoolean("switch", false);
                            if (HttpFunction.isSuccessCode(code) && handler != null) {
                                handler.obtainMessage(HTTP_STATUS_SUCCESS, onSwitch).sendToTarget();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


}
