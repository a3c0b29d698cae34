/*
 * Binds online-member avatars in a grid and decorates each one with a rank frame and a single
 * badge icon. The frame depends on onTop. The badge view first receives the VIP level image, and
 * each later condition that holds then overwrites it.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huangguan.live.R;
import com.calrovel.live.model.MamberModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.UserMemberLevel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 在线列表
 */

public class GridViewAdapter1 extends CommonAdapter<MamberModel> {


    private UserMemberLevel memberLevel;

    public GridViewAdapter1(Context context, int layoutId, List<MamberModel> datas) {
        super(context, layoutId, datas);
        memberLevel = new UserMemberLevel(context);
    }

    @Override
    protected void convert(ViewHolder holder, MamberModel model, int position) {
        // 加载头像
        GlideHelper.loadCircleImage((ImageView) holder.getView(R.id.headImg), model.getAvatar());

        // onTop values 1, 2 and 3 select the gold, silver and copper frames. Any other value, such
        // as 0, hides the frame view so a recycled cell doesn't keep an earlier member's frame.
        if (model.getOnTop() == 1) {
            holder.setVisible(com.calrovel.live.R.id.headImage1, true);
            ((ImageView) holder.getView(com.calrovel.live.R.id.headImage1)).setImageResource(com.calrovel.live.R.drawable.icon_gold_frame);
        } else if (model.getOnTop() == 2) {
            holder.setVisible(com.calrovel.live.R.id.headImage1, true);
            ((ImageView) holder.getView(com.calrovel.live.R.id.headImage1)).setImageResource(com.calrovel.live.R.drawable.icon_silver_frame);
        } else if (model.getOnTop() == 3) {
            holder.setVisible(com.calrovel.live.R.id.headImage1, true);
            ((ImageView) holder.getView(com.calrovel.live.R.id.headImage1)).setImageResource(com.calrovel.live.R.drawable.icon_copper_frame);
        } else {
            holder.setVisible(com.calrovel.live.R.id.headImage1, false);
        }


        // Always set first as the baseline badge; the checks below only replace it and never hide
        // the view.
        memberLevel.setLevelImage((ImageView) holder.getView(com.calrovel.live.R.id.iconVip), model.getVip_level());
        //判断如果有勋章，优先显示勋章
        if (!TextUtils.isEmpty(model.getMedal_use())) {
            holder.setVisible(com.calrovel.live.R.id.iconVip, true);
            Glide.with(holder.getView(com.calrovel.live.R.id.iconVip).getContext())
                    .load(model.getMedal_use())
                    .into(((ImageView) holder.getView(com.calrovel.live.R.id.iconVip)));
        }

        //是否靓号
        if ("1".equals(model.getIsGoodNumber())) {
            holder.setVisible(com.calrovel.live.R.id.iconVip, true);
            ((ImageView) holder.getView(com.calrovel.live.R.id.iconVip)).setImageResource(com.calrovel.live.R.drawable.icon_good_number);
        }

        //新代理
        if (model.isNewAgent()) {
            holder.setVisible(com.calrovel.live.R.id.iconVip, true);
            ((ImageView) holder.getView(com.calrovel.live.R.id.iconVip)).setImageResource(com.calrovel.live.R.drawable.icon_new_agent);
        }

        //我的代理
        if (model.getMy_agent()) {
            holder.setVisible(com.calrovel.live.R.id.iconVip, true);
            ((ImageView) holder.getView(com.calrovel.live.R.id.iconVip)).setImageResource(com.calrovel.live.R.drawable.icon_family_mark);
        }

        //是否官方
        if (model.isIsmanager()) {
            holder.setVisible(com.calrovel.live.R.id.iconVip, true);
            ((ImageView) holder.getView(com.calrovel.live.R.id.iconVip)).setImageResource(com.calrovel.live.R.drawable.icon_official_mark);
        }
    }


}
