/*
 * Binds each FamilyAnchorFanupModel to a row of the layout shared by the family data lists: the
 * nickname, a fixed 新增粉丝 (new fans) label, the fan count and the date.
 */
package com.calrovel.live.adapter;

import android.content.Context;

import com.calrovel.live.R;
import com.calrovel.live.model.FamilyAnchorFanupModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Anchor fan-growth rows: anchor, new fans and date.
 */
public class FamilyAnchorFanupAdapter extends CommonAdapter<FamilyAnchorFanupModel> {

    public FamilyAnchorFanupAdapter(Context context, int layoutId, List<FamilyAnchorFanupModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, FamilyAnchorFanupModel item, int position) {
        holder.setText(R.id.tv_nickname, item.getNickname());
        holder.setText(R.id.tv_info, "新增粉丝");
        // The count is shown exactly as getFans returns it, with no formatting or unit added.
        holder.setText(R.id.tv_number, item.getFans());
        holder.setText(R.id.time, item.getDate());
    }
}
