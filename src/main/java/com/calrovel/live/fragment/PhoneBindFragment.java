/*
 * Lets the user bind a phone number to the current account, or unbind the number already bound,
 * with each action confirmed by an SMS code. The number passed through newInstance picks the mode
 * in setupViews: an empty number shows the entry form for binding, and a non-empty one shows the
 * bound number with an unbind button that reveals the same form. sendSmsCode requests a code,
 * stores the returned smsId and starts a 60-second timer whose ticks reach the UI only as handler
 * messages handled in doHandler. bindPhone and unbindPhone need that smsId and the typed code, and
 * on a success code they update the cached user and App.currentUser and post a message that closes
 * the activity.
 */
package com.calrovel.live.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.TCUtils;
import com.calrovel.live.utils.ToastUtils;
import com.will.web.handle.HttpBusinessCallback;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBindFragment extends BaseFragment {

    private String phone;
    /**
     * Static, so every instance shares it. setupViews sets it from the passed number, onClick
     * branches on it, sendSmsCode sends it as the code type, and onDestroyView sets it to 0, under
     * which the submit button sends nothing.
     */
    private static int bindMode = 4;//4: bind, 6: unbind
    /**
     * Countdown length in one-second ticks; the resend link is re-enabled on the tick after the
     * displayed count reaches 0.
     */
    private final int countdownSeconds = 60;
    private int elapsedSeconds = 0;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Handler message codes handled in doHandler; startCountdown also posts the literal 299, which
     * disables the resend link.
     */
    private final int msgCountdownTick = 1;
    private final int msgResendEnabled = 2;
    private final int msgBindSuccess = 3;
    private final int msgUnbindSuccess = 5;
    private final int msgError = 4;
    /**
     * Id from the SMS code response; bindPhone and unbindPhone refuse to submit while it is null
     * or empty.
     */
    private String smsId;

    @BindView(R.id.str)
    TextView str;
    @BindView(R.id.strPhone)
    TextView strPhone;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.IsBind)
    RelativeLayout IsBind;
    @BindView(com.huangguan.live.R.id.userId)
    EditText userId;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.strCode)
    TextView strCode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.layoutBind)
    RelativeLayout layoutBind;
    @BindView(R.id.btnUnBind)
    Button btnUnBind;

    /**
     * The argument under the key "position" carries the currently bound phone number, or an empty
     * string when none is bound; onCreate reads it back into phone.
     */
    public static PhoneBindFragment newInstance(String position) {
        PhoneBindFragment fragment = new PhoneBindFragment();
        Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to an empty string when the key is absent, so setupViews can call isEmpty
            // on it.
            phone = bundle.getString("position", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    private void setupViews() {
        // An empty number shows the entry form in bind mode 4; otherwise the bound number is shown
        // in mode 6, and the form appears only after btnUnBind is tapped.
        if (phone.isEmpty()) {
            layoutBind.setVisibility(View.VISIBLE);
            IsBind.setVisibility(View.GONE);
            bindMode = 4;
        } else {
            layoutBind.setVisibility(View.GONE);
            IsBind.setVisibility(View.VISIBLE);
            bindMode = 6;
        }

        strPhone.setText(TCUtils.formatPhone(phone));
        // From Lollipop on, the bar's params are replaced by wrap-content RelativeLayout params,
        // 15 px from the left and App.statusBarHeight from the top, so the bar sits below the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(15, App.statusBarHeight, 0, 0);
            layoutBar.setLayoutParams(linearParams);
        }
        btnBack.setOnClickListener(this);
        btnUnBind.setOnClickListener(this);
        strCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_back: {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            }
            // Switches to the entry form with unbind labels and an empty code field; bindMode is
            // already 6 here because IsBind is only shown when a number was passed in.
            case R.id.btnUnBind: {
                title.setText(R.string.str_unbinded);
                btnLogin.setText(R.string.str_unbinded);
                code.setText("");
                layoutBind.setVisibility(View.VISIBLE);
                IsBind.setVisibility(View.GONE);
                break;
            }
            case R.id.strCode: {
                sendSmsCode();
                break;
            }
            // Submit dispatches on bindMode; with any other value, such as the 0 set in
            // onDestroyView, no request is made.
            case R.id.btn_login: {
                if (bindMode == 4) {
                    btnLogin.setText(R.string.str_binding);
                    bindPhone();
                } else if (bindMode == 6) {
                    btnLogin.setText(R.string.str_unbinded);
                    unbindPhone();
                }
                break;
            }
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // msg.obj is the boxed remaining-seconds count posted by the countdown task, shown as
            // the link text.
            case msgCountdownTick: {
                strCode.setText(msg.obj.toString());
                break;
            }
            case msgResendEnabled: {
                strCode.setText(R.string.str_resend_the_authentication_code);
                strCode.setEnabled(true);
                strCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_d8b97b));
                break;
            }
            // Posted by startCountdown to disable the resend link while the countdown runs.
            case 299: {
                strCode.setEnabled(false);
                strCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_d8b97b));
                break;
            }
            // Shows the server message, fills the number field from the cached user and swaps to
            // the bound view, then finishes the host activity.
            case msgBindSuccess: {
                ToastUtils.showNonBlankToast(getActivity(), (String) msg.obj);
                title.setText(R.string.str_bind_phone);
                userId.setText(CacheDataManager.getInstance().loadUser().cellphone);
                layoutBind.setVisibility(View.GONE);
                IsBind.setVisibility(View.VISIBLE);
                getActivity().finish();
                break;
            }
            // Resets the screen to the unbound state, then finishes the host activity.
            case msgUnbindSuccess: {
                title.setText(R.string.str_bind_phone);
                layoutBind.setVisibility(View.VISIBLE);
                IsBind.setVisibility(View.GONE);
                btnLogin.setText(R.string.str_binding);
                getActivity().finish();
                break;
            }
            // A non-success code from bind or unbind, carrying the server's message text.
            case msgError: {
                ToastUtils.showNonBlankToast(getActivity(), (String) msg.obj);
                break;
            }
        }
    }

    /**
     * An invalid number returns without any message; a missing smsId or an empty code shows the
     * incorrect-code tip instead of sending.
     */
    private void bindPhone() {
        String userId = this.userId.getText().toString().trim();//手机号
        String code = this.code.getText().toString().trim();//验证码
        if (!TCUtils.isPhoneNumber(userId)) {
            return;
        }
        if (smsId != null && !smsId.isEmpty() && !code.isEmpty()) {
            // The request carries the code, the number, the smsId from sendSmsCode and the current
            // user's uid and token. A response that parses to null is ignored, a success code
            // posts msgBindSuccess and stores the number, and any other code posts msgError.
            HttpAction.getInstance().postBindPhone(AppConfig.bindPhoneUrl, code, userId, smsId, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    CommonParseModel obj = JsonUtil.getInstance().fromJson(result, CommonParseModel.class);
                    if (obj != null) {
                        if (HttpFunction.isSuccessCode(obj.code)) {
                            if (PhoneBindFragment.this.handler != null) {
                                PhoneBindFragment.this.handler.obtainMessage(msgBindSuccess, obj.message).sendToTarget();
                            }
                            // Keeps the persisted user and the in-memory App.currentUser in step with
                            // the new number.
                            CacheDataManager.getInstance().update("cellphone", userId, String.valueOf(App.currentUser.uid));
                            App.currentUser.cellphone = userId;
                            App.needRefreshUserInfo = true;
                        } else {
                            if (PhoneBindFragment.this.handler != null) {
                                PhoneBindFragment.this.handler.obtainMessage(msgError, obj.message).sendToTarget();
                            }
                        }
                    }
                }
            });
        } else {
            ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_incorrect_code));
        }
    }

    /**
     * Same checks and flow as bindPhone, but posts to the unbind URL through postVerifyCode and on
     * success stores an empty number in both the cache and App.currentUser.
     */
    private void unbindPhone() {
        String userId = this.userId.getText().toString().trim();//手机号
        String code = this.code.getText().toString().trim();//验证码
        if (!TCUtils.isPhoneNumber(userId)) {
            return;
        }
        if (smsId != null && !smsId.isEmpty() && !code.isEmpty()) {
            HttpAction.getInstance().postVerifyCode(AppConfig.unbindPhoneUrl, code, userId, smsId, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    DebugLogs.logDebug("-------->" + result);
                    CommonParseModel obj = JsonUtil.getInstance().fromJson(result, CommonParseModel.class);
                    if (obj != null) {
                        if (HttpFunction.isSuccessCode(obj.code)) {
                            if (PhoneBindFragment.this.handler != null) {
                                PhoneBindFragment.this.handler.obtainMessage(msgUnbindSuccess, obj.message).sendToTarget();
                            }
                            CacheDataManager.getInstance().update("cellphone", "", String.valueOf(App.currentUser.uid));
                            App.currentUser.cellphone = "";
                            App.needRefreshUserInfo = true;
                        } else {
                            if (PhoneBindFragment.this.handler != null) {
                                PhoneBindFragment.this.handler.obtainMessage(msgError, obj.message).sendToTarget();
                            }
                        }
                    }
                }
            });
        } else {
            ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_incorrect_code));
        }
    }

    /**
     * An invalid number only shows a tip. Otherwise the request carries bindMode as its type, 4 or
     * 6, and the countdown restarts at once without waiting for the response.
     */
    private void sendSmsCode() {
        String cellphone = userId.getText().toString().trim();
        if (!TCUtils.isPhoneNumber(cellphone))
            ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_input_correct_phone));
        else {
            HttpAction.getInstance().sendSmsCode(AppConfig.sendSmsUrl, cellphone, String.valueOf(bindMode), new HttpBusinessCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    CommonParseModel obj = JsonUtil.getInstance().fromJson(result, CommonParseModel.class);
                    if (obj != null && HttpFunction.isSuccessCode(obj.code)) {
                        try {
                            // obj.data is turned back into a string and parsed again; optString
                            // yields an empty string when "smsid" is absent, which the submit
                            // methods treat as no code requested. A parse failure leaves the
                            // previous smsId in place.
                            JSONObject smsObj = new JSONObject(obj.data.toString());
                            smsId = smsObj.optString("smsid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            // Stopping first cancels any countdown still running, so a second tap never leaves two
            // timers posting ticks.
            stopCountdown();
            startCountdown();
        }
    }

    /**
     * The task runs on the Timer's background thread and reaches the UI only through handler
     * messages.
     */
    private void startCountdown() {
        elapsedSeconds = 0;
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // With a 1000 ms period starting at once, the first run sees 0 and posts 59, the
                // sixtieth sees 59 and posts 0, and the sixty-first sees 60, re-enables the link
                // and stops, about 60 seconds after the start.
                if (elapsedSeconds++ >= countdownSeconds) {
                    handler.sendEmptyMessage(msgResendEnabled);
                    stopCountdown();
                } else {//每间隔1000毫秒elapsedSeconds加1，当全部计时到1000*60毫秒时，发射消息给消息处理器
                    handler.obtainMessage(msgCountdownTick, countdownSeconds - elapsedSeconds).sendToTarget();
                }
            }
        };
        countdownTimer.schedule(countdownTask, 0, 1000);

        // Disables the link as the countdown starts; the tick messages only change its text.
        handler.obtainMessage(299).sendToTarget();
    }

    /**
     * Does nothing when no countdown is running, as both fields are null then; cancelling the task
     * and the timer ends the background ticks.
     */
    private void stopCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTask = null;
        countdownTimer = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is stopped before unbind so no further tick reaches views whose fields unbind
        // clears.
        stopCountdown();
        bindMode = 0;
        unbinder.unbind();
    }
}
