/*
 * Binds followed or follower entries into rows that show a nickname, a round avatar and a
 * signature, with no click handling or state of its own.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.huangguan.live.R;
import com.calrovel.live.model.CpncernModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 关注/粉丝的适配器
 */
public class FollowOrFansRecyclerAdapter extends CommonAdapter<CpncernModel> {


    public FollowOrFansRecyclerAdapter(Context context, int layoutId, List<CpncernModel> datas) {
        super(context, layoutId, datas);
        mContext = context;

    }

    @Override
    protected void convert(ViewHolder holder, CpncernModel model, int position) {
        holder.setText(R.id.nickname, model.getNickname());

        // 加载头像
        String avater = model.getAvatar();
        // The avatar URL is passed on unchanged, so an empty or missing value is handled by
        // GlideHelper.
        GlideHelper.loadCircleImage((ImageView) holder.getView(R.id.headImg), avater);
        holder.setText(R.id.content, model.getSign());
    }
}
