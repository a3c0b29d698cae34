/*
 * Binds each FamilyAnchorNewaccessModel to a row of the layout shared by the family data lists:
 * the nickname, a fixed 新增访问 (new visits) label, the visit count and the date.
 */
package com.calrovel.live.adapter;

import android.content.Context;

import com.calrovel.live.R;
import com.calrovel.live.model.FamilyAnchorNewaccessModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Anchor new-visitor rows: anchor, new visitors and date.
 */
public class FamilyAnchorNewaccessAdapter extends CommonAdapter<FamilyAnchorNewaccessModel> {

    public FamilyAnchorNewaccessAdapter(Context context, int layoutId, List<FamilyAnchorNewaccessModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, FamilyAnchorNewaccessModel item, int position) {
        holder.setText(R.id.tv_nickname, item.getNickname());
        holder.setText(R.id.tv_info, "新增访问");
        // The count is shown exactly as getNum returns it, with no formatting or unit added.
        holder.setText(R.id.tv_number, item.getNum());
        holder.setText(R.id.time, item.getDate());
    }
}
