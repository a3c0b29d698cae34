/*
 * Shows a banner carousel and opens a tapped banner's link in WebActivity. The banner list comes
 * from the "fragmentData" argument and the agent id from "userinfo". Both go to an
 * ImagePagerAdapter, whose click callback wraps the banner's href and title plus the agent id in a
 * WebTransportModel. The view pager is then set up and auto-scroll started.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.adapter.ImagePagerAdapter;
import com.calrovel.live.model.BannerModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.view.CarouselViewPager;

import java.util.ArrayList;

/**
 * viewpagerFragment
 */

public class ViewpageFragment extends BaseFragment {
    private Unbinder unbinder;
    /**
     * Starts empty so the adapter still gets a list when no arguments are set.
     */
    private ArrayList<BannerModel> banners = new ArrayList<>();
    @BindView(R.id.id_viewpager)
    CarouselViewPager idViewpager;
    private String agentId;//代理id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lunbo, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle returns null for a missing key, which replaces the empty default list.
            banners = bundle.getParcelableArrayList("fragmentData");
            agentId = bundle.getString("userinfo");
        }
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getContext(), idViewpager, banners, new ImagePagerAdapter.setOnClickListener() {
            @Override
            public void onItemClick(BannerModel model) {
                WebTransportModel msgBanner = new WebTransportModel();
                msgBanner.url = model.getHref();
                msgBanner.title = model.getTitle();
                msgBanner.agentId = agentId;
                // An empty href opens nothing, so such a banner can be tapped without effect.
                if (!msgBanner.url.isEmpty()) {
                    Intent toWebActivity = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", msgBanner);
                    toWebActivity.putExtras(bundle);
                    getActivity().startActivity(toWebActivity);
                }
            }
        });
        // The pager keeps three pages on each side of the current one alive.
        idViewpager.setOffscreenPageLimit(3);
        idViewpager.setAdapter(imagePagerAdapter);
        idViewpager.setTimeOut(3);
        idViewpager.setPageTransformer(true, null);
        idViewpager.setHasData(true);
        idViewpager.startAutoScroll();
        return view;
    }

    /**
     * Does nothing before the view is bound or after onDestroyView has cleared idViewpager.
     */
    public void setViewHidden(boolean hidden) {
        if (idViewpager != null) {
            idViewpager.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears idViewpager through the binding, so later setViewHidden calls do nothing.
        unbinder.unbind();
    }
}
