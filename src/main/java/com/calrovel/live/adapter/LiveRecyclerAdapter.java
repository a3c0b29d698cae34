/*
 * Binds live rooms into grid cells whose content depends on the type given at construction: "gxx",
 * "xx", "cy", "rm" or "gz". convert first runs a type switch that sizes the cover and fills the
 * address, tag, lock, star and PK views. A shared pass then fills textView3 for every type but
 * "gz", the avatar and animated icon for "gz" and the cover and follow clicks for "gxx", and sets
 * the host nickname. setCurrentUid and setClickInfoListener only store values, which are read at
 * bind or click time.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Random;

public class LiveRecyclerAdapter extends CommonAdapter<LiveModel> {
    private Context context;
    private List<LiveModel> items;
    private String type;
    private View coverView;
    private String currentUid = "";
    private onClickInfoListener listener;
    private Random random;
    /**
     * Three tag backgrounds indexed by tagIndex, which convert draws afresh for every bind, so a
     * cell's tag colour can change each time it is rebound.
     */
    int tagDrawables[];
    private int tagIndex;

    public LiveRecyclerAdapter(Context context, int layoutId, List<LiveModel> items, String type) {
        super(context, layoutId, items);
        this.context = context;
        this.type = type;
        this.items = items;
        random = new Random();
        tagDrawables = new int[]{R.drawable.caiyi_tag_lan, R.drawable.caiyi_tag_lv, R.drawable.caiyi_tag_zi};
    }

    @Override
    protected void convert(final ViewHolder holder, LiveModel liveModel, final int position) {
        // nextInt(3) yields 0, 1 or 2, always a valid index; it is drawn even when the cell shows
        // no tag.
        tagIndex = random.nextInt(tagDrawables.length);
        coverView = holder.getView(R.id.live_cover);
        // type must be non-null, since both the switch and the later equals calls use it; "gz" and
        // any other value match no case and go straight to the shared pass.
        switch (type) {
            case "gxx":
                GlideHelper.loadImage((ImageView) holder.getView(R.id.live_cover), liveModel.getCover());
                break;
            case "xx":
                ViewGroup.LayoutParams params = holder.getView(R.id.live_cover).getLayoutParams();
                // The cover becomes a square half the window width, e.g. 540 by 540 on a
                // 1080-pixel-wide window. Its corners are rounded by 8 here, by 12 in "rm" and not
                // at all in "cy".
                params.height = ScreenUtils.getWindowWidth(context) / 2;
                params.width = ScreenUtils.getWindowWidth(context) / 2;
                holder.getView(R.id.live_cover).setLayoutParams(params);
                GlideHelper.loadRoundedImage((ImageView) holder.getView(R.id.live_cover), liveModel.getCover(), 8);
                // TextUtils.isEmpty treats null and "" alike, so either falls back to 未知.
                if (TextUtils.isEmpty(liveModel.getLbs().getAddress())) {
                    holder.setText(R.id.strAddress, "未知");
                } else {
                    holder.setText(R.id.strAddress, liveModel.getLbs().getAddress());
                }
                // A tag shows only when non-null and non-empty, on the randomly chosen background;
                // otherwise its view is hidden so a recycled cell drops a stale tag.
                if (null != liveModel.getTag() && !liveModel.getTag().equals("")) {
                    holder.getView(R.id.tv_caiyi_tag).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_caiyi_tag, liveModel.getTag());
                    holder.getView(R.id.tv_caiyi_tag).setBackgroundResource(tagDrawables[tagIndex]);
                } else {
                    holder.getView(R.id.tv_caiyi_tag).setVisibility(View.GONE);
                }
                // The lock icon shows only for a password flag of exactly "1"; a null flag hides
                // it.
                if (liveModel.getRoom_password() != null && liveModel.getRoom_password().equals("1")) {
                    holder.getView(R.id.iv_scret_img).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_scret_img).setVisibility(View.GONE);
                }
                // "xx" and "rm" draw the star level into iv_anchor_remen_star, "cy" into
                // iv_anchor_caiyi_star.
                setStarIcon(liveModel.getHost().getStar(), (ImageView) holder.getView(R.id.iv_anchor_remen_star));

                // The PK block, with the avatar from getPk_uid_avatar, shows only when pk_uid is
                // non-empty; "rm" does not touch this block.
                if (!TextUtils.isEmpty(liveModel.getPk_uid())) {
                    holder.getView(R.id.rl_pk_info).setVisibility(View.VISIBLE);
                    GlideHelper.loadImage((ImageView) holder.getView(R.id.iv_pk_img), liveModel.getPk_uid_avatar());
                } else {
                    holder.getView(R.id.rl_pk_info).setVisibility(View.GONE);
                }
                break;
            case "cy":
                // "cy" sizes the cover like "xx" but loads it without rounded corners.
                ViewGroup.LayoutParams params1 = holder.getView(R.id.live_cover).getLayoutParams();
                params1.height = ScreenUtils.getWindowWidth(context) / 2;
                params1.width = ScreenUtils.getWindowWidth(context) / 2;
                holder.getView(R.id.live_cover).setLayoutParams(params1);
                GlideHelper.loadImage((ImageView) holder.getView(R.id.live_cover), liveModel.getCover());
                if (TextUtils.isEmpty(liveModel.getLbs().getAddress())) {
                    holder.setText(R.id.strAddress, "未知");
                } else {
                    holder.setText(R.id.strAddress, liveModel.getLbs().getAddress());
                }
                setStarIcon(liveModel.getHost().getStar(), (ImageView) holder.getView(R.id.iv_anchor_caiyi_star));
                if (liveModel.getRoom_password() != null && liveModel.getRoom_password().equals("1")) {
                    holder.getView(R.id.iv_scret_img).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_scret_img).setVisibility(View.GONE);
                }
                if (null != liveModel.getTag() && !liveModel.getTag().equals("")) {
                    holder.getView(R.id.tv_caiyi_tag).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_caiyi_tag, liveModel.getTag());
                    holder.getView(R.id.tv_caiyi_tag).setBackgroundResource(tagDrawables[tagIndex]);
                } else {
                    holder.getView(R.id.tv_caiyi_tag).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(liveModel.getPk_uid())) {
                    holder.getView(R.id.rl_pk_info).setVisibility(View.VISIBLE);
                    GlideHelper.loadImage((ImageView) holder.getView(R.id.iv_pk_img), liveModel.getPk_uid_avatar());
                } else {
                    holder.getView(R.id.rl_pk_info).setVisibility(View.GONE);
                }

                break;
            case "rm":
                ViewGroup.LayoutParams param = holder.getView(R.id.live_cover).getLayoutParams();
                param.height = ScreenUtils.getWindowWidth(context) / 2;
                param.width = ScreenUtils.getWindowWidth(context) / 2;
                holder.getView(R.id.live_cover).setLayoutParams(param);
                GlideHelper.loadRoundedImage((ImageView) holder.getView(R.id.live_cover), liveModel.getCover(), 12);
                // Here isEmpty is called on the address itself, so this branch needs a non-null
                // address, while "xx" and "cy" accept null through TextUtils.
                if (liveModel.getLbs().getAddress().isEmpty()) {
                    holder.setText(R.id.strAddress, "未知");
                } else {
                    holder.setText(R.id.strAddress, liveModel.getLbs().getAddress());
                }

                if (liveModel.getRoom_password() != null && liveModel.getRoom_password().equals("1")) {
                    holder.getView(R.id.iv_scret_img).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_scret_img).setVisibility(View.GONE);
                }

                if (null != liveModel.getTag() && !liveModel.getTag().equals("")) {
                    holder.getView(R.id.tv_caiyi_tag).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_caiyi_tag, liveModel.getTag());
                    holder.getView(R.id.tv_caiyi_tag).setBackgroundResource(tagDrawables[tagIndex]);
                } else {
                    holder.getView(R.id.tv_caiyi_tag).setVisibility(View.GONE);
                }

                setStarIcon(liveModel.getHost().getStar(), (ImageView) holder.getView(R.id.iv_anchor_remen_star));
                break;
        }

        // textView3 is made visible for every type but "gz". "gxx" shows the address or 未知 and
        // needs a non-null address; the others show the family, falling back to 暂无家族 when it is
        // null, empty or already that text.
        if (!type.equals("gz")) {
            if (type.equals("gxx")) {
                String address = liveModel.getLbs().getAddress();
                if (address.isEmpty()) {
                    holder.setVisible(R.id.textView3, true);
                    holder.setText(R.id.textView3, "未知");
                } else {
                    holder.setVisible(R.id.textView3, true);
                    holder.setText(R.id.textView3, address);
                }
            } else {
                String family = liveModel.getFamily();
                if (family != null && !family.equals("") && !family.equals("暂无家族")) {
                    holder.setVisible(R.id.textView3, true);
                    holder.setText(R.id.textView3, family);
                } else {
                    holder.setVisible(R.id.textView3, true);
                    holder.setText(R.id.textView3, "暂无家族");
                }
            }
        }


        // Besides the nickname set at the end, "gz" cells fill only the lock, the avatar and the
        // animated icon.
        if (type.equals("gz")) {
            if (liveModel.getRoom_password() != null && liveModel.getRoom_password().equals("1")) {
                holder.getView(R.id.iv_scret_img).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_scret_img).setVisibility(View.GONE);
            }

            String avatar = liveModel.getHost().getAvatar();
            GlideHelper.loadImage((ImageView) holder.getView(com.huangguan.live.R.id.headImg), avatar);
            final ImageView iv_gif_anim = holder.getView(R.id.iv_gif_anim);
            // The icon plays while the whole list holds 8 or fewer rooms and is hidden in every
            // cell once it grows to 9 or more.
            if (items.size() <= 8) {
                loadCornGif(iv_gif_anim);
            } else {
                iv_gif_anim.setVisibility(View.GONE);
            }
        }
        if (type.equals("gxx")) {
            // This only ever sets follow to true: when the host is the user given to
            // setCurrentUid, the model is changed in place and stays followed.
            if (currentUid.equals(liveModel.getHost().getUid())) {
                liveModel.setFollow(true);
            }
            // The listeners report the row's adapter position, headers included, as the item
            // clicks do. listener is read on each click, so it can be set after binding.
            holder.getView(R.id.live_cover).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCoverClick(holder.getAdapterPosition(), holder.getView(R.id.live_cover));
                    }
                }
            });
            holder.getView(R.id.iv_corn_follow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFollowClick(holder.getAdapterPosition());
                    }
                }
            });
        }
        holder.setText(com.huangguan.live.R.id.nickname, liveModel.getHost().getUsername());
    }

    /**
     * A null star leaves the view as it is. "0" hides the view and clears its background, "1" to
     * "5" pick the matching star drawable and "6" picks caiyi_anchor_star_s. Any other value, e.g.
     * "7", leaves the view visible with background 0, so it draws nothing.
     */
    private void setStarIcon(String star, ImageView imageView) {
        if (star != null) {
            if (star.equals("0")) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
            switch (star) {
                case "0":
                    imageView.setBackgroundResource(0);
                    break;
                case "1":
                    imageView.setBackgroundResource(R.drawable.caiyi_anchor_star_1);
                    break;
                case "2":
                    imageView.setBackgroundResource(R.drawable.caiyi_anchor_star_2);
                    break;
                case "3":
                    imageView.setBackgroundResource(R.drawable.caiyi_anchor_star_3);
                    break;
                case "4":
                    imageView.setBackgroundResource(R.drawable.caiyi_anchor_star_4);
                    break;
                case "5":
                    imageView.setBackgroundResource(R.drawable.caiyi_anchor_star_5);
                    break;
                case "6":
                    imageView.setBackgroundResource(R.drawable.caiyi_anchor_star_s);
                    break;
                default:
                    imageView.setBackgroundResource(0);
                    break;
            }
        }
    }

    /**
     * 加载动态icon
     */
    private void loadCornGif(ImageView gifImageView) {
        // Integer.valueOf passes a resource id, so Glide loads the drawable resource rather than a
        // path or URL.
        Glide.with(context).load(Integer.valueOf(R.drawable.sound_corn_gif)).into(gifImageView);
    }

    public void setClickInfoListener(onClickInfoListener listener) {
        this.listener = listener;
    }

    public void setCurrentUid(String currentUid) {
        this.currentUid = currentUid;
    }

    /**
     * onCoverClick also receives the tapped cover view, and onFollowClick comes from
     * iv_corn_follow; both fire only for "gxx" cells.
     */
    public interface onClickInfoListener {
        void onFollowClick(int position);

        void onCoverClick(int position, View view);
    }
}
