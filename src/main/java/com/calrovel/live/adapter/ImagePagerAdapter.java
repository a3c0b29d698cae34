/*
 * Feeds banner images to a CarouselViewPager. It creates one ImageView per page and reports taps
 * on a banner through the listener given at construction.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrovel.live.model.BannerModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.view.CarouselViewPager;

import java.util.ArrayList;

public class ImagePagerAdapter extends CarouselPagerAdapter<CarouselViewPager> {
    private Context context;
    private ArrayList<BannerModel> banners = new ArrayList<>();
    private setOnClickListener listener;

    public interface setOnClickListener{
        public void onItemClick(BannerModel data);
    }

    public ImagePagerAdapter(Context context, CarouselViewPager viewPager,
                             ArrayList<BannerModel> banners,setOnClickListener listener) {
        super(viewPager);
        this.banners = banners;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getRealCount() {
        // A null banner list counts as zero pages.
        return banners != null ? banners.size() : 0;
    }

    @Override
    public Object createPage(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // position is used directly as an index into banners, so it must stay below getRealCount.
        GlideHelper.loadImage(imageView, banners.get(position).getImg());
        // LayoutParams take raw pixels, so this is 72 by 72 pixels, not dp.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(72, 72));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The view is added to the container and also returned as the page's key object.
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is looked up from the captured position at tap time; with a null
                // listener, taps are ignored.
                if(listener != null) listener.onItemClick(banners.get(position));
            }
        });
        return imageView;
    }
}
