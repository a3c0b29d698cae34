/*
 * Builds the screen for creating a voice chat room: the user edits a title, can upload a cover
 * picture, and sees preset topic titles drift across a bullet-comment view, where tapping one
 * copies it into the title box. Cover upload runs through the camera or gallery, a crop step and
 * an upload whose returned message is kept in responseMessage. Creating a room posts the title and
 * cover (or the user's avatar), and both network replies come back through the inherited handler
 * to doHandler with message codes 261 and 262. On a successful create it opens the room screen as
 * host and finishes its own activity.
 */
package com.calrovel.live.fragment.onlineChatRoom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.funaction.DialogCallback;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.ChatRoomMdoel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.PictureObtain;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.DialogchangHeadImage;
import com.calrovel.live.view.LoadingDialog;
import com.will.web.handle.HttpBusinessCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Also serves as the DialogCallback for the cover picker, so the dialog's positive and negative
 * buttons start the camera and gallery flows below.
 */
public class CreatChatRoomFragment extends BaseFragment implements DialogCallback {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.addChatPic)
    ImageView addChatPic;
    @BindView(R.id.chatRoomTitle)
    EditText chatRoomTitle;
    @BindView(R.id.iv_chat_title_close)
    ImageView ivChatTitleClose;
    @BindView(R.id.tv_creat_chat_room)
    TextView tvCreatChatRoom;
    @BindView(R.id.danmakuView)
    DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    /**
     * Written on the main thread in prepared() and onDestroyView, read by the worker loop in
     * startRandomDanmaku; volatile so the loop sees the stop.
     */
    private volatile boolean danmakuRunning;

    private PictureObtain pictureObtain;
    private Uri photoUri;
    /**
     * Cover text returned by a successful upload (code 262). It stays null until then, and while
     * null the user's avatar is used as the cover.
     */
    private String responseMessage = null;
    private String roomTitle;

    private boolean roomCreating = false;
    /**
     * Twenty topic lines repeated three times (sixty entries), fed at random to the scrolling
     * view.
     */
    String[] presetTitles = {
            "同城交友，终结孤单", "星座专场，一起来吐槽", "房主做媒，连线中意的TA",
            "聊天吗？我御姐音", "皇冠好声音，一起唱歌", "孤独患者集中营，欢迎来撩",
            "喝酒唱歌，瞎聊瞎侃", "心中烦闷，求开导，求安慰", "一人推荐一首歌",
            "开个房间，宣泄烦恼", "漫无目的，随便聊聊", "找个女朋友，单身的进",
            "找个男朋友，单身的进", "老歌专场，一起回忆金典", "神经病集中营，看看谁最奇葩",
            "有趣的灵魂万里挑一", "风里雨里，皇冠等你", "历史重度爱好者，求知己",
            "喜欢就表白，不爱就拉到", "说出你的烦恼，大家帮你解决","同城交友，终结孤单",
            "星座专场，一起来吐槽", "房主做媒，连线中意的TA", "聊天吗？我御姐音",
            "皇冠好声音，一起唱歌", "孤独患者集中营，欢迎来撩", "喝酒唱歌，瞎聊瞎侃",
            "心中烦闷，求开导，求安慰", "一人推荐一首歌", "开个房间，宣泄烦恼",
            "漫无目的，随便聊聊", "找个女朋友，单身的进", "找个男朋友，单身的进",
            "老歌专场，一起回忆金典", "神经病集中营，看看谁最奇葩", "有趣的灵魂万里挑一",
            "风里雨里，皇冠等你", "历史重度爱好者，求知己", "喜欢就表白，不爱就拉到",
            "说出你的烦恼，大家帮你解决", "同城交友，终结孤单", "星座专场，一起来吐槽",
            "房主做媒，连线中意的TA", "聊天吗？我御姐音", "皇冠好声音，一起唱歌",
            "孤独患者集中营，欢迎来撩", "喝酒唱歌，瞎聊瞎侃", "心中烦闷，求开导，求安慰",
            "一人推荐一首歌", "开个房间，宣泄烦恼", "漫无目的，随便聊聊",
            "找个女朋友，单身的进", "找个男朋友，单身的进", "老歌专场，一起回忆金典",
            "神经病集中营，看看谁最奇葩", "有趣的灵魂万里挑一", "风里雨里，皇冠等你",
            "历史重度爱好者，求知己", "喜欢就表白，不爱就拉到", "说出你的烦恼，大家帮你解决"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chatroom_creat, container, false);
        unbinder = ButterKnife.bind(this, view);
        // ADJUST_PAN keeps the layout from resizing when the keyboard opens, and the keyboard
        // starts hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initData();
        // Must run after ButterKnife.bind, since the listeners are set on the bound views.
        bindClickListeners();
        initDanmakuView();
        return view;
    }

    private void initDanmakuView() {
        danmakuView.enableDanmakuDrawingCache(true);
        // prepared() fires once the view has parsed its (empty) source, so the random feed only
        // starts after the view is ready to accept items.
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                danmakuRunning = true;
                danmakuView.start();
                startRandomDanmaku();
            }

            @Override
            public void danmakuShown(BaseDanmaku danmakus) {

            }


            @Override
            public void updateTimer(DanmakuTimer timer) {

            }


            @Override
            public void drawingFinished() {

            }
        });
        danmakuContext = DanmakuContext.create();
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Limits right-to-left scrolling items to three rows; the other types get the library
        // default.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);
        danmakuContext.getDisplayer().setMargin(80);
        // Uses stroke style with width 3 and merges duplicate texts, which matters here because
        // each title appears three times in the list.
        danmakuContext.setDanmakuStyle(2, 3)
                .setDuplicateMergingEnabled(true).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .setCacheStuffer(new BackgroundCacheStuffer(), null)
                .preventOverlapping(overlappingEnablePair);
        // danmakuParser is a field initialised with the instance, so it is already set when this
        // runs.
        danmakuView.prepare(danmakuParser, danmakuContext);
        danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                // The click handler reads text from the last item of the tapped set and puts the
                // cursor at the end so the user can keep typing.
                if (chatRoomTitle != null) {
                    chatRoomTitle.setText(danmakus.last().text);
                    chatRoomTitle.setSelection(chatRoomTitle.getText().length());
                }
                // Returning false leaves the click unconsumed for the library.
                return false;
            }

            @Override
            public boolean onViewClick(IDanmakuView danmakuView) {
                if (getActivity() != null) {
                    Utility.hideSoftKeyboard(chatRoomTitle, getActivity());
                }

                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                return false;
            }
        });
    }


    /**
     * Reads danmakuView into a local and returns if it is null, because onDestroyView nulls the
     * field while the worker thread may still be calling in. isLive only adds a red border; the
     * feed always passes false.
     */
    private void showDanmaku(final String danmakuTitle, boolean isLive) {
        final DanmakuView view = danmakuView;
        if (view == null) return;
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = danmakuTitle;
        danmaku.padding = 40;
        danmaku.textSize = ScreenUtils.sp2px(view.getContext(), 16.0F);
        danmaku.textColor = Color.WHITE;
        // Scheduled 500 ms after the view's current time so the item enters just ahead of the
        // playhead rather than in the past.
        danmaku.setTime(view.getCurrentTime() + 500);
        if (isLive) {
            danmaku.borderColor = Color.RED;
        }
        view.addDanmaku(danmaku);
    }

    /**
     * Runs on a plain thread, adding one title every 800 ms until danmakuRunning turns false.
     * Example: random.nextInt(59) returns 0 to 58, so index 12 gives the thirteenth entry in the
     * list.
     */
    private void startRandomDanmaku() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (danmakuRunning) {
                    Random random = new Random();

                    String danmakuTitle = presetTitles[random.nextInt(59)];
                    showDanmaku(danmakuTitle, false);
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        ).start();
    }

    /**
     * Gives every item a faint white rounded pill behind its text and no outline.
     */
    private class BackgroundCacheStuffer extends SpannedCacheStuffer {
        // 通过扩展SimpleTextCacheStuffer或SpannedCacheStuffer个性化你的弹幕样式
        final Paint paint = new Paint();


        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            // Sets the padding again before measuring, so the 40 px padding holds for items
            // whatever created them.
            danmaku.padding = 40;
            super.measure(danmaku, paint, fromWorkerThread);
        }


        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            paint.setColor(Color.parseColor("#1affffff"));
            // The rectangle is inset 2 px on each side of the measured item, and its corner radius
            // is half the view height, which is large enough to make each end fully round.
            canvas.drawRoundRect(new RectF(left + 2, top + 2, left + danmaku.paintWidth - 2, top + danmaku.paintHeight - 2),
                    danmakuView.getViewHeight() / 2, danmakuView.getViewHeight() / 2, paint);
        }


        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause() is only called on a prepared view, because before prepared() fires there is
        // nothing running to pause.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only a view that was actually paused, so the first onResume before preparation
        // does nothing.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    private void initData() {
        pictureObtain = new PictureObtain();
        // With a logged-in user the title defaults to their nickname plus a fixed suffix, with the
        // cursor at the end.
        if (App.currentUser != null) {
            chatRoomTitle.setText(App.currentUser.nickname + "的语音聊天室");
            chatRoomTitle.setSelection(chatRoomTitle.getText().length());
        }
    }

    private void bindClickListeners() {
        btnBack.setOnClickListener(this);
        addChatPic.setOnClickListener(this);
        ivChatTitleClose.setOnClickListener(this);
        tvCreatChatRoom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base fragment's click handling runs first, then the switch handles the four bound
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.addChatPic:
                DialogchangHeadImage dialogFragmentChangeHeadImage = new DialogchangHeadImage();
                // This fragment is passed as the callback, so the dialog's choice lands in
                // onPositive or onNegative.
                dialogFragmentChangeHeadImage.show(getActivity(), this);
                break;
            case R.id.iv_chat_title_close:
                chatRoomTitle.setText("");
                break;
            case R.id.tv_creat_chat_room:
                roomTitle = chatRoomTitle.getText().toString().trim();
                // The byte-length check runs before the empty check; only a title that passes both
                // triggers the create request.
                if (!Utility.isWithinByteLength(roomTitle, 28)) {
                    ToastUtils.showNonBlankToast(getActivity(), "聊天话题不能超过28个字符");
                } else if (roomTitle == null || roomTitle.isEmpty()) {
                    ToastUtils.showNonBlankToast(getActivity(), "聊天话题不能为空");
                } else {
                    createChatRoom();
                }
                break;
        }
    }

    /**
     * Does nothing without a logged-in user and uid, and it returns before the loading dialog
     * appears. The cover sent is the uploaded cover if its upload has already succeeded, otherwise
     * the avatar, so picking a cover only counts once code 262 has been handled.
     */
    private void createChatRoom() {
        if (App.currentUser == null || App.currentUser.uid == null) return;
        LoadingDialog.show(getActivity());
        HttpAction.getInstance().postTitleCover(AppConfig.createChatRoomUrl
                , App.currentUser.uid
                , roomTitle
                , responseMessage != null ? responseMessage : App.currentUser.avatar
                , App.currentUser.token
                , new HttpBusinessCallback() {
                    @Override
                    public void onResponse(String result) {
                        super.onResponse(result);
                        // Hands the raw reply to the handler as message 261, moving the parsing
                        // and UI work into doHandler.
                        if (result != null && handler != null) {
                            handler.obtainMessage(261, result).sendToTarget();
                        }
                    }

                    @Override
                    public void onResponseMap(Map<String, ?> map) {
                        super.onResponseMap(map);

                    }
                });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Camera result: the photo is at the URI the camera flow wrote to, and it is
                // cropped in place to 800 x 800 with request code 264.
                case 262:
                    photoUri = pictureObtain.getCameraImageUri(getContext());
                    pictureObtain.onPhotoTaken(getActivity(), photoUri);
                    pictureObtain.cropImageTo(this, photoUri, photoUri, 264, 800, 800);
                    break;
                case 263:
                    if (data != null) {
                        // Gallery result: the picked image is cropped into a new URI, which
                        // photoUri keeps for the 264 step.
                        photoUri = pictureObtain.createCropImageUri();
                        pictureObtain.cropImageTo(this, data.getData(), photoUri, 264, 800, 800);
                    }
                    break;
                case 264:
                    // Crop result: it reads the file behind photoUri, returns quietly if it does
                    // not exist, then decodes it, encodes it to a string and uploads it under the
                    // field name "cover".
                    String imagePath = pictureObtain.getImagePath(getActivity(), photoUri);
                    File imageFile = new File(imagePath);
                    if (!imageFile.exists()) {
                        return;
                    } else {
                        try {
                            Bitmap bitmap = pictureObtain.decodeBitmap(imagePath);
                            String imageStr = pictureObtain.encodeBitmap(bitmap);
                            HttpAction.getInstance().postTokenInBackground(AppConfig.uploadImgUrl, "cover", imageStr, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                                @Override
                                public void onResponse(String result) {
                                    super.onResponse(result);
                                    if (result != null && handler != null) {
                                        // The upload reply arrives as message 262, which is a
                                        // handler code and separate from the camera request code
                                        // 262.
                                        handler.obtainMessage(262, result).sendToTarget();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }


    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                // On a success code the room model is built from the current user, with the
                // uploaded cover if there is one. The room id is the user's uid, the member count
                // starts at "0", and the creator is the host.
                CommonParseModel result = JsonUtil.getInstance().fromJson(msg.obj.toString(),new TypeToken<CommonParseModel<CommonParseModel>>(){}.getType());
                if (result != null && HttpFunction.isSuccessCode(result.code)) {
                    ChatRoomMdoel model = new ChatRoomMdoel();
                    model.setCover(responseMessage != null ? responseMessage : App.currentUser.avatar);
                    model.setId(App.currentUser.uid);
                    model.setUid(App.currentUser.uid);
                    model.setNickname(App.currentUser.nickname);
                    model.setTitle(roomTitle);
                    model.setLevel( String.valueOf( App.currentUser.level));
                    model.setMembers("0");
                    model.setHost(true);
                    // The room screen is opened through the transparent host activity, which gets
                    // the fragment name plus a bundle holding the model under "fragmentType".
                    Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                    /** 启动fragment */
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fragmentType", model);
                    intent.putExtra("FRAGMENTNAME", "OnlineChatRoomFragment");
                    intent.putExtra("fragmentBundle", bundle);
                    startActivity(intent);
                    // The loading dialog is dismissed on both branches before this screen closes
                    // or shows the failure toast.
                    LoadingDialog.dismiss();
                    getActivity().finish();
                } else {
                    LoadingDialog.dismiss();
                    ToastUtils.showNonBlankToast(getActivity(), "创建房间失败，请重试");
                }
                break;
            case 262:
                // Only a success code updates responseMessage; a failed upload leaves the previous
                // cover, or null, in place.
                CommonParseModel commonParseModel = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<String>>() {
                }.getType());
                if (commonParseModel != null && HttpFunction.isSuccessCode(commonParseModel.code)) {
                    responseMessage = commonParseModel.message;

                }
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is cleared before the view is released so the worker loop stops adding items.
        danmakuRunning = false;
        if (danmakuView != null) {
            danmakuView.release();
            // Nulling the field makes showDanmaku's null check return early for any later tick of
            // the worker thread.
            danmakuView = null;
        }
        unbinder.unbind();
    }

    /**
     * Supplies no initial items; everything shown comes from the random feed.
     */
    private BaseDanmakuParser danmakuParser = new BaseDanmakuParser() {
        @Override

        protected IDanmakus parse() {

            return new Danmakus();

        }

    };


    @Override
    public void onPositive() {
        // Camera capture uses request code 262, handled in onActivityResult.
        pictureObtain.openCamera(this, getActivity(), 262);
    }

    @Override
    public void onNegative() {
        // Gallery pick uses request code 263.
        pictureObtain.openGallery(this, 263);
    }

    @Override
    public void onNeutral() {

    }

    @Override
    public void onDismiss() {


    }

}
