/*
 * Binds live-room cards in a RecyclerView in one of two modes chosen by the type string. With "0"
 * each card shows a rank badge for its position: image badges for the top three, then a numbered
 * badge. Any other value shows the room's distance instead. Every card also gets a square cover
 * half the window width, address, password marker, a tag with a randomly chosen background, host
 * star icon, family name, PK avatar and host nickname. The tag background is drawn again on every
 * bind, so it can change when a card is rebound.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Random;

public class RankNearbyLiveAdapter extends CommonAdapter<LiveModel> {
    private Context context;
    private List<LiveModel> liveList;
    private String placeholder = "";
    /**
     * "0" selects ranking mode. Any other value, null included, selects distance mode, because the
     * check is written as "0".equals(type).
     */
    private String type;//0排行榜

    /**
     * Only meaningful within one convert call, since each bind overwrites it.
     */
    private int randomIndex;
    private Random random;
    int[] tagBackgrounds;
    private View coverView;

    public RankNearbyLiveAdapter(Context context, int layoutId, List<LiveModel> datas, String type) {
        super(context, layoutId, datas);
        this.context = context;
        this.type = type;
        this.liveList = datas;
        random = new Random();
        // Three tag backgrounds; random.nextInt(tagBackgrounds.length) gives 0 to 2, so
        // randomIndex always indexes this array.
        tagBackgrounds = new int[]{R.drawable.caiyi_tag_lan, R.drawable.caiyi_tag_lv, R.drawable.caiyi_tag_zi};
    }

    @Override
    protected void convert(ViewHolder holder, LiveModel model, int position) {
        TextView strLocationTextView = (TextView) holder.getView(R.id.tv_list_rank);
        TextView strDistance = (TextView) holder.getView(R.id.tv_distance);
        if ("0".equals(type)) {
            strLocationTextView.setVisibility(View.VISIBLE);
            strDistance.setVisibility(View.GONE);
            // The cast requires the parent of tv_list_rank in the item layout to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams strRankList = (RelativeLayout.LayoutParams) strLocationTextView.getLayoutParams();
            // Positions 0 to 2 use a 44 x 21 dp image badge with no text. Later positions use a 25
            // x 21 dp badge showing position + 1, so position 3 shows "4".
            if (position == 0) {
                strRankList.width = ScreenUtils.dp2px(context, 44f);
                strRankList.height = ScreenUtils.dp2px(context, 21f);
                strLocationTextView.setLayoutParams(strRankList);
                strLocationTextView.setText("");
                strLocationTextView.setBackgroundResource(R.drawable.three_rank_one);
            } else if (1 == position) {
                strRankList.width = ScreenUtils.dp2px(context, 44f);
                strRankList.height = ScreenUtils.dp2px(context, 21f);
                strLocationTextView.setLayoutParams(strRankList);
                strLocationTextView.setText("");
                strLocationTextView.setBackgroundResource(R.drawable.three_rank_two);
            } else if (2 == position) {
                strRankList.width = ScreenUtils.dp2px(context, 44f);
                strRankList.height = ScreenUtils.dp2px(context, 21f);
                strLocationTextView.setLayoutParams(strRankList);
                strLocationTextView.setText("");
                strLocationTextView.setBackgroundResource(R.drawable.three_rank_three);
            } else {
                strRankList.width = ScreenUtils.dp2px(context, 25f);
                strRankList.height = ScreenUtils.dp2px(context, 21f);
                strLocationTextView.setLayoutParams(strRankList);
                // The asset font and text size 16 are only set in this branch; the top-three
                // branches clear the text but leave the typeface and size as the holder had them.
                strLocationTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "din_bold_italic.otf"));
                strLocationTextView.setTextSize(16);
                strLocationTextView.setBackgroundResource(R.drawable.three_rank_info_icon_bg);
                strLocationTextView.setText(String.valueOf(position + 1));
            }
        } else {
            strLocationTextView.setVisibility(View.GONE);
            // Distance gets a "km" suffix, so "1.2" shows as "1.2km". A null or empty distance
            // hides the view.
            if (!TextUtils.isEmpty(model.getDistance())) {
                strDistance.setVisibility(View.VISIBLE);
                strDistance.setText(model.getDistance() + "km");
            } else {
                strDistance.setVisibility(View.GONE);
            }
        }
        //生成随机标签下标数
        randomIndex = random.nextInt(tagBackgrounds.length);

        //直播封面
        coverView = holder.getView(R.id.live_cover);
        ViewGroup.LayoutParams imgParam = holder.getView(R.id.live_cover).getLayoutParams();
        // The cover is a square of half the window width; a 1080 px wide window gives 540 x 540
        // px.
        imgParam.height = ScreenUtils.getWindowWidth(context)/2;
        imgParam.width = ScreenUtils.getWindowWidth(context)/2;
        holder.getView(R.id.live_cover).setLayoutParams(imgParam);
        GlideHelper.loadRoundedImage((ImageView) holder.getView(R.id.live_cover), model.getCover(), 12);

        // getLbs() must not return null. An empty address shows "未知".
        if (TextUtils.isEmpty(model.getLbs().getAddress())) {
            holder.setText(R.id.strAddress, "未知");
        } else {
            holder.setText(R.id.strAddress, model.getLbs().getAddress());
        }


        //是否有密码
        if (model.getRoom_password() != null && model.getRoom_password().equals("1")) {
            holder.getView(R.id.iv_scret_img).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_scret_img).setVisibility(View.GONE);
        }

        // A null or empty tag hides the view. Otherwise the tag text gets the background picked by
        // randomIndex for this bind.
        if (model.getTag() != null && !model.getTag().equals("")) {
            holder.getView(R.id.tv_caiyi_tag).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_caiyi_tag, model.getTag());
            holder.getView(R.id.tv_caiyi_tag).setBackgroundResource(tagBackgrounds[randomIndex]);
        } else {
            holder.getView(R.id.tv_caiyi_tag).setVisibility(View.GONE);
        }

        //设置主播星级
        setStarIcon(model.getHost().getStar(), (ImageView) holder.getView(R.id.iv_anchor_remen_star));

        //设置主播家族名称
        String family = model.getFamily();
        // Null, empty or already "暂无家族" all show the default "暂无家族". Both branches make the view
        // visible, so a recycled holder always shows it.
        if (family == null || family.equals("") || family.equals("暂无家族")) {
            holder.setVisible(R.id.textView3, true);
            holder.setText(R.id.textView3, "暂无家族");
        } else {
            holder.setVisible(R.id.textView3, true);
            holder.setText(R.id.textView3, family);
        }

        // An empty or null PK uid hides the whole PK block; otherwise the PK avatar is loaded into
        // it.
        if (!TextUtils.isEmpty(model.getPk_uid())) {
            holder.getView(R.id.rl_pk_info).setVisibility(View.VISIBLE);
            GlideHelper.loadImage((ImageView) holder.getView(R.id.iv_pk_img), model.getPk_uid_avatar());
        } else {
            holder.getView(R.id.rl_pk_info).setVisibility(View.GONE);
        }

        //设置主播昵称
        holder.setText(com.huangguan.live.R.id.nickname, model.getHost().getUsername());
    }

    /**
     * 设置热门主播星级
     * @param starLevel 主播星级 1-5 S
     */
    private void setStarIcon(String starLevel, ImageView ivStar) {
        // A null starLevel leaves the view as the recycled holder had it. "0" hides the view and
        // clears its background. "1" to "5" map to the numbered star drawables and "6" to
        // caiyi_anchor_star_s. Any other value leaves the view visible with its background cleared
        // through resource 0.
        if (null != starLevel) {
            if (starLevel.equals("0")) {
                ivStar.setVisibility(View.GONE);
            } else {
                ivStar.setVisibility(View.VISIBLE);
            }
            switch (starLevel) {
                case "0":
                    ivStar.setBackgroundResource(0);
                    break;
                case "1":
                    ivStar.setBackgroundResource(R.drawable.caiyi_anchor_star_1);
                    break;
                case "2":
                    ivStar.setBackgroundResource(R.drawable.caiyi_anchor_star_2);
                    break;
                case "3":
                    ivStar.setBackgroundResource(R.drawable.caiyi_anchor_star_3);
                    break;
                case "4":
                    ivStar.setBackgroundResource(R.drawable.caiyi_anchor_star_4);
                    break;
                case "5":
                    ivStar.setBackgroundResource(R.drawable.caiyi_anchor_star_5);
                    break;
                case "6":
                    ivStar.setBackgroundResource(R.drawable.caiyi_anchor_star_s);
                    break;
                default:
                    ivStar.setBackgroundResource(0);
                    break;
            }
        }
    }
}
