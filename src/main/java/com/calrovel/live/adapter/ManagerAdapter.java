/*
 * Lists users with nickname, ID, join time and avatar. Tapping btnFollow hands the row's uid to
 * the AdapterCallBack given at construction, which is checked for null at tap time.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.huangguan.live.R;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.model.MangerModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.Utility;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ManagerAdapter extends CommonAdapter<MangerModel> {

    private AdapterCallBack callback;

    public ManagerAdapter(Context context, int layoutId, List<MangerModel> items, AdapterCallBack callback) {
        super(context, layoutId, items);
        this.mContext = context;
        this.callback = callback;
    }

    @Override
    protected void convert(ViewHolder holder, final MangerModel mangerModel, int position) {
        holder.setText(R.id.nickname, mangerModel.getNickname());
        holder.setText(R.id.userId, String.valueOf(Html.fromHtml("<font color='" + ContextCompat.getColor(mContext, com.calrovel.live.R.color.font_b) + "'> ID </font>") + mangerModel.getUid()));
        // join_time must be a numeric string, because Long.valueOf throws NumberFormatException
        // otherwise; the value is then formatted with the pattern yyyy-MM-dd HH:mm:ss.
        String time = Utility.formatTimestamp("yyyy-MM-dd HH:mm:ss", Long.valueOf(mangerModel.getJoin_time()));
        // add_time is used as a format string that takes the color_929292 value as an integer, and
        // the formatted time is appended after the HTML is parsed.
        holder.setText(R.id.content, String.valueOf(Html.fromHtml(String.format(mContext.getString(com.calrovel.live.R.string.add_time), ContextCompat.getColor(mContext, com.calrovel.live.R.color.color_929292))) + time));
        String avatar = mangerModel.getAvatar();
        GlideHelper.loadImage((ImageView) holder.getView(R.id.headImg), avatar);
        // The listener captures this bind's final mangerModel, so a recycled row reports the uid
        // it currently shows.
        holder.setOnClickListener(com.calrovel.live.R.id.btnFollow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(mangerModel.getUid());
                }
            }
        });
    }
}
