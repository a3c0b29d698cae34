/*
 * Shows a host's end-of-broadcast summary and lets the user share it as an image to WeChat chat or
 * WeChat Moments. onCreateView binds two parallel sets of views: the visible summary and a second
 * card inside shareView. It fills both from the EndLiveModel passed in the arguments, then
 * requests a ranking whose JSON comes back through the handler as message 261 and fills up to
 * three top slots. A share button shows a loading dialog and posts message 112 or 113 one second
 * later. doHandler then draws shareView into a bitmap and hands it to ShareSDK, whose listener
 * dismisses the dialog.
 */
package com.calrovel.live.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.EndLiveModel;
import com.calrovel.live.model.GuardianModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on BaseFragment for the handler, the doHandler dispatch and the click listener passed to
 * setOnClickListener(this).
 */
public class EndLiveFragment extends BaseFragment {
    private Unbinder unbinder;
    @BindView(R.id.img)
    ImageView ivAnchorImg;
    @BindView(R.id.str)
    TextView nickName;
    @BindView(R.id.btnConfirm)
    ImageView btnConfirm;
    @BindView(R.id.tv_name_best1)
    TextView tvBest1Name;
    @BindView(R.id.tv_name_best2)
    TextView tvBest2Name;
    @BindView(R.id.tv_name_best3)
    TextView tvBest3Name;
    @BindView(R.id.tv_coin_best1)
    TextView tvBest1Coin;
    @BindView(R.id.tv_coin_best2)
    TextView tvBest2Coin;
    @BindView(R.id.tv_coin_best3)
    TextView tvBest3Coin;
    @BindView(R.id.strCoins)
    TextView strCoin;
    @BindView(R.id.strAllTime)
    TextView strAllTime;
    @BindView(R.id.strTime)
    TextView strTime;
    @BindView(R.id.iv_head_best1)
    ImageView headBest1Img;
    @BindView(R.id.iv_head_best2)
    ImageView headBest2Img;
    @BindView(R.id.iv_head_best3)
    ImageView headBest3Img;
    /**
     * Replaced wholesale by each successful rank response; only its first three entries are ever
     * shown.
     */
    private List<GuardianModel> guardianList = new ArrayList<>();
    @BindView(R.id.strId)
    TextView huangguanId;
    @BindView(R.id.btnWeChat)
    ImageView btnWeChat;
    @BindView(R.id.shareWeiChat)
    ImageView shareWeiChat;
    /**
     * The only view drawn into the shared image; its children are looked up by hand in
     * bindShareViews rather than bound by annotation.
     */
    @BindView(R.id.share_view)
    RelativeLayout shareView;
    /**
     * Each share field mirrors one visible summary view, so the shared card carries the same
     * values; these fields are set in bindShareViews and are not cleared by the unbinder.
     */
    private ImageView shareImg;
    private TextView shareNickName;
    private TextView shareHuangguanId;
    private ImageView shareHeadBest1Img;
    private ImageView shareHeadBest2Img;
    private ImageView shareHeadBest3Img;
    private TextView shareTvBest1Name;
    private TextView shareTvBest2Name;
    private TextView shareTvBest3Name;
    private TextView shareTvBest1Coin;
    private TextView shareTvBest2Coin;
    private TextView shareTvBest3Coin;
    private TextView shareStrCoin;
    private TextView shareStrAllTime;
    private TextView shareStrTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_endlive,
                container, false);
        // Must run before bindShareViews, because shareView is one of the fields this call fills.
        unbinder = ButterKnife.bind(this, view);
        bindShareViews(shareView);
        btnConfirm.setOnClickListener(this);
        btnWeChat.setOnClickListener(this);
        shareWeiChat.setOnClickListener(this);
        // The arguments must carry a serializable EndLiveModel under "liveModel"; if it is null,
        // the summary stays empty and no rank request is made.
        Bundle bundle = getArguments();
        EndLiveModel endLiveModel = (EndLiveModel) bundle.getSerializable("liveModel");
        if (endLiveModel != null) {
            showLiveRecord(endLiveModel);
            // Ranks by the host's uid taken from the record, not the viewer's; the viewer's uid
            // and token go along as credentials inside requestDailyRank.
            requestDailyRank(1, endLiveModel.getRecord().getHost().getUid(), "daily");
        }
        return view;
    }

    /**
     * Finds each share-card view inside the given container by id; a missing id leaves that field
     * null, and the first setText on it would throw.
     */
    private void bindShareViews(RelativeLayout view) {
        shareImg = view.findViewById(R.id.img2);
        shareNickName = view.findViewById(R.id.str2);
        shareHuangguanId = view.findViewById(R.id.strId2);
        shareHeadBest1Img = view.findViewById(R.id.iv_head_best12);
        shareHeadBest2Img = view.findViewById(R.id.iv_head_best22);
        shareHeadBest3Img = view.findViewById(R.id.iv_head_best32);
        shareTvBest1Name = view.findViewById(R.id.tv_name_best12);
        shareTvBest2Name = view.findViewById(R.id.tv_name_best22);
        shareTvBest3Name = view.findViewById(R.id.tv_name_best32);
        shareStrCoin = view.findViewById(R.id.strCoins2);
        shareStrAllTime = view.findViewById(R.id.strAllTime2);
        shareStrTime = view.findViewById(R.id.strTime2);
        shareTvBest1Coin = view.findViewById(R.id.tv_coin_best12);
        shareTvBest2Coin = view.findViewById(R.id.tv_coin_best22);
        shareTvBest3Coin = view.findViewById(R.id.tv_coin_best32);
    }

    /**
     * Writes the same values to the share card and the visible summary, so both stay identical. A
     * null todayGain shows "0". Each time span is formatted only when positive, so 0 or -5 shows
     * "0" while a positive value goes through Utility.formatDurationCn. The cover image is loaded
     * into both image views.
     */
    private void showLiveRecord(EndLiveModel endLiveModel) {
        GlideHelper.loadImage(shareImg, endLiveModel.getRecord().getCover());
        shareNickName.setText(endLiveModel.getRecord().getHost().getUsername());
        if (endLiveModel.getTodayGain() != null) {
            shareStrCoin.setText(endLiveModel.getTodayGain());
        } else {
            shareStrCoin.setText("0");
        }
        if (endLiveModel.getTodayTimeSpan() > 0) {
            shareStrAllTime.setText(Utility.formatDurationCn(endLiveModel
                    .getTodayTimeSpan()));
        } else {
            shareStrAllTime.setText("0");
        }
        if (endLiveModel.getThisTimeSpan() > 0) {
            shareStrTime.setText(Utility.formatDurationCn(endLiveModel
                    .getThisTimeSpan()));
        } else {
            shareStrTime.setText("0");
        }
        // The label is concatenated with the uid, so a uid of 123 shows the label followed by two
        // spaces and 123.
        shareHuangguanId.setText("皇冠id:  " + endLiveModel.getRecord().getHost().getUid());
        huangguanId.setText("皇冠id:  " + endLiveModel.getRecord().getHost().getUid());
        nickName.setText(endLiveModel.getRecord().getHost().getUsername());
        if (endLiveModel.getTodayGain() != null) {
            strCoin.setText(endLiveModel.getTodayGain());
        } else {
            strCoin.setText("0");
        }
        if (endLiveModel.getTodayTimeSpan() > 0) {
            strAllTime.setText(Utility.formatDurationCn(endLiveModel
                    .getTodayTimeSpan()));
        } else {
            strAllTime.setText("0");
        }
        if (endLiveModel.getThisTimeSpan() > 0) {
            strTime.setText(Utility.formatDurationCn(endLiveModel
                    .getThisTimeSpan()));
        } else {
            strTime.setText("0");
        }
        GlideHelper.loadImage(ivAnchorImg, endLiveModel.getRecord().getCover());
    }

    /**
     * 请求排名信息
     *
     * @param position 位置
     * @param uid      房主id
     * @param key      时间段
     */
    private void requestDailyRank(int position, String uid, String key) {
        // Without a logged-in user there is no uid or token to send, so the request is skipped and
        // the top-three slots keep their layout defaults.
        if (App.currentUser == null || App.currentUser.uid == null)
            return;
        // The response is not parsed here; it is forwarded to the handler as message 261, so
        // parsing and view updates happen in doHandler. If the handler is gone, the response is
        // dropped.
        HttpAction.getInstance().postMidType(AppConfig.RANK_LIST_URL, key, position, uid, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                super.onSuccess(jsonStr);
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = jsonStr;
                    msg.what = 261;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * n selects slot 1, 2 or 3, and any other value does nothing. Each slot updates its share-card
     * views and its visible views together, and the amount goes through Utility.formatCountCn.
     */
    private void showBestGuardian(GuardianModel model, int n) {
        if (n == 1) {
            GlideHelper.loadImage(shareHeadBest1Img, model.getAvatar());
            shareTvBest1Name.setText(model.getNickname());
            shareTvBest1Coin.setText(Utility.formatCountCn(model.getAmount()));
            GlideHelper.loadImage(headBest1Img, model.getAvatar());
            tvBest1Name.setText(model.getNickname());
            tvBest1Coin.setText(Utility.formatCountCn(model.getAmount()));
        } else if (n == 2) {
            GlideHelper.loadImage(shareHeadBest2Img, model.getAvatar());
            shareTvBest2Name.setText(model.getNickname());
            shareTvBest2Coin.setText(Utility.formatCountCn(model.getAmount()));
            GlideHelper.loadImage(headBest2Img, model.getAvatar());
            tvBest2Name.setText(model.getNickname());
            tvBest2Coin.setText(Utility.formatCountCn(model.getAmount()));
        } else if (n == 3) {
            GlideHelper.loadImage(shareHeadBest3Img, model.getAvatar());
            shareTvBest3Name.setText(model.getNickname());
            shareTvBest3Coin.setText(Utility.formatCountCn(model.getAmount()));
            GlideHelper.loadImage(headBest3Img, model.getAvatar());
            tvBest3Name.setText(model.getNickname());
            tvBest3Coin.setText(Utility.formatCountCn(model.getAmount()));
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                // The TypeToken keeps the generic element type, so data is parsed as a list of
                // GuardianModel rather than raw maps.
                CommonListResult<GuardianModel> result = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<GuardianModel>>() {
                }.getType());
                // The isAdded check skips updates when the response arrives after the fragment has
                // left its activity.
                if (result != null && HttpFunction.isSuccessCode(result.code) && isAdded()) {
                    guardianList = result.data;
                    // Slots are filled independently. A list of two fills slots 1 and 2 and leaves
                    // slot 3 as laid out, and a null entry at index 1 skips slot 2 but still fills
                    // slot 3.
                    if (guardianList.size() > 0 && guardianList.get(0) != null) {
                        showBestGuardian(guardianList.get(0), 1);
                    }
                    if (guardianList.size() > 1 && guardianList.get(1) != null) {
                        showBestGuardian(guardianList.get(1), 2);
                    }
                    if (guardianList.size() > 2 && guardianList.get(2) != null) {
                        showBestGuardian(guardianList.get(2), 3);
                    }
                }
                break;
            // Posted from onClick one second after btnWeChat was tapped; it shares the card as an
            // image to WeChat chat.
            case 112:
                Platform.ShareParams wechatParams = new Platform.ShareParams();
                wechatParams.setShareType(Platform.SHARE_IMAGE);
                // captureView reads shareView's measured size, so the card must already have been
                // laid out when this runs.
                wechatParams.setImageData(captureView(shareView));
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(shareListener);
                wechat.share(wechatParams);
                break;
            // Same as case 112 but sent to WeChat Moments; posted from the shareWeiChat button.
            case 113:
                Platform.ShareParams circleParams = new Platform.ShareParams();
                circleParams.setShareType(Platform.SHARE_IMAGE);
                circleParams.setImageData(captureView(shareView));
                Platform wechatCircle = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatCircle.setPlatformActionListener(shareListener);
                wechatCircle.share(circleParams);
                break;
        }
    }

    /**
     * Allocates an ARGB_8888 bitmap of the view's measured size and draws the view into it. At 4
     * bytes per pixel, a 1080 by 1920 card takes about 8.3 MB. Bitmap.createBitmap throws
     * IllegalArgumentException if either dimension is 0.
     */
    private android.graphics.Bitmap captureView(View view) {
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;
    }

    /**
     * Every outcome dismisses the loading dialog shown in onClick. Only completion shows the
     * success toast and logs the "end_share_num" analytics event.
     */
    public PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i,
                               HashMap<String, Object> hashMap) {
            ToastUtils.showNonBlankToast(getContext(), "分享成功");
            MobclickAgent.onEvent(getContext(), "end_share_num");
            LoadingDialog.dismiss();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LoadingDialog.dismiss();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            LoadingDialog.dismiss();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the share target resumes this fragment, so the dialog is also closed here
        // even if no listener callback has arrived.
        LoadingDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnWeChat:
                // The dialog stays up while message 112 waits 1000 ms; doHandler then captures and
                // shares the card.
                LoadingDialog.show(getActivity());
                handler.sendEmptyMessageDelayed(112, 1000);
                break;
            case R.id.shareWeiChat:
                LoadingDialog.show(getActivity());
                handler.sendEmptyMessageDelayed(113, 1000);
                break;
            case R.id.btnConfirm:
                // getActivity is null once the fragment is detached, so finishing is only
                // attempted while it is added.
                if (isAdded()) {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the @BindView fields through the binding object; the share fields found in
        // bindShareViews keep their references.
        unbinder.unbind();
    }
}
