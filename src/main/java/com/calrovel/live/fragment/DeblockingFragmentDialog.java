/*
 * Asks for a room password and checks it against AppConfig.checkPwdRoomUrl before letting the host
 * open an item. The host calls setUnlockTarget and setListener, then shows the dialog; the confirm
 * button sends the trimmed input with the target id and the user's uid and token. The network
 * reply is passed to the handler: code 200 closes the dialog and calls onUnlock, and any other
 * code shows the server message as a toast. The close icon dismisses the dialog and calls onClose,
 * and onDestroy drops pending replies.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.will.web.handle.HttpBusinessCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeblockingFragmentDialog extends DialogFragment implements View.OnClickListener {

    private String psd;
    /**
     * itemId and itemType come from setUnlockTarget; the id is sent with the password, and both
     * are passed back to onUnlock.
     */
    private String itemId;
    private int itemType;
    private Button confirmButton;
    private EditText psdInput;
    private ImageView closeIcon;

    /**
     * May stay null; every call through it is guarded.
     */
    private DeblockingDialogListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_deblocking_fragment, container, false);
        initViews(view);
        bindClickListeners();

        return view;
    }

    private void bindClickListeners() {
        closeIcon.setOnClickListener(this);
        psdInput.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initViews(View view) {
        closeIcon = view.findViewById(R.id.iv_close_deblocking_dialog);
        psdInput = view.findViewById(R.id.tv_import_deblocking_psd);
        confirmButton = view.findViewById(R.id.btn_affirm_deblocking);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_deblocking_dialog:
                // The dialog is dismissed before the host is told, matching the order used on a
                // successful unlock.
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.btn_affirm_deblocking:
                submitPsd();
                break;
        }
    }

    private void submitPsd() {
        // Spaces at either end are trimmed before sending, so " 1234 " is sent as "1234".
        psd = psdInput.getText().toString().trim();
        // App.currentUser is read without a null check, so a logged-in user is needed before
        // confirming.
        HttpAction.getInstance().postPasswordRid(AppConfig.checkPwdRoomUrl,
                psd,itemId, App.currentUser.uid, App.currentUser.token,
                new HttpBusinessCallback() {

                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        // A null reply is ignored and a reply that is not valid JSON is only
                        // printed, so the dialog stays open for another try.
                        if (data != null) {
                            try {
                                JSONObject response = new JSONObject(data);
                                String code = response.optString("code");
                                String msg = response.optString("message");
                                // The code is compared as a string; a reply with no code is
                                // treated like any other non-200 code.
                                if (code.equals("200")) {
                                    if (handler != null) {
                                        handler.obtainMessage(1).sendToTarget();
                                    }
                                } else {
                                    if (handler != null) {
                                        handler.obtainMessage(2, msg).sendToTarget();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onMapSuccess(Map<String, ?> result) {
                        // Map replies are only passed to the superclass and do not affect the
                        // dialog.
                        super.onMapSuccess(result);
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The dialog is closed before the listener is told, so the listener sees it
                    // already dismissed. The reply may come after the host saved its state.
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onUnlock(itemType, itemId);
                    }
                    break;
                case 2:
                    // The "message" text from the reply, shown as it is; the dialog stays open.
                    String message = (String) msg.obj;
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    public void setListener(DeblockingDialogListener listener) {
        this.listener = listener;
    }

    /**
     * onClose follows the close icon, and onUnlock follows a 200 reply with the type and id given
     * to setUnlockTarget.
     */
    public interface DeblockingDialogListener {

        void onClose();

        void onUnlock(int type, String id);
    }

    /**
     * Must be called before confirming; otherwise itemId is sent as null and onUnlock gets type 0.
     */
    public void setUnlockTarget(int type, String id) {
        this.itemType = type;
        this.itemId = id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only messages 1 and 2 are ever posted, and removing them plus nulling the handler makes
        // late replies skip posting.
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler = null;
        }
    }
}
