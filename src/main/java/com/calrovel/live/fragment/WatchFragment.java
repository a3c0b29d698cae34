/*
 * Runs a host's setup panel before a live broadcast and starts the room. The host activity is cast
 * at attach time and kept as PushListener. It calls showStartPanel with a room id, which shows the
 * panel and wires the clicks. Tapping start checks the title, then runs the chosen ShareSDK share
 * or, once shareDone is set, calls createRoom. Network callbacks post their bodies to the handler
 * as messages 261, 262 and 288. doHandler parses these, builds the LiveModel, requests the push
 * URL and replaces coverUrl after a cover upload. The cover goes from camera or gallery through an
 * 800x800 crop to upload.
 */
package com.calrovel.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.DialogCallback;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.PushUrlModel;
import com.calrovel.live.model.StartLiveModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.DelHtml;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.GpsTracker;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.PictureObtain;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.DialogchangHeadImage;
import com.calrovel.live.view.LoadingDialog;
import com.will.web.handle.HttpBusinessCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WatchFragment extends BaseFragment implements DialogCallback {
    ImageView btnBack;
    TextView titleView;
    TextView switchCameraView;
    TextView locationView;
    TextView privateRoomView;
    LinearLayout layoutBar;
    ImageView addPicView;
    EditText liveTitleEdit;
    Button startLiveButton;
    Button beautyButton;
    RelativeLayout startPanel;
    View beautyView;
    private ImageView wechatShareView;
    private ImageView wechatMomentsShareView;
    private ImageView qqShareView;
    private ImageView qqZoneShareView;

    private PushListener pushListener;
    private PictureObtain pictureObtain;
    private Uri imageUri;
    private String roomId, pushUrl, titleInput, roomTitle;
    /**
     * Stays null until a cover upload succeeds; the start button falls back to the user's avatar.
     */
    private String coverUrl = null;
    private boolean cameraSwitched = false, beautyOn = false;
    private GpsTracker gpsTracker;
    private String location = "";
    /**
     * Latitude and longitude stay 0.0 and location stays empty until message 1 copies the
     * GpsTracker readings.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    private CommDialog commDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a NewRoomActivity, or this cast throws ClassCastException.
        pushListener = (NewRoomActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watch, container, false);
        btnBack = view.findViewById(R.id.btn_back);
        titleView = view.findViewById(R.id.title);
        layoutBar = view.findViewById(R.id.layout_bar);
        addPicView = view.findViewById(R.id.addPic);
        liveTitleEdit = view.findViewById(R.id.liveTitle);
        startLiveButton = view.findViewById(R.id.startLive);
        startPanel = view.findViewById(R.id.startPanel);
        // The panel stays hidden until the host calls showStartPanel.
        startPanel.setVisibility(View.GONE);
        switchCameraView = view.findViewById(R.id.tv_switch_camera);
        beautyButton = view.findViewById(R.id.btn_use_beauty);
        beautyView = view.findViewById(R.id.view_beauty);
        privateRoomView = view.findViewById(R.id.tv_private_room);
        locationView = view.findViewById(R.id.tv_location);
        wechatShareView = view.findViewById(R.id.iv_wechat_share);
        wechatMomentsShareView = view.findViewById(R.id.iv_wechat_moments_share);
        qqShareView = view.findViewById(R.id.iv_qq_share);
        qqZoneShareView = view.findViewById(R.id.iv_qqzone_share);

        // Both calls run on every view creation, so the location and share texts are read once per
        // view.
        startLocation();
        initShareContent();
        return view;
    }

    private void startLocation() {
        gpsTracker = new GpsTracker(getContext());
        // Message 1 is picked up by the case 1 branch of doHandler, which copies the tracker's
        // readings into the fields and the location label.
        Message message = handler.obtainMessage(1);
        message.sendToTarget();
    }

    /**
     * Must be called before any panel control is used: click listeners, pictureObtain and
     * commDialog are only set up here. Each call creates new picture and dialog helpers.
     */
    public void showStartPanel(String roomId) {
        this.roomId = roomId;
        startPanel.setVisibility(View.VISIBLE);
        startPanel.postInvalidate();
        btnBack.setOnClickListener(this);
        addPicView.setOnClickListener(this);
        startLiveButton.setOnClickListener(this);
        switchCameraView.setOnClickListener(this);
        beautyButton.setOnClickListener(this);
        beautyView.setOnClickListener(this);
        privateRoomView.setOnClickListener(this);
        wechatShareView.setOnClickListener(this);
        wechatMomentsShareView.setOnClickListener(this);
        qqShareView.setOnClickListener(this);
        qqZoneShareView.setOnClickListener(this);

        pictureObtain = new PictureObtain();
        commDialog = new CommDialog();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                if (pushListener != null) {
                    pushListener.onBackPressed2();
                }
                break;
            case R.id.addPic:
                DialogchangHeadImage<WatchFragment> changeHeadImage = new DialogchangHeadImage<>();
                changeHeadImage.show(getActivity(), this);
                break;
            case R.id.startLive:
                if (coverUrl == null) {
                    // Without an uploaded cover, the room is created with the avatar as its cover.
                    coverUrl = App.currentUser.avatar;
                }
                // roomTitle and titleInput hold the same trimmed text. createRoom gets both, and
                // doHandler uses roomTitle for the LiveModel.
                roomTitle = liveTitleEdit.getText().toString().trim();
                titleInput = liveTitleEdit.getText().toString().trim();

                String s = DelHtml.stripHtml(titleInput);
                if (TextUtils.isEmpty(titleInput)) {
                    ToastUtils.showToast(getActivity(), "请输入悄悄话");
                } else if (s.indexOf("\ufee9") > 0) {
                    ToastUtils.showToast(getActivity(), "悄悄话包含特殊字符");
                } else {

                    // The first tap while shareDone is false only shares, and the room is created
                    // on a later tap. For example, with the QQ icon selected, the first tap calls
                    // shareToPlatform(QQ.NAME). Whatever the share outcome, shareListener sets
                    // shareDone, so the next tap calls createRoom. Deselecting a share icon also
                    // sets shareDone.
                    if (shareDone) {
                        // The loading dialog is dismissed in doHandler case 261, on success, on a
                        // failure code or on an unparsable body.
                        LoadingDialog.show(getActivity());
                        if (App.currentUser != null) {
                            // roomId is passed as both ids here, and App.stateTextG is the same
                            // value doHandler later stores as the room password.
                            HttpAction.getInstance().createRoom(AppConfig.startLiveUrl, App.currentUser.uid, App.currentUser.token,
                                    App.currentUser.nickname, App.currentUser.avatar, roomTitle, coverUrl, roomId, roomId,
                                    latitude, longitude, location, 1, App.stateTextG, titleInput,
                                    new HttpBusinessCallback() {
                                        @Override
                                        public void onSuccess(String result) {
                                            super.onSuccess(result);
                                            if (result != null && handler != null) {
                                                // Posting to the handler moves the parsing into
                                                // doHandler; the null check on handler skips the
                                                // post once it is gone.
                                                Message message = handler.obtainMessage(261, result);
                                                message.sendToTarget();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Map<String, ?> failure) {
                                            super.onFailure(failure);
                                            // An empty body parses to null, so doHandler dismisses the loading dialog.
                                            if (handler != null) {
                                                handler.obtainMessage(261, "").sendToTarget();
                                            }
                                        }
                                    });
                        }
                    } else {
                        doShare();
                    }
                }
                break;
            case R.id.tv_switch_camera:
                // Only the local flag flips; the actual camera switch is left to the host.
                cameraSwitched = !cameraSwitched;
                if (pushListener != null) {
                    pushListener.onSwitchCamera();
                }
                break;
            case R.id.btn_use_beauty:
                // Turning beauty on swaps the start panel for the beauty view. Turning it off here
                // only notifies the host and leaves the panels as they are.
                if (!beautyOn) {
                    beautyOn = true;
                    if (pushListener != null) {
                        pushListener.onBeautyOn();
                    }
                    startPanel.setVisibility(View.GONE);
                    beautyView.setVisibility(View.VISIBLE);

                } else {
                    beautyOn = false;
                    if (pushListener != null) {
                        pushListener.onBeautyOff();
                    }
                }
                break;
            case R.id.view_beauty:
                // Tapping the beauty view is the way back: beauty is turned off and the start
                // panel returns.
                beautyOn = false;
                if (pushListener != null) {
                    pushListener.onBeautyOff();
                }
                startPanel.setVisibility(View.VISIBLE);
                beautyView.setVisibility(View.GONE);
                break;
            case R.id.tv_private_room:
                // vip_level is a numeric string; only values of 3 or more open the password
                // dialog. A non-numeric value makes parseInt throw NumberFormatException.
                if (App.currentUser.vip_level != null && !App.currentUser.vip_level.isEmpty()) {
                    if (Integer.parseInt(App.currentUser.vip_level) >= 3) {
                        PasswordFragmentDialog passwordFragmentDialog = new PasswordFragmentDialog();
                        passwordFragmentDialog.show(getFragmentManager(), "dialog");
                    } else {
                        ToastUtils.showToast(getActivity(), "银冠以下贵族无法开启私密直播间");
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "银冠以下贵族无法开启私密直播间");
                }
                break;
            case R.id.iv_qqzone_share:
                // Selecting an icon sets its shareType and resets all four icons to unselected
                // images. Selecting it again sets shareDone and shareType 0, so the next start tap
                // skips sharing.
                if (!qqZoneShareSelected) {
                    shareType = 4;
                    resetShareIcons();
                    qqZoneShareView.setBackgroundResource(R.drawable.qq_zone_share_select);
                } else {
                    shareDone = true;
                    shareType = 0;
                    qqZoneShareView.setBackgroundResource(R.drawable.icon_qq_zone_share);
                }
                qqZoneShareSelected = !qqZoneShareSelected;
                break;
            case R.id.iv_qq_share:
                if (!qqShareSelected) {
                    shareType = 3;
                    resetShareIcons();
                    qqShareView.setBackgroundResource(R.drawable.qq_share_select);
                } else {
                    shareDone = true;
                    shareType = 0;
                    qqShareView.setBackgroundResource(R.drawable.icon_qq_share);
                }
                qqShareSelected = !qqShareSelected;
                break;

            case R.id.iv_wechat_share:
                if (!wechatShareSelected) {
                    shareType = 2;
                    resetShareIcons();
                    wechatShareView.setBackgroundResource(R.drawable.wechat_share_select);
                } else {
                    shareDone = true;
                    shareType = 0;
                    wechatShareView.setBackgroundResource(R.drawable.icon_wechat_share);
                }
                wechatShareSelected = !wechatShareSelected;
                break;
            case R.id.iv_wechat_moments_share:
                if (!wechatMomentsShareSelected) {
                    shareType = 0;
                    resetShareIcons();
                    wechatMomentsShareView.setBackgroundResource(R.drawable.wechat_moments_share_select);
                } else {
                    shareDone = true;
                    shareType = 1;
                    wechatMomentsShareView.setBackgroundResource(R.drawable.icon_wechat_moments_share);
                }
                wechatMomentsShareSelected = !wechatMomentsShareSelected;
                break;
        }
    }

    /**
     * Only the images are reset; the four selected flags keep their values.
     */
    private void resetShareIcons() {
        wechatMomentsShareView.setBackgroundResource(R.drawable.icon_wechat_moments_share);
        wechatShareView.setBackgroundResource(R.drawable.icon_wechat_share);
        qqShareView.setBackgroundResource(R.drawable.icon_qq_share);
        qqZoneShareView.setBackgroundResource(R.drawable.icon_qq_zone_share);
    }

    /**
     * With shareType 0 nothing is shared and shareDone is left unchanged.
     */
    private void doShare() {
        switch (shareType) {
            case 0:
                break;
            case 1:
                shareToMoments();
                break;
            case 2:
                shareToWechat();
                break;
            case 3:
                shareToPlatform(QQ.NAME);
                break;
            case 4:
                shareToPlatform(QZone.NAME);
                break;
        }
    }

    /**
     * Callbacks the host activity gets from this fragment: start-panel events, camera and beauty
     * controls, the started LiveModel and the push URL.
     */
    public interface PushListener {
        void onPushUrlReceived(String PushUrl);

        void onLiveStarted(LiveModel liveModel);

        void onBackPressed2();

        void onPhotoPickerOpen();

        void onPhotoResultDelivered();

        void onSwitchCamera();

        void onBeautyOn();

        void onBeautyOff();
    }

    private void shareToWechat() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(shareText);
        sp.setImageUrl(shareImageUrl);
        sp.setUrl(shareUrl);
        // ShareSDK share type 4 is used for both WeChat targets.
        sp.setShareType(4);

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(shareListener); // 设置分享事件回调
        // 执行图文分享
        wechat.share(sp);

    }

    private void shareToMoments() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(shareText);
        sp.setImageUrl(shareImageUrl);
        sp.setUrl(shareUrl);
        sp.setShareType(4);

        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        moments.setPlatformActionListener(shareListener); // 设置分享事件回调
        // 执行图文分享
        moments.share(sp);
    }

    /**
     * Every outcome, success, error or cancel, sets shareDone, so a failed or abandoned share
     * never blocks starting the room.
     */
    public PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastUtils.showToast(getActivity(), "分享成功");
            shareDone = true;
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            shareDone = true;
        }

        @Override
        public void onCancel(Platform platform, int i) {
            shareDone = true;
            // For the QQ and QZone platform names, a cancel still shows the same toast as success.
            if (platform.getName().equals("QQ") || (platform.getName().equals("QZone"))) {
                ToastUtils.showToast(getActivity(), "分享成功");
            }
        }
    };

    private String shareText, siteUrl, uid, siteName, shareUrl, shareTitle, shareImageUrl;
    private boolean shareDone = false;
    private int shareType = 1;  // 分享类型 0代表不分享 1代表朋友圈 2代表微信好友 3代表qq好友 4代表qq空间
    /**
     * Moments starts selected, matching the default shareType of 1.
     */
    private boolean wechatShareSelected = false, qqShareSelected = false, qqZoneShareSelected = false,
            wechatMomentsShareSelected = true;

    private void initShareContent() {
        if (App.currentUser != null) {
            // One share text is picked at random from App.cachePaths, and every "%s" in it is
            // replaced with the nickname. For example, "%s is live" with nickname "Ann" becomes
            // "Ann is live". An empty cachePaths makes nextInt throw IllegalArgumentException.
            Random random = new Random();
            int index = random.nextInt(App.cachePaths.size());
            shareText = App.cachePaths.get(index).replace("%s", App.currentUser.nickname);
            // The title reads as nickname(uid); for example, nickname "Ann" and uid "42" give
            // "Ann(42)".
            shareTitle = App.currentUser.nickname + "(" + App.currentUser.uid + ")";
            shareImageUrl = coverUrl;
            siteName = getString(R.string.app_name);
            siteUrl = AppConfig.siteHost;
            uid = App.currentUser.uid;
            shareUrl = AppConfig.shareUrl + uid;
        }
    }

    /**
     * Only Weibo, QQ and QZone get share params; Weibo's text also gets the share URL appended.
     * The title, links, site fields and image URL are then filled the same way for all three.
     */
    public void shareToPlatform(String platformName) {
        Platform.ShareParams sp = null;
        if (platformName.equals(SinaWeibo.NAME)) {
            sp = new Platform.ShareParams();
            sp.setText(shareText + shareUrl);
        } else if (platformName.equals(QQ.NAME)) {
            sp = new Platform.ShareParams();
            sp.setText(shareText);
        } else if (platformName.equals(QZone.NAME)) {
            sp = new Platform.ShareParams();
            sp.setText(shareText);
        }

        if (sp != null) {
            if (shareImageUrl != null) {
                sp.setImageUrl(shareImageUrl);
            }
            sp.setTitle(shareTitle);
            sp.setTitleUrl(shareUrl);
            sp.setImageUrl(shareImageUrl);
            sp.setUrl(shareUrl);
            sp.setSite(siteName);
            sp.setSiteUrl(siteUrl);
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(shareListener); // 设置分享事件回调
        platform.share(sp);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void doHandler(Message message) {
        super.doHandler(message);
        switch (message.what) {
            case 261:
                // A null parse result, such as from the empty body that onFailure posts, falls
                // through to the final else and only dismisses the loading dialog.
                CommonParseModel<StartLiveModel> commonParseModel = JsonUtil.getInstance().fromJson(message.obj.toString(), new TypeToken<CommonParseModel<StartLiveModel>>() {
                }.getType());
                if (commonParseModel != null) {
                    // Only errorCode "0" counts as success. The LiveModel is then built from the
                    // server's anchor, VIP level, stream URL and star, plus the local title,
                    // cover, room id and user fields. Counts start at zero.
                    if (commonParseModel.errorCode != null && commonParseModel.errorCode.equals("0")) {
                        LiveModel liveModel = new LiveModel();
                        liveModel.setTitle(roomTitle);

                        liveModel.setXanchor(commonParseModel.data.getXanchor());
                        liveModel.setAdmireCount(0);
                        liveModel.setCover(coverUrl);
                        liveModel.setAvRoomId(roomId);
                        liveModel.setChatRoomId(roomId);
                        liveModel.setWatchCount(0L);
                        liveModel.setVip_level(commonParseModel.data.getVip_level());
                        liveModel.setLevel(App.currentUser.level);
                        liveModel.setShow(false);
                        liveModel.setRoom_password(App.stateTextG);
                        liveModel.setPre("0");
                        liveModel.setSteamurl(commonParseModel.data.getSteamurl());
                        liveModel.setStar(commonParseModel.data.getStar());


                        LiveModel.HostBean host = new LiveModel.HostBean();
                        host.setUsername(App.currentUser.nickname);
                        host.setUid(App.currentUser.uid);
                        host.setAvatar(App.currentUser.avatar);
                        liveModel.setHost(host);
                        if (pushListener != null) {
                            // The panel is hidden only when a listener exists to take over with
                            // the started room.
                            pushListener.onLiveStarted(liveModel);
                            if (startPanel != null) {
                                startPanel.setVisibility(View.GONE);
                            }
                        }
                        LoadingDialog.dismiss();
                        // The push URL is requested only after a successful start, and its reply
                        // arrives as message 288.
                        requestPushUrl();
                    } else {
                        LoadingDialog.dismiss();
                        if (commDialog != null) {
                            // On a server refusal the dialog shows errorInfo. Confirming leaves
                            // the screen through onBackPressed2, and cancelling keeps the panel
                            // open.
                            commDialog.show(getActivity(), "开播提示", commonParseModel.errorInfo, true, R.color.color_ff7800, "确认", "取消", new CommDialog.Callback() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    if (pushListener != null) {
                                        pushListener.onBackPressed2();
                                    }
                                }
                            });
                        }
                    }

                } else {
                    LoadingDialog.dismiss();
                }

                break;
            case 1:
                if (gpsTracker != null) {
                    location = gpsTracker.getLocationName();
                    latitude = gpsTracker.getLatitude();
                    longitude = gpsTracker.getLongitude();
                }
                // When the tracker gives no place name, the label shows a fixed fallback text
                // instead.
                if (location != null && !location.equals("")) {
                    locationView.setText(location);
                } else {
                    locationView.setText("未知");
                }

                break;
            case 262:
                CommonParseModel<String> commonParseModelCover = JsonUtil.getInstance().fromJson(message.obj.toString(), new TypeToken<CommonParseModel<String>>() {
                }.getType());
                // Unlike case 261, success here is judged by HttpFunction.isSuccessCode on code,
                // and the uploaded URL is read from message.
                if (commonParseModelCover != null && HttpFunction.isSuccessCode(commonParseModelCover.code)) {
                    coverUrl = commonParseModelCover.message;
                }
                break;
            case 288:
                CommonParseModel<PushUrlModel> commonParseModel1 = JsonUtil.getInstance().fromJson(message.obj.toString(), new TypeToken<CommonParseModel<PushUrlModel>>() {
                }.getType());
                if (commonParseModel1 != null && HttpFunction.isSuccessCode(commonParseModel1.code)) {
                    // The push URL is passed on only through the listener; nothing else in this
                    // fragment reads it.
                    pushUrl = commonParseModel1.data.pushUrl;
                    if (pushListener != null) {
                        pushListener.onPushUrlReceived(pushUrl);
                    }

                }
                break;

        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a camera request, the host is told 200 ms later whatever the result code. This
        // pairs with onPhotoPickerOpen, which is called before the camera opens.
        if (pushListener != null && requestCode == 262) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pushListener.onPhotoResultDelivered();
                }
            }, 200);

        }
        // -1 is Activity.RESULT_OK; cancelled or failed picks do nothing more.
        if (resultCode == -1) {
            switch (requestCode) {
                case 262:
                    imageUri = pictureObtain.getCameraImageUri(getContext());
                    pictureObtain.onPhotoTaken(getActivity(), imageUri);
                    // The camera photo is cropped in place to 800x800. The crop comes back as
                    // request 264.
                    pictureObtain.cropImageTo(this, imageUri, imageUri, 264, 800, 800);
                    break;
                case 263:
                    if (data != null) {
                        // A gallery pick is cropped into a new URI, since the picked source is
                        // kept as it is.
                        imageUri = pictureObtain.createCropImageUri();
                        pictureObtain.cropImageTo(this, data.getData(), imageUri, 264, 800, 800);
                    }
                    break;
                case 264:
                    // Case 264 reads imageUri, which case 262 or 263 set before starting the crop.
                    String picture = pictureObtain.getImagePath(getActivity(), imageUri);
                    // A missing crop file ends the handling with no upload.
                    if (!new File(picture).exists()) {
                        return;
                    }
                    try {
                        final Bitmap bitmap = pictureObtain.decodeBitmap(picture);
                        final String coverImage = pictureObtain.encodeBitmap(bitmap);
                        // The preview updates at once, but coverUrl changes only when message 262
                        // reports a successful upload.
                        GlideHelper.loadImage(addPicView, String.valueOf(imageUri));
                        // 上传到服务器
                        HttpAction.getInstance().postTokenInBackground(AppConfig.uploadImgUrl, "cover", coverImage, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                if (result != null && handler != null) {
                                    Message message = handler.obtainMessage(262, result);
                                    message.sendToTarget();
                                }
                            }
                        });

                    } catch (Exception e) {
                        // Decode, encode or upload setup errors are only printed, leaving the old
                        // cover in place.
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

    /**
     * The reply goes to doHandler as message 288, which forwards the URL to the host.
     */
    private void requestPushUrl() {
        HttpAction.getInstance().postUidToken(AppConfig.myPushUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null && handler != null) {
                    Message message = handler.obtainMessage(288, result);
                    message.sendToTarget();
                }
            }
        });
    }


    @Override
    public void onPositive() {
        if (pushListener != null) {
            pushListener.onPhotoPickerOpen();
        }
        pictureObtain.openCamera(this, getActivity(), 262);
    }

    @Override
    public void onNegative() {
        // Negative button: opens the gallery with request code 263, which leads to the crop.
        pictureObtain.openGallery(this, 263);
    }

    @Override
    public void onNeutral() {

    }

    @Override
    public void onDismiss() {

    }

    /**
     * Has the same effect as tapping the beauty view, so the host can leave beauty mode itself.
     */
    public void resetBeautyPanel() {
        beautyOn = false;
        if (pushListener != null) {
            pushListener.onBeautyOff();
        }
        startPanel.setVisibility(View.VISIBLE);
        beautyView.setVisibility(View.GONE);
    }
}
