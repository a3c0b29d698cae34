/*
 * Screen shown after a withdrawal request. It binds its views with ButterKnife and routes both
 * buttons through the inherited onClick. It unbinds in onDestroyView.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.TabMenuActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 申请提现成功页：返回键关闭本页，"返回首页"回到首页并关掉其上的页面。
 */
public class WithdrawalSucceedFragment extends BaseFragment {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.btn_go_back_home)
    Button btnGoBackHome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdrawal_succeed, container, false);
        // The binding is kept in the base class's unbinder field and released in onDestroyView
        // below.
        unbinder = ButterKnife.bind(this, view);
        title.setText("申请提现");
        btnBack.setOnClickListener(this);
        btnGoBackHome.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.btn_go_back_home:
                Intent intent = new Intent(getActivity(), TabMenuActivity.class);
                // CLEAR_TOP closes the activities above an existing TabMenuActivity, and
                // SINGLE_TOP hands it the intent instead of creating a new instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // This activity is finished as well, in case it is not above TabMenuActivity in
                // the task.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is the only unbind call for this binding, since a second unbind throws.
        unbinder.unbind();
    }
}
