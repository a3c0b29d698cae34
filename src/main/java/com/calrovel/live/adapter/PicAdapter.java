/*
 * Shows banner images in a ViewPager. Each page is inflated from a layout, its image is loaded
 * with Glide from the banner at that position, and a tap on it calls
 * AdapterCallBack.onBannerClick. The page count is read once in the constructor, so later changes
 * to the banners list do not change getCount.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.model.BannerModel;

import java.util.ArrayList;

/**
 * Pager界面填充图片的适配器
 */
public class PicAdapter extends android.support.v4.view.PagerAdapter {

    /**
     * 上下文实例
     */
    private Context context;
    /**
     * banner模块实施列表
     */
    private ArrayList<BannerModel> banners;

    /**
     * 点击回调
     */
    private AdapterCallBack callBack;

    /**
     * 当前位置
     */
    private int currentPosition;

    /**
     * Page页数
     */
    private int count;

    /**
     * banners must not be null, since size() is read here; the page count is fixed from this point
     * on.
     */
    public PicAdapter(Context context, ArrayList<BannerModel> banners, AdapterCallBack callBack) {
        this.context = context;
        this.banners = banners;
        this.count = banners.size();
        this.callBack= callBack;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the inflated page view that instantiateItem returned for this position.
        container.removeView((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 相当于ListView的getView
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_page, container, false);

        ImageView bannerImage = view.findViewById(R.id.image);
        TextView imageDesc = view.findViewById(R.id.image_desc);

        // This is a field, so each instantiateItem overwrites it and it only holds the last page
        // created.
        currentPosition = position;
        // thumbnail(0.1f) first shows a copy at one tenth of the full size while the full image
        // loads. The title text is set, then the view is hidden.
        if (banners.size() > 0) {
            //Banner图片
            Glide.with(context)
                    .load(banners.get(currentPosition).getImg())
                    .thumbnail(0.1f)
                    .into(bannerImage);
            //Banner标题描述
            imageDesc.setText(banners.get(currentPosition).getTitle());
            imageDesc.setVisibility(View.GONE);
        }

        //预加载Banner图
        ImageView image = new ImageView(view.getContext());
        Glide.with(context)
                .load(banners.get(currentPosition).getImg())
                .thumbnail(0.1f)
                .into(image);

        // The callback receives no position, so it cannot tell which banner was tapped, and a null
        // callBack makes taps do nothing.
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onBannerClick();
                }
            }
        });
        container.addView(view);
        return view;
    }

    public interface AdapterCallBack {
        void onBannerClick();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
