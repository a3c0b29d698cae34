/*
 * Bottom-anchored, full-width dialog that offers video or audio link-mic and reports the choice to
 * a LinkmicSelectListener. The style is set in onCreate before the dialog exists, and window
 * gravity and width are applied in onStart once the dialog window is available. Tapping the
 * view_click area only dismisses.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrovel.live.R;

public class LinkMicSelectFragmentDialog extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.view_click)
    View viewClick;
    @BindView(R.id.iv_video_linkmic)
    ImageView ivVideoLinkmic;
    @BindView(R.id.iv_audio_linkmic)
    ImageView ivAudioLinkmic;
    private Unbinder unbinder;
    private LinkmicSelectListener listener;

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() has a window by onStart; bottom gravity plus MATCH_PARENT width makes the
        // dialog span the screen's lower edge.
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate and not
        // in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_linkmic_select, container, false);
        unbinder = ButterKnife.bind(this, view);
        bindClickListeners();
        return view;
    }

    private void bindClickListeners() {
        viewClick.setOnClickListener(this);
        ivVideoLinkmic.setOnClickListener(this);
        ivAudioLinkmic.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are recreated with each onCreateView, so bindings are released with the view, not
        // with the fragment.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Audio reports index 1 and leaves the dialog open; video reports 0 and then
            // dismisses, and both taps do nothing without a listener.
            case R.id.iv_audio_linkmic://audio linkmic
                if (listener != null) {
                    listener.onLinkmicSelected(1);
                }
                break;
            case R.id.iv_video_linkmic://video linkmic
                if (listener != null) {
                    listener.onLinkmicSelected(0);
                    dismiss();
                }
                break;
            case R.id.view_click:
                dismiss();
                break;
        }
    }

    /**
     * The listener must be set before the user taps a choice; while it is null, both choice taps
     * are ignored.
     */
    public void setListener(LinkmicSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives 0 for video link-mic and 1 for audio link-mic.
     */
    public interface LinkmicSelectListener {
        void onLinkmicSelected(int index);
    }

}
