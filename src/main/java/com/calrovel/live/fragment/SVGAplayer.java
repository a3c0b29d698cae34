/*
 * Plays queued SVGA entrance animations one at a time in a full-screen window. enqueue adds a JSON
 * message and calls playNext only when the queue was empty. playNext picks an asset by vipLevel,
 * and playSvga parses and starts it with playNextCallback. When the animation finishes, that
 * callback removes the head and calls playNext again, so the head stays in the queue while it
 * plays. stopAndClear and onDestroyView end playback.
 */
package com.calrovel.live.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.calrovel.live.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SVGAplayer extends BaseFragment {
    @BindView(R.id.svgaImageView)
    SVGAImageView svgaImageView;
    /**
     * Its head is the entry playing now. The queue never holds more than five, because a sixth
     * entry clears it.
     */
    private ArrayList<String> svgaQueue = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // 透明状态栏，内容延伸到状态栏下方
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A color of 0x00000000 has zero alpha, so the status bar shows the content beneath
            // it.
            window.setStatusBarColor(0x00000000);
        } else {
            // 隐藏顶部状态栏
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        View view = inflater.inflate(R.layout.fragment_svga, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * A size of 1 after the add means the queue was empty, so nothing is playing and playback
     * starts. Sizes 2 to 5 wait for playNextCallback. A sixth entry empties the queue, and the
     * next enqueue then starts playback at once.
     */
    public void enqueue(String playUrl) {
        svgaQueue.add(playUrl);
        if (svgaQueue.size() == 1) {
            playNext();
        } else if (svgaQueue.size() > 5) {
            svgaQueue.clear();
        }
    }

    /**
     * Empties the queue before stopping, so playNextCallback finds nothing left to remove or play.
     */
    public void stopAndClear() {
        if (svgaQueue != null) {
            svgaQueue.clear();
        }
        if (svgaImageView != null) {
            if (svgaImageView.isAnimating()) {
                svgaImageView.stopAnimation();
            }
        }
    }

    /**
     * The head is JSON text with nickName, headPic, userId and msg, where msg is itself JSON text
     * carrying vipLevel. optString gives "" for a missing field. A missing vipLevel or non-JSON
     * msg throws JSONException, which is only logged. Levels other than "3" to "6" play nothing
     * and the head is skipped.
     */
    private void playNext() {
        JSONObject object;
        try {
            if (svgaQueue.size() > 0) {
                if (svgaQueue.get(0) != null) {
                    // The head is parsed but not removed here. It leaves the queue in
                    // playNextCallback once its animation finishes, or in the default branch
                    // below.
                    object = new JSONObject(svgaQueue.get(0));
                    String nickName = object.optString("nickName"); // 用户昵称
                    String headPic = object.optString("headPic");   // 头像地址
                    String uid = object.optString("userId");   // 用户ID
                    String msg = object.optString("msg");
                    JSONObject json = new JSONObject(msg);
                    String vipLevel = json.getString("vipLevel");
                    // Each known level picks its own asset and nickname color. Unknown levels
                    // remove the head and recurse, so a run of them is skipped until one plays or
                    // the queue empties.
                    switch (vipLevel) {
                        case "3":   //白银
                            playSvga("svga/baiyin.svga", buildEntity(headPic, nickName, "#9ef8f9"), playNextCallback);
                            break;
                        case "4":   //黄冠
                            playSvga("svga/huangguan.svga", buildEntity(headPic, nickName, "#e9e736"), playNextCallback);
                            break;
                        case "5":   //钻冠
                            playSvga("svga/zuanguan.svga", buildEntity(headPic, nickName, "#e9e736"), playNextCallback);
                            break;
                        case "6":   //至尊
                            playSvga("svga/zhizun.svga", buildEntity(headPic, nickName, "#f7e2f8"), playNextCallback);
                            break;
                        default:
                            svgaQueue.remove(0);
                            playNext();
                            break;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private SVGACallback showCallback = new SVGACallback() {
        @Override
        public void onStep(int frame, double percentage) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onFinished() {
            svgaImageView.stopAnimation();
        }
    };

    // 播放结束后移出队首并播放下一个
    private SVGACallback playNextCallback = new SVGACallback() {
        @Override
        public void onStep(int frame, double percentage) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onFinished() {
            svgaImageView.stopAnimation();
            // The size check covers a queue emptied by stopAndClear or by the overflow clear in
            // enqueue while this animation played.
            if (svgaQueue.size() > 0) {
                svgaQueue.remove(0);
                playNext();
            }
        }
    };

    /**
     * Parsing completes asynchronously. The callback is attached only after the drawable is set
     * and the animation has started.
     */
    private void playSvga(String url, SVGADynamicEntity entity, SVGACallback callback) {
        SVGAParser parser = new SVGAParser(this.getContext());
        try {
            parser.parse(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // The view may have been unbound while parsing, so the result is dropped
                    // without playing.
                    if (svgaImageView == null) {
                        return;
                    }
                    SVGADrawable drawable = new SVGADrawable(videoItem, entity);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                    svgaImageView.setCallback(callback);
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
            System.out.print(true);
        }
    }

    /**
     * The whole nickname is colored by a span over its full length. The text paint draws at size
     * 22 in pixels. The nickname layout and the headPic image then replace the animation parts
     * named "img_1479" and "99".
     */
    private SVGADynamicEntity buildEntity(String headPic, String nickname, String color) {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        SpannableStringBuilder nickAndSubNickSpanBuilder = new SpannableStringBuilder(nickname);
        nickAndSubNickSpanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, nickname.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(22);
        StaticLayout nickNameSL = new StaticLayout(nickAndSubNickSpanBuilder, 0, nickAndSubNickSpanBuilder.length(), textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        dynamicEntity.setDynamicText(nickNameSL, "img_1479");
        dynamicEntity.setDynamicImage(headPic, "99");
        return dynamicEntity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animation must stop before unbind, because unbind sets svgaImageView to null.
        svgaImageView.stopAnimation(true);
        unbinder.unbind();
    }
}
