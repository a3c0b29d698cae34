/*
 * Shows one user's profile header above a paged list of that user's follows or fans, with follow,
 * report, blacklist and room-entry actions. The profile uid comes from the "userinfo" extra as
 * toId. requestUserInfo, requestCpncernData, addFollow, unfollowUser and checkAndEnterRoom send
 * requests whose success callbacks post messages 261, 265, 280, 281 and 1 to uiHandler, and
 * doHandler updates the views when they arrive. The fields currentListType, page, isLoadingMore
 * and data are shared by the tab clicks, pull-to-refresh, load-more and the list adapter. Tapping
 * a row opens another instance of this activity for that row's user.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.adapter.FollowOrFansRecyclerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.DeblockingFragmentDialog;
import com.calrovel.live.fragment.DialogShowPic;
import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.CpncernModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.MangerModel;
import com.calrovel.live.model.PreLiveModel;
import com.calrovel.live.model.UserInfoModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.MyOnPageChangeListener;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.DialogchangHeadImage;
import com.calrovel.live.view.LoadingDialog;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注和粉丝列表
 */
public class FollewOrFansActivity extends BaseActivity
        implements
        XRecyclerView.LoadingListener,
        MyOnPageChangeListener.onPageChangeListener {

    //==============================================================================================0.定义变量
    @BindView(com.huangguan.live.R.id.recyclerview)
    XRecyclerView recyclerview;
    /**
     * Bound by ButterKnife from the activity layout; bindUserInfo sets it to GONE in both of its
     * branches.
     */
    @BindView(R.id.ll_follow_or_fans_bg)
    LinearLayout llFolowFans;
    @BindView(R.id.tv_folows)
    TextView tv_folows;
    /**
     * Shown only when the profile belongs to someone other than the logged-in user, as decided in
     * bindUserInfo.
     */
    @BindView(R.id.view_follow_fans)
    View viewFF;
    private FollowOrFansRecyclerAdapter adapter;
    /**
     * Endpoint for the selected tab. It starts on the follow list to match tab_1 being selected at
     * start, and the tab_1 and tab_2 clicks switch it; refresh and load-more re-request with
     * whatever it holds.
     */
    private String currentListType = AppConfig.followListUrl;
    public static int sCurrentTab;
    private Unbinder bind;
    /**
     * Backing list shared with the adapter, so changes to it are shown only after
     * notifyDataSetChanged. Adapter positions are offset by two from its indexes.
     */
    private ArrayList<CpncernModel> data;
    private UserInfoModel<UserInfoModel.InvesterBean> user;
    private ImageView img_head, btn_back, btn_setting, img_sex, img_level, img_anchor_star;
    private ImageView vipImg, beautyNumImg;
    private TextView txt_name, txt_number, txt_sign, concernNumTxt, fansNumTxt;
    private TextView tab_1, tab_2;
    private TextView btn_editor;

    /**
     * Read by message 265: false replaces the list with the response, true appends it. onRefresh
     * sets it false and onLoadMore sets it true.
     */
    private boolean isLoadingMore = false;
    /**
     * Next page to request. It is reset to 1 on refresh and tab switches and replaced by the
     * server's npi after each successful list response. For example, a page-1 request answered
     * with npi 2 makes the next load-more ask for page 2.
     */
    private int page = 1;

    private ImageView img_bg1, img_bg, back;
    private ImageView tab_img_1, tab_img_2;
    private ImageView space_room_bg;

    /**
     * Uid of the profile shown, read from the "userinfo" extra; it stays null when the intent has
     * no extras. It is passed to every user-info and list request and to the ranking screen.
     */
    private String toId;
    /**
     * Starts true and is set by bindUserInfo once the profile arrives; it decides what btnSetting
     * and btn_edit do.
     */
    private boolean isSelf = true;
    /**
     * Built from the room-entry response in message 1; the unlock callback reads and changes it
     * later.
     */
    private LiveModel liveModel;
    private RelativeLayout headView;
    /**
     * Used for the VIP icon; bindUserInfo makes its own local instance for the level bitmap.
     */
    private UserMemberLevel ml;
    /**
     * Created with this activity as its page-change callback; onPageSelected(0) or (1) moves the
     * indicator under the matching tab.
     */
    private MyOnPageChangeListener pageChangeListener;
    /**
     * Kept as a field so the unlock dialog's callback can still read its pre value after doHandler
     * returns.
     */
    private PreLiveModel preLiveModel;
    private ImageView iv_ranking;

    /**
     * Reused for both menus: the report branch reassigns it to the reason picker while the first
     * menu's callback is running.
     */
    private DialogchangHeadImage<String> dialog;

    //==============================================================================================2.setContentView
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On Lollipop and later the content is drawn behind a transparent status bar, which is why
        // initHeadData pushes the header down by App.statusBarHeight under the same check; older
        // versions go fullscreen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clear translucent status bar flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lay out content behind the status bar
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Set Flags
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Make Transparency StatusBar
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // ButterKnife must bind before initData, because initHeadData sets a listener on
        // tv_folows, a bound field. initData must run before initView, because it creates data,
        // the adapter and the header views that the responses requested by initView write into.
        setContentView(R.layout.fragment_list_new);
        bind = ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        data = new ArrayList<>();
        ml = new UserMemberLevel(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The header is inflated with the content root as parent but not attached (false), so its
        // layout params are built for that parent while XRecyclerView takes ownership of it.
        View header = LayoutInflater.from(this).inflate(R.layout.new_top_headview_follew_or_fans,
                (ViewGroup) FollewOrFansActivity.this.findViewById(android.R.id.content), false);
        initHeadData(header);
        // The header is added before the adapter is set, so it is in place when the adapter first
        // draws.
        recyclerview.addHeaderView(header);
        recyclerview.setLayoutManager(manager);
        recyclerview.setLoadingListener(this);
        adapter = new FollowOrFansRecyclerAdapter(this, R.layout.item_follew_or_fans, data);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 前两项是列表头部
                if (position >= 2) {
                    // Position 5, for example, opens data.get(3).
                    CpncernModel cpncernModel = data.get(position - 2);
                    // Records how many rows were loaded when the row was tapped.
                    App.followListSize = data.size();
                    // Starts a new instance of this same activity; its initView reads the row's
                    // uid from "userinfo" as its toId.
                    Intent intent = new Intent(FollewOrFansActivity.this, FollewOrFansActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userinfo", cpncernModel.getUid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
    }

    private void initHeadData(View header) {
        ImageView iv_bottom_line = (ImageView) header.findViewById(R.id.iv_bottom_line);
        tab_1 = (TextView) header.findViewById(com.huangguan.live.R.id.tab_1);
        tab_2 = (TextView) header.findViewById(com.huangguan.live.R.id.tab_2);
        tab_img_1 = (ImageView) header.findViewById(com.huangguan.live.R.id.tab_img_1);
        tab_img_2 = (ImageView) header.findViewById(com.huangguan.live.R.id.tab_img_2);
        iv_ranking = (ImageView) header.findViewById(R.id.ivRanking);
        space_room_bg = (ImageView) header.findViewById(R.id.iv_space_room_bg);
        // The first tab starts selected to match currentListType, which starts on the follow list.
        tab_1.setSelected(true);
        tab_1.setText("关注");
        tab_2.setText("粉丝");
        pageChangeListener = new MyOnPageChangeListener("FollewOrFansActivity", this);
        pageChangeListener.bindIndicator(iv_bottom_line, this);

        // Places the indicator under the first tab so it agrees with the initial list.
        pageChangeListener.onPageSelected(0);
        img_bg1 = (ImageView) header.findViewById(com.huangguan.live.R.id.BlurImages);
        img_head = (ImageView) header.findViewById(com.huangguan.live.R.id.headImg);
        btn_back = (ImageView) header.findViewById(com.huangguan.live.R.id.btnBack);
        btn_setting = (ImageView) header.findViewById(com.huangguan.live.R.id.btnSetting);
        img_level = (ImageView) header.findViewById(com.huangguan.live.R.id.imageLevel);
        txt_number = (TextView) header.findViewById(com.huangguan.live.R.id.userId);
        txt_sign = (TextView) header.findViewById(com.huangguan.live.R.id.content);
        txt_name = (TextView) header.findViewById(com.huangguan.live.R.id.nickname);
        img_bg = (ImageView) header.findViewById(R.id.hander);
        back = (ImageView) header.findViewById(R.id.starBg);
        img_sex = (ImageView) header.findViewById(com.huangguan.live.R.id.six);
        btn_editor = (Button) header.findViewById(com.huangguan.live.R.id.btn_edit);
        headView = (RelativeLayout) header.findViewById(R.id.linearLayout2);
        img_anchor_star = (ImageView) header.findViewById(com.huangguan.live.R.id.iv_anchor_star);
        vipImg = (ImageView) header.findViewById(com.huangguan.live.R.id.iv_nob_level);
        beautyNumImg = (ImageView) header.findViewById(com.huangguan.live.R.id.iv_beauty_number);
        concernNumTxt = (TextView) header.findViewById(com.huangguan.live.R.id.tv_follow_num);
        fansNumTxt = (TextView) header.findViewById(com.huangguan.live.R.id.tv_fans_num);

        // The font file must exist in assets, because Typeface.createFromAsset throws when it
        // cannot load it.
        Typeface numberTypeface = Typeface.createFromAsset(getAssets(), "din_bold_italic.otf");
        fansNumTxt.setTypeface(numberTypeface);
        // setTextSize with a bare float uses sp, so the counts are 22sp.
        fansNumTxt.setTextSize(22);
        concernNumTxt.setTypeface(numberTypeface);
        concernNumTxt.setTextSize(22);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams layoutParams2 =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins are in pixels: 15 on the left, and the status bar height on top so the
            // header row sits below the transparent status bar.
            layoutParams2.setMargins(15, App.statusBarHeight, 0, 0);
            headView.setLayoutParams(layoutParams2);
        }

        // Every header control and tv_folows route to this activity's onClick, which dispatches on
        // view id.
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        btn_editor.setOnClickListener(this);
        tv_folows.setOnClickListener(this);
        img_head.setOnClickListener(this);
        space_room_bg.setOnClickListener(this);
        iv_ranking.setOnClickListener(this);
    }

    private void initView() {
        if (getIntent().getExtras() != null)
            toId = getIntent().getStringExtra("userinfo");
        // Shown before the first request. bindUserInfo dismisses it on success, and
        // requestUserInfo dismisses it when it cannot send the request or the request fails.
        LoadingDialog.show(this);
        requestUserInfo(toId);
        if (App.currentUser == null || App.currentUser.token == null) return;
        // The list request needs a token, so without one only the profile request is attempted,
        // and requestUserInfo dismisses the dialog in that case.
        requestCpncernData(toId, App.currentUser.token, currentListType, page);//请求关注列表
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.huangguan.live.R.id.btnBack://返回
                finish();
                break;
            case com.huangguan.live.R.id.btnSetting:
                // isSelf is true until the profile arrives, so before that these buttons behave as
                // on the user's own profile.
                if (isSelf) {
                    Intent userset = new Intent(this, FragmentMgrActivity.class);
                    userset.putExtra("FRAGMENTNAME", "SettingFragment");
                    startActivity(userset);
                } else {
                    showHeadImageMenu();
                }
                break;
            case com.huangguan.live.R.id.btn_edit: //编辑，加好友
                if (isSelf) {
                    Intent intent = new Intent(this, FragmentMgrActivity.class);
                    intent.putExtra("FRAGMENTNAME", "EditInfoFragment");
                    startActivity(intent);
                } else {
                    // isMyconcern chooses the action; the handlers for messages 280 and 281 flip
                    // it after a successful response.
                    if (user.isMyconcern()) {
                        unfollowUser(String.valueOf(user.getUid()));
                    } else addFollow(String.valueOf(user.getUid()));
                }
                break;
            case com.huangguan.live.R.id.headImg://查看头像
                if (user != null) {
                    DialogShowPic dialogIcon = new DialogShowPic();
                    dialogIcon.show(this, user.getAvatar());//显示高清图
                }
                break;
            case R.id.ivRanking:
                Intent intent = new Intent(this, FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "GuardianRankingFragment");
                // toId goes to the ranking fragment as "fragmentData", so the ranking shown is for
                // the viewed profile.
                intent.putExtra("fragmentData", toId);
                startActivity(intent);
                break;
            case R.id.iv_space_room_bg:
                // bindUserInfo shows this view only for real-name users; the flag is checked again
                // before the room-entry request.
                if (user.isRealName()) {
                    checkAndEnterRoom();
                }
                break;
            case com.huangguan.live.R.id.tab_1://关注
                currentListType = AppConfig.followListUrl;
                page = 1;
                // The request goes out before resetTabs clears data. Its response can only arrive
                // later, as message 265 on the UI thread, so the clear never removes the new rows.
                requestCpncernData(toId, App.currentUser.token, currentListType, page);
                resetTabs();
                // resetTabs greys both tabs first, then this highlights only the chosen one.
                tab_img_1.setImageDrawable(ContextCompat.getDrawable(this, R.color.color_37dce2));
                tab_1.setTextColor(ContextCompat.getColor(this, R.color.color_0bcdcc));
                pageChangeListener.onPageSelected(0);
                tab_1.setSelected(true);
                break;
            case com.huangguan.live.R.id.tab_2://粉丝
                currentListType = AppConfig.fansListUrl;
                page = 1;
                requestCpncernData(toId, App.currentUser.token, currentListType, page);
                resetTabs();
                tab_img_2.setImageDrawable(ContextCompat.getDrawable(this, R.color.color_37dce2));
                tab_2.setTextColor(ContextCompat.getColor(this, R.color.color_0bcdcc));
                pageChangeListener.onPageSelected(1);
                tab_2.setSelected(true);
                break;
            case R.id.tv_folows:
                // Same follow/unfollow toggle as btn_edit for another user's profile, driven by
                // isMyconcern.
                if (user.isMyconcern())
                    unfollowUser(String.valueOf(user.getUid()));
                else addFollow(String.valueOf(user.getUid()));
                break;
            default:
                break;

        }
    }

    private void showHeadImageMenu() {
        //弹出举报、拉黑菜单
        dialog = new DialogchangHeadImage<>(); // 类型选择弹框
        // The first menu lists App.imagePaths. "举报" opens a second menu of App.videoPaths and
        // reports the chosen reason, and "加入黑名单" asks the server to add the viewed user to the
        // blacklist; other labels do nothing.
        dialog.show(this, new AdapterItemCallBack() {
            @Override
            public void onItemClick(String data) {
                // Here data is the chosen menu label, which shadows the list field of the same
                // name. Branches match the label text exactly, so renaming an entry in
                // App.imagePaths disables its branch without any error.
                if (data.equals("举报")) {

                    //弹出举报类型选择框
                    dialog = new DialogchangHeadImage<>();
                    dialog.show(FollewOrFansActivity.this, new AdapterItemCallBack() {
                        @Override
                        public void onItemClick(String data) {
                            // The reason text picked from App.videoPaths is sent as the report
                            // content. The callback arrives off the UI thread, so toasts are shown
                            // through runOnUiThread.
                            httpAction.reportUser(AppConfig.reportUrl, App.currentUser.uid, App.currentUser.token, user.getUid(), data, new HttpBusinessCallback() {
                                @Override
                                public void onSuccess(final String body) {
                                    super.onSuccess(body);
                                    FollewOrFansActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // A body that is not JSON only prints the stack
                                                // trace, and no toast appears.
                                                JSONObject jsonObject = new JSONObject(body);
                                                String code = jsonObject.optString("code");
                                                String message = jsonObject.optString("message");
                                                if (HttpFunction.isSuccessCode(code)) {
                                                    ToastUtils.showToast(getApplicationContext(), "举报成功");
                                                } else {
                                                    ToastUtils.showToast(getApplicationContext(), message);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }
                            });
                        }
                    }, App.videoPaths);
                } else if (data.equals("加入黑名单")) {

                    // Sends the viewed uid, the logged-in uid and token, and the action "add". A
                    // success code toasts "拉黑成功"; any other code toasts the server's message.
                    httpAction.postBuid(AppConfig.BLACKLIST, user.getUid(), App.currentUser.uid, App.currentUser.token, "add", new HttpBusinessCallback() {
                        @Override
                        public void onSuccess(final String body) {
                            super.onSuccess(body);
                            FollewOrFansActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject jsonObject = new JSONObject(body);
                                        String code = jsonObject.optString("code");
                                        String message = jsonObject.optString("message");
                                        if (HttpFunction.isSuccessCode(code)) {
                                            ToastUtils.showToast(getApplicationContext(), "拉黑成功");
                                        } else {
                                            ToastUtils.showToast(getApplicationContext(), message);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }, App.imagePaths);
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // The cases match the codes posted by this class's request callbacks, and super.doHandler
        // runs first.
        switch (msg.what) {
            case 1://进入房间
                // Builds a LiveModel from the room-entry response. The AV and chat room ids are
                // both the viewed user's uid, the host comes from the profile with an empty
                // avatar, the location is empty, and pre is "1" until a path replaces it.
                preLiveModel = (PreLiveModel) msg.obj;
                final int roomid = preLiveModel.getAvroom_id();
                liveModel = new LiveModel();
                liveModel.setTitle(preLiveModel.getLiveData().getTitle());
                liveModel.setAdmireCount(preLiveModel.getLiveData().getAdmireCount());
                liveModel.setCover(preLiveModel.getLiveData().getCover());
                liveModel.setAvRoomId(String.valueOf(user.getUid()));
                liveModel.setChatRoomId(String.valueOf(user.getUid()));
                liveModel.setWatchCount(preLiveModel.getLiveData().getWatchCount());
                liveModel.setCreateTime(preLiveModel.getLiveData().getCreateTime());
                liveModel.setVip_level(user.getVip_level());
                liveModel.setLevel(preLiveModel.getLiveData().getLevel());
                liveModel.setShow(false);

                liveModel.setRoom_password(preLiveModel.getLiveData().getRoom_password());
                liveModel.setFamily(preLiveModel.getLiveData().getFamily());
                liveModel.setAccumulatePoints(preLiveModel.getLiveData().getAccumulatePoints());
                liveModel.setSteamurl(preLiveModel.getLiveData().getSteamurl());
                liveModel.setPre("1");


                LiveModel.HostBean hostBean = new LiveModel.HostBean();
                hostBean.setUsername(user.getNickname());
                hostBean.setUid(String.valueOf(user.getUid()));
                hostBean.setAvatar("");

                liveModel.setHost(hostBean);

                LiveModel.LbsBean lbsBean = new LiveModel.LbsBean();
                lbsBean.setAddress("");
                lbsBean.setLatitude("0");
                lbsBean.setLongitude("0");

                liveModel.setLbs(lbsBean);
                //加密房间先弹出密码框，解锁后进入房间
                if (roomid > 0) {
                    if (liveModel != null) {
                        // A room_password of "1" marks a locked room: the unlock dialog appears
                        // first, and entry happens only in onUnlock.
                        if (liveModel.getRoom_password() != null
                                && liveModel.getRoom_password().equals("1")) {

                            DeblockingFragmentDialog unlockDialog = new DeblockingFragmentDialog();
                            unlockDialog.setUnlockTarget(0, liveModel.getAvRoomId());
                            unlockDialog.setListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                                @Override
                                public void onUnlock(int unLockTime, String roomPassword) {//解锁房间，进入房间
                                    // Both entry paths copy the server's pre value before calling
                                    // enterLiveRoom, replacing the "1" set above.
                                    liveModel.setPre(preLiveModel.getLiveData().getPre());
                                    // Type 1 is the only type whose success path in enterLiveRoom
                                    // opens the room; source 4 is passed through unchanged.
                                    enterLiveRoom(liveModel, 1, 4, App.currentUser.uid);
                                }

                                @Override
                                public void onClose() {
                                    // Closing the dialog without unlocking only dismisses the
                                    // loading dialog and stays on this screen.
                                    LoadingDialog.dismiss();
                                }
                            });
                            unlockDialog.show(getSupportFragmentManager(), "dialog");
                        } else {
                            liveModel.setPre(preLiveModel.getLiveData().getPre());
                            enterLiveRoom(liveModel, 1, 4, App.currentUser.uid);
                        }
                    }
                } else {
                    recyclerview.refreshComplete();
                    ArrayList<LiveModel> liveModels = new ArrayList<>();
                    liveModels.clear();
                    liveModels.add(liveModel);
                    NewRoomActivity.startWatchRoom(this, liveModel, liveModels);
                }
                break;
            case 261://用户信息
                // requestUserInfo posts this message only after a successful parse; on a failed
                // response it dismisses the loading dialog itself.
                user = (UserInfoModel<UserInfoModel.InvesterBean>) msg.obj;
                bindUserInfo(user);
                break;
            case 265://关注/粉丝列表
                // A body that does not parse is dropped before the list is touched.
                CommonListResult<CpncernModel> model = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<CpncernModel>>() {
                }.getType());
                if (model == null)
                    return;

                if (HttpFunction.isSuccessCode(model.code)) {
                    // A refresh or tab switch replaces the rows and ends the pull-down indicator;
                    // a load-more appends and ends the load-more indicator.
                    if (!isLoadingMore) {
                        data.clear();
                        recyclerview.refreshComplete();
                    } else {
                        recyclerview.loadMoreComplete();
                    }
                    // The server supplies the next page index; onLoadMore stops requesting once
                    // this is -1.
                    page = model.npi;
                    data.addAll(model.data);
                    adapter.notifyDataSetChanged();
                } else {
                    // On an error code the server's message is toasted and the list is left as it
                    // was.
                    ToastUtils.showToast(getApplicationContext(), model.message);
                }

                break;
            case 280://加关注
                CommonParseModel result = JsonUtil.getInstance().fromJson(msg.obj.toString(), CommonParseModel.class);
                if (result == null)
                    return;

                // On success the button and flag are switched at once, and the profile is fetched
                // again so the follow and fan counts refresh through message 261. Error codes show
                // nothing.
                if (HttpFunction.isSuccessCode(result.code)) {
                    ToastUtils.showToast(getApplicationContext(), "关注成功!");
                    user.setMyconcern(true);
                    tv_folows.setText("已关注");
                    btn_editor.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.btn_follow_pre));
                    requestUserInfo(toId);
                }
                break;
            case 281://取消关注
                CommonParseModel result2 = JsonUtil.getInstance().fromJson(msg.obj.toString(), CommonParseModel.class);
                if (result2 == null)
                    return;

                // Mirror of message 280: the flag and button return to the not-followed state, and
                // the profile is fetched again.
                if (HttpFunction.isSuccessCode(result2.code)) {
                    ToastUtils.showToast(getApplicationContext(), "已取消关注!");
                    user.setMyconcern(false);
                    tv_folows.setText("关注");
                    btn_editor.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.btn_add_follow));
                    requestUserInfo(toId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 清空列表并把两个标签恢复为未选中样式
     */
    private void resetTabs() {
        // Clearing and notifying here removes the old tab's rows right away, while the new tab's
        // request is still pending.
        data.clear();
        adapter.notifyDataSetChanged();
        tab_1.setSelected(true);
        tab_2.setSelected(false);
        tab_img_1.setImageDrawable(ContextCompat.getDrawable(this, R.color.transparent));
        tab_img_2.setImageDrawable(ContextCompat.getDrawable(this, R.color.transparent));
        tab_1.setTextColor(ContextCompat.getColor(this, R.color.font_grey));
        tab_2.setTextColor(ContextCompat.getColor(this, R.color.font_grey));
    }

    private void bindUserInfo(UserInfoModel<UserInfoModel.InvesterBean> user) {
        // App.currentUser.uid must be a numeric string, because Integer.valueOf throws otherwise.
        // The isSelf value set here decides what btnSetting and btn_edit do in onClick.
        if (user.getUid() != Integer.valueOf(App.currentUser.uid).intValue()) {
            // For another user's profile, the follow button is shown with a background that
            // reflects isMyconcern, and btnSetting becomes the report and blacklist menu.
            isSelf = false;
            llFolowFans.setVisibility(View.GONE);
            viewFF.setVisibility(View.VISIBLE);
            btn_editor.setVisibility(View.VISIBLE);
            if (user.isMyconcern()) {
                btn_editor.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.btn_follow_pre));
            } else {
                btn_editor.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.btn_add_follow));
            }
            btn_setting.setVisibility(View.VISIBLE);
            btn_setting.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.follow_or_fans_more));//右上角举报
        } else {
            // For the user's own profile the follow and menu buttons are hidden; btnSetting would
            // open settings if it were visible.
            isSelf = true;
            llFolowFans.setVisibility(View.GONE);
            viewFF.setVisibility(View.GONE);
            btn_editor.setVisibility(View.GONE);
            btn_editor.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.btn_add_follow));
            btn_setting.setVisibility(View.GONE);
        }
        // The room background is shown only for real-name users, matching the check in onClick.
        if (user.isRealName())
            space_room_bg.setVisibility(View.VISIBLE);
        else space_room_bg.setVisibility(View.GONE);

        setStarLevel(user.getStar(), img_anchor_star);//显示主播星级

        String imageUrl = user.getAvatar();
        // getAvatar must not return null, since isEmpty is called on it. An empty URL skips the
        // head image, but the blur loader below still receives it.
        if (!imageUrl.isEmpty())
            GlideHelper.loadImage(img_head, imageUrl);
        // A uid shorter than seven digits shows beautyNumImg. For example, 123456 has six digits
        // and shows it, while 1234567 hides it.
        if (String.valueOf(user.getUid()).length() < 7) {
            beautyNumImg.setVisibility(View.VISIBLE);
        } else {
            beautyNumImg.setVisibility(View.GONE);
        }
        // For uid 123456 this displays "ID 123456".
        txt_number.setText(String.format("ID %s", String.valueOf(user.getUid())));

        if (user.getVip_level() != null) {
            vipImg.setVisibility(View.VISIBLE);
            ml.setVipIcon(user.getVip_level(), vipImg);
        } else {
            vipImg.setVisibility(View.GONE);
        }
        concernNumTxt.setText(user.getConcern());
        fansNumTxt.setText(user.getFans());
        txt_name.setText(user.getNickname());

        UserMemberLevel ml = new UserMemberLevel(this);
        img_level.setImageBitmap(ml.getLevelBitmap(user.getLevel()));

        // A sex of "1" or "男" shows the male icon; any other value, "0" or "女" for example, shows
        // the female one. getSex must not be null.
        if (user.getSex().equals("1") || user.getSex().equals("男"))
            img_sex.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.male));
        else img_sex.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.female));

        user.getInvester();
        if (!TextUtils.isEmpty(user.getSign())) {
            txt_sign.setVisibility(View.VISIBLE);
            txt_sign.setText(user.getSign());
        } else txt_sign.setVisibility(View.GONE);

        GlideHelper.loadBlurImage(img_bg1, imageUrl);
        // This is where the loading dialog from initView closes when the profile loads.
        LoadingDialog.dismiss();
    }

    /**
     * 设置星级图标
     *
     * @param level
     * @param imageView
     */
    private void setStarLevel(String level, ImageView imageView) {
        // A null level leaves the view untouched. "0" hides it, "1" to "5" map to the numbered
        // star drawables and "6" to the _s one. Any other value, "7" for example, leaves the view
        // visible with no background.
        if (level != null) {
            if (level.equals("0")) {
                imageView.setVisibility(View.GONE);
            } else imageView.setVisibility(View.VISIBLE);
            switch (level) {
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

    private void requestUserInfo(String id//要查看的用户uid
    ) {
        // Without a logged-in user holding both a token and a uid, nothing is requested, no 261
        // message follows and the loading dialog is dismissed.
        if (App.currentUser == null || App.currentUser.token == null || App.currentUser.uid == null) {
            LoadingDialog.dismiss();
            return;
        }
        // Sends the viewed id together with the logged-in token and uid. Parsed data with a
        // success code is posted as message 261; otherwise, and on failure, the loading dialog is
        // dismissed through runOnUiThread, so views are touched only on the UI thread.
        HttpAction.getInstance().postMuidToken(AppConfig.USER_INFO_URL, id, App.currentUser.token, App.currentUser.uid, new HttpBusinessCallback() {
            @Override
            public void onSuccess(final String body) {
                super.onSuccess(body);
                CommonParseModel<UserInfoModel<UserInfoModel.InvesterBean>> info = JsonUtil.getInstance()
                        .fromJson(body, new TypeToken<CommonParseModel<UserInfoModel<UserInfoModel.InvesterBean>>>() {
                }.getType());
                if (info != null && HttpFunction.isSuccessCode(info.code)) {
                    if (uiHandler != null)
                        uiHandler.obtainMessage(261, info.data).sendToTarget();
                } else {
                    FollewOrFansActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Map<String, ?> failure) {
                super.onFailure(failure);
                FollewOrFansActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                    }
                });
            }
        });
    }

    private void addFollow(String muid//被关注uid，主播uid
    ) {
        // App.currentUser must be non-null, since its uid and token are read without a check. The
        // raw body is posted as message 280 and parsed in doHandler.
        HttpAction.getInstance().postFollow(AppConfig.followUrl, "follow"//follow cancel
                , muid//被操作者主播uid
                , "", App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(final String body) {
                        super.onSuccess(body);
                        if (uiHandler != null)
                            uiHandler.obtainMessage(280, body).sendToTarget();
                    }
                });

    }


    private void unfollowUser(String muid//被关注uid，主播uid
    ) {
        // Same request as addFollow with the action "cancel"; the body is posted as message 281.
        HttpAction.getInstance().postFollow(AppConfig.followUrl, "cancel"//cancel/follow,取消/关注
                , muid//被关注uid
                , "", App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(final String body) {
                        super.onSuccess(body);
                        if (uiHandler != null)
                            uiHandler.obtainMessage(281, body).sendToTarget();
                    }
                });
    }

/**
 * Despite its name, npi carries the list type: callers pass currentListType, which is
 * AppConfig.followListUrl or FANS_LIST, and it becomes the first argument of postMidCpi. The raw
 * body goes to doHandler as message 265.
 */
private void  requestCpncernData(String muid,//被关注uid，主播uid
                                   String token,
                                   String npi,
                                   int page){//页数

    // String.valueOf turns a null muid, such as a null toId, into the text "null". Only onSuccess
    // is overridden, so a failed request posts no message 265.
    HttpAction.getInstance().postMidCpi(npi, String.valueOf(muid), App.currentUser.uid, token, page, new HttpBusinessCallback() {
        @Override
        public void onSuccess(final String body) {
            super.onSuccess(body);
            if (uiHandler != null)
                uiHandler.obtainMessage(265, body).sendToTarget();
        }
    });
}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (data != null) {
            data = null;
        }
        // unbind clears the fields ButterKnife set in onCreate: recyclerview, llFolowFans,
        // tv_folows and viewFF.
        bind.unbind();
    }

    @Override
    public void onRefresh() {//具有下拉刷新的列表中，由用户触发的刷新操作

        // After a one-second delay, refresh resets to page 1 and marks the load as not appending,
        // so message 265 replaces the rows. It clears the rows at once and requests both the list
        // and the profile.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadingMore = false;
                data.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                requestCpncernData(toId, App.currentUser.token, currentListType, page);//下拉刷新获取关注数据
                requestUserInfo(toId);//刷新用户信息
            }
        }, 1000);
    }

    private void checkAndEnterRoom() {
        // Asks the server to enter the viewed user's room. A success code posts the PreLiveModel
        // as message 1; error codes and unparsable bodies are dropped without feedback.
        HttpAction.getInstance().postAuidAction(AppConfig.ENTER_OR_EXIT_ROOM, App.currentUser.uid, user.getUid(), "enter", App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                CommonParseModel<PreLiveModel> basemodel = JsonUtil.getInstance()
                        .fromJson(body, new TypeToken<CommonParseModel<PreLiveModel>>() {
                        }.getType());
                if (basemodel != null && HttpFunction.isSuccessCode(basemodel.code)) {
                    if (uiHandler != null)
                        uiHandler.obtainMessage(1, basemodel.data).sendToTarget();
                }
            }

            @Override
            public void onSuccessParams(Map<String, ?> resultParams) {
                super.onSuccessParams(resultParams);
            }
        });
    }

    public void enterLiveRoom(final LiveModel liveModel, final int type
            , final int source, String uid) {
        // Without a host uid there is nothing to check against the room blacklist, so nothing
        // happens.
        if (liveModel.getHost() == null)
            return;
        if (liveModel.getHost().getUid() == null)
            return;

        HttpAction.getInstance().postBlacklistCommandAlt(AppConfig.roomBlacklistUrl, 0, liveModel.getHost().getUid(), liveModel.getHost().getUid(), App.currentUser.token, type, source, uid, new HttpBusinessCallback() {
            @Override
            public void onSuccess(final String body) {
                super.onSuccess(body);
                if (body == null)
                    return;
                FollewOrFansActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before parsing, so it closes whatever the
                        // result; an empty body from onFailure parses to null and stops after
                        // this.
                        LoadingDialog.dismiss();
                        CommonListResult<MangerModel> model = JsonUtil.getInstance().fromJson(body, new TypeToken<CommonListResult<MangerModel>>() {
                        }.getType());
                        if (model == null)
                            return;
                        if (HttpFunction.isSuccessCode(model.code)) {

                            if (type == 1) {
                                // A countNum of 0 opens the room in a one-item list; any other
                                // count shows the "禁止进入" dialog instead.
                                if (model.countNum == 0) {
                                    recyclerview.refreshComplete();
                                    liveModel.setShow(false);
                                    ArrayList<LiveModel> liveModels = new ArrayList<>();
                                    liveModels.clear();
                                    liveModels.add(liveModel);
                                    NewRoomActivity.startWatchRoom(FollewOrFansActivity.this, liveModel, liveModels);
                                } else {
                                    CommDialog commDialog = new CommDialog();//已被列入房间黑名单
                                    commDialog.show(FollewOrFansActivity.this, "禁止进入", "您已经被该房间列入黑名单了!", true, R.color.main_red, "确认", "", null);
                                }
                            }
                        } else {
                            // An error code toasts the server's message, whatever the type.
                            ToastUtils.showToast(FollewOrFansActivity.this, model.message);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Map<String, ?> failure) {
                super.onFailure(failure);
                // An empty body parses to null, so onSuccess dismisses the loading dialog.
                onSuccess("");
            }
        });

    }

    @Override
    public void onLoadMore() {//具有上拉刷新的列表中，由用户触发的刷新操作

        // After a one-second delay, load-more marks the load as appending and requests the current
        // page unless it is -1. It ends the indicator at once, and message 265 ends it again when
        // the page arrives.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadingMore = true;
                if (page != -1) {
                    requestCpncernData(toId, App.currentUser.token, currentListType, page);//上拉刷新获取关注数据
                }
                recyclerview.loadMoreComplete();
            }
        }, 1000);
    }

    @Override
    public void onIndexSelected(int index) {
        // Index 0 highlights tab_1 and index 1 highlights tab_2, using fully opaque ARGB colours;
        // any other index changes nothing.
        if (index == 0) {
            tab_1.setSelected(true);
            tab_2.setSelected(false);
            tab_1.setTextColor(0xff0bcdcc);
            tab_2.setTextColor(0xff949494);
        } else if (index == 1) {
            tab_1.setSelected(false);
            tab_2.setSelected(true);
            tab_1.setTextColor(0xff949494);
            tab_2.setTextColor(0xff0bcdcc);
        }
    }

}
