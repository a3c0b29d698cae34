/*
 * Feeds a RecyclerView list made of one banner carousel row, one rank-and-nearby card row and one
 * row per LiveModel. getItemViewType picks the row kind from the two stored positions,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder hands each
 * holder to its bind method. Hot rows map the adapter position back to a liveList index by
 * removing the two extra rows. Banner taps open WebActivity directly, while live, rank and nearby
 * taps go to the HotAdapterCallback given at construction. setBannerPosition and
 * setRankOrNearbyPosition should run before rows bind, since both positions start at 0.
 */
package com.calrovel.live.adapter.hotpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.model.BannerModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.RankOrNearbyModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.Gilde.GlideImageLoader;
import com.calrovel.live.utils.ScreenUtils;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One instance serves as the click listener for the card's two layouts and for the banner
 * carousel, so all non-live taps land in onClick or OnBannerClick.
 */
public class HotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
        ,OnBannerListener {
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; any value
     * other than 0 or 1 inflates a hot row.
     */
    private final int typeBanner=0;
    private final int typeRankNearby=1;
    private final int typeHot=2;
    /**
     * Adapter positions of the banner and the rank/nearby card; both stay 0 until their setters
     * run, and getItemViewType tests the banner first, so equal values give a banner row.
     */
    private int bannerPosition;
    private int rankOrNearbyPosition;
    private Context context;
    private List<LiveModel> liveList;
    private RankOrNearbyModel rankOrNearby;
    private List<BannerModel> banners;
    /**
     * Image URLs rebuilt from banners on every banner bind, in the same order, so a carousel index
     * also indexes banners in OnBannerClick.
     */
    private ArrayList<String> bannerImages;
    private HotAdapterCallback callback;

    /**
     * The lists are stored by reference, so changes the caller makes to them show here after the
     * caller notifies the adapter.
     */
    public HotListAdapter(Context context,ArrayList<LiveModel> liveModels,RankOrNearbyModel rankOrNearby
            ,ArrayList<BannerModel> banners,HotAdapterCallback callback) {
        this.context=context;
        this.liveList=liveModels;
        this.rankOrNearby=rankOrNearby;
        this.banners=banners;
        this.callback=callback;
        bannerImages=new ArrayList<>();
        random=new Random();
        // Three tag backgrounds; bindHotItem picks one at random each time a row is bound.
        tagBackgrounds=new int[]{R.drawable.caiyi_tag_lan,R.drawable.caiyi_tag_lv,R.drawable.caiyi_tag_zi};
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView;
        if (viewType==typeBanner){
            itemView=inflateItem(R.layout.home_page_banner,parent);
            holder=new BannerViewHolder(itemView);
        }else if (viewType==typeRankNearby){
            itemView=inflateItem(R.layout.home_page_rank_nearby_layout,parent);
            holder=new RankOrNearbyViewHolder(itemView);
        }else{
            itemView=inflateItem(R.layout.item_live_hot_list,parent);
            holder=new HotViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BannerViewHolder){
           bindBanner((BannerViewHolder) holder);
        } else if (holder instanceof RankOrNearbyViewHolder){
            bindRankNearby((RankOrNearbyViewHolder) holder);
        }else if (holder instanceof HotViewHolder){//hot视频
            //position在rank之后减1，在banner之后减2
             int temPosition;
             // Example with bannerPosition 0 and rankOrNearbyPosition 1: position 2 first gives 1,
             // then the banner check gives 0, so the first hot row shows liveList item 0. The
             // second check subtracts from position itself, so any position past the banner ends
             // at position minus 2.
             if (position>rankOrNearbyPosition){
                 temPosition=position-1;
             }else{
                 temPosition=position;
             }
             if (position>bannerPosition){
                 temPosition=position-2;
             }
             final int lastP=temPosition;
             bindHotItem((HotViewHolder) holder, temPosition,lastP);
        }
    }
    private int tagIndex;
    private Random random;
    /*绑定hot视频数据*/
    private void bindHotItem(final HotViewHolder holder,final int position,final int lastP){

        // Picked anew on every bind, so a row's tag colour can change after it scrolls away and
        // back; tagIndex is a shared field read further down in this same call.
        tagIndex=random.nextInt(tagBackgrounds.length);
        // The cover becomes a square half the display width, e.g. 540 by 540 pixels on a
        // 1080-pixel-wide screen.
        ViewGroup.LayoutParams layoutParams = holder.liveCover.getLayoutParams();
        layoutParams.height= ScreenUtils.getDisplayWidth(context)/2;
        layoutParams.width=ScreenUtils.getDisplayWidth(context)/2;
        holder.liveCover.setLayoutParams(layoutParams);
        GlideHelper.loadRoundedImage(holder.liveCover,liveList.get(lastP).getCover(),8);
        // TextUtils.isEmpty also covers a null address, so both cases show the placeholder text.
        if (TextUtils.isEmpty(liveList.get(lastP).getLbs().getAddress())){
            holder.address.setText("未知");
        }else{
            holder.address.setText(liveList.get(lastP).getLbs().getAddress());
        }

        // Only a room password value of "1" shows secretImage; null or any other value hides it,
        // which also resets a recycled holder.
        if (liveList.get(lastP).getRoom_password()!=null&&liveList.get(lastP).getRoom_password().equals("1")){
            holder.secretImage.setVisibility(View.VISIBLE);
        }else{
            holder.secretImage.setVisibility(View.GONE);
        }
        String type=liveList.get(lastP).getType();
        // Types 2 to 7 show the badge image set by applyTypeBadge and hide the tag text; other
        // types, null included, fall back to the tag, which is hidden when null or empty.
        if ("2".equals(type)||"3".equals(type)||"4".equals(type)||"5".equals(type)||"6".equals(type)
                ||"7".equals(type)) {
            holder.tagText.setVisibility(View.GONE);
            holder.anchorLabel.setVisibility(View.VISIBLE);
            applyTypeBadge(holder.anchorLabel, liveList.get(lastP).getType());
        }else{
            holder.anchorLabel.setVisibility(View.GONE);
            if (liveList.get(lastP).getTag()==null||liveList.get(lastP).getTag().equals("")){
                holder.tagText.setVisibility(View.GONE);
            }else{
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(liveList.get(lastP).getTag());
                holder.tagText.setBackgroundResource(tagBackgrounds[tagIndex]);
            }
        }
        // A non-empty pk_uid shows the PK layout with the pk_uid_avatar image; otherwise the
        // layout is hidden.
        if (!TextUtils.isEmpty(liveList.get(lastP).getPk_uid())){
            holder.pkInfoLayout.setVisibility(View.VISIBLE);
            GlideHelper.loadImage(holder.pkImage,liveList.get(lastP).getPk_uid_avatar());
        }else{
            holder.pkInfoLayout.setVisibility(View.GONE);
        }
        applyStarLevel(liveList.get(lastP).getHost().getStar(), holder.anchorStar);
        holder.nickname.setText(liveList.get(lastP).getHost().getUsername());
        // A new listener is set on every bind so a tap reports the LiveModel and index of the
        // current binding rather than one from before the holder was recycled; nothing happens
        // when callback is null.
        holder.liveCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback!=null){
                    callback.onLiveClick(liveList.get(lastP),holder.liveCover,lastP);
                }
            }
        });
    }
    /*绑定附近或排行榜*/
    private void bindRankNearby(RankOrNearbyViewHolder holder){
        // Both layouts share this adapter's onClick, which tells them apart by view id. Their pages
        // load their own lists, so the card opens them before its images (rankOrNearby) come.
        holder.rankLayout.setOnClickListener(this);
        holder.nearbyLayout.setOnClickListener(this);
        // While rankOrNearby is null the card shows only its layouts; once set, both anchor lists
        // need at least three entries, each castable to String, or the get or the cast throws.
        if (rankOrNearby!=null){
            GlideHelper.loadImage(holder.rankImage1,(String) rankOrNearby.getSb_anchor().get(0));
            GlideHelper.loadImage(holder.rankImage2,(String) rankOrNearby.getSb_anchor().get(1));
            GlideHelper.loadImage(holder.rankImage3,(String) rankOrNearby.getSb_anchor().get(2));
            GlideHelper.loadImage(holder.nearbyImage1,(String) rankOrNearby.getFj_anchor().get(0));
            GlideHelper.loadImage(holder.nearbyImage2,(String) rankOrNearby.getFj_anchor().get(1));
            GlideHelper.loadImage(holder.nearbyImage3,(String) rankOrNearby.getFj_anchor().get(2));
        }
    }
    /*绑定轮播图*/
    private void bindBanner(BannerViewHolder holder){
        // bannerImages is cleared before refilling so rebinding the row does not duplicate images;
        // the carousel uses style 0, a 5000 ms delay between slides and this adapter as its click
        // listener.
        if (bannerImages!=null&&banners!=null){
            bannerImages.clear();
            for (int i = 0; i < banners.size(); i++) {
                bannerImages.add(banners.get(i).getImg());
            }
            holder.banner.setImages(bannerImages).setImageLoader(new GlideImageLoader()).setBannerStyle(0).setDelayTime(5000).setOnBannerListener(this).start();

        }
    }
    @Override
    public int getItemViewType(int position) {
        // Only the two stored positions map to special rows; every other position is a hot row.
        if (bannerPosition==position) {
            return typeBanner;
        }else if (rankOrNearbyPosition==position){
            return  typeRankNearby;
        }else{
            return typeHot;
        }
    }
    /**
     * bindHotItem calls this only for types 2 to 7, each of which has its own case, so the default
     * branch is not reached from there.
     */
    private void applyTypeBadge(ImageView imageView,String type){
        switch (type) {
            case "2":
                imageView.setBackgroundResource(R.drawable.hot_rocket_anchor_bg);
                break;
            case "4":
                imageView.setBackgroundResource(R.drawable.hot_charm_anchor_bg);
                break;
            case "3":
                imageView.setBackgroundResource(R.drawable.hot_top_anchor_bg);
                break;
            case "5":
                imageView.setBackgroundResource(R.drawable.hot_talent_anchor_bg);
                break;
            case "6":
                imageView.setBackgroundResource(R.drawable.hot_popularity_anchor_bg);
                break;
            case "7":
                imageView.setBackgroundResource(R.drawable.hot_youngster_anchor_bg);
                break;
            default:
                imageView.setVisibility(View.GONE);
        }
    }
    int[] tagBackgrounds;
    /*应用主播星级*/
    private void applyStarLevel(String star,ImageView imageView){
        if (star!=null){
            if (star.equals("0")){
                imageView.setVisibility(View.GONE);
            }else{
                imageView.setVisibility(View.VISIBLE);
            }
            switch (star){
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
                case "0":
                    imageView.setBackgroundResource(0);
                    break;
                default:
                    imageView.setBackgroundResource(0);
                    break;
            }
        }
    }
    /**
     * attachToRoot is false because RecyclerView attaches item views itself, while parent still
     * supplies the layout params.
     */
    private View inflateItem(int layoutId,ViewGroup parent){
        return LayoutInflater.from(parent.getContext())
                .inflate(layoutId,parent,false);
    }
    /**
     * One banner row and one rank/nearby row are added, e.g. 10 lives give 12 rows.
     */
    @Override
    public int getItemCount() {
        //多了轮播图和排行榜或附近
        return liveList.size()+2;
    }

    /**
     * The new position applies only to rows bound after this call, as no notify is made here.
     */
    public void setBannerPosition(int bannerPosition) {
        this.bannerPosition = bannerPosition;
    }
    public void setRankOrNearbyPosition(int rankOrNearbyPosition) {
        this.rankOrNearbyPosition = rankOrNearbyPosition;
    }
    /**
     * Replaces the card data; the card shows it only once it is rebound, since no notify is made
     * here.
     */
    public void setRankOrNearby(RankOrNearbyModel rankOrNearby) {
        this.rankOrNearby = rankOrNearby;
    }

    /*轮播图点击事件*/
    @Override
    public void OnBannerClick(int position) {
        // The banner's href and title go to WebActivity as a serialized WebTransportModel under
        // the key "msgBanner"; an empty href opens nothing.
        WebTransportModel model = new WebTransportModel();
        model.url = banners.get(position).getHref();
        model.title = banners.get(position).getTitle();
        if (!model.url.isEmpty()){
            Intent it = new Intent(context, WebActivity.class);
            Bundle bl = new Bundle();
            bl.putSerializable("msgBanner",model);
            it.putExtras(bl);
            context.startActivity(it);
        }
    }

    /**
     * Tells the card's two layouts apart by view id; clicks from other views are ignored, and a
     * null callback drops the click.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_nearby://附近
                if (callback!=null){
                    callback.onNearbyClick();
                }
                break;
            case R.id.rl_rank://排行榜
                if (callback!=null){
                    callback.onRankClick();
                }
                break;
        }
    }

    /*hot item点击接口*/
    public interface HotAdapterCallback{
        /**
         * Receives the tapped row's model, its cover view and its liveList index.
         */
        void onLiveClick(LiveModel data,View v,int position);/*跳到主播页*/
        void onRankClick();/*打开排行榜页面*/
        void onNearbyClick();/*打开附近页面*/
    }

}
