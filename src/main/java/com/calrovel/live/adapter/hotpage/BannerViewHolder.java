/*
 * Holds the Banner widget found by the ivBanner id, so HotListAdapter can fill and start the
 * carousel when it binds this row.
 */
package com.calrovel.live.adapter.hotpage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrovel.live.R;
import com.youth.banner.Banner;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    Banner banner;
    public BannerViewHolder(View itemView) {
        super(itemView);
        banner=(Banner)itemView.findViewById(R.id.ivBanner);
    }
}
