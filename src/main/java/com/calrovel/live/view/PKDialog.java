/*
 * Shows one of two centred, title-less dialogs through a single dialog field. One is a PK request
 * with the requester's cover and nickname, accept and refuse buttons and a checkbox; the other is
 * a plain message with a confirm button. Either overload builds only while the field is null, and
 * dismiss does not clear it, so once either variant exists, later show calls on the same instance
 * do nothing. Back presses and outside touches do not close it, and pkId is only stored and
 * returned for callers.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.pk.RequestPKModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.UserMemberLevel;

public class PKDialog {
    private AlertDialog dialog = null;
    private UserMemberLevel memberLevel;

    private String pkId;

    public void show(final Activity activity, final RequestPKModel requestPKModel, final setListener listener) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(keyListener);
            // When the activity is finishing the dialog is not shown, though the window still
            // receives its layout below.
            if (!activity.isFinishing()) {
                dialog.show();
            }
            Window window = dialog.getWindow();
            window.setAttributes(window.getAttributes());
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_live_pk);
            memberLevel = new UserMemberLevel(activity);

            ImageView headImg = (ImageView) window.findViewById(com.huangguan.live.R.id.headImg);

            TextView strName = (TextView) window.findViewById(R.id.strName);

            TextView acceptMac = (TextView) window.findViewById(R.id.acceptMac);

            TextView refuseMac = (TextView) window.findViewById(R.id.refuseMac);

            // Declared final because the click listener reads its checked state.
            final CheckBox prohibitMac = (CheckBox) window.findViewById(R.id.prohibitMac);



            GlideHelper.loadImage(headImg, requestPKModel.getCover());

            strName.setText(requestPKModel.getNickname());


            // Accept and refuse dismiss first, then pass the requester's uid from requestPKModel
            // to a non-null listener.
            acceptMac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null){
                        listener.onAccept(requestPKModel.getUid());
                    }
                }
            });

            refuseMac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null){
                        listener.onRefuse(requestPKModel.getUid());
                    }
                }
            });

            // The checkbox does not dismiss the dialog; CompoundButton toggles before calling the
            // click listener, so isChecked() gives the new state.
            prohibitMac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null){
                        listener.onProhibitChanged(requestPKModel.getUid(),prohibitMac.isChecked());
                    }
                }
            });
        }
    }

    /**
     * The context argument is the message text; confirm only dismisses and never calls the
     * listener.
     */
    public void show(final Activity activity, String context, final setListener listener) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(keyListener);
            if (!activity.isFinishing()) {
                dialog.show();
            }
            Window window = dialog.getWindow();
            window.setAttributes(window.getAttributes());
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_live_pk_toast);
            memberLevel = new UserMemberLevel(activity);

            TextView contextView = (TextView) window.findViewById(R.id.context);
            TextView confirm = (TextView) window.findViewById(R.id.confirm);


            contextView.setText(context);


            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * Consuming a back event with repeat count zero keeps a single back press from cancelling the
     * dialog; all other keys return false.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }

            return false;
        }
    };


    /**
     * onProhibitChanged fires on every checkbox click with the uid and the new checked state.
     */
    public interface setListener{
        void onAccept(String uid);
        void onRefuse(String uid);
        void onProhibitChanged(String uid,boolean isChecked);
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getPkId() {
        return pkId;
    }

    /**
     * Does nothing before any show; the field keeps its dialog afterwards, so this does not let
     * either show build a new one.
     */
    public void dismiss(){
        if (dialog != null){
            dialog.dismiss();
        }
    }
}
