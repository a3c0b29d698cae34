/*
 * Screen that either shows the user's current family or offers a field for entering an invitation
 * code, depending on whether a family name was passed in. The confirm button is shown only while
 * the code field has text. Pressing it posts the trimmed code, with the user's uid and token, to
 * the join-family endpoint. The success body comes back through the handler as message 261. On a
 * success code, doHandler sets the refresh flag and closes the activity; otherwise it shows the
 * server's message in a toast.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.will.web.handle.HttpBusinessCallback;

public class MyFamilyFragment extends BaseFragment {

    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.tv_my_family_name)
    TextView tvMyFamilyName;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_toast_info)
    TextView tvToastInfo;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    /**
     * Family name taken from the arguments. A null or empty value means the join form is shown
     * instead of the name.
     */
    private String familyName;

    /**
     * The name is stored with putSerializable and read back with getString, which works because a
     * String is serializable.
     */
    public static MyFamilyFragment newInstance(String familyName) {
        MyFamilyFragment fragment = new MyFamilyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragmentData", familyName);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            familyName = bundle.getString("fragmentData");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_family, container, false);
        unbinder = ButterKnife.bind(this, view);

        // With a family name, the hint and code field are hidden and the name is shown. Without
        // one, the name label is hidden and the code field is shown.
        if (!TextUtils.isEmpty(familyName)) {
            tvToastInfo.setVisibility(View.GONE);
            code.setVisibility(View.GONE);
            tvMyFamilyName.setText("我的家族:" + familyName);
        } else {
            tvToastInfo.setVisibility(View.VISIBLE);
            code.setVisibility(View.VISIBLE);
            tvMyFamilyName.setVisibility(View.GONE);
        }
        btnConfirm.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        code.setOnClickListener(this);
        // Keeps the confirm button in step with the text. onTextChanged shows it on any edit, then
        // afterTextChanged hides it when the field is empty, for example after the last character
        // is deleted.
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                btnConfirm.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0){
                    btnConfirm.setVisibility(View.VISIBLE);
                }else {
                    btnConfirm.setVisibility(View.GONE);

                }

            }
        });
        return view;
    }

    private void joinFamily(String familyId) {
        // Reads App.currentUser directly, so a user must be logged in before confirm is pressed.
        HttpAction.getInstance().postCode(AppConfig.joinFamilyUrl, App.currentUser.uid, App.currentUser.token, familyId, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String data) {

                super.onSuccess(data);
                // A null body, or a handler that is no longer set, is dropped rather than posted.
                if (data == null || handler == null) return;
                handler.obtainMessage(261, data).sendToTarget();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.code:
                code.setCursorVisible(true);

                break;
            case R.id.btnConfirm:
                // Trimmed so that a code made only of spaces counts as empty and triggers the
                // input-code toast instead of a request.
                String familyId = code.getText().toString().trim();
                if (familyId.isEmpty()) {
                    ToastUtils.showToast(getContext(), getString(R.string.tips_input_invitation_code));
                    return;
                }
                joinFamily(familyId);
                break;
        }
    }


    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                CommonParseModel result = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<Object>>() {
                }.getType());
                // On success, App.needRefreshUserInfo is set so that code reading the flag knows
                // the family has changed, and then the activity closes.
                if (HttpFunction.isSuccessCode(result.code)) {
                    ToastUtils.showToast(getContext(), getString(R.string.tips_inform_family));
                    App.needRefreshUserInfo = true;
                    getActivity().finish();
                } else {
                    ToastUtils.showToast(getContext(), result.message);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView so the view fields do not outlive
        // the view.
        unbinder.unbind();
    }
}
