/*
 * Binds ranking entries into recycler rows, choosing a personal or a family layout from the type
 * string given to the constructor. In the personal case, the level bitmap, nickname and formatted
 * value are written to both the plain row views and the "special" card views. The row position
 * then decides which of those two sets is visible, the avatar size, and for the top places the
 * background artwork. The family case shows the family name and its value, and position sets the
 * name colour and avatar size. One UserMemberLevel helper, made in the constructor, supplies the
 * level and medal bitmaps for every bind.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huangguan.live.R;
import com.calrovel.live.model.RankingListModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.utils.Utility;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 排行榜Adapter
 */

public class RankingListAdapter extends CommonAdapter<RankingListModel> {

    /**
     * Created once from the context and reused on every bind to turn level strings and positions
     * into bitmaps.
     */
    private UserMemberLevel memberLevel;
    /**
     * Only "family" and "recharge" are checked; any other value takes the personal branch with the
     * charm label. It must not be null, because convert calls equals on it.
     */
    private String rankType;

    public RankingListAdapter(Context context, int layoutId, List<RankingListModel> datas, String type) {
        super(context, layoutId, datas);
        this.mContext = context;
        memberLevel = new UserMemberLevel(mContext);
        this.rankType = type;
    }

    @Override
    protected void convert(ViewHolder holder, RankingListModel rankingListBean, int position) {

        // Anything other than "family" is treated as a personal ranking, and the family panel is
        // hidden.
        if (!rankType.equals("family")) {
            //个人榜
            holder.setVisible(R.id.family_rank, false);

            holder.setImageBitmap(com.calrovel.live.R.id.icon_lv, memberLevel.getLevelBitmapByString(rankingListBean.getLevel()));
            holder.setText(R.id.nickname, rankingListBean.getNickname());
            // A "recharge" ranking labels the number 财富值; every other personal ranking labels it
            // 魅力值.
            if ("recharge".equals(rankType)) {
                holder.setText(R.id.content, "财富值:" + Utility.formatCountCnPrecise(rankingListBean.getNumval()));
            } else {
                holder.setText(R.id.content, "魅力值:" + Utility.formatCountCnPrecise(rankingListBean.getNumval()));
            }
            // The same data goes into the special card views, so whichever view set the position
            // makes visible already holds this entry.
            holder.setImageBitmap(com.calrovel.live.R.id.special_icon_lv, memberLevel.getLevelBitmapByString(rankingListBean.getLevel()));
            holder.setText(com.calrovel.live.R.id.special_nickname, rankingListBean.getNickname());
            if ("recharge".equals(rankType)) {
                holder.setText(com.calrovel.live.R.id.special_content, "财富值:" + Utility.formatCountCnPrecise(rankingListBean.getNumval()));
            } else {
                holder.setText(com.calrovel.live.R.id.special_content, "魅力值:" + Utility.formatCountCnPrecise(rankingListBean.getNumval()));
            }
            String url = rankingListBean.getAvatar();
            // An empty avatar URL skips loading, so both image views keep whatever they showed
            // before this bind.
            if (!url.isEmpty()) {
                GlideHelper.loadCircleImage((ImageView) holder.getView(R.id.headImg), url);
                GlideHelper.loadCircleImage((ImageView) holder.getView(R.id.headImgTop), url);
            }

            holder.setImageBitmap(com.calrovel.live.R.id.rankTop, memberLevel.getMedalBitmap(position));
            ViewGroup.LayoutParams layoutParams = holder.getView(R.id.headImg).getLayoutParams();
            // Positions above 3 show the plain row with a 40dp avatar. Positions 0 to 3 show the
            // special card with a 64dp avatar, and only 1, 2 and 3 get a background image (gold,
            // silver, copper). For example, position 2 gets the silver background and 64dp.
            if (position > 3) {
                holder.setVisible(R.id.special, false);
                holder.setVisible(R.id.splash, true);
                layoutParams.height = layoutParams.width = ScreenUtils.dp2px(mContext, 40.0F);
            } else {
                holder.setVisible(R.id.special, true);
                holder.setVisible(R.id.splash, false);
                layoutParams.height = layoutParams.width = ScreenUtils.dp2px(mContext, 64.0F);
                if (position == 1)
                    holder.setImageDrawable(com.calrovel.live.R.id.special_rank_bg, ContextCompat.getDrawable(mContext, com.calrovel.live.R.drawable.rank_gold));
                if (position == 2)
                    holder.setImageDrawable(com.calrovel.live.R.id.special_rank_bg, ContextCompat.getDrawable(mContext, com.calrovel.live.R.drawable.rank_silver));
                if (position == 3)
                    holder.setImageDrawable(com.calrovel.live.R.id.special_rank_bg, ContextCompat.getDrawable(mContext, com.calrovel.live.R.drawable.rank_copper));
            }
            // The layout params object was changed in place, and setting it back makes the view
            // lay out again at the new size.
            holder.getView(R.id.headImg).setLayoutParams(layoutParams);
            // The displayed rank is the adapter position itself, with no offset added.
            holder.setText(com.calrovel.live.R.id.strRankTop, String.valueOf(position));
        } else {
            //家族榜
            holder.setImageBitmap(com.calrovel.live.R.id.rankTop, memberLevel.getMedalBitmap(position));
            holder.setVisible(R.id.special, false);
            holder.setVisible(R.id.family_rank, true);
            holder.setText(com.calrovel.live.R.id.family_rank_name, rankingListBean.getFamilyname());
            holder.setText(com.calrovel.live.R.id.family_rank_coin, "财富值:" + Utility.formatCountCnPrecise(rankingListBean.getNumval()));
            ViewGroup.LayoutParams layoutParams = holder.getView(R.id.headImg).getLayoutParams();
            // Same threshold as the personal branch: above 3 gives black text and a 40dp avatar,
            // otherwise red text and 64dp.
            if (position > 3) {
                holder.setTextColor(com.calrovel.live.R.id.family_rank_name,Color.parseColor("#000000"));
                layoutParams.height = layoutParams.width = ScreenUtils.dp2px(mContext, 40.0F);
            } else {
                holder.setTextColor(com.calrovel.live.R.id.family_rank_name,Color.parseColor("#ff2818"));
                layoutParams.height = layoutParams.width = ScreenUtils.dp2px(mContext, 64.0F);
            }
            holder.getView(R.id.headImg).setLayoutParams(layoutParams);
            holder.setText(com.calrovel.live.R.id.strRankTop, String.valueOf(position));
        }
    }
}
