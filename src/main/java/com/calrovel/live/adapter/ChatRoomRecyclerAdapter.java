/*
 * Binds chat-room entries into cells. Each cell shows a square cover half the display width wide,
 * the member count in a bundled bold font, the title and the host nickname. An SVGA animation
 * parsed from an asset plays in every cell. The typeface and the parser are created once in the
 * constructor and shared by all binds.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.calrovel.live.R;
import com.calrovel.live.model.ChatRoomMdoel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 一起聊recycleradapter
 */
public class ChatRoomRecyclerAdapter extends CommonAdapter<ChatRoomMdoel>{

    private String title;
    private Context context;
    private List<ChatRoomMdoel> chatRooms;
    private SVGADrawable svgaDrawable;
    private Typeface numberTypeface;
    private SVGAParser svgaParser;
    public ChatRoomRecyclerAdapter(Context context, int layoutId, List<ChatRoomMdoel> datas,String type) {
        super(context, layoutId, datas);
        this.context = context;
        this.title = type;
        this.chatRooms = datas;
        svgaParser = new SVGAParser(this.context);
        // Reading the font once here avoids loading the asset file on every bind; createFromAsset
        // throws at construction if the asset cannot be found.
        numberTypeface = Typeface.createFromAsset(context.getAssets(), "dincond_bold.otf");
    }

    private String placeholder = "";

    @Override
    protected void convert(ViewHolder holder, ChatRoomMdoel item, int position) {
        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.live_cover).getLayoutParams();
        // Width and height both take half the display width, so the cover stays square and two
        // covers together span the screen width.
        layoutParams.height = ScreenUtils.getDisplayWidth(context)/2;
        layoutParams.width = ScreenUtils.getDisplayWidth(context)/2;
        holder.getView(R.id.live_cover).setLayoutParams(layoutParams);

        GlideHelper.loadRoundedImage((ImageView) holder.getView(R.id.live_cover), item.getCover(), 8);
        TextView tvMembers = holder.getView(R.id.tv_chat_num);
        tvMembers.setTypeface(numberTypeface);
        tvMembers.setText(item.getMembers());
        holder.setText(R.id.tv_chat_title,item.getTitle());
        holder.setText(com.huangguan.live.R.id.nickname,item.getNickname());

        playChatBackground((SVGAImageView) holder.getView(R.id.iv_chat_num_icon));
    }

    /**
     * 加载直播间svg
     * @param siv
     */
    private void playChatBackground(final SVGAImageView siv) {
        // A parse starts on every bind and finishes in the callback, which stores its drawable in
        // the shared svgaDrawable field and starts it on the view it was given. Every cell plays
        // the same asset, so a completion that lands after the view was rebound still shows the
        // right animation. Parse errors leave the view's previous drawable in place.
        try {
            svgaParser.parse("chat_bg.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    svgaDrawable = new SVGADrawable(svgaVideoEntity);
                    siv.setImageDrawable(svgaDrawable);
                    siv.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            System.out.print(true);
        }
    }

}
