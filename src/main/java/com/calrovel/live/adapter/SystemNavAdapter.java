/*
 * Binds each SystemNavModel's title and creation time to a notice row in a RecyclerView; the
 * adapter itself adds no click handling.
 */
package com.calrovel.live.adapter;

import android.content.Context;

import com.calrovel.live.R;
import com.calrovel.live.model.SystemNavModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * System messages: title and time; a tap (set by the fragment) opens the link.
 */
public class SystemNavAdapter extends CommonAdapter<SystemNavModel> {

    public SystemNavAdapter(Context context, int layoutId, List<SystemNavModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SystemNavModel item, int position) {
        holder.setText(R.id.tv_notice_title, item.getTitle());
        holder.setText(R.id.tv_notice_time, item.getCreate_time());
    }
}
