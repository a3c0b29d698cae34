/*
 * Looks up the views of one hot live row once, when the holder is created, so HotListAdapter's
 * bindHotItem can set cover, address, badges, stars, tag and PK info without searching the view
 * tree on each bind. The fields are public because the adapter reads and writes them directly.
 */
package com.calrovel.live.adapter.hotpage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;

public class HotViewHolder extends RecyclerView.ViewHolder {
    public TextView nickname;
    public ImageView anchorStar;
    public TextView infoText;
    public TextView address;
    public ImageView liveCover;
    public ImageView secretImage;
    public ImageView anchorLabel;
    public TextView tagText;
    public RelativeLayout pkInfoLayout;
    public ImageView pkImage;
    public HotViewHolder(View v) {
        super(v);
        // findViewById returns null for an id that is absent from the inflated layout, and the
        // adapter would then fail on first use.
        liveCover = v.findViewById(R.id.live_cover);
        anchorStar = v.findViewById(R.id.iv_anchor_remen_star);
        secretImage = v.findViewById(R.id.iv_scret_img);
        anchorLabel = v.findViewById(R.id.tv_anchor_label);
        infoText = v.findViewById(R.id.textView3);
        tagText=v.findViewById(R.id.tv_caiyi_tag);
        nickname =  v.findViewById(com.huangguan.live.R.id.nickname);
        address =  v.findViewById(R.id.strAddress);
        pkInfoLayout=v.findViewById(R.id.rl_pk_info);
        pkImage=v.findViewById(R.id.iv_pk_img);
    }
}
