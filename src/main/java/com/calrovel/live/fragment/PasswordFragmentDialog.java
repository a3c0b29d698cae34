/*
 * Shows a dialog that accepts a four-digit numeric password, stores it in static fields on App,
 * and notifies an optional listener before closing. Views are found by id in onCreateView and
 * given this dialog as their click listener. onClick sends the confirm button to submitPassword
 * and the close icon to dismiss. Any other input keeps the dialog open and shows a toast.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrovel.live.R;
import com.calrovel.live.application.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordFragmentDialog extends DialogFragment implements View.OnClickListener{
    private ImageView closeIcon;
    private EditText passwordInput;
    private Button confirmButton;
    private String password;
    private PasswordDialogListener listener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog window exists, so that the theme applies
        // to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_password_fragment, container, false);

        bindViews(view);
        setClickListeners();
        return view;
    }

    private void setClickListeners() {
        closeIcon.setOnClickListener(this);
        // Clicks on the input have no case in onClick and do nothing there.
        passwordInput.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    private void bindViews(View view) {
        closeIcon = view.findViewById(R.id.iv_close_password_dialog);
        passwordInput = view.findViewById(R.id.tv_import_password);
        confirmButton = view.findViewById(R.id.btn_affirm_password);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_affirm_password:
                submitPassword();
                break;
            case R.id.iv_close_password_dialog:
                dismiss();
                break;
        }
    }

    private void submitPassword() {
        // Trimming comes first, so " 1234 " passes as "1234", while "12345" fails the length check
        // and "12a4" fails the digit check.
        password = passwordInput.getText().toString().trim();
        if(password.length()==4&&isValidPassword(password)){
            App.stateTextG = password ;   //记录输入密码
            App.stateCountH = 1;          //记录是否输入密码
            // The listener is optional; with none set, the password is still stored and the dialog
            // still closes. It is called before dismiss, while the dialog is still showing.
            if (listener != null) {
                listener.onPasswordConfirmed();
            }
            dismiss();
        }else{
            Toast.makeText(getActivity(), String.format(getString(R.string.please_input_exact_psd)), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * matches() requires the whole string to be digits, and [0-9]{1,} needs at least one, so an
     * empty string returns false. The pattern is compiled again on each call.
     */
    public boolean isValidPassword(String pass) {
        Pattern pattern = Pattern.compile("[0-9]{1,}");
        Matcher matcher = pattern.matcher(pass);
        return matcher.matches();
    }

    /**
     * Call this before the confirm button is pressed to receive the callback; a later call
     * replaces the earlier listener.
     */
    public void setListener(PasswordDialogListener listener) {
        this.listener = listener;
    }

    public interface PasswordDialogListener {
        void onPasswordConfirmed();
    }
}
