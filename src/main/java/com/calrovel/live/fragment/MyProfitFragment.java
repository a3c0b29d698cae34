/*
 * Shows the logged-in user's earnings and refreshes them every time the fragment resumes.
 * loadProfit posts the user's uid and token to the capital endpoint, and the success callback
 * hands the raw response to the inherited handler as message 261. doHandler parses that message
 * and copies shell, coin and cash into the App globals. It also writes coin and shell to the cache
 * under the uid and shows the formatted shell count. The exchange and withdraw buttons each open
 * FragmentTransparentActivtiy, passing a FRAGMENTNAME extra that names the fragment to host. The
 * back button finishes the activity.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.MyCapitalModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.will.web.handle.HttpBusinessCallback;

/*
 *我的收益
 */
public class MyProfitFragment extends BaseFragment {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    /**
     * Its layout params are replaced in setupLayout so the bar sits below the status bar.
     */
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.img)
    ImageView img;
    /**
     * Filled only in doHandler, from the shell value of a successful response.
     */
    @BindView(R.id.strShell)
    TextView strShell;
    @BindView(R.id.btnExchange)
    Button btnExchange;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profit, container, false);
        // unbinder is not declared here, so it is a field inherited from BaseFragment. Binding
        // must come before setupLayout, because the listeners are set on these bound fields, which
        // are null until then.
        unbinder = ButterKnife.bind(this, view);
        setupLayout(view);
        return view;
    }

    private void setupLayout(View view) {
        btnBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnExchange.setOnClickListener(this);
        // On API 21 and above, the bar gets full width, wrapped height and a top margin of
        // App.statusBarHeight. Below API 21 its layout is left as inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, App.statusBarHeight, 0, 0);
            layoutBar.setLayoutParams(lp);
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // 261 is the code loadProfit uses when it posts the response string. Other codes are left
        // to the superclass.
        if (msg.what == 261) {
            CommonParseModel<MyCapitalModel> model = JsonUtil.getInstance()
                    .fromJson(msg.obj.toString(),new TypeToken<CommonParseModel<MyCapitalModel>>(){}.getType());
            // The response can arrive after the fragment is detached. isAdded keeps the code from
            // touching views or getContext() in that state.
            if (model != null && isAdded()) {
                if (HttpFunction.isSuccessCode(model.code)) {
                    // The values are stored as strings on shared App state, so a successful load
                    // updates the globals as well as this screen.
                    App.currentUser.shell = String.valueOf(model.data.getShell());
                    App.currentUser.coin = String.valueOf(model.data.getCoin());
                    App.cash = String.valueOf(model.data.getCash());
                    strShell.setText(Utility.formatCountCn(model.data.getShell()));
                    // Cache rows are keyed by the uid as a string. Both coin and shell are written
                    // on each successful load.
                    CacheDataManager.getInstance().update("coin", model.data.getCoin(), String.valueOf(App.currentUser.uid));
                    CacheDataManager.getInstance().update("shell", model.data.getShell(), String.valueOf(App.currentUser.uid));
                } else {
                    ToastUtils.showNonBlankToast(getContext(), model.message);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            // This case and btnConfirm both start FragmentTransparentActivtiy. Only the
            // FRAGMENTNAME value differs.
            case R.id.btnExchange:
                //跳转兑换
                Intent exchangeIntent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                exchangeIntent.putExtra("FRAGMENTNAME", "ExchangeFragment");
                startActivity(exchangeIntent);
                break;
            case R.id.btnConfirm:
                Intent cashWithdrawIntent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                cashWithdrawIntent.putExtra("FRAGMENTNAME", "WithdrawalsFragment");
                startActivity(cashWithdrawIntent);
                break;
        }
    }


    @Override
    public void onResume() {
        // Reloading here, not in onCreateView, refreshes the balance when the user returns from
        // the exchange or withdrawal screens.
        super.onResume();
        loadProfit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * With no current user or a null uid, no request is made and the screen keeps its previous
     * text. Only onSuccess is overridden, so a failed request changes nothing.
     */
    private void loadProfit() {
        if (App.currentUser != null && App.currentUser.uid != null) {
            HttpAction.getInstance()
                    .postUidTokenI(AppConfig.myCapitalUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            // The handler may be gone by the time the response arrives. The
                            // message carries the raw string, which doHandler parses.
                            if (handler != null) {
                                handler.obtainMessage(261, s).sendToTarget();
                            }
                        }
                    });
        }
    }


}
