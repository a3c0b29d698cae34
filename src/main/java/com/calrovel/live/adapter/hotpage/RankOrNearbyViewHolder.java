/*
 * Caches the views of the card row that pairs a rank section and a nearby section, each with three
 * images, a title text and a clickable layout. HotListAdapter sets itself as both layouts' click
 * listener and fills the six images from the first three entries of each anchor list.
 */
package com.calrovel.live.adapter.hotpage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;

public class RankOrNearbyViewHolder extends RecyclerView.ViewHolder {
    public ImageView rankImage1;
    public ImageView rankImage2;
    public ImageView rankImage3;
    public ImageView nearbyImage1;
    public ImageView nearbyImage2;
    public ImageView nearbyImage3;
    public TextView rankTitle;
    public TextView nearbyTitle;
    public RelativeLayout rankLayout;
    public RelativeLayout nearbyLayout;
    public RankOrNearbyViewHolder(View v) {
        super(v);
        rankImage1 = v.findViewById(R.id.iv_rank_img1);
        rankImage2 = v.findViewById(R.id.iv_rank_img2);
        rankImage3 = v.findViewById(R.id.iv_rank_img3);
        nearbyImage1 = v.findViewById(R.id.iv_nearby_img1);
        nearbyImage2 = v.findViewById(R.id.iv_nearby_img2);
        nearbyImage3 = v.findViewById(R.id.iv_nearby_img3);
        rankTitle = v.findViewById(R.id.tv_rank_title);
        nearbyTitle = v.findViewById(R.id.tv_nearby_title);
        // HotListAdapter's onClick switches on the rl_rank and rl_nearby ids, so these lookups and
        // that switch must stay in step.
        rankLayout = v.findViewById(R.id.rl_rank);
        nearbyLayout = v.findViewById(R.id.rl_nearby);
    }
}
