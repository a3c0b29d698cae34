/*
 * Binds the overall guardian ranking: level icon, nickname, contribution and avatar. The medal,
 * avatar frame and avatar size are all chosen by the bound position.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.model.GuardianModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.utils.Utility;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 总守护排行适配器
 */
public class GuardianRankAdapter extends CommonAdapter<GuardianModel> {

    private UserMemberLevel memberLevel;

    public GuardianRankAdapter(Context context, int layoutId, List<GuardianModel> datas) {
        super(context, layoutId, datas);
        mContext = context;
        memberLevel = new UserMemberLevel(mContext);
    }

    @Override
    protected void convert(ViewHolder holder, GuardianModel model, int position) {
        //等级
        holder.setImageBitmap(R.id.icon_lv, memberLevel.getLevelBitmap(model.getLevel()));


        //昵称
        holder.setText(com.huangguan.live.R.id.nickname, model.getNickname());

        //贡献值
        holder.setText(com.huangguan.live.R.id.content, "贡献:" + Utility.formatCountCn(model.getAmount()));

        //头像
        String avater = model.getAvatar();
        GlideHelper.loadCircleImage((ImageView) holder.getView(com.huangguan.live.R.id.headImg), avater);

        //设置前三
        holder.setImageBitmap(R.id.rankTop, memberLevel.getMedalBitmap(position));

        //设置头像框大小
        ViewGroup.LayoutParams rankTopParams = holder.getView(com.huangguan.live.R.id.headImg).getLayoutParams();

        // Positions up to 3 get a 64dp avatar with its frame background shown; higher positions
        // shrink to 40dp and hide the frame. Example: position 2 gets 64dp, and position 5 gets
        // 40dp with no frame.
        if (position > 3) {
            rankTopParams.height = rankTopParams.width = ScreenUtils.dp2px(mContext, 40f);
            holder.setVisible(R.id.headImgbg, false);
        } else {
            rankTopParams.height = rankTopParams.width = ScreenUtils.dp2px(mContext, 64f);
            holder.setVisible(R.id.headImgbg, true);
        }

        holder.setImageBitmap(R.id.headImgbg, memberLevel.getRankTopBitmap(position));
        // The params object edited above is set back on the avatar view so that the new size is
        // applied.
        holder.getView(com.huangguan.live.R.id.headImg).setLayoutParams(rankTopParams);

        //设置排名
        holder.setText(R.id.strRankTop, String.valueOf(position));
    }

}
