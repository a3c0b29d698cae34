/*
 * Shows a bottom share sheet for a live host or an invite and forwards the chosen target to
 * ShareSDK, reporting a share reward when a tracked share finishes. A constructor fills the shared
 * share fields (title, text, link, image, site), showShareDialog builds the dialog and routes
 * every click to onClick, and onClick either builds WeChat parameters inline or calls
 * shareToPlatform for Weibo, QQ and QZone. Only shares created from a LiveModel attach
 * platformActionListener. Its success path shows a toast, refreshes the task listener and calls
 * reportShareReward. That method posts the reward and keeps a per-day share count in
 * SharedPreferences.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.newChatRoom.RoomBottomMenuFragment;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.ShareInvite;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.will.web.handle.HttpBusinessCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

public class ThirdShareDialog implements View.OnClickListener {
    /**
     * Created on the first showShareDialog call and reused; onClick dismisses it but never clears
     * it.
     */
    private AlertDialog shareDialog = null;

    private LinearLayout shareSinaLayout;
    private LinearLayout shareQqLayout;
    private LinearLayout shareQzoneLayout;
    private LinearLayout shareWeChatLayout;
    private LinearLayout shareMemoryLayout;

    private TextView cancelView;

    private Activity activity;
    private RelativeLayout bodyLayout;

    private RoomBottomMenuFragment.OnNewTaskListener newTaskListener;

    private String shareContent;
    private String shareLink;
    private String shareTitle;
    private String shareImageUrl;
    private String siteName;
    private String siteUrl;

    /**
     * True only for the LiveModel constructor; it decides whether share results reach
     * platformActionListener and so whether a reward is reported.
     */
    private boolean isFromLive = false;

    /**
     * Sent as the first id in the reward report; for a live share it is the host's uid, for an
     * invite it is the uid passed in.
     */
    private String uid;

    public ThirdShareDialog(Activity activity, LiveModel liveModel) {
        this.activity = activity;
        Random random = new Random();
        // App.cachePaths must not be empty, since Random.nextInt throws IllegalArgumentException
        // for a bound of 0.
        int cache = random.nextInt(App.cachePaths.size());
        // Picks a random text template and replaces every "%s" in it with the host's username, so
        // a template "%s is live" becomes "Alice is live" for host Alice.
        this.shareContent = App.cachePaths.get(cache).replace("%s", liveModel.getHost
                ().getUsername());
        // The title has the form "username(uid)", for example "Alice(1024)".
        this.shareTitle = liveModel.getHost().getUsername() + "(" + liveModel.getHost()
                .getUid() + ")";
        this.shareImageUrl = liveModel.getHost().getAvatar();
        this.siteName = activity.getString(R.string.app_name);
        this.siteUrl = AppConfig.siteHost;
        this.uid = liveModel.getHost().getUid();
        // The share link is the configured share URL with the host uid appended directly, with no
        // separator added.
        this.shareLink = AppConfig.shareUrl + uid;
        this.isFromLive = true;
    }

    /**
     * Invite shares take their text, title, image and link from the ShareInvite unchanged, and
     * isFromLive stays false, so no result callback is attached.
     */
    public ThirdShareDialog(Activity activity, ShareInvite shareInvite, String uid) {
        this.activity = activity;
        this.uid = uid;
        this.shareContent = shareInvite.getContent();
        this.shareTitle = shareInvite.getTitle();
        this.shareImageUrl = shareInvite.getAvatar();
        this.siteName = activity.getString(R.string.app_name);
        this.siteUrl = AppConfig.siteHost;
        this.shareLink = shareInvite.getLink();
        this.isFromLive = false;
    }

    public void showShareDialog() {
        // Builds and shows the dialog only while shareDialog is null; once it exists, later calls
        // do nothing.
        if (shareDialog == null) {
            shareDialog = new AlertDialog.Builder(activity,
                    R.style.NormalDialog).create();
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            shareDialog.setCanceledOnTouchOutside(true);// 点击Dialog外部时关闭
            // The window is adjusted after show(), so the custom layout set below replaces the
            // content the AlertDialog built while being shown.
            shareDialog.show();

            Display display = activity.getWindowManager()
                    .getDefaultDisplay();
            WindowManager.LayoutParams params =
                    shareDialog.getWindow().getAttributes();
            // Stretches the dialog to the full display width.
            params.width = display.getWidth();
            Window window = shareDialog.getWindow();
            window.setAttributes(params);// 设置生效
            window.setContentView(R.layout.dialog_share_item);
            bodyLayout = (RelativeLayout) window.findViewById(R.id.ly_body);
            shareSinaLayout = (LinearLayout) window.findViewById(R.id.shareSina);
            shareQqLayout = (LinearLayout) window.findViewById(R.id.shareQq);
            shareQzoneLayout = (LinearLayout) window.findViewById(R.id.shareQzone);
            shareWeChatLayout = (LinearLayout) window.findViewById(R.id.shareWeiChat);
            shareMemoryLayout = (LinearLayout) window.findViewById(R.id.shareMemory);
            cancelView = (TextView) window.findViewById(R.id.cancel);

            // The body background and the cancel text route here too; their ids fall through the
            // switch, so tapping them only dismisses.
            bodyLayout.setOnClickListener(this);
            cancelView.setOnClickListener(this);
            shareSinaLayout.setOnClickListener(this);
            shareQqLayout.setOnClickListener(this);
            shareQzoneLayout.setOnClickListener(this);
            shareWeChatLayout.setOnClickListener(this);
            shareMemoryLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses first for every click, so the sheet closes before any platform share starts.
        shareDialog.dismiss();
        switch (v.getId()) {
            case R.id.shareSina:
                //sina微博分享
                shareToPlatform(SinaWeibo.NAME);
                break;
            case R.id.shareQq:
                //QQ分享
                shareToPlatform(QQ.NAME);
                break;
            case R.id.shareQzone:
                //QQ空间分享
                shareToPlatform(QZone.NAME);
                break;
            case R.id.shareWeiChat:
                //微信分享
                Platform.ShareParams weChat = new Platform.ShareParams();
                weChat.setTitle(shareTitle);
                weChat.setText(shareContent);
                weChat.setImageUrl(shareImageUrl);
                weChat.setUrl(shareLink);
                weChat.setShareType(Platform.SHARE_WEBPAGE);
                Platform weChatPlatform = ShareSDK.getPlatform(Wechat.NAME);

                // Invite shares get no listener, so they produce no toast, task refresh or reward
                // report.
                if (isFromLive) {
                    weChatPlatform.setPlatformActionListener(platformActionListener); // 设置分享事件回调
                }

                weChatPlatform.share(weChat);
                break;
            case R.id.shareMemory:
                //微信朋友圈分享
                Platform.ShareParams wechatMoments = new Platform.ShareParams();
                wechatMoments.setTitle(shareTitle);
                wechatMoments.setText(shareContent);
                wechatMoments.setImageUrl(shareImageUrl);
                wechatMoments.setUrl(shareLink);
                wechatMoments.setShareType(Platform.SHARE_WEBPAGE);

                // Moments are shared with the same web page parameters as WeChat friends; only the
                // platform differs.
                Platform monmentsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                if (isFromLive) {
                    monmentsPlatform.setPlatformActionListener(platformActionListener); // 设置分享事件回调
                }
                monmentsPlatform.share(wechatMoments);

                shareDialog.dismiss();
                break;
            // Cancel needs nothing beyond the dismissal above.
            case R.id.cancel:
                break;
        }
    }

    /**
     * 分享到第三方平台
     *
     * @param platformName
     */
    public void shareToPlatform(String platformName) {
        // Stays null for any platform name other than the three checked below.
        Platform.ShareParams shareParams = null;
        if (platformName.equals(SinaWeibo.NAME)) {
            //新浪微博分享
            shareParams = new Platform.ShareParams();
            // Weibo gets the link appended to the text, while QQ and QZone get the text alone and
            // carry the link in titleUrl and url.
            shareParams.setText(shareContent + shareLink);
        } else if (platformName.equals(QQ.NAME)) {
            //QQ分享
            shareParams = new Platform.ShareParams();
            shareParams.setText(shareContent);
        } else if (platformName.equals(QZone.NAME)) {
            //QQ空间分享
            shareParams = new Platform.ShareParams();
            shareParams.setText(shareContent);
        }

        // Title, link, image and site fields are filled only when one of the three platform
        // branches created the parameters.
        if (shareParams != null) {
            if (shareImageUrl != null) {
                shareParams.setImageUrl(shareImageUrl);
            }

            shareParams.setTitle(shareTitle);
            shareParams.setTitleUrl(shareLink);
            shareParams.setImageUrl(shareImageUrl);
            shareParams.setUrl(shareLink);
            shareParams.setSite(siteName);
            shareParams.setSiteUrl(siteUrl);
        }

        Platform platform = ShareSDK.getPlatform(platformName);
        // The listener is attached only for live shares, matching the WeChat branches in onClick.
        if (isFromLive) {
            platform.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        }

        platform.share(shareParams);
    }

    /**
     * Handles the result of a live share: a completed share shows a toast, refreshes the task
     * listener and reports the reward, and onError does nothing.
     */
    public PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String,
                Object> hashMap) {
            ToastUtils.showNonBlankToast(activity, "分享成功");

            if (newTaskListener != null) {
                newTaskListener.onTaskRefresh();
            }

            reportShareReward();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {
            // For QQ and QZone a cancel result takes the same path as onComplete, showing the
            // success toast and reporting the reward.
            if (platform.getName().equals("QQ") || platform.getName().equals("QZone")) {
                ToastUtils.showNonBlankToast(activity, "分享成功");

                if (newTaskListener != null) {
                    newTaskListener.onTaskRefresh();
                }

                reportShareReward();
            }
        }
    };

    /**
     * The listener is optional; every use checks it for null first.
     */
    public void setNewTaskListener(RoomBottomMenuFragment.OnNewTaskListener listener) {
        this.newTaskListener = listener;
    }


    // 上报分享奖励
    private void reportShareReward() {
        // Without a logged-in user there is no uid or token to send, so nothing is reported.
        if (App.currentUser == null) return;

        // Posts the shared uid together with the current user's uid and token to the configured
        // share callback URL; the local count is updated only in onSuccess.
        HttpAction.getInstance().postSharer(AppConfig.shareCallbackUrl, uid, App
                .currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                DebugLogs.logDebug("onShareCallBack----onSuccess----");
                //记录每天分享的次数
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));

                SimpleDateFormat formatter = new SimpleDateFormat
                        ("yyyy-MM-dd");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                //获取当前时间
                String strs = formatter.format(new Date());
                String times = timeFormat.format(new Date());
                String serverTime = SharedPreferencesTool.getString2(activity, App
                        .currentUser.uid, "dataTime");
                int shareNum = SharedPreferencesTool.getInt2(activity, App.currentUser
                        .uid, "share");
                // The count restarts when today's date differs from the stored "dataTime" value,
                // or when the report lands exactly at 00:00:00.
                if (!strs.equals(serverTime) || times.equals("00:00:00")) {
                    shareNum = 0;
                }

                shareNum += 1;
                //记录分享奖励次数
                SharedPreferencesTool.putValue(activity, App.currentUser.uid,
                        "share", Integer.valueOf(shareNum));

                // Only the first three rewarded shares counted for a day trigger onTaskCompleted;
                // for example, a stored count of 2 becomes 3 and triggers it, while 3 becomes 4
                // and does not.
                if (shareNum < 4 && newTaskListener != null) {
                    newTaskListener.onTaskCompleted();
                }
            }
        });
    }
}
