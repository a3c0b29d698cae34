/*
 * Builds and shows a centred, title-less dialog about one user, filled from a UinfoModel plus a
 * separately passed userId, with three buttons that each dismiss the dialog and then report that
 * userId through setListener. The dialog is created only while the dialog field is null, and
 * nothing here sets it back to null, so only the first show call on an instance builds or shows
 * anything. Outside touches and a plain back press do not close it, which leaves the three buttons
 * as its exits.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.UserMemberLevel;

public class LinkMacDialog {
    private AlertDialog dialog = null;
    private UserMemberLevel memberLevel;

    public void show(final Activity activity, final UinfoModel model, final String userId,final setListener listener) {
        // Later calls find dialog already set and skip everything, including the new model, userId
        // and listener.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(keyListener);
            // If the activity is finishing the dialog is not shown, though the window is still
            // configured below; show comes before setContentView, so the layout goes into an
            // already shown window.
            if (!activity.isFinishing()) {
                dialog.show();
            }
            Window window = dialog.getWindow();
            window.setAttributes(window.getAttributes());
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_link_mac);
            memberLevel = new UserMemberLevel(activity);

            ImageView headImg = (ImageView) window.findViewById(com.huangguan.live.R.id.headImg);
            ImageView iconOfficial = (ImageView) window.findViewById(R.id.icon_official);
            ImageView iconTitle = (ImageView) window.findViewById(R.id.icon_title);
            ImageView iconTitle2 = (ImageView) window.findViewById(R.id.icon_title2);
            ImageView iconSex = (ImageView) window.findViewById(R.id.iconSex);
            ImageView iconLV = (ImageView) window.findViewById(R.id.iconLV);
            TextView userIdView = (TextView) window.findViewById(com.huangguan.live.R.id.userId);

            TextView strName = (TextView) window.findViewById(R.id.strName);

            TextView acceptMac = (TextView) window.findViewById(R.id.acceptMac);

            TextView refuseMac = (TextView) window.findViewById(R.id.refuseMac);

            TextView prohibitMac = (TextView) window.findViewById(R.id.prohibitMac);


            GlideHelper.loadImage(headImg, model.getAvatar());
            // iconOfficial is only ever made visible here; for other users it keeps the visibility
            // the layout gives it.
            if (model.isIsmanager()) {
                iconOfficial.setVisibility(View.VISIBLE);
            }

            // The ID text comes from the userId argument, not from the model; userId 12345 reads
            // "ID 12345".
            userIdView.setText("ID " + userId);
            iconLV.setImageBitmap(memberLevel.getLevelBitmap(model.getLevel()));
            strName.setText(model.getNickname());
            // Only "2" picks the female icon; any other sex string, an empty one included, gets
            // the male icon.
            if (model.getSex().equals("2")){ //是女生
                iconSex.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.sex_female));
            } else { //是男生
                iconSex.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.sex_male));

            }

            memberLevel.setIdVisibilityByString(iconTitle, userId);

            acceptMac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button dismisses before notifying, so with a null listener a click only
                    // closes the dialog.
                    dialog.dismiss();
                    if (listener != null){
                        listener.onAccept(userId);
                    }
                }
            });

            refuseMac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null){
                        listener.onRefuse(userId);
                    }
                }
            });

            prohibitMac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null){
                        listener.onProhibit(userId);
                    }
                }
            });
        }
    }

    /**
     * A back key event with repeat count zero is consumed, so a single press never reaches the
     * dialog's default cancel handling; all other keys return false and are handled normally.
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
     * All three callbacks receive the userId that was passed to show.
     */
    public interface setListener{
        void onAccept(String uid);
        void onRefuse(String uid);
        void onProhibit(String uid);
    }
}
