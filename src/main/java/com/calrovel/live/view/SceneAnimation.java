/*
 * Plays queued gift announcements one at a time: a banner with the sender's avatar, ID, VIP and
 * member icons and a message, plus either an SVGA animation or a web fragment effect. show()
 * appends to the shared App.giftAnimationList and starts playback only when the queue was empty.
 * The head entry stays in the list while it plays and is removed when it ends, through the SVGA
 * finish callback, the fragment's error callback or a 15-second timeout message, each of which
 * then calls showNext. clear() cancels the timeout, hides the views and empties the whole queue.
 */
package com.calrovel.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.ShowbiggrabWebFragment;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.UserMemberLevel;

import java.net.URL;

public class SceneAnimation {

    private ImageView userIcon;
    private TextView idText;
    private SVGAImageView svgaView;
    private SVGAParser parser;
    private RelativeLayout container;
    private ImageView vipIcon;
    private TextView messageText;
    private ImageView memberIcon;
    private ShowbiggrabWebFragment webFragment;

    /**
     * Each call replaces the stored views, fragment and parser, so later entries are drawn into
     * the views passed last.
     */
    public void show(final SVGAImageView svgaImageView, ImageView userIcon, TextView idText, ImageView vip_icon, ImageView memberIcon, TextView message, GiftAnimationModel giftAnimationModel, RelativeLayout container, ShowbiggrabWebFragment webFragment, Context context) {
        svgaView = svgaImageView;
        this.container = container;
        this.idText = idText;
        this.userIcon = userIcon;
        this.vipIcon = vip_icon;
        this.memberIcon=memberIcon;
        this.messageText = message;
        this.container.setVisibility(View.VISIBLE);
        this.webFragment = webFragment;

        parser = new SVGAParser(context);
        App.giftAnimationList.add(giftAnimationModel);
        // A size of 1 means nothing was playing; otherwise this entry waits until earlier heads
        // are removed.
        if (App.giftAnimationList.size() == 1) {
            showNext();
        }
    }

    /**
     * 播放列表按顺序播放
     */
    @SuppressLint("SetTextI18n")
    private void showNext() {
        if (App.giftAnimationList.size() <= 0) {
            return;
        }
        if (App.giftAnimationList.get(0) == null) {
            return;
        }
        if (handler != null) {
            // Arms the 15 000 ms timeout (message 1) for the entry about to show; the handler
            // treats its arrival as the entry ending.
            handler.sendEmptyMessageDelayed(1, 1000 * 15);
         }
        GiftAnimationModel giftAnimationModel = App.giftAnimationList.get(0);
        // An empty avatar URL skips loading, so the image view keeps whatever it showed before.
        if (!giftAnimationModel.getUserIconUrl().isEmpty()) {
            GlideHelper.loadImage(userIcon, giftAnimationModel.getUserIconUrl());
        }
        idText.setText("ID" + giftAnimationModel.getUid());
        //设置VIP 等级
        GlideHelper.loadImage(vipIcon, "file:///android_asset/vip/vip_" + giftAnimationModel.getVipLevel() + ".png");
        if(UserMemberLevel.isShortId(giftAnimationModel.getUid())){
            memberIcon.setVisibility(View.VISIBLE);
        }else {
            memberIcon.setVisibility(View.GONE);
        }
        // With no recipient name the line names the gift after the sender; otherwise it names the
        // recipient, in the same red, instead of the gift.
        if (giftAnimationModel.getOthersName() == null) {
             messageText.setText(Html.fromHtml("<font color='#ffffff'>" + giftAnimationModel.getUserName() + "送出了 </font><font color='#fd3a1c'>" + giftAnimationModel.getName() + " </font>"));
        } else {
             messageText.setText(Html.fromHtml("<font color='#ffffff'>" + giftAnimationModel.getUserName() + "送给 </font><font color='#fd3a1c'>" + giftAnimationModel.getOthersName() + " </font>"));
        }
        container.setVisibility(View.VISIBLE);
        //播放礼物动画
        if (giftAnimationModel.getSvga() != null && !giftAnimationModel.getSvga().isEmpty() && giftAnimationModel.getSvga().contains("svga")) {
            // Reached only for a non-null, non-empty URL containing svga; any other value goes to
            // the web fragment branch.
            svgaView.setVisibility(View.VISIBLE);
            // The timeout is cancelled while the SVGA path runs. It is re-armed by the parser's
            // onError and by the catch below when the URL cannot be parsed.
            if (handler != null) {
                handler.removeMessages(1);
            }
            try {
                parser.parse(new URL(giftAnimationModel.getSvga()), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // On a successful parse the animation starts, and svgaCallback ends the
                        // entry when it finishes.
                        SVGADrawable drawable = new SVGADrawable(videoItem);

                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();
                        svgaView.setCallback(svgaCallback);
                    }

                    @Override
                    public void onError() {
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(1, 1000 * 15);
                        }
                    }
                });

            } catch (Exception e) {
                System.out.print(true);
                // A malformed URL or other exception re-arms the timeout so the queue still
                // advances.
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(1, 1000 * 15);
                }
            }
        } else {
            // The timeout armed at the top stays active here, so the entry also ends after 15
            // seconds if the fragment never reports an error.
            svgaView.clearAnimation();
            svgaView.setVisibility(View.GONE);
            webFragment.setStartParams(String.valueOf(giftAnimationModel.getId()), giftAnimationModel.getData().getMutil());
            webFragment.setCallBack(new ShowbiggrabWebFragment.CallBack() {
                @Override
                public void onError() {
                    // A fragment error ends the entry at once; the timeout is cancelled so it
                    // cannot later remove the next head as well.
                    if (handler != null) {
                        handler.removeMessages(1);
                    }
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                    if (App.giftAnimationList.size() > 0) {
                        App.giftAnimationList.remove(0);
                    }
                    showNext();
                }
            });
        }

    }


    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that creates this
     * object, which must have one; message 1 is the per-entry timeout.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The size check stops a late timeout from removing from an empty queue.
            if (msg.what == 1 && App.giftAnimationList.size() > 0) {
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
                //清除上一个
                if (svgaView != null) {
                    svgaView.setVisibility(View.GONE);
                }
                App.giftAnimationList.remove(0);
                showNext();
            }
            return false;
        }
    });

    private SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onStep(int i, double v) {

        }

        @Override
        public void onPause() {

        }


        @Override
        public void onFinished() {
            // Cancelling the timeout first keeps it from firing later and dropping the entry that
            // showNext is about to start.
            if (handler != null) {
                handler.removeMessages(1);
            }
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            if (svgaView != null) {
                svgaView.stopAnimation(true);//结束
                svgaView.clearAnimation();
                svgaView.setVisibility(View.GONE);
            }
            // The guard covers a queue already emptied by clear().
            if (App.giftAnimationList.size() > 0) {
                App.giftAnimationList.remove(0);
            }
            showNext();
        }
    };

    /**
     * Drops every queued entry, not just the head, so the next show() starts playback at once.
     */
    public void clear() {
        if (handler != null) {
            handler.removeMessages(1);
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        if (svgaView != null) {
            svgaView.stopAnimation(true);//结束
            svgaView.clearAnimation();
            svgaView.setVisibility(View.GONE);
        }
        if (App.giftAnimationList.size() > 0) {
            App.giftAnimationList.clear();
        }
    }
}
