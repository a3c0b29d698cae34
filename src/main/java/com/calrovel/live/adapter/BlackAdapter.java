/*
 * Binds blacklist entries into rows showing nickname, level badge bitmap, sex icon and avatar.
 * Each row has a button whose click hands the entry's uid to the callback supplied by the owner.
 * The level helper is built once and shared by every bind.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.huangguan.live.R;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.model.BlackListModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.UserMemberLevel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BlackAdapter extends CommonAdapter<BlackListModel.ListBean>{
    private AdapterCallBack callBack;
    private UserMemberLevel memberLevel;
    public BlackAdapter(Context context, int layoutId, List <BlackListModel.ListBean> datas,AdapterCallBack callBack) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.callBack = callBack;
        // Created once from the adapter's context, so every row reuses the same helper to turn a
        // level string into a bitmap.
        memberLevel = new UserMemberLevel(context);
    }


    @Override
    protected void convert(ViewHolder holder, final BlackListModel.ListBean item, int position) {

        holder.setText(R.id.nickname, item.getNickname());//昵称;
        holder.setImageBitmap(com.calrovel.live.R.id.iconLv, memberLevel.getLevelBitmapByString(item.getLevel()));//用户等级
        // Only the exact string "2" selects the female icon; any other value, including an empty
        // one, shows the male icon.
        if (item.getSex().equals("2")) {//男女
            holder.setImageDrawable(com.calrovel.live.R.id.iconSex, ContextCompat.getDrawable(mContext, com.calrovel.live.R.drawable.female));
        }else {
            holder.setImageDrawable(com.calrovel.live.R.id.iconSex, ContextCompat.getDrawable(mContext, com.calrovel.live.R.drawable.male));
        }

        String headImg = item.getAvatar();
        GlideHelper.loadImage((ImageView) holder.getView(R.id.headImg), headImg);
        // A fresh listener is attached on each bind, so a recycled row always reports the uid of
        // the entry it now shows; with no callback the click does nothing.
        holder.setOnClickListener(com.calrovel.live.R.id.btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onItemClick(item.getUid());
                }
            }
        });


    }
}
