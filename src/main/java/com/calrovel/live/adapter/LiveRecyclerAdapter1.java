/*
 * Binds live rooms into square cells one third of the window width, showing the cover, a lock icon
 * for password flag "1", the family name when there is one and the host nickname. The protected
 * constructor hands the base a null context and list with layout 0, so instances come only from
 * subclasses or this package.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class LiveRecyclerAdapter1 extends CommonAdapter<LiveModel> {
    private Context context;

    protected LiveRecyclerAdapter1() {
        super(null, 0, null);
    }

    @Override
    protected void convert(ViewHolder holder, LiveModel liveModel, int position) {
        ViewGroup.LayoutParams params = holder.getView(R.id.live_cover).getLayoutParams();
        // Example: a 1080-pixel-wide window gives a 360 by 360 cover.
        params.height = ScreenUtils.getWindowWidth(context) / 3;
        params.width = ScreenUtils.getWindowWidth(context) / 3;
        holder.getView(R.id.live_cover).setLayoutParams(params);
        GlideHelper.loadImage((ImageView) holder.getView(R.id.live_cover), liveModel.getCover());
        if (liveModel.getRoom_password() != null && liveModel.getRoom_password().equals("1")) {
            holder.getView(R.id.iv_scret_img).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_scret_img).setVisibility(View.GONE);
        }
        String family = liveModel.getFamily();
        // A family that is null, empty or 暂无家族 hides textView3 instead of showing placeholder
        // text.
        if (family != null && !family.equals("") && !family.equals("暂无家族")) {
            holder.setVisible(R.id.textView3, true);
            holder.setText(R.id.textView3, family);
        } else {
            holder.setVisible(R.id.textView3, false);
        }
        holder.setText(com.huangguan.live.R.id.nickname, liveModel.getHost().getUsername());
    }
}
