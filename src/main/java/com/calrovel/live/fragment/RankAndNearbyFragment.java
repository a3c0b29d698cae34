/*
 * Shows a two-column grid of live rooms for one of two list types chosen by the "type" argument.
 * "0" fetches the list at once. "1" first asks for location permission, reads coordinates, then
 * fetches. Replies are posted to the base class handler as message 261, which refills the shared
 * liveList in place and refreshes the adapter; the location step posts message 299, which leads to
 * the request. Tapping a room may open a password dialog, then asks the server about the host's
 * blacklist, and only on a zero count opens the room screen with a filtered copy of the list.
 */
package com.calrovel.live.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.adapter.RankNearbyLiveAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.MangerModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.GpsTracker;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.PermissionUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.will.web.handle.HttpBusinessCallback;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click listener for the back button and the open-location text, and as the
 * pull-to-refresh listener, which reruns the same load path used on creation.
 */
public class RankAndNearbyFragment extends BaseFragment implements OnRefreshListener{

    /**
     * 请求类型:
     * "0":近三小时排行
     * "1":附近
     */
    private String type;//请求类型

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(com.huangguan.live.R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.rl_addr_info)
    RelativeLayout rlAddrInfo;
    @BindView(R.id.tv_open_location)
    TextView tvOpenLocation;
    @BindView(R.id.srSmartRefresh)
    SmartRefreshLayout srSmartRefresh;

    private RankNearbyLiveAdapter adapter;
    private ArrayList<LiveModel> liveList;
    private LiveModel selectedLive;
    /**
     * Set before enterRoom is called and cleared only inside requestEnterRoom's success runnable,
     * which failures also reach; while true, further taps start no new request.
     */
    private boolean requesting = false;
    private String address="";// 编辑的位置信息
    /**
     * Starting coordinates, overwritten by the GPS reading when message 299 is handled.
     */
    double longitude=120.15;	// 保存的信息的经度
    double latitude=30.28;			// 保存的信息的纬度

    /**
     * The type travels in the arguments Bundle so it survives fragment recreation; onCreate reads
     * it back.
     */
    public static RankAndNearbyFragment newInstance(String type) {
        RankAndNearbyFragment fragment = new RankAndNearbyFragment();
        Bundle args = new Bundle();
        args.putString("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(null!=arguments){
            // With no arguments, type stays null: the title then takes the nearby text, and
            // checkLocationPermission takes its non-"1" branch, requesting the list with
            // coordinates 0,0.
            type = arguments.getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_and_nearby, container, false);
        unbinder = ButterKnife.bind(this, view);
        if("0".equals(type)){
            title.setText("三小时榜");
        }else{
            title.setText("附近主播");
        }
        // Created before setupRecyclerView because the adapter keeps this same list; later loads
        // clear and refill it rather than replacing it.
        liveList = new ArrayList<>();
        btnBack.setOnClickListener(this);
        tvOpenLocation.setOnClickListener(this);
        setupRecyclerView();
        // Initial load runs once views are bound, since the permission callbacks toggle bound
        // views.
        checkLocationPermission();
        return view;
    }
    private void setupRecyclerView() {
        adapter = new RankNearbyLiveAdapter(getContext(), R.layout.item_live_rank_nearby, liveList,type);

        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);

        srSmartRefresh.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, RecyclerView.ViewHolder holder, final int position) {
                // Shown before any check, so every exit must dismiss it: the offline branch below,
                // the dialog's onClose, or the enter-room reply.
                LoadingDialog.show(getActivity());
                if(!Utility.isNetworkAvailable(getActivity())){
                    ToastUtils.showToast(getActivity(), "请检查网络状态");
                    LoadingDialog.dismiss();
                    return;
                }
                // A room_password of "1" marks a locked room; the dialog gets the position and the
                // room's AvRoomId so onUnlock can look the room up again.
                if(liveList.get(position).getRoom_password()!=null && liveList.get(position).getRoom_password().equals("1")){//加密房间
                    DeblockingFragmentDialog unlockdialog = new DeblockingFragmentDialog();
                    unlockdialog.setCancelable(false);
                    unlockdialog.setUnlockTarget(position,liveList.get(position).getAvRoomId());
                    unlockdialog.setListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                        @Override
                        public void onUnlock(int position,String psw) {
                            selectedLive = liveList.get(position);
                            // The unlock succeeds only when the typed text equals the room's
                            // AvRoomId; otherwise only a toast is shown.
                            if(psw.equals(selectedLive.getAvRoomId())){
                                if(!requesting){
                                    requesting = true;
                                    // loginType 1 is the only value for which the reply handler
                                    // opens the room; businessType 4 is passed through, and
                                    // disableShow receives the current user's uid.
                                    enterRoom(selectedLive, 1,
                                            4,
                                            App.currentUser.uid,view);
                                }
                            }else{
                                ToastUtils.showToast(getActivity(), "密码错误，请重新输入");
                            }
                        }

                        @Override
                        public void onClose() {
                            LoadingDialog.dismiss();
                        }
                    });

                    unlockdialog.show(getChildFragmentManager(),"dialog");
                }else{
                    selectedLive = liveList.get(position);
                    // If a request is already in flight the tap is ignored, and the loading dialog
                    // shown above is left for that request's reply to dismiss.
                    if(!requesting){
                        requesting = true;
                        enterRoom(selectedLive, 1,
                                4,
                                App.currentUser.uid,view);
                    }
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        recyclerview.setAdapter(adapter);
    }

    /**
     * 进入房间前先请求服务端校验
     * @param entity 房间结构
     */
    public void enterRoom(LiveModel entity, int loginType, int businessType, String disableShow, View view) {
        // Returns silently when the room, its host or the host uid is missing, since the request
        // needs the host uid.
        if(entity == null
                || entity.getHost() == null
                || entity.getHost().getUid() == null) {
            return;
        }

        // requestEnterRoom reads the selectedLive field rather than entity, so callers set
        // selectedLive before calling, as both tap paths do.
        requestEnterRoom(loginType, businessType, disableShow,view);
    }

    private void requestEnterRoom(final int loginType, final int businessType, String disableShow, final View view) {
        // Sends the host uid in two argument slots with the user's token. A reply whose countNum
        // is zero lets the user in; any other count shows the blacklist dialog.
        HttpAction.getInstance().postBlacklistCommandAlt(AppConfig.groupManageUrl,
                0,
                selectedLive.getHost().getUid(),
                selectedLive.getHost().getUid(),
                App.currentUser.token,
                loginType,
                businessType,
                disableShow,
                new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(final String response) {
                        super.onSuccess(response);
                        // A fragment already detached has no activity, so the reply is dropped
                        // before any UI work.
                        if(getActivity()==null){
                            return;
                        }
                        // UI changes are posted to the main thread because the callback is not
                        // assumed to run there.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requesting = false;
                                LoadingDialog.dismiss();
                                DebugLogs.logDebug("response"+response);
                                CommonListResult<MangerModel> result = JsonUtil.getInstance()
                                        .fromJson(response,new TypeToken<CommonListResult<MangerModel>>(){}.getType());
                                // A body that does not parse, such as the empty string passed on
                                // failure, ends here after the flag and dialog were already
                                // cleared.
                                if(result == null) {
                                    return;
                                }
                                if(HttpFunction.isSuccessCode(result.code)){
                                    // Only loginType 1 has a success action; any other value
                                    // finishes without navigation.
                                    if(loginType == 1) {
                                        if(result.countNum == 0) {
                                            selectedLive.setShow(false);
                                            startRoomActivity(getActivity(), selectedLive, liveList,view);
                                        }else{
                                            CommDialog commDialog=new CommDialog();
                                            commDialog.show(getActivity(),"禁止进入","您已经被该房间列入黑名单了!",true,R.color.main_red,"确认","",null);
                                        }
                                    }
                                }else{
                                    ToastUtils.showToast(getActivity(), result.message);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Map<String, ?> failure) {
                        super.onFailure(failure);
                        // An empty body parses to null, so onSuccess clears requesting and the dialog.
                        onSuccess("");
                    }
                });
    }
    /**
     * Builds the swipe list for the room screen. Example: list [A locked, B, C], tap B → copy
     * [A,B,C] → locked removed → [B,C]. Tap locked A → [B,C] is cleared → [A], so a locked room is
     * only ever shown alone.
     */
    public void startRoomActivity(final Activity activity, LiveModel liveModel, ArrayList<LiveModel> parcelableArrayList,View view) {
        if(liveModel == null ||
                activity == null) {
            DebugLogs.logError("parcelableArrayList == null||" + "liveModel==null");
            return;
        }
        // A null list becomes a one-item list of the tapped room.
        if(parcelableArrayList == null) {
            parcelableArrayList = new ArrayList<LiveModel>();
            parcelableArrayList.add(liveModel);
        } else {
            // Copied so the removals below never change liveList, which the adapter is still
            // displaying.
            parcelableArrayList = new ArrayList<LiveModel>(parcelableArrayList);
        }
        final Intent intent = new Intent(activity, NewRoomActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("chatRoomMsg", liveModel);
        //**** 确保加密房间不在上下滑动列表内
        Iterator<LiveModel> iterator = parcelableArrayList.iterator();
        while (iterator.hasNext()) {
            if("1".equals(iterator.next().getRoom_password())){
                iterator.remove();
            }
        }
        if("1".equals(liveModel.getRoom_password())){
            parcelableArrayList.clear();
            parcelableArrayList.add(liveModel);
        }
        // Guarantees at least the tapped room is passed, even if filtering removed everything.
        if(parcelableArrayList.isEmpty()){
            parcelableArrayList.add(liveModel);
        }
        bundle.putParcelableArrayList("roomList", parcelableArrayList);
        intent.putExtra("is_live",false);
        intent.putExtras(bundle);
        // From API 21 the tapped item view is used for a shared-element transition under the name
        // "imageView"; both branches use request code 5.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, view, "imageView");
            startActivityForResult(intent, 5,options.toBundle());
        }else{
            startActivityForResult(intent, 5);
        }
    }

    //SmartRefreshLayout刷新时重新请求列表(附近需先申请定位权限)
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // The spinner is closed immediately instead of waiting for the reply; new data arrives
        // later through message 261.
        checkLocationPermission();
        refreshlayout.finishRefresh();
    }

    /**
     * 权限申请
     */
    private void checkLocationPermission() {
        // Only type "1" needs location. Granting hides the address prompt, shows the list and
        // starts locating; denying shows the prompt, whose tv_open_location text leads to
        // settings.
        if("1".equals(type)){
            AndPermission.with(getActivity())
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                    .onGranted(new Action() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onAction(List<String> permissions) {
                            Log.e("AndPermission---","onGranted---");
                            rlAddrInfo.setVisibility(View.GONE);
                            srSmartRefresh.setVisibility(View.VISIBLE);
                            startLocating();
                        }
                    }).onDenied(new Action() {
                @Override
                public void onAction(@NonNull List<String> permissions) {
                    Log.e("AndPermission---","onDenied---");
                    rlAddrInfo.setVisibility(View.VISIBLE);
                    srSmartRefresh.setVisibility(View.GONE);
                    ToastUtils.showToast(getContext(),"请打开定位权限");
                }
            }).start();
        }else{
            // Any other type loads straight away with coordinates 0,0.
            requestLiveList(0,0);
        }
    }
    private void requestLiveList(double longitude, double latitude) {
        // Without a logged-in user no request is sent and the list keeps its current contents.
        if (App.currentUser == null) {
            return;
        }
        // Note the argument order: postLocation receives latitude before longitude, the reverse of
        // this method's parameters.
        HttpAction.getInstance().postLocation(AppConfig.threeRankAndNearListUrl,
                App.currentUser.uid,type,latitude,longitude, App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // Only successful non-null responses reach the handler; no failure
                        // callback is overridden here, so a failed load leaves the list unchanged.
                        if (handler != null && response != null) {
                            handler.obtainMessage(261, response).sendToTarget();
                        }
                    }
                });
    }
    private GpsTracker gpsTracker;
    /**
     * The tracker is built once and reused on later refreshes; its coordinates are read when
     * message 299 is handled rather than here.
     */
    private void startLocating() {
        if(gpsTracker==null){
            gpsTracker = new GpsTracker(getActivity());
        }
        if (handler != null) {
            handler.obtainMessage(299).sendToTarget();
        }
    }
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                // msg.obj is the raw response string posted by requestLiveList.
                CommonListResult<LiveModel> homeResult = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                        new TypeToken<CommonListResult<LiveModel>>(){}.getType());
                if(homeResult != null) {
                    if(HttpFunction.isSuccessCode(homeResult.code)) {
                        // liveList is null after onDestroyView, so a reply arriving after the view
                        // is gone skips the refill.
                        if(liveList != null) {
                            liveList.clear();
                            liveList.addAll(homeResult.data);
                        }
                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        ToastUtils.showToast(getActivity(), homeResult.message);
                    }
                }
                break;
            case 299:
                if (gpsTracker != null) {
                    address = gpsTracker.getLocationName(); // 保存定位的信息
                    longitude = gpsTracker.getLongitude(); // 保存定位的信息的经度
                    latitude = gpsTracker.getLatitude(); // 保存定位的信息的纬度
                }
                // Each coordinate is checked on its own, so only a zero value is replaced.
                // Example: a reading of 0 longitude and 30.5 latitude sends 116.39 and 30.5.
                if(longitude==0){
                    longitude=116.39;
                }
                if(latitude==0){
                    latitude=39.90;
                }
                requestLiveList(longitude,latitude);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                if(getActivity()!=null){
                    getActivity().finish();
                }
                break;
            case R.id.tv_open_location:
                // Opens system settings; returning does not reload by itself, and a
                // pull-to-refresh reruns the permission check.
                PermissionUtil.openPermissionSettings(getActivity());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
        if(liveList != null) {
            liveList.clear();
            // Nulled so messages handled after the view is destroyed find no list to refill.
            liveList = null;
        }
    }
}
