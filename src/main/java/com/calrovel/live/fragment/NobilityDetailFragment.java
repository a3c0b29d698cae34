/*
 * Builds a fragment that carries an integer page type in its arguments bundle and inflates the
 * nobility detail layout. newInstance stores the value under "type" and onCreateView reads it
 * back.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrovel.live.R;

public class NobilityDetailFragment extends BaseFragment {

    private int pageType;

    public static NobilityDetailFragment newInstance(int pageType) {
        NobilityDetailFragment f = new NobilityDetailFragment();
        Bundle b = new Bundle();
        b.putInt("type",pageType);
        f.setArguments(b);
        return f;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nobility_detail, container,false);

        // Arguments outlive fragment recreation, which is why the type is read here. With no
        // bundle, pageType keeps its default of 0.
        Bundle args = getArguments();
        if (args != null) {
            pageType = args.getInt("type");
        }

        setupViews();
        return view;
    }

    private void setupViews() {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
