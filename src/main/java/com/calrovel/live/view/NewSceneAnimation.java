/*
 * Plays gift announcements one at a time from the shared list App.giftAnimationQueue, whose head
 * is the item on screen. show adds a model and starts playback only when the list was empty
 * before. showNext fills the banner views for the head and plays it either as an SVGA file parsed
 * from a URL or through webFragment. The head is removed and showNext called again by the SVGA
 * finish callback, by the web fragment's error callback, or by a 15000 ms handler message with
 * what 1 that acts as a timeout; clear stops everything and empties the list.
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

public class NewSceneAnimation {

    private SVGAImageView svgaImage;
    private RelativeLayout container;
    private TextView idText;
    private  ImageView userIcon;
    private ImageView vipLevelIcon;
    private ImageView memberIcon;
    private TextView giftText;
    private ShowbiggrabWebFragment webFragment;

    private SVGAParser svgaParser;

    // Timeout: drops the current animation if it has not finished in time
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (App.giftAnimationQueue.size() > 0) {
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                    if (svgaImage != null){
                        svgaImage.setVisibility(View.GONE);
                    }

                    App.giftAnimationQueue.remove(0);

                    showNext();
                }
            }

            return false;
        }
    });

    public void show(SVGAImageView svgaImage,ImageView userIcon,TextView idText,ImageView vipLevelIcon,ImageView memberIcon,TextView giftText, GiftAnimationModel model,final RelativeLayout container, ShowbiggrabWebFragment webFragment, Context context) {
        // Every call replaces the view references and the parser, so items already waiting are
        // later shown in the views from the most recent call.
        this.svgaImage = svgaImage;
        this.container = container;
        this.idText = idText;
        this.userIcon = userIcon;
        this.vipLevelIcon = vipLevelIcon;
        this.memberIcon = memberIcon;
        this.giftText = giftText;

        this.container.setVisibility(View.VISIBLE);

        this.webFragment = webFragment;
        svgaParser = new SVGAParser(context);
        App.giftAnimationQueue.add(model);
        // Size 1 means the list was empty, so nothing is playing; with one item already on screen,
        // the new one makes size 2 and waits.
        if (App.giftAnimationQueue.size() == 1) {
            showNext();
        }

    }

    @SuppressLint("SetTextI18n")
    private void showNext() {
        // A null head stops the chain: it is not removed and no timeout is armed.
        if (App.giftAnimationQueue.size() > 0 && App.giftAnimationQueue.get(0) != null) {
            if (mHandler != null) {
                // Armed first on every item. The web branch depends on it, because that branch
                // only advances on error, so a web item that plays normally stays at the head
                // until this message fires 15 seconds later.
                mHandler.sendEmptyMessageDelayed(1, 15000);
            }
            final GiftAnimationModel model = App.giftAnimationQueue.get(0);

            // An empty icon URL skips the load and leaves the previous item's image in userIcon.
            if (!model.getUserIconUrl().isEmpty()){
                GlideHelper.loadImage(userIcon, model.getUserIconUrl());
            }


            idText.setText("ID"+model.getUid());

            GlideHelper.loadImage(vipLevelIcon,"file:///android_asset/vip/vip_" + model.getVipLevel() + ".png");
            if (UserMemberLevel.isShortId(model.getUid())) {
                memberIcon.setVisibility(View.VISIBLE);
            } else {
                memberIcon.setVisibility(View.GONE);
            }
            // With no recipient name the text reads "name sent gift"; otherwise it reads "name
            // gave to recipient", with the second part in a different colour.
            if (model.getOthersName() == null) {
                giftText.setText(Html.fromHtml("<font color='#ffffff'>" + model.getUserName() + "送出了 </font><font color='#fd3a1c'>" + model.getName() + " </font>"));
            } else {
                giftText.setText(Html.fromHtml("<font color='#ffffff'>" + model.getUserName() + "送给 </font><font color='#fd3a1c'>" + model.getOthersName() + " </font>"));
            }

            container.setVisibility(View.VISIBLE);



            // The SVGA branch is taken only for a non-empty URL containing "svga"; anything else
            // goes to the web fragment.
            if (model.getSvga() != null && !model.getSvga().isEmpty() && model.getSvga().contains("svga")) {
                svgaImage.setVisibility(View.VISIBLE);
                // The timeout is cancelled on this path, so from here on only
                // svgaCallback.onFinished, or the timeout re-armed after a parse error, advances
                // the queue.
                if (mHandler != null){
                    mHandler.removeMessages(1);
                }

                try {
                    // Parsing reports back asynchronously: onComplete starts the drawable and
                    // attaches svgaCallback, whose onFinished advances the queue, while onError
                    // re-arms the 15000 ms timeout so the head is dropped later.
                    svgaParser.parse(new URL(model.getSvga()), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgaImage.setImageDrawable(drawable);
                            svgaImage.startAnimation();
                            svgaImage.setCallback(svgaCallback);
                        }

                        @Override
                        public void onError() {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessageDelayed(1, 15000);
                            }
                        }
                    });
                } catch (Exception e) {
                    System.out.print(true);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(1, 15000);
                    }
                }

            } else {
                svgaImage.clearAnimation();
                svgaImage.setVisibility(View.GONE);
                webFragment.setStartParams(String.valueOf(model.getId()), model.getData().getMutil());
                webFragment.setCallBack(new ShowbiggrabWebFragment.CallBack() {
                    @Override
                    public void onError() {
                        // The timeout is cancelled first so that it cannot remove a second item
                        // after this one is removed below; onFinished does the same.
                        if (mHandler != null) {
                            mHandler.removeMessages(1);
                        }
                        if (container != null) {
                            container.setVisibility(View.GONE);
                        }

                        if (App.giftAnimationQueue.size() > 0) {
                            App.giftAnimationQueue.remove(0);
                        }

                        showNext();
                    }
                });


            }

        }
    }
    private SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onPause() {

        }

        @Override
        public void onStep(int i, double v) {

        }

        @Override
        public void onFinished() {
            if (mHandler != null) {
                mHandler.removeMessages(1);
            }
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            if (svgaImage != null) {
                svgaImage.stopAnimation(true);
                svgaImage.clearAnimation();
                svgaImage.setVisibility(View.GONE);
            }

            if (App.giftAnimationQueue.size() > 0) {
                App.giftAnimationQueue.remove(0);
            }

            showNext();
        }
    };

    /**
     * Stops the current item and empties the whole list; because the list is then empty, the next
     * show call starts playback immediately.
     */
    public void clear(){
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }

        if (svgaImage != null) {
            svgaImage.stopAnimation(true);
            svgaImage.clearAnimation();
            svgaImage.setVisibility(View.GONE);
        }

        if (App.giftAnimationQueue.size() > 0) {
            App.giftAnimationQueue.clear();
        }
    }




}
