/*
 * Shows a bottom-anchored, full-width dialog with four icons, which fly in and fade in shortly
 * after the view is built, and sends taps to a SecretDialogListener. When the view is created, it
 * checks four runtime permissions and requests all of them if any one is missing. The
 * private-space icon opens PasswordFragmentDialog through the FragmentManager set with
 * setFragmentManager. That dialog reports back through onPasswordConfirmed, which starts the live
 * the same way the start icon does. Call setListener and setFragmentManager before show, because
 * clicks use both and only the listener is null-checked.
 */
package com.calrovel.live.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.PermissionChecker;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SecretFragmentDialog extends DialogFragment implements View.OnClickListener, PasswordFragmentDialog.PasswordDialogListener{

    /**
     * Each entry is checked in requestPermissions, and if any one is not granted the whole array
     * is requested at once, not only the missing entries.
     */
    private final static String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Implemented by the host to act on the chosen icon; both calls are skipped when no listener
     * has been set.
     */
    public interface SecretDialogListener{
        void onStartLive();
        void onChatCreate();
    }

    /**
     * Stays null until the delayed start runs, and is kept so onDestroyView can cancel a fly-in
     * that is still running.
     */
    private AnimatorSet animatorSet;
    private SecretDialogListener listener;
    /**
     * Used only to show PasswordFragmentDialog. It is the support-library type while this class
     * extends the platform DialogFragment, so the host must supply it through setFragmentManager.
     */
    private FragmentManager fragmentManager;

    private ImageView privateSpaceIcon;
    private ImageView startLiveIcon;
    private ImageView chatCreateIcon;
    private ImageView toastCloseIcon;

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp= window.getAttributes();
        lp.gravity= Gravity.BOTTOM;
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, and onCreate runs early enough
        // for the NormalDialog theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NormalDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_secret_fragment, container, false);
        initViews(rootView);
        setClickListeners();
        // Starts the fly-in 200 ms after the view is returned, through a Handler on the current
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimations();
            }
        },200);
        return rootView;
    }

    /**
     * Each icon starts displaced and transparent, then returns to its laid-out spot. Start-live
     * starts 118 dp right and 86 dp down, chat-create 86 dp straight down, private-space 118 dp
     * left and 86 dp down, and close 22 dp down. The overshoot interpolator lets each move pass
     * its target before it settles, while alpha uses the default interpolator.
     */
    private void startAnimations() {
        animatorSet = new AnimatorSet();

        OvershootInterpolator mInterpolator = new OvershootInterpolator();

        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(startLiveIcon, "alpha", 0.0f, 1.0f);
        ObjectAnimator translationX1 = ObjectAnimator.ofFloat(startLiveIcon, "translationX", ScreenUtils.dp2px(getActivity(),118f), 0);
        translationX1.setInterpolator(mInterpolator);
        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(startLiveIcon, "translationY", ScreenUtils.dp2px(getActivity(),86f), 0);
        translationY1.setInterpolator(mInterpolator);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(chatCreateIcon, "alpha", 0.0f, 1.0f);
        ObjectAnimator translationX2 = ObjectAnimator.ofFloat(chatCreateIcon, "translationX", ScreenUtils.dp2px(getActivity(),0f), 0);
        translationX2.setInterpolator(mInterpolator);
        ObjectAnimator translationY2 = ObjectAnimator.ofFloat(chatCreateIcon, "translationY", ScreenUtils.dp2px(getActivity(),86f), 0);
        translationY2.setInterpolator(mInterpolator);
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(privateSpaceIcon, "alpha", 0.0f, 1.0f);
        ObjectAnimator translationX3 = ObjectAnimator.ofFloat(privateSpaceIcon, "translationX", ScreenUtils.dp2px(getActivity(),-118f), 0);
        translationX3.setInterpolator(mInterpolator);
        ObjectAnimator translationY3 = ObjectAnimator.ofFloat(privateSpaceIcon, "translationY", ScreenUtils.dp2px(getActivity(),86f), 0);
        translationY3.setInterpolator(mInterpolator);
        ObjectAnimator alpha4 = ObjectAnimator.ofFloat(toastCloseIcon, "alpha", 0.0f, 1.0f);
        ObjectAnimator translationX4 = ObjectAnimator.ofFloat(toastCloseIcon, "translationX", ScreenUtils.dp2px(getActivity(),0f), 0);
        translationX4.setInterpolator(mInterpolator);
        ObjectAnimator translationY4 = ObjectAnimator.ofFloat(toastCloseIcon, "translationY", ScreenUtils.dp2px(getActivity(),22f), 0);
        translationY4.setInterpolator(mInterpolator);

        List<Animator> animators = new ArrayList<Animator>();
        animators.add(alpha1);
        animators.add(translationX1);
        animators.add(translationY1);
        animators.add(alpha2);
        animators.add(translationX2);
        animators.add(translationY2);
        animators.add(alpha3);
        animators.add(translationX3);
        animators.add(translationY3);
        animators.add(alpha4);
        animators.add(translationX4);
        animators.add(translationY4);
        // All twelve animators run in parallel, and setDuration on the set overrides each child's
        // duration with 300 ms.
        animatorSet.playTogether(animators);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    private void initViews(View rootView) {
        privateSpaceIcon = (ImageView) rootView.findViewById(R.id.iv_private_space);
        startLiveIcon = (ImageView) rootView.findViewById(R.id.iv_start_live);
        chatCreateIcon = (ImageView) rootView.findViewById(R.id.iv_chat_creat);
        toastCloseIcon = (ImageView) rootView.findViewById(R.id.iv_toast_close);

        // Runs on every view creation, so reopening the dialog asks again while any permission is
        // still denied. Request code 1 goes to the activity's permission-result callback, not to
        // this dialog.
        requestPermissions();
    }

    private void requestPermissions() {
        boolean permission = true;

        for (String mRequiredPermission : REQUIRED_PERMISSIONS) {
            if (PermissionChecker.checkSelfPermission(getActivity(), mRequiredPermission)
                    != PackageManager.PERMISSION_GRANTED) {
                permission = false;
            }
        }
        if (!permission) {
            ActivityCompat.requestPermissions(getActivity(), REQUIRED_PERMISSIONS, 1);
        }
    }

    private void setClickListeners() {
        privateSpaceIcon.setOnClickListener(this);
        startLiveIcon.setOnClickListener(this);
        chatCreateIcon.setOnClickListener(this);
        toastCloseIcon.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_chat_creat:
                if(listener != null){
                    listener.onChatCreate();
                }
                dismiss();
                break;
            case R.id.iv_private_space:
                // Private space needs vip_level of at least 3. Null or empty shows the toast, "2"
                // shows the same toast, and "3" or higher opens the password dialog and dismisses
                // this one.
                if(App.currentUser.vip_level==null||App.currentUser.vip_level.isEmpty()){
                    ToastUtils.showToast(getActivity(),"\u94f6\u51a0\u4ee5\u4e0b\u8d35\u65cf\u65e0\u6cd5\u5f00\u542f\u79c1\u5bc6\u76f4\u64ad\u95f4");
                }else{
                    if(Integer.parseInt(App.currentUser.vip_level) >= 3) {
                        PasswordFragmentDialog passwordFragmentDialog = new PasswordFragmentDialog();
                        // The password dialog reports back to this instance's onPasswordConfirmed;
                        // the listener field is still set after dismiss, so the start can be
                        // forwarded from there.
                        passwordFragmentDialog.setListener(this);
                        passwordFragmentDialog.show(fragmentManager, "dialog");
                        dismiss();
                    }else {
                        ToastUtils.showToast(getActivity(),"\u94f6\u51a0\u4ee5\u4e0b\u8d35\u65cf\u65e0\u6cd5\u5f00\u542f\u79c1\u5bc6\u76f4\u64ad\u95f4");
                    }
                }
                break;
            case R.id.iv_start_live:
                // reset the shared live state before a normal (non-private) live starts
                App.stateTextG = "";
                App.stateCountH = 0;
                if(listener != null){
                    listener.onStartLive();
                }
                dismiss();
                break;
            case R.id.iv_toast_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops a running fly-in from driving the released views, and nulling lets a
        // later view creation build a fresh set.
        if(animatorSet!=null) {
            animatorSet.cancel();
            animatorSet=null;
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager){
        this.fragmentManager = fragmentManager;
    }

    public void setListener(SecretDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPasswordConfirmed() {
        if(listener != null) {
            listener.onStartLive();
        }
    }
}
