/*
 * Caps an EditText at maxLength characters. The watcher is attached to that same EditText, and
 * after each edit it trims any excess from the end, moves the cursor and shows tip through
 * ToastUtils.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框的最大字数，超出时截断并提示。
 */
public class EditTextLimitTextWatcher implements TextWatcher {

    private final Context context;
    private final EditText editText;
    private final int maxLength;
    private final String tip;

    public EditTextLimitTextWatcher(Context context, EditText editText, int maxLength, String tip) {
        this.context = context;
        this.editText = editText;
        this.maxLength = maxLength;
        this.tip = tip;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Cuts the text back to maxLength; the delete calls this watcher again with a
            // fitting length.
            s.delete(maxLength, s.length());
            // Puts the cursor right after the last kept character. For example, with maxLength 10
            // and 12 characters typed, it lands at index 10.
            editText.setSelection(s.length());
            ToastUtils.showNonBlankToast(context, tip);
        }
    }
}
