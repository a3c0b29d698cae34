/*
 * Binds each FamilyAnchorLiveModel to a row of the layout shared by the family data lists: the
 * nickname, a fixed 直播时长 (live duration) label, the duration and the date.
 */
package com.calrovel.live.adapter;

import android.content.Context;

import com.calrovel.live.R;
import com.calrovel.live.model.FamilyAnchorLiveModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Anchor live-time rows: anchor, time live and date.
 */
public class FamilyAnchorLiveAdapter extends CommonAdapter<FamilyAnchorLiveModel> {

    public FamilyAnchorLiveAdapter(Context context, int layoutId, List<FamilyAnchorLiveModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, FamilyAnchorLiveModel item, int position) {
        holder.setText(R.id.tv_nickname, item.getNickname());
        holder.setText(R.id.tv_info, "直播时长");
        // The duration is shown exactly as getTimespan returns it, with no formatting or unit
        // added.
        holder.setText(R.id.tv_number, item.getTimespan());
        holder.setText(R.id.time, item.getDate());
    }
}
