/*
 * Lets a signed-in user apply to withdraw cash. The form is prefilled from values stored per user
 * id, and the withdraw button checks the entries before requestWithdrawal posts them. Each HTTP
 * callback passes its body to the fragment's handler with a message code, and doHandler parses it.
 * A successful withdrawal saves the entered values, opens the success screen and then requests the
 * wallet. The wallet reply refreshes the shared App balances and the strCash label. Both requests
 * need App.currentUser.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.will.web.handle.HttpBusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

//申请提现
public class WithdrawalsFragment extends BaseFragment {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btnWithdrawalsRecord)
    TextView btnWithdrawalsRecord;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.strCash)
    TextView strCash;
    @BindView(R.id.editInputCash)
    EditText editInputCash;
    @BindView(R.id.editTrueName)
    EditText editTrueName;
    @BindView(R.id.editPay)
    EditText editPay;
    @BindView(R.id.editCallPhone)
    EditText editCallPhone;
    @BindView(R.id.btnWithdrawals)
    Button btnWithdrawals;
    /**
     * These hold the trimmed entries from the latest withdraw click. doHandler saves these fields,
     * not the live EditText text, once the withdrawal succeeds, so a second click before the reply
     * changes what gets stored.
     */
    private String cashAmount, aliPayAccount, trueName, callPhone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            // Keeps the keyboard hidden when the screen opens, and pans the window instead of
            // resizing it when the keyboard appears.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // Inflates with a clone of the inflater themed by AppTheme, so the layout takes that theme
        // whatever the host activity's theme is.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        View view = localInflater.inflate(R.layout.fragment_withdrawals, container, false);
        // The unbinder is kept so onDestroyView can clear the bound views, and binding must come
        // before initViews because initViews uses those fields.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        if (getContext() != null) {
            // This prefills the form with the values last saved for this uid. It reads
            // App.currentUser.uid, so App.currentUser must be set before this view is created.
            editInputCash.setText(SharedPreferencesTool.getString2(getContext(), "inputCash", App.currentUser.uid));
            editPay.setText(SharedPreferencesTool.getString2(getContext(), "aliPay", App.currentUser.uid));
            editTrueName.setText(SharedPreferencesTool.getString2(getContext(), "trueName", App.currentUser.uid));
            editCallPhone.setText(SharedPreferencesTool.getString2(getContext(), "callPhone", App.currentUser.uid));
        }
        btnBack.setOnClickListener(this);
        btnWithdrawals.setOnClickListener(this);
        btnWithdrawalsRecord.setOnClickListener(this);
        // With no balance known yet, the label shows 0 instead of formatting a null value into
        // str_cash.
        if (App.cash == null) {
            strCash.setText(String.format(getString(R.string.str_cash), "0"));
        } else {
            strCash.setText(String.format(getString(R.string.str_cash), App.cash));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnWithdrawals:
                //申请提现
                cashAmount = editInputCash.getText().toString().trim();
                aliPayAccount = editPay.getText().toString().trim();
                trueName = editTrueName.getText().toString().trim();
                callPhone = editCallPhone.getText().toString().trim();
                // The checks run in a fixed order and stop at the first failure with a single
                // toast. The amount is checked first, and an empty amount gets the same message as
                // one below 100.
                if (cashAmount.isEmpty()) {
                    ToastUtils.showNonBlankToast(getContext(), "提现额度大于100元方可提现!");
                    return;
                }
                // From here on the amount is handled as a whole number.
                long lCashAmount = Long.valueOf(cashAmount);
                if (lCashAmount < 100) {
                    ToastUtils.showNonBlankToast(getContext(), "提现额度大于100元方可提现!");
                    return;
                }
                if (aliPayAccount.isEmpty()) {
                    ToastUtils.showNonBlankToast(getContext(), "请确认输入的提现账户!");
                    return;
                }
                if (trueName.isEmpty()) {
                    ToastUtils.showNonBlankToast(getContext(), "请输入真实姓名!");
                    return;
                }
                if (callPhone.isEmpty()) {
                    ToastUtils.showNonBlankToast(getContext(), "请输入正确的手机号!");
                    return;
                }
                // By this point the amount is at least 100, so only the multiple-of-100 rule can
                // fail. For example, 300 is sent, while 250 leaves 250 % 100 = 50 and shows the
                // multiple-of-100 toast.
                if (lCashAmount >= 100 && lCashAmount % 100 == 0) {
                    requestWithdrawal(aliPayAccount, cashAmount, trueName, callPhone);
                } else {
                    ToastUtils.showNonBlankToast(getContext(), "额度为100的倍数才可以提现!");
                }
                break;
            case R.id.btnWithdrawalsRecord:
                //提现记录
                Intent intent_record = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent_record.putExtra("FRAGMENTNAME", "WithdrawalsRecordFragment");
                startActivity(intent_record);
                break;
            case R.id.btn_back:
                //返回
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    //申请提现
    private void requestWithdrawal(String aliPayAccount, String cashAmount, String trueName, String callPhone) {
        // When App.currentUser is null nothing is sent and no message is shown.
        if (App.currentUser != null) {
            // Sends the account, amount, name and phone, together with the current uid and token,
            // to AppConfig.doTakeCash. The reply comes back later through the callback.
            HttpAction.getInstance().postAliPay(AppConfig.doTakeCash, App.currentUser.uid, trueName, callPhone, App.currentUser.token, aliPayAccount, cashAmount, new HttpBusinessCallback() {
                @Override
                public void onResponse(String resultStr) {
                    super.onResponse(resultStr);
                    // A null body, or a null handler, drops the reply. Otherwise the reply is
                    // posted as message 261, which must match the withdrawal case in doHandler.
                    if (resultStr != null && WithdrawalsFragment.this.handler != null) {
                        WithdrawalsFragment.this.handler.obtainMessage(261, resultStr).sendToTarget();
                    }
                }
            });
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                try {
                    // A body that is not a JSON object lands in the catch below and is only
                    // logged.
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    JSONObject jsonObject_info = jsonObject.optJSONObject("data");
                    String remainCash = jsonObject_info != null ? jsonObject_info.optString("remainCash") : "";
                    // On success the entries are stored under the current uid with the same keys
                    // initViews reads, so the next visit prefills them.
                    if (HttpFunction.isSuccessCode(code)) {
                        SharedPreferencesTool.putValue(getContext(), "inputCash", App.currentUser.uid, cashAmount);
                        SharedPreferencesTool.putValue(getContext(), "aliPay", App.currentUser.uid, aliPayAccount);
                        SharedPreferencesTool.putValue(getContext(), "trueName", App.currentUser.uid, trueName);
                        SharedPreferencesTool.putValue(getContext(), "callPhone", App.currentUser.uid, callPhone);
                        //申请提现成功
                        Intent intent_succeed = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                        intent_succeed.putExtra("FRAGMENTNAME", "WithdrawalSucceedFragment");
                        startActivity(intent_succeed);
                        //请求提现金额
                        requestCapital();
                    } else {
                        // When the code is not a success, the server's message is shown as the
                        // toast.
                        ToastUtils.showNonBlankToast(getContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 275:
                // This updates the shared App.currentUser shell and coin, App.cash, the strCash label and
                // the cached coin and shell rows. All of them are read from parseModel.data once
                // the code counts as success.
                CommonParseModel<MyCapitalModel> parseModel = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<MyCapitalModel>>() {
                }.getType());
                // A null parse result does nothing at all, and a non-success code shows the
                // server's message.
                if (parseModel != null) {
                    if (HttpFunction.isSuccessCode(parseModel.code)) {
                        App.currentUser.shell = String.valueOf(parseModel.data.getShell());
                        App.currentUser.coin = String.valueOf(parseModel.data.getCoin());
                        App.cash = String.valueOf(parseModel.data.getCash());
                        App.needRefreshUserInfo = true;
                        strCash.setText(String.format(getString(R.string.str_cash), App.cash));
                        // The cached coin and shell rows are keyed by the uid as a string.
                        CacheDataManager.getInstance().update("coin", parseModel.data.getCoin(), String.valueOf(App.currentUser.uid));
                        CacheDataManager.getInstance().update("shell", parseModel.data.getShell(), String.valueOf(App.currentUser.uid));
                    } else {
                        ToastUtils.showNonBlankToast(getContext(), parseModel.message);
                    }
                }
                break;
        }
    }

    //请求个人钱包
    private void requestCapital() {
        if (App.currentUser != null) {
            // Posts the uid and token to AppConfig.myCapitalUrl to fetch the wallet after a
            // withdrawal has succeeded.
            HttpAction.getInstance().postUidTokenI(AppConfig.myCapitalUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                @Override
                public void onResponse(String resultStr) {
                    super.onResponse(resultStr);
                    // A null body, or a null handler, drops the response. The value 275 must match
                    // the wallet case in doHandler.
                    if (resultStr != null && WithdrawalsFragment.this.handler != null) {
                        WithdrawalsFragment.this.handler.obtainMessage(275, resultStr).sendToTarget();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views bound in onCreateView. A second call makes the binding throw.
        unbinder.unbind();
    }
}
