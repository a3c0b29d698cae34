/*
 * Binds each FamilyAnchorShareModel to a row of the layout shared by the family data lists: the
 * nickname, a fixed 分享次数 (share count) label, the number of shares and the date.
 */
package com.calrovel.live.adapter;

import android.content.Context;

import com.calrovel.live.R;
import com.calrovel.live.model.FamilyAnchorShareModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Anchor share rows: anchor, shares and date.
 */
public class FamilyAnchorShareAdapter extends CommonAdapter<FamilyAnchorShareModel> {

    public FamilyAnchorShareAdapter(Context context, int layoutId, List<FamilyAnchorShareModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, FamilyAnchorShareModel item, int position) {
        holder.setText(R.id.tv_nickname, item.getNickname());
        holder.setText(R.id.tv_info, "分享次数");
        // The count is shown exactly as getNum returns it, with no formatting or unit added.
        holder.setText(R.id.tv_number, item.getNum());
        holder.setText(R.id.time, item.getDate());
    }
}
