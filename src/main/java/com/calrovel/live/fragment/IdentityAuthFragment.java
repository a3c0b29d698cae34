/*
 * Collects a real name, ID card number and phone number, checks them, and posts them with the
 * current user's uid and token to AppConfig.cardRecognitionUrl. The class extends BaseActivity:
 * onCreate sets up the status bar, binds views, wires clicks and attaches a text watcher to each
 * of the three fields. A confirm tap runs submitAuth, and the HTTP callback hands the raw response
 * to uiHandler as message 261. doHandler then parses it, hides the loading dialog and, on success,
 * marks the user as authenticated in the cache and closes the screen.
 */
package com.calrovel.live.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.BaseActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.TCUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.LoadingDialog;
import com.will.web.handle.HttpBusinessCallback;

public class IdentityAuthFragment extends BaseActivity {

    @BindView(R.id.addPic)
    ImageView addPic;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.relName)
    EditText relName;
    @BindView(R.id.strCdCard)
    EditText strCdCard;
    @BindView(R.id.strPhone)
    EditText strPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later, content is laid out under the status bar and the bar gets a solid
        // color; on KitKat a translucent status flag is OR-ed into the existing window flags;
        // older versions keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_0e0e17));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        setContentView(R.layout.fragment_identityauth);
        // Binding must follow setContentView because the annotated views are looked up in the
        // layout just inflated; unbinder is inherited from BaseActivity.
        unbinder = ButterKnife.bind(this);
        btnConfirm.setOnClickListener(this);
        addPic.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // The button stays disabled until one of the fields receives text.
        btnConfirm.setEnabled(false);
        addTextWatcher(relName);
        addTextWatcher(strCdCard);
        addTextWatcher(strPhone);
    }

    /**
     * Each field gets its own watcher, so the button reflects only the field edited last; for
     * example, with the ID empty, typing in the phone field enables it. submitAuth therefore
     * checks every field again.
     */
    private void addTextWatcher(EditText mEditText) {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence any, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence any, int start, int before, int count) {
                btnConfirm.setBackgroundResource(R.drawable.apply_auth_bg_pre);
                btnConfirm.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Disables only when this particular field has just become empty, for example
                // after deleting its last character.
                if (editable.length() <= 0) {
                    btnConfirm.setBackgroundResource(R.drawable.apply_auth_bg_pre);
                    btnConfirm.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnConfirm:
                //提交认证
                submitAuth();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * 提交认证
     */
    private void submitAuth() {
        // Trimming makes whitespace-only input count as empty for the checks below.
        String strRealName = relName.getText().toString().trim();//真实姓名
        String strCdCard = this.strCdCard.getText().toString().trim();//身份证号
        String strPhone = this.strPhone.getText().toString().trim();//手机号码

        // Checks run in order and the first failure shows its toast and returns, so at most one
        // message appears per tap.
        if (strRealName.isEmpty()) {
            ToastUtils.showNonBlankToast(this, "请输入真实姓名!");
            return;
        }
        if (strCdCard.isEmpty()) {
            ToastUtils.showNonBlankToast(this, "请输入身份证号!");
            return;
        }
        if (strPhone.isEmpty()) {
            ToastUtils.showNonBlankToast(this, "请输入手机号码!");
            return;
        }
        // Only the phone number has a format check; the ID number is only required to be
        // non-empty.
        if (!TCUtils.isPhoneNumber(strPhone)) {
            ToastUtils.showNonBlankToast(this, "请输入正确的手机号码!");
            return;
        }
        // The dialog shown here is dismissed in doHandler when message 261 arrives.
        LoadingDialog.show(this);
        // The request is sent only when a current user with a uid exists; uid and token travel
        // with the three form values.
        if (App.currentUser != null && App.currentUser.uid != null)
            HttpAction.getInstance().postRealName(AppConfig.cardRecognitionUrl, App.currentUser.uid, App.currentUser.token,
                    strRealName, strCdCard, strPhone, new HttpBusinessCallback() {
                        @Override
                        public void a(String s) {
                            super.a(s);
                            // The raw response string goes to uiHandler as message 261 so that
                            // parsing and UI changes happen in doHandler; if the handler is null
                            // the result is dropped.
                            if (uiHandler != null)
                                uiHandler.obtainMessage(261, s).sendToTarget();
                        }
                    });

    }

    /**
     * 处理认证请求的返回结果
     */
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261://身份认证

                // The response JSON is parsed into CommonModel, whose code decides success and
                // whose message is shown on failure.
                CommonModel commonModel = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonModel>() {
                }.getType());
                //去掉加载dialog
                LoadingDialog.dismiss();

                //请求成功 在处理返回数据
                if (HttpFunction.isSuccessCode(commonModel.code)) {

                    // Stores auth = true for the current uid in the local cache, so code reading
                    // that entry sees the user as verified.
                    CacheDataManager.getInstance().update("auth", true, App.currentUser.uid);

                    ToastUtils.showNonBlankToast(this, "认证成功！");
                    finish();
                } else {
                    // On failure the screen stays open with its input and shows the server's
                    // message.
                    ToastUtils.showNonBlankToast(this, commonModel.message);
                }

                break;
        }
    }
}
