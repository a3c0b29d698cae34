/*
 * Binds activity tab items into rows showing a rounded cover, the time-span text and a status
 * icon. The icon is chosen by comparing the current Unix time in seconds with the item's start and
 * end values, parsed as longs.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.model.ActiveTabModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ActiveAdapter extends CommonAdapter<ActiveTabModel>{
    public ActiveAdapter(Context context, int layoutId, List<ActiveTabModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ActiveTabModel item, int position) {
        GlideHelper.loadRoundedImage((ImageView) holder.getView(R.id.activeCover), item.getImg(), 30);
        holder.setText(R.id.activeTime, item.getTimespan());
        // Divided by 1000 so the clock is in seconds, the unit it is compared against for both
        // start and end.
        long time = System.currentTimeMillis()/1000;
        // Example: start 1000 and end 2000 give the in-progress icon at 1500, the ended icon at
        // 2500 and the upcoming icon at 500.
        if (time > Long.valueOf(item.getEnd_time())) {
            holder.setImageDrawable(R.id.activeType, ContextCompat.getDrawable(mContext, R.drawable.active_end));
        }else if(time < Long.valueOf(item.getEnd_time())&&time > Long.valueOf(item.getStart_time())){
            holder.setImageDrawable(R.id.activeType, ContextCompat.getDrawable(mContext, R.drawable.active_ing));
        }else if(time < Long.valueOf(item.getStart_time())){
            holder.setImageDrawable(R.id.activeType, ContextCompat.getDrawable(mContext, R.drawable.active_star));
        }
    }
}
