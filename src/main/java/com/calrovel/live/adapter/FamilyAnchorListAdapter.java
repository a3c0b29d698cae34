/*
 * Binds ranking entries into family-member rows. Each row shows the avatar, the nickname, the
 * row's position as its number and a wealth value formatted by Utility. The row at position 1 gets
 * the host icon and every other row the member icon.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.model.RankingListModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.Utility;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class FamilyAnchorListAdapter extends CommonAdapter<RankingListModel> {


    public FamilyAnchorListAdapter(Context context, int layoutId, List<RankingListModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RankingListModel item, final int position) {

        String avatar = item.getAvatar();

        GlideHelper.loadImage((ImageView) holder.getView(R.id.iv_family_anchor_img), avatar);

        holder.setText(R.id.tv_family_anchor_name, item.getNickname());

        // The raw adapter position is shown, so the first row displays 0.
        holder.setText(R.id.tv_number, String.valueOf(position));

        holder.setText(R.id.tv_family_anchor_coin, "财富值:" + Utility.formatCountCn(item.getNumval()));


        // Keyed to position rather than to any field of the item, so the host icon follows
        // whichever entry sits second in the list.
        if (position == 1) {
            holder.setBackgroundRes(R.id.iv_family_list_icon, R.drawable.family_host);
        } else {
            holder.setBackgroundRes(R.id.iv_family_list_icon, R.drawable.family_member);
        }


    }
}
