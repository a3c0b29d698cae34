/*
 * Drives one screen that either registers a new account or resets a password, chosen by the
 * "position" argument (1 registers, 3 resets). The user enters a phone number, a password and an
 * SMS code. The code button asks the server for a code, keeps the returned sms id, and starts a
 * 60-second Timer countdown whose ticks go through the fragment's handler to update the button.
 * Submitting validates the three fields and posts them with the sms id. A successful registration
 * saves the user and logs in through TCLoginMgr, whose callback posts message 257 to open the main
 * screen, while a successful reset posts 261 to close the activity.
 */
package com.calrovel.live.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.LoginModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SPreferencesTool;
import com.calrovel.live.utils.TCUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.LoadingDialog;
import com.will.web.handle.HttpBusinessCallback;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码，注册，修改密码
 */

public class RegisterFragment extends BaseFragment implements TCLoginMgr.TCLoginCallback {

    @BindView(com.huangguan.live.R.id.userId)
    EditText userId;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.layout_code)
    LinearLayout layoutCode;
    @BindView(R.id.passWord)
    EditText passWord;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.strCode)
    TextView strCode;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.layout_bar)
    RelativeLayout layoutBar;

    private Unbinder unbinder;

    /**
     * Screen mode read from the arguments: 1 selects registration and 3 password change. It is
     * also sent to the server as the type of the SMS request.
     */
    private int position;

    /**
     * Set while a countdown runs, and the code button ignores clicks while it is true. It is
     * written from both the UI thread and the timer thread.
     */
    private boolean isCountingDown = false;

    private final int COUNTDOWN_SECONDS = 60;  //倒计时周期60s
    private final int MSG_COUNTDOWN_TICK = 1;  // 倒计时周期刻度消息
    private final int MSG_COUNTDOWN_END = 2;   // 本次倒计时结束消息

    private int elapsedSeconds = 0;  // 已经过去的的秒数

    private Timer countdownTimer; // 倒计时定时器
    private TimerTask countdownTask; // 倒计时定时任务

    /**
     * Identifier the SMS request returns under "smsid", sent with the code on submit. It stays
     * null until a send succeeds in this fragment.
     */
    private String smsId;

    /**
     * Keeps the position in the arguments bundle so it survives re-creation of the fragment;
     * onCreate reads it back.
     */
    public static RegisterFragment newInstance(int position) {
        RegisterFragment content = new RegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        content.setArguments(bundle);
        return content;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives 0, which matches neither mode, so the title keeps its layout
            // text.
            position = bundle.getInt("position", 0);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // From Lollipop on, the layout extends behind the status bar and the bar is tinted. On
        // KitKat only the translucent-status flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.color_0bcdcc2));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getActivity().getWindow().getAttributes();
            // OR-ing keeps the window flags that are already set.
            localLayoutParams.flags = (
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);

        }
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // initViews must run first, because updateTitle writes to views that only exist once
        // ButterKnife has bound them.
        initViews(view);
        updateTitle();

        return view;
    }

    private void initViews(View view) {
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        // The fragment itself is the listener, so every click is routed through onClick.
        btnLogin.setOnClickListener(this);
        strCode.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // Runtime permission requests exist only from Marshmallow on; earlier versions grant
        // permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }

    }

    private void updateTitle() {
        // Position 1 changes only the title. Position 3 also relabels the submit button and the
        // password hint. Any other value keeps the layout defaults.
        switch (position) {
            case 1:
                title.setText(R.string.str_register);
                break;
            case 3:
                title.setText(R.string.str_modify_pwd);
                btnLogin.setText(R.string.str_confirm_pwd);
                passWord.setHint(R.string.str_new_pwd);
                break;
        }
    }

    private static final String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS
    };

    private void checkPermissions() {

        // A single missing permission is enough to request the whole array. Request code 1 is
        // matched again in onRequestPermissionsResult.
        boolean isAllGranted = true;
        // 判断是否所有的权限都已经授予了
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(getActivity(), permission)
                    != PermissionChecker.PERMISSION_GRANTED) {
                isAllGranted = false;
            }
        }

        if (!isAllGranted) {
            ActivityCompat.requestPermissions(getActivity(), permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are paired with permissions by index. An empty result array, which Android
        // delivers when the request is interrupted, is skipped.
        if (requestCode == 1 && grantResults.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    String permission = permissions[i];
                    switch (permission) {
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:

                            break;
                        case Manifest.permission.ACCESS_COARSE_LOCATION:

                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bindings are cleared and the timer is cancelled, so the Timer thread stops posting
        // updates for views that no longer exist.
        unbinder.unbind();

        stopCountdown();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.btn_login:
                // The dialog is shown before validation. Each failed check in register and
                // submitPasswordChange dismisses it before returning.
                LoadingDialog.show(getActivity());
                if (position == 1) {
                    register();
                } else if (position == 3) {
                    submitPasswordChange();
                }
                break;
            case R.id.strCode:
                // While the countdown runs, clicks do nothing, so only one code request is made
                // per 60-second window.
                if (!isCountingDown) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Permissions are checked again, but sendCode runs whether or not they are
                        // granted.
                        checkPermissions();
                    }
                    sendCode();
                }
                break;
        }

    }

    /**
     * 提交忘记密码信息
     */
    private void submitPasswordChange() {
        String userName = userId.getText().toString().trim();
        String pwd = passWord.getText().toString().trim();
        String smsCode = code.getText().toString().trim();
        boolean isPhone = TCUtils.isPhoneNumber(userName);
        boolean isPwdTrue = TCUtils.isValidPassword(pwd);

        // Checks run in order (phone, password, code). The first failure shows its toast and stops
        // the submit.
        if (!isPhone) {
            LoadingDialog.dismiss();
            ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_account_phone));
            return;
        }
        if (!isPwdTrue) {
            ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_pwd_length));
            LoadingDialog.dismiss();
            return;
        }
        if (smsCode.isEmpty()) {
            ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_incorrect_code));
            LoadingDialog.dismiss();
            return;
        }
        // The reset reuses registerByPhoneNoImei with the lost-password URL, sending the phone,
        // the new password, the code and the stored sms id.
        HttpAction.getInstance().registerByPhoneNoImei(AppConfig.lostPasswordUrl, userName, pwd, smsCode, smsId, new HttpBusinessCallback() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);

                try {
                    // The response is handled on the UI thread. If the fragment is detached,
                    // getActivity() returns null, the NullPointerException is caught, and the
                    // response is dropped.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismiss();
                            CommonParseModel model = JsonUtil.getInstance().fromJson(result, CommonParseModel.class);
                            // If parsing yields null, the dialog is already dismissed and no
                            // message is shown.
                            if (model != null) {
                                if (HttpFunction.isSuccessCode(model.code)) {
                                    ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_modify_success));
                                    if (handler != null) {
                                        // Message 261 makes doHandler finish the activity, and the
                                        // one-second delay leaves the success toast visible first.
                                        handler.sendEmptyMessageDelayed(261, 1000);
                                    }
                                } else {
                                    ToastUtils.showNonBlankToast(getActivity(), model.message);
                                }
                            }
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 注册
     */

    private void register() {
        // Any exception from reading the fields or starting the request is printed and goes no
        // further.
        try {
            String userName = userId.getText().toString().trim();
            String pwd = passWord.getText().toString().trim();
            String smsCode = code.getText().toString().trim();
            boolean isPhone = TCUtils.isPhoneNumber(userName);
            boolean isPwdTrue = TCUtils.isValidPassword(pwd);

            if (!isPhone) {
                LoadingDialog.dismiss();
                ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_registed_phone));
                return;
            }
            if (!isPwdTrue) {
                ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_pwd_length));
                LoadingDialog.dismiss();
                return;
            }
            if (smsCode.isEmpty()) {
                ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_incorrect_code));
                LoadingDialog.dismiss();
                return;
            }
            // The login callback is set before registering so onSuccess and onFailure
            // reach this fragment.
            TCLoginMgr.getInstance().setLoginCallback(this);
            // Registration also sends the device id and the app type along with the form fields.
            HttpAction.getInstance().registerByPhone(AppConfig.registerUrl, userName, pwd, smsCode, smsId, App.deviceId, AppConfig.appType, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // The response is parsed on the callback thread with a TypeToken so that data
                    // is typed as LoginModel.
                    final CommonParseModel<LoginModel> model = JsonUtil.getInstance().fromJson(result, new TypeToken<CommonParseModel<LoginModel>>() {
                    }.getType());

                    if (model != null) {
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog.dismiss();
                                    if (HttpFunction.isSuccessCode(model.code)) {
                                        UserInfoDBModel userInfoDBModel = new UserInfoDBModel();
                                        // The user record is stored before login starts, so it
                                        // already exists when the login callback fires.
                                        userInfoDBModel.SaveUserInfo(model.data);
                                        // The result of login arrives through this fragment's
                                        // onSuccess or onFailure, since it was set as the callback
                                        // earlier.
                                        TCLoginMgr.getInstance().login(model.data.getUid(), model.data.getSig());
                                    } else {
                                        ToastUtils.showNonBlankToast(getActivity(), model.message);
                                    }
                                }
                            });
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击发送验证码
     */
    private void sendCode() {
        String userName = userId.getText().toString().trim();
        // An invalid number only shows a toast: no request is sent and no countdown starts.
        if (TCUtils.isPhoneNumber(userName)) {
            // The position is sent as text, so the server can tell a registration code (1) from a
            // reset code (3).
            HttpAction.getInstance().sendSmsCode(AppConfig.sendSmsUrl, userName, position + "", new HttpBusinessCallback() {
                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    final CommonParseModel model = JsonUtil.getInstance().fromJson(json, CommonParseModel.class);
                    if (model != null) {
                        if (HttpFunction.isSuccessCode(model.code)) {
                            try {
                                // data is turned back into text and parsed as JSON. A missing
                                // "smsid" gives an empty string through optString, while a
                                // JSONException leaves smsId unchanged.
                                JSONObject obj = new JSONObject(model.data.toString());
                                smsId = obj.optString("smsid");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // When the server rejects the request, the countdown is stopped and
                            // the button is restored so the user can retry at once.
                            try {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isCountingDown = false;
                                        strCode.setEnabled(true);
                                        strCode.setText(R.string.str_send_code);
                                        strCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_d8b97b));
                                        stopCountdown();
                                        ToastUtils.showNonBlankToast(getActivity(), model.message);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // The countdown starts as soon as the request is issued, without waiting for the
            // reply. Calling stopCountdown first cancels any earlier timer, so two never run
            // together.
            stopCountdown();
            startCountdown();
        } else {
            ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_input_correct_phone));
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // Messages come from the countdown timer (1 and 2), the reset response (261) and the login
        // callback (257).
        switch (msg.what) {
            case MSG_COUNTDOWN_TICK:
                // obj holds the remaining seconds as an Integer boxed by obtainMessage.
                strCode.setText(msg.obj.toString());
                break;
            case MSG_COUNTDOWN_END:
                strCode.setText(getString(R.string.str_resend_the_authentication_code));
                strCode.setEnabled(true);
                strCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_d8b97b));
                break;
            case 261:
                getActivity().finish();
                break;
            case 257:
                // Posted from onSuccess; the user saved during register is loaded before the
                // main screen opens.
                App.currentUser = CacheDataManager.getInstance().loadUser();
                startActivity(new Intent(getActivity(), TabMenuActivity.class));
                // The new user is offered anchors to follow until the guide has once been left
                // ("isShow" false).
                if (SPreferencesTool.getInstance().getBoolean(getActivity(), "isShow", true)) {
                    Intent guide = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                    guide.putExtra("FRAGMENTNAME", "NewFollowFragment");
                    startActivity(guide);
                }
                break;
        }
    }

    // 开始倒计时
    private void startCountdown() {
        elapsedSeconds = 0;
        isCountingDown = true;

        countdownTimer = new java.util.Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The post-increment compares the old value. The first run sees 0 and shows 59.
                // The run that sees 59 shows 0. The next run sees 60 and ends the countdown, about
                // 60 seconds after the start.
                if (elapsedSeconds++ >= COUNTDOWN_SECONDS) {
                    handler.sendEmptyMessage(MSG_COUNTDOWN_END);
                    // This runs on the timer thread. Cancelling the timer from inside its own task
                    // is allowed, and the current run still finishes normally.
                    isCountingDown = false;
                    stopCountdown();
                } else {
                    handler.obtainMessage(MSG_COUNTDOWN_TICK, COUNTDOWN_SECONDS - elapsedSeconds).sendToTarget();
                }
            }
        };

        // The first run happens at once and then repeats every 1000 ms.
        countdownTimer.schedule(countdownTask, 0, 1000);   // 每秒一个周期
        handler.obtainMessage().sendToTarget();
        // The button stays disabled until MSG_COUNTDOWN_END arrives or the server rejects the
        // request.
        strCode.setEnabled(false);
        strCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_d8b97b));
    }

    // 停止倒计时，可以提前停止，取消定时器
    private void stopCountdown() {
        // Either field may already be null, so when no countdown is active the call only clears
        // the flag.
        isCountingDown = false;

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
    public void onSuccess() {
        // The login callback may not arrive on the UI thread. Posting 257 moves loading the user
        // and opening the screens onto the handler.
        handler.obtainMessage(257).sendToTarget();
    }

    @Override
    public void onFailure(int i, String s) {
        // The login error text is shown as it comes; the loading dialog was dismissed earlier, in
        // the registration response.
        ToastUtils.showNonBlankToast(getActivity(), s);
    }
}
