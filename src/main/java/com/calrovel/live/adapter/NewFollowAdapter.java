/*
 * Binds each NewFollowModel row in a RecyclerView list with its nickname, an avatar loaded through
 * GlideHelper, and a selection marker whose drawable follows the model's choice flag.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.huangguan.live.R;
import com.calrovel.live.model.NewFollowModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 新的关注适配器
 */
public class NewFollowAdapter extends CommonAdapter<NewFollowModel>{


    public NewFollowAdapter(Context context, int layoutId, List<NewFollowModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, NewFollowModel model, int position) {
        holder.setText(R.id.nickname, model.getNickname());
        GlideHelper.loadImage(((ImageView) holder.getView(R.id.headImg)), model.getAvatar());
        // Both branches set the marker drawable, so a recycled row never keeps the selected state
        // of the item it showed before.
        if (model.isChoice()) {
            holder.setImageDrawable(com.calrovel.live.R.id.choiceType, ContextCompat.getDrawable(mContext, com.calrovel.live.R.drawable.follow_selecter_per));
        }else {
            holder.setImageDrawable(com.calrovel.live.R.id.choiceType, ContextCompat.getDrawable(mContext, com.calrovel.live.R.drawable.follow_selecter));
        }
    }
}
