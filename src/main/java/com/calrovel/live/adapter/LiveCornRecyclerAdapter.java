/*
 * Binds live rooms into compact cells showing the host avatar and nickname, plus a lock icon for
 * rooms whose password flag is "1"; the animated icon is hidden once the list holds more than 8
 * rooms.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LiveCornRecyclerAdapter extends CommonAdapter<LiveModel> {
    private Context context;
    private List<LiveModel> items;

    public LiveCornRecyclerAdapter(Context context, int layoutId, List<LiveModel> items) {
        super(context, layoutId, items);
        this.context = context;
        this.items = items;
    }

    @Override
    protected void convert(ViewHolder holder, LiveModel liveModel, int position) {
        // The null check comes first, so a room without the flag shows no lock instead of
        // throwing.
        if (liveModel.getRoom_password() != null && liveModel.getRoom_password().equals("1")) {
            holder.getView(R.id.iv_scret_img).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_scret_img).setVisibility(View.GONE);
        }

        String avatar = liveModel.getHost().getAvatar();
        GlideHelper.loadImage((ImageView) holder.getView(com.huangguan.live.R.id.headImg), avatar);
        final ImageView iv_gif_anim = holder.getView(R.id.iv_gif_anim);
        // The test uses the whole list size, not this position, so every cell hides the icon
        // together; with 8 or fewer rooms its visibility is left as it was.
        if (items.size() > 8) {
            iv_gif_anim.setVisibility(View.GONE);
        }
        holder.setText(com.huangguan.live.R.id.nickname, liveModel.getHost().getUsername());
    }


}
