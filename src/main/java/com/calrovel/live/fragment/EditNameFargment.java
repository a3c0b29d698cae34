/*
 * Edits either the nickname or the signature, chosen by the position argument. submit checks the
 * input and sends only the chosen field to the profile update address, leaving the others empty.
 * The reply goes through handler message 261. On success, the new value is written to
 * App.currentUser and the cache, a refresh flag is set, and the hosting activity is finished.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.DelHtml;
import com.calrovel.live.utils.EditTextLimitTextWatcher;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.will.web.handle.HttpBusinessCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditNameFargment extends BaseFragment {

    /**
     * 1 selects nickname editing and 2 selects signature editing. Any other value leaves both
     * fields as the layout sets them, and submit then does nothing.
     */
    private int position;
    @BindView(R.id.editText)
    EditText editText;
    private String inputText;
    @BindView(R.id.editSign)
    EditText editSign;

    /**
     * Stores the position in the arguments bundle, and onCreate reads it back from there, with 0
     * when it is absent.
     */
    public static EditNameFargment newInstance(int position) {
        EditNameFargment fargment = new EditNameFargment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fargment.setArguments(args);
        return fargment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("position", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_name, container, false);
        unbinder = ButterKnife.bind(this, view);
        switch (position) {
            case 1://请输入昵称
                // Limits the nickname field to 16 and shows the length tip once the limit is
                // passed.
                EditTextLimitTextWatcher watcher = new EditTextLimitTextWatcher(getContext(),
                        editText, 16, getContext().getString(R.string.tips_nickname_islenght));
                editText.addTextChangedListener(watcher);
                // The current nickname is filled in and the cursor is placed after its last
                // character. The signature field is not filled in.
                editText.setText(App.currentUser.nickname);
                editText.setSelection(editText.getText().length());
                editSign.setVisibility(View.GONE);
                break;
            case 2:
                editText.setVisibility(View.GONE);
                editSign.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Reads the field for the current position and sends it. The nickname branch returns at the
     * first failed check, with a toast.
     */
    public void submit() {
        switch (position) {
            case 1:
                inputText = DelHtml.stripHtml(editText.getText().toString());
                if (inputText.indexOf(0xFEE9) > 0) {
                    ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_illegal_string));
                    return;
                }
                // A nickname made only of spaces is rejected as empty.
                if (inputText.trim().isEmpty()) {
                    ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_nickname_isempty));
                    return;
                }
                //验证是否存在特殊字符
                String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？√]";
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(inputText);
                if (matcher.find()) {
                    ToastUtils.showNonBlankToast(getActivity(),getString(R.string.tips_illegal_string));
                    return;
                }
                if (!Utility.isValidName(inputText)) {
                    ToastUtils.showNonBlankToast(getActivity(), "昵称只能为汉字，字母和数字");
                    return;
                }
                HttpAction.getInstance().updateProfile(AppConfig.USER_UPDATE_URL, App.currentUser.uid, App.currentUser.token, inputText,
                        "", "", "", callback);
                break;
            case 2:
                // The signature is sent as typed, with no HTML stripping or checks, so an empty
                // signature is accepted.
                inputText = editSign.getText().toString();
                HttpAction.getInstance().updateProfile(AppConfig.USER_UPDATE_URL, App.currentUser.uid, App.currentUser.token, "",
                        "", inputText, "", callback);
                break;
            default:
                break;
        }

    }

    //资料更新接口的回调，交给 handler 处理
    private HttpBusinessCallback callback = new HttpBusinessCallback() {
        @Override
        public void onSuccess(String jsondata) {
            super.onSuccess(jsondata);
            // The reply text is forwarded as message 261 only while the handler exists.
            if (EditNameFargment.this.handler != null)
                EditNameFargment.this.handler.obtainMessage(261, jsondata).sendToTarget();
        }
    };

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        if (msg.what == 261) {
            String res = msg.obj.toString();
            CommonParseModel commonParseModel = JsonUtil.getInstance().fromJson(res, CommonParseModel.class);
            if (commonParseModel != null) {
                if (HttpFunction.isSuccessCode(commonParseModel.code)) {
                    switch (position) {
                        case 1:
                            if (inputText != null) {
                                App.currentUser.nickname = inputText;
                                CacheDataManager.getInstance().update("nickname", inputText, App.currentUser.uid);
                            }
                            break;
                        case 2:
                            if (inputText != null) {
                                App.currentUser.sign = inputText;
                                CacheDataManager.getInstance().update("sign", inputText, App.currentUser.uid);
                            }
                            break;
                        default:
                            break;
                    }
                    // Sets the refresh flag for other screens and finishes the activity, which
                    // returns the user to the previous screen.
                    App.needRefreshUserInfo = true;
                    getActivity().finish();
                } else {
                    // If the toast throws, the failure is dropped silently.
                    try {
                        ToastUtils.showNonBlankToast(getActivity(),commonParseModel.message);
                    } catch (Exception err) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
