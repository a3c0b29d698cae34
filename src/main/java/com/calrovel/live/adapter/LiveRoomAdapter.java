/*
 * Lists room managers with avatar and nickname, labels the current user's own row as owner and
 * gives only that row the btnManager button. Each row's three buttons open FragmentMgrActivity,
 * naming the fragment to show and passing the row's uid. Plain ids come from com.huangguan.live.R,
 * while strings and the button ids come from com.calrovel.live.R.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.huangguan.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.model.MangerModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LiveRoomAdapter extends CommonAdapter<MangerModel> {

    public LiveRoomAdapter(Context context, int layoutId, List<MangerModel> items) {
        super(context, layoutId, items);
    }

    @Override
    protected void convert(ViewHolder holder, final MangerModel mangerModel, final int position) {
        holder.setText(R.id.nickname, mangerModel.getNickname());
        String avatar = mangerModel.getAvatar();
        GlideHelper.loadImage((ImageView) holder.getView(R.id.headImg), avatar);
        // getUid must be non-null, as equals is called on it, and App.currentUser must be set.
        // Both branches set the visibility and the text because holders are recycled.
        if (mangerModel.getUid().equals(App.currentUser.uid)) {
            holder.setText(R.id.content, mContext.getString(com.calrovel.live.R.string.roomManager_owner));
            holder.setVisible(com.calrovel.live.R.id.btnManager, true);
        } else {
            holder.setVisible(com.calrovel.live.R.id.btnManager, false);
            holder.setText(R.id.content, mContext.getString(com.calrovel.live.R.string.roomManager_manager));
        }
        // Listeners are rebuilt on each bind and capture this bind's final mangerModel, so a
        // recycled row opens pages for the model it now shows. mContext starts the activity
        // without a new-task flag, so it must be an Activity context.
        holder.setOnClickListener(com.calrovel.live.R.id.btnGag, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three buttons differ only in FRAGMENTNAME: ManagerFragment2 (the mute list)
                // for btnGag, ManagerFragment1 (the blacklist) for btnBlackList and
                // ManagerFragment3 for btnManager. The uid always goes in "fragmentData".
                Intent intent = new Intent(mContext, FragmentMgrActivity.class);
                intent.putExtra("FRAGMENTNAME", "ManagerFragment2");
                intent.putExtra("fragmentData", mangerModel.getUid());
                mContext.startActivity(intent);
            }
        });

        holder.setOnClickListener(com.calrovel.live.R.id.btnBlackList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FragmentMgrActivity.class);
                intent.putExtra("FRAGMENTNAME", "ManagerFragment1");
                intent.putExtra("fragmentData", mangerModel.getUid());
                mContext.startActivity(intent);
            }
        });

        holder.setOnClickListener(com.calrovel.live.R.id.btnManager, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FragmentMgrActivity.class);
                intent.putExtra("FRAGMENTNAME", "ManagerFragment3");
                intent.putExtra("fragmentData", mangerModel.getUid());
                mContext.startActivity(intent);
            }
        });
    }
}
