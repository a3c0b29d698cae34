/*
 * Binds a list of PKApronModel items through BaseQuickAdapter. Each row loads its avatar as a
 * circle, and the first three items by list position get a gold, silver or copper frame, while the
 * rest have the frame hidden.
 */
package com.calrovel.live.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrovel.live.R;
import com.calrovel.live.model.pk.PKApronModel;
import com.calrovel.live.utils.Gilde.GlideHelper;

import java.util.List;

public class PKApronAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The adapter is raw-typed, so each item is cast here, and an item that is not a
        // PKApronModel throws ClassCastException.
        bindRankFrame(baseViewHolder, (PKApronModel) o);
    }

    public PKApronAdapter(@Nullable List data) {
        super(R.layout.item_pk_apron_list, data);
    }

    protected void bindRankFrame(BaseViewHolder holder, PKApronModel model) {
        GlideHelper.loadCircleImage((ImageView) holder.getView(R.id.iv_pk_img), model.getAvatar());

        // Rank comes from indexOf, which uses equals and returns the first match, so equal items
        // all take the frame of the first. Each branch calls indexOf again, and every branch sets
        // visibility, so a recycled row never keeps a stale frame.
        if (getData().indexOf(model) == 0) {
            holder.getView(R.id.iv_pk_apron).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_pk_apron).setBackgroundResource(R.drawable.pk_icon_gold_frame);
        } else if (getData().indexOf(model) == 1) {
            holder.getView(R.id.iv_pk_apron).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_pk_apron).setBackgroundResource(R.drawable.pk_icon_silver_frame);
        } else if (getData().indexOf(model) == 2) {
            holder.getView(R.id.iv_pk_apron).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_pk_apron).setBackgroundResource(R.drawable.pk_icon_copper_frame);
        } else {
            holder.getView(R.id.iv_pk_apron).setVisibility(View.GONE);
        }
    }
}
