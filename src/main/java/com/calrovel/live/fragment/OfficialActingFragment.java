/*
 * Shows a panel of seven clickable rows and turns each click into a launch of FragmentMgrActivity,
 * naming the screen to show in the FRAGMENTNAME extra. ButterKnife binds the rows in onCreateView,
 * and setClickListeners routes all of them to this fragment's onClick, which switches on the view
 * id. Four rows open the same RelatedDataQueryFragment and differ only by a "type" extra. The
 * binding is released in onDestroy.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;

public class OfficialActingFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.btn_bound_anchor)
    LinearLayout btnBoundAnchor;
    @BindView(R.id.btn_invite_anchor)
    LinearLayout btnInviteAnchor;
    @BindView(R.id.btn_gift_deduct)
    LinearLayout btnGiftDeduct;
    @BindView(R.id.btn_anchor_attendance)
    LinearLayout btnAnchorAttendance;
    @BindView(R.id.btn_fans_growth)
    LinearLayout btnFansGrowth;
    @BindView(R.id.btn_wechat_visitor)
    LinearLayout btnWechatVisitor;
    /**
     * The field named btnBnchorShare is bound to id btn_anchor_share.
     */
    @BindView(R.id.btn_anchor_share)
    LinearLayout btnBnchorShare;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_official_acting, container, false);
        // The returned Unbinder is kept in the inherited unbinder field so onDestroy can clear the
        // views. Binding must happen before setClickListeners, which dereferences the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        setClickListeners();
        return view;
    }

    private void setClickListeners() {
        btnBoundAnchor.setOnClickListener(this);
        btnInviteAnchor.setOnClickListener(this);
        btnGiftDeduct.setOnClickListener(this);
        btnAnchorAttendance.setOnClickListener(this);
        btnFansGrowth.setOnClickListener(this);
        btnWechatVisitor.setOnClickListener(this);
        btnBnchorShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // BaseFragment's onClick runs first for every click, before the id dispatch below.
        super.onClick(view);
        switch (view.getId()) {
            // Ids with no case here fall through the switch and start nothing.
            case R.id.btn_anchor_attendance:
                Intent intent = new Intent(getActivity(), FragmentMgrActivity.class);
                intent.putExtra("FRAGMENTNAME", "RelatedDataQueryFragment");
                // The type travels as a String, not an int: String.valueOf(1) puts "1" in the
                // extra, so the receiver has to read it as a string. Rows map to types as
                // attendance 1, fans growth 2, WeChat visitor 3, anchor share 4.
                intent.putExtra("type", String.valueOf(1));
                startActivity(intent);
                break;
            case R.id.btn_anchor_share:
                Intent intent4 = new Intent(getActivity(), FragmentMgrActivity.class);
                intent4.putExtra("FRAGMENTNAME", "RelatedDataQueryFragment");
                intent4.putExtra("type", String.valueOf(4));
                startActivity(intent4);
                break;
            case R.id.btn_bound_anchor:
                handleBoundAnchor();
                Intent intent1 = new Intent(getActivity(), FragmentMgrActivity.class);
                intent1.putExtra("FRAGMENTNAME", "BoundAnchorFragment");
                startActivity(intent1);
                break;
            case R.id.btn_fans_growth:
                Intent intent5 = new Intent(getActivity(), FragmentMgrActivity.class);
                intent5.putExtra("FRAGMENTNAME", "RelatedDataQueryFragment");
                intent5.putExtra("type", String.valueOf(2));
                startActivity(intent5);
                break;
            case R.id.btn_gift_deduct:
                Intent intent2 = new Intent(getActivity(), FragmentMgrActivity.class);
                intent2.putExtra("FRAGMENTNAME", "GiftDeductFragment");
                startActivity(intent2);
                break;
            case R.id.btn_invite_anchor:
                Intent intent3 = new Intent(getActivity(), FragmentMgrActivity.class);
                intent3.putExtra("FRAGMENTNAME", "InviteAnchorFragment");
                startActivity(intent3);
                break;
            case R.id.btn_wechat_visitor:
                Intent intent6 = new Intent(getActivity(), FragmentMgrActivity.class);
                intent6.putExtra("FRAGMENTNAME", "RelatedDataQueryFragment");
                intent6.putExtra("type", String.valueOf(3));
                startActivity(intent6);
                break;
        }
    }

    private void handleBoundAnchor() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind throws IllegalStateException if the bindings were already cleared, so this may
        // run only once per bind.
        unbinder.unbind();
    }
}
