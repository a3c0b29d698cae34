/*
 * Shows the grading-rule layout with a single back arrow that finishes the host activity. The view
 * is bound in onCreateView and released in onDestroyView.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrovel.live.R;

public class NobGradingRuleFragment extends BaseFragment {

    @BindView(R.id.iv_nob_grading_rulr_back)
    ImageView ivNobGradingRulrBack;

    /**
     * This private field hides the inherited unbinder of the same name inside this class.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nob_grading_rule, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered after binding, because the field is null until ButterKnife fills it.
        ivNobGradingRulrBack.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_nob_grading_rulr_back:
                // The back arrow closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding after the superclass has run its view teardown.
        unbinder.unbind();
    }
}
