/*
 * Lets the user pick one of four mic skins, marks the picked one with a check image and saves the
 * pick per user. The pending pick lives in the static App.stateCountT, kept in 0 to 3:
 * initSelectedSkin seeds it from preferences under "micSkinId" and the current user's uid, each
 * skin tap overwrites it, and confirm writes it back and finishes the host activity. Views are
 * bound in onCreateView before listeners and marks are set, and released in onDestroyView.
 */
package com.calrovel.live.fragment.onlineChatRoom;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;

public class MicSkinSelectFragment extends BaseFragment {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_confirm_skin)
    TextView tvConfirmSkin;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.iv_skin_bg1)
    ImageView ivSkinBg1;
    @BindView(R.id.iv_select_comfirm1)
    ImageView ivSelectComfirm1;
    @BindView(R.id.iv_skin_bg2)
    ImageView ivSkinBg2;
    @BindView(R.id.iv_select_comfirm2)
    ImageView ivSelectComfirm2;
    @BindView(R.id.iv_skin_bg3)
    ImageView ivSkinBg3;
    @BindView(R.id.iv_select_comfirm3)
    ImageView ivSelectComfirm3;
    @BindView(R.id.iv_skin_bg4)
    ImageView ivSkinBg4;
    @BindView(R.id.iv_select_comfirm4)
    ImageView ivSelectComfirm4;
    /**
     * Returned by ButterKnife.bind and held until onDestroyView, where it clears the bound view
     * fields.
     */
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lollipop and later lay content out behind a white status bar; KitKat only gets a
        // translucent status flag. Both paths need the fragment attached, as they use
        // getActivity().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flags);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.white));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getActivity().getWindow().getAttributes();
            // OR keeps whatever window flags are already set.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mic_skin_select, container, false);
        unbinder = ButterKnife.bind(this, view);
        initListeners();
        return view;
    }

    private void initListeners() {
        // Runs first so the saved choice is marked before any tap can change it.
        initSelectedSkin();
        ivSkinBg1.setOnClickListener(this);
        ivSkinBg2.setOnClickListener(this);
        ivSkinBg3.setOnClickListener(this);
        ivSkinBg4.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        tvConfirmSkin.setOnClickListener(this);
    }

    /**
     * 初始化已选背景皮肤
     */
    private void initSelectedSkin() {
        int picId = SharedPreferencesTool.getInt2(getContext(), "micSkinId", App.currentUser.uid);
        // Out-of-range values fall back to skin 0; e.g. a stored 7 gives stateCountT 0, and the
        // default case below shows mark 1 to match.
        App.stateCountT = (picId >= 0 && picId <= 3) ? picId : 0;
        // Clearing every mark first leaves just the one chosen below visible.
        hideAllSelectMarks();
        switch (picId) {
            case 0:
                ivSelectComfirm1.setVisibility(View.VISIBLE);
                break;
            case 1:
                ivSelectComfirm2.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivSelectComfirm3.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivSelectComfirm4.setVisibility(View.VISIBLE);
                break;
            default:
                ivSelectComfirm1.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Skin taps only change the in-memory choice and marks; nothing is stored until
            // confirm.
            case R.id.iv_skin_bg1:
                hideAllSelectMarks();
                App.stateCountT = 0;
                ivSelectComfirm1.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_skin_bg2:
                hideAllSelectMarks();
                App.stateCountT = 1;
                ivSelectComfirm2.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_skin_bg3:
                hideAllSelectMarks();
                App.stateCountT = 2;
                ivSelectComfirm3.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_skin_bg4:
                hideAllSelectMarks();
                App.stateCountT = 3;
                ivSelectComfirm4.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_confirm_skin:
                // Saves the current stateCountT boxed as an Integer under the same key and uid
                // that initSelectedSkin reads, then closes the activity.
                SharedPreferencesTool.putValue(getContext(), "micSkinId", App.currentUser.uid, Integer.valueOf(App.stateCountT));
                ToastUtils.showNonBlankToast(getContext(), "设置成功");
                getActivity().finish();
                break;
            // Back closes without saving, though App.stateCountT still holds the last tapped skin.
            case R.id.btn_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * Hides all four check marks; callers then show exactly one.
     */
    private void hideAllSelectMarks() {
        ivSelectComfirm1.setVisibility(View.GONE);
        ivSelectComfirm2.setVisibility(View.GONE);
        ivSelectComfirm3.setVisibility(View.GONE);
        ivSelectComfirm4.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so no view field may be used after this until onCreateView
        // binds again.
        unbinder.unbind();
    }


}
