/*
 * Binds search results into recycler rows: nickname, fan text and a circular avatar. Users without
 * a room object get a level icon, while anchors get an online or offline badge based on their room
 * id. A star icon is chosen from the star string. The follow button posts a follow request using
 * the current user's uid and token. On success it marks the model as followed and rebinds every
 * row on the UI thread, which swaps the button for the "next" view. Tapping the avatar hands the
 * user's uid to the callback passed in at construction.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.huangguan.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.SearchModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.UserMemberLevel;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchAdapter extends CommonAdapter<SearchModel>{

    /**
     * Shared HTTP helper, taken from HttpAction.getInstance().
     */
    private HttpAction httpAction;
    private Context context;
    private AdapterCallBack callBack;
    private UserMemberLevel memberLevel;

    public SearchAdapter(Context context, int layoutId, List<SearchModel> datas, AdapterCallBack adapterCallBack) {
        super(context, layoutId, datas);
        memberLevel = new UserMemberLevel(context);
        httpAction = HttpAction.getInstance();
        this.context = context;
        this.callBack = adapterCallBack;
    }

    @Override
    protected void convert(final ViewHolder holder, final SearchModel item, int position) {
        holder.setText(R.id.nickname, item.getNickname());
        holder.setText(R.id.content, item.getFans());

        String url = item.getAvatar();
        GlideHelper.loadCircleImage((ImageView) holder.getView(R.id.headImg), url);

        // A null room means the entry is not shown as an anchor, so the level icon is used instead
        // of the online badge.
        if(item.getAvroom() == null) {
            holder.setVisible(com.calrovel.live.R.id.iv_anchor_line,false);
            holder.setImageBitmap(com.calrovel.live.R.id.icon_lv, memberLevel.getLevelBitmapByString(item.getLevel()));
        }else {
            holder.setVisible(com.calrovel.live.R.id.icon_lv,false);
            holder.setVisible(com.calrovel.live.R.id.iv_anchor_line,true);
            // A non-null, non-empty room id counts as online; null or "" shows the offline
            // drawable.
            if(item.getAvroom().getRid() != null && !item.getAvroom().getRid().equals(""))
                holder.setBackgroundRes(com.calrovel.live.R.id.iv_anchor_line, com.calrovel.live.R.drawable.search_anchor_online);
            else
                holder.setBackgroundRes(com.calrovel.live.R.id.iv_anchor_line, com.calrovel.live.R.drawable.search_anchor_offline);
        }
        setStarIcon(item.getStar(),(ImageView)holder.getView(R.id.iv_anchor_star));

        // Exactly one of the follow button and the "next" view is visible, driven by the model's
        // follow flag.
        if (!item.isFollow()){
            holder.setVisible(com.calrovel.live.R.id.next,false);
            holder.setVisible(com.calrovel.live.R.id.btnFollow,true);
        }else {
            holder.setVisible(com.calrovel.live.R.id.next,true);
            holder.setVisible(com.calrovel.live.R.id.btnFollow,false);
        }
        // The listener is replaced on every bind, so a recycled holder always captures the item it
        // currently shows.
        holder.setOnClickListener(com.calrovel.live.R.id.btnFollow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the "follow" action for the row's uid, with an empty fourth argument and
                // the signed-in user's uid and token. Only onSuccess is overridden here.
                httpAction.postFollow(AppConfig.followUrl,"follow", item.getUid(),"", App.currentUser.uid,
                        App.currentUser.token, new HttpBusinessCallback() {
                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                // The model keeps the follow, and the rows are rebound from it,
                                // as the holder may show another user by then. View.post runs
                                // that on the UI thread, which matters if the HTTP callback
                                // arrives on another thread.
                                item.setFollow(true);
                                holder.getView(com.calrovel.live.R.id.next).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        });
            }
        });
        // The click is passed on only when a callback was supplied; a null callback makes the
        // avatar tap do nothing.
        holder.setOnClickListener(R.id.headImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onItemClick(item.getUid());
                }
            }
        });
    }

    /**
     * 设置主播星级图标
     * @param star
     * @param star_icon
     */
    private void setStarIcon(String star, ImageView star_icon) {
        // A null star leaves the icon's visibility and background as the previous bind left them.
        if (star != null) {
            if (star.equals("0"))
                star_icon.setVisibility(View.GONE);
            else
                star_icon.setVisibility(View.VISIBLE);

            // "1" to "5" map to their star drawables and "6" to the _s drawable. "0" and any
            // unknown value clear the background, but an unknown value such as "7" still leaves
            // the view VISIBLE.
            switch (star) {
                case "0":
                    star_icon.setBackgroundResource(0);
                    break;
                case "1":
                    star_icon.setBackgroundResource(com.calrovel.live.R.drawable.caiyi_anchor_star_1);
                    break;
                case "2":
                    star_icon.setBackgroundResource(com.calrovel.live.R.drawable.caiyi_anchor_star_2);
                    break;
                case "3":
                    star_icon.setBackgroundResource(com.calrovel.live.R.drawable.caiyi_anchor_star_3);
                    break;
                case "4":
                    star_icon.setBackgroundResource(com.calrovel.live.R.drawable.caiyi_anchor_star_4);
                    break;
                case "5":
                    star_icon.setBackgroundResource(com.calrovel.live.R.drawable.caiyi_anchor_star_5);
                    break;
                case "6":
                    star_icon.setBackgroundResource(com.calrovel.live.R.drawable.caiyi_anchor_star_s);
                    break;
                default:
                    star_icon.setBackgroundResource(0);
                    break;
            }
        }
    }
}
