/*
 * Shows the logged-in user's shell balance and a list of exchange options, and performs an
 * exchange when a row is tapped. onCreateView binds the views, shows the balance and requests the
 * option list, which returns through the handler as message 261 and is put into a
 * Shell2coinListAdapter. The adapter calls onExchangeClick with an option id, and the request it
 * triggers returns as message 265. On success, doHandler writes the new shell, coin and cash
 * values into App's static fields, sets the refresh flag, updates the cache and redraws the
 * balance.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.adapter.Shell2coinListAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.Shell2CoinsModel;
import com.calrovel.live.model.Shell2coinListModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's CallBack so that taps on list rows come back here as onExchangeClick.
 */
public class ExchangeFragment extends BaseFragment implements Shell2coinListAdapter.CallBack {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.strShell)
    TextView strShell;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Created empty in onCreateView, replaced by each successful list response, then cleared and
     * nulled in onDestroyView.
     */
    private List<Shell2coinListModel> shellList;
    private Shell2coinListAdapter shellAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_exchange,
                container, false);
        // unbinder is inherited, and onDestroyView unbinds it.
        unbinder = ButterKnife.bind(this, view);
        shellList = new ArrayList<>();
        initViews();
        return view;
    }

    private void initViews() {
        // Requires App.currentUser to be set, since it is dereferenced here and in every request.
        strShell.setText(String.format(getString(R.string.shell_Pearl), App.currentUser.shell));
        btnBack.setOnClickListener(this);
        loadShellList();
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                CommonListResult<Shell2coinListModel> result = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                        new TypeToken<CommonListResult<Shell2coinListModel>>() {
                        }.getType());
                // A response that fails to parse yields null and is ignored without feedback; a
                // parsed response with a non-success code shows the server's message instead.
                if (result != null) {
                    if (HttpFunction.isSuccessCode(result.code)) {
                        shellList = result.data;
                        // Each response builds a new adapter around the new list rather than
                        // refilling the old one; passing this routes row clicks back to
                        // onExchangeClick.
                        shellAdapter = new Shell2coinListAdapter(getContext(), R.layout.item_shell2coins,
                                shellList, this);
                        listView.setAdapter(shellAdapter);
                        shellAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showNonBlankToast(getContext(), result.message);
                    }
                }
                break;
            case 265:
                CommonParseModel<Shell2CoinsModel> coinsCallback = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                        new TypeToken<CommonParseModel<Shell2CoinsModel>>() {
                        }.getType());
                if (coinsCallback != null) {
                    if (HttpFunction.isSuccessCode(coinsCallback.code)) {
                        // The shell value is stored as returned, while coin and cash are converted
                        // with String.valueOf because App keeps them as strings.
                        App.currentUser.shell = coinsCallback.data.getShell();
                        App.currentUser.coin = String.valueOf(coinsCallback.data.getCoin());
                        App.cash = String.valueOf(coinsCallback.data.getCash());
                        // Set so that code reading this flag knows the user info has changed since
                        // it was last loaded.
                        App.needRefreshUserInfo = true;
                        strShell.setText(String.format(getString(R.string.shell_Pearl), App.currentUser.shell));
                        ToastUtils.showNonBlankToast(getContext(), getString(R.string.tips_seccessful_exchange));
                        // The cache rows are keyed by the user's uid as a string, so the stored
                        // coin and shell values match the new in-memory values.
                        CacheDataManager.getInstance().update("coin", coinsCallback.data.getCoin(),
                                String.valueOf(App.currentUser.uid));
                        CacheDataManager.getInstance().update("shell", coinsCallback.data.getShell(),
                                String.valueOf(App.currentUser.uid));
                    } else {
                        ToastUtils.showNonBlankToast(getContext(), coinsCallback.message);
                    }
                }
                break;
        }
    }

    /**
     * 获取虚拟货币兑换列表
     */
    private void loadShellList() {
        // Sends only the user's uid and token; a null body or a missing handler drops the response
        // before it becomes message 261.
        HttpAction.getInstance().postUidToken(AppConfig.SHELL_LIST_URL, App.currentUser.uid,
                App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        super.onSuccess(jsonStr);
                        if (jsonStr != null && handler != null) {
                            Message msg = handler.obtainMessage();
                            msg.obj = jsonStr;
                            msg.what = 261;
                            msg.sendToTarget();
                        }
                    }
                });
    }

    /**
     * 兑换
     *
     * @param id id
     */
    public void exchangeShell(String id) {
        // id is the option chosen in the adapter; the reply is posted as message 265 and handled
        // in doHandler.
        HttpAction.getInstance().postShell(AppConfig.SHELL_EXCHANGE_URL, App.currentUser.uid, App.currentUser.token, id, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                super.onSuccess(jsonStr);
                if (jsonStr != null && handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = jsonStr;
                    msg.what = 265;
                    msg.sendToTarget();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                // getActivity is null once detached, so finish is only called while an activity is
                // present.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is emptied and dropped before unbinding, so the adapter's backing data is
        // released along with the views.
        if (shellList != null) {
            shellList.clear();
            shellList = null;
        }
        unbinder.unbind();
    }

    /**
     * Entry point from the adapter; a tap on a row sends the exchange request immediately.
     */
    @Override
    public void onExchangeClick(String id) {
        exchangeShell(id);
    }
}
