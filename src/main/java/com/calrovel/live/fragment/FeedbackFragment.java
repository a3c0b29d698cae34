/*
 * Collects two text inputs and sends them as feedback. onCreateView only inflates and binds the
 * two fields, and submitFeedback needs those bindings. submitFeedback reads both fields, stops
 * with a toast if either is empty, and otherwise posts them with the current user's uid and token.
 * On a success code it shows a toast and finishes the activity.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.will.web.handle.HttpBusinessCallback;

public class FeedbackFragment extends BaseFragment {
    private Unbinder unbinder;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.editSign)
    EditText editSign;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_feedback,container,false);
        unbinder= ButterKnife.bind(this,view);


        return view;
    }

    public void submitFeedback(){
        // editText supplies the link and editSign the content. They are checked in that order, so
        // only the first empty one is reported. Text made only of spaces is not empty and passes.
        String link=editText.getText().toString();
        String content=editSign.getText().toString();
        if (link.isEmpty()){
            ToastUtils.showNonBlankToast(getContext(),getString(R.string.tips_link_no_isempty));
            return;
        }
        if (content.isEmpty()){
            ToastUtils.showNonBlankToast(getContext(),getString(R.string.tips_content_is_noempty));
            return;
        }

        // This call reads App.currentUser directly, so a user must already be set when it runs.
        HttpAction.getInstance().postFeedback(AppConfig.feedBackUrl, App.currentUser.uid, App.currentUser.token, link, content, new HttpBusinessCallback() {
            @Override
            public void onSuccess(final String response) {
                super.onSuccess(response);
                // isAdded gates the work for a callback that comes after the fragment is detached.
                // Parsing and the toast run on the UI thread through runOnUiThread. A failure code
                // or an unparsable response shows nothing.
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonParseModel commonParseModel = JsonUtil.getInstance().fromJson(response,CommonParseModel.class);
                            if (commonParseModel !=null && HttpFunction.isSuccessCode(commonParseModel.code)){

                                ToastUtils.showNonBlankToast(getContext(),getString(R.string.tips_submit_successful));

                                getActivity().finish();

                            }
                        }
                    });

                }
            }
        });




    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }
}
