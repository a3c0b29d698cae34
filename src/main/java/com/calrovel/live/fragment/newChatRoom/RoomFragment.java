/*
 * Hosts a live room's overlay inflated from fragment_chat_view: a ViewPager of child fragments, a
 * face beauty settings panel and a close button. The pager starts with only a WatchFragment.
 * NewChatLink is created up front and registered as the activity's chatRoomListener, but it
 * becomes a second page only when onJoinRoom or onJoinRoomSuccess runs, and that call also
 * switches the pager to it. Beauty parameter changes and close clicks go up to NewRoomActivity,
 * while the chat-link calls from outside are relayed down to chatLink. onAttach must run before
 * onCreateView, and the other methods need the views that onCreateView builds.
 */
package com.calrovel.live.fragment.newChatRoom;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrovel.live.R;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.adapter.NewMyFragmentPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.fragment.WatchFragment;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.utils.BeautySettingPannel;
import com.calrovel.live.utils.DebugLogs;

import java.util.ArrayList;

public class RoomFragment extends BaseFragment implements View.OnClickListener, BeautySettingPannel.IOnBeautyParamsChangeListener {

    /**
     * Set by casting the attaching context, so this fragment can only be attached to a
     * NewRoomActivity; the cast throws for any other context.
     */
    NewRoomActivity activity;
    private View contentView;
    private ImageView closeButton;

    public NewChatLink chatLink;

    private ViewPager viewPager;
    private NewMyFragmentPagerAdapter pagerAdapter;
    /**
     * Backing list shared with pagerAdapter. After changing it, notifyDataSetChanged must be
     * called so the pager sees the new page count.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    public WatchFragment watchFragment;
    private BeautySettingPannel beautyPanel;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // initFragments later writes activity.chatRoomListener, so this assignment has to happen
        // before onCreateView.
        activity = (NewRoomActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_chat_view, container, false);
        DebugLogs.logDebug("init-->RoomFragment onCreateView");
        // initFragments runs first because initViews hands fragmentList to the adapter, and the
        // watch page must already be in that list.
        initFragments();
        initViews(contentView);
        return contentView;
    }

    //初始化子fragment
    private void initFragments() {
        chatLink = new NewChatLink();
        watchFragment = new WatchFragment();

        fragmentList.add(watchFragment);
        // chatLink becomes the activity's room listener at once, even though it is not yet a pager
        // page.
        activity.chatRoomListener = chatLink;
    }

    //初始化页面控件
    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.mAbSlidingTabView);
        beautyPanel =
                (BeautySettingPannel) view.findViewById(R.id.layoutFaceBeauty);
        // Registers this fragment so panel changes reach onBeautyParamsChange and are passed on to
        // the activity from there.
        beautyPanel.setBeautyParamsChangeListener(this);
        closeButton = (ImageView) view.findViewById(R.id.ivClose);
        closeButton.setOnClickListener(this);
        pagerAdapter = new NewMyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        // On API 21 and up the pager's layout params are replaced with WRAP_CONTENT ones. It is
        // pushed down by App.statusBarHeight pixels, below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(0, App.statusBarHeight, 0, 0);
            viewPager.setLayoutParams(layoutParams);
        }
    }

    /**
     * closeButton is assigned only in initViews. The null check makes a call made before
     * onCreateView do nothing.
     */
    public void showCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideCloseButton() {
        // closeButton must already have been set by initViews when this runs.
        closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // Falls back to getActivity() when the field is unset, then clears the muted state on
            // the activity.
            if (activity == null) {
                activity = (NewRoomActivity) getActivity();
            }
            activity.setMuted(false);
        }
    }

    public void sendWatchMessage(String message) {
        if (watchFragment != null) {
            watchFragment.showStartPanel(message);
        }

    }

    /**
     * 进入房间成功后添加聊天页并切换过去
     */
    public void onJoinRoomSuccess(LiveModel liveModel) {
        if (chatLink != null) {
            DebugLogs.logDebug("joinRoomSuccess");
            // The contains check keeps repeated join callbacks from adding chatLink twice. The
            // adapter is notified only when the list actually grew.
            if (!fragmentList.contains(chatLink)) {
                fragmentList.add(chatLink);
                pagerAdapter.notifyDataSetChanged();
            }
            // watchFragment sits at index 0, so chatLink is at index 1. For example, [watch] grows
            // to [watch, chatLink]; size 2 > 1, so page 1, the chat page, is shown.
            if (fragmentList.size() > 1) {
                viewPager.setCurrentItem(1);
            }
            chatLink.setLiveModel(liveModel);
        }
    }

    /**
     * Handles pages the same way as onJoinRoomSuccess, but also shows the close button, always
     * notifies the adapter, and gives chatLink its model before switching pages.
     */
    public void onJoinRoom(LiveModel liveModel) {
        showCloseButton();
        if (chatLink != null) {
            if (!fragmentList.contains(chatLink)) {
                fragmentList.add(chatLink);
            }
            pagerAdapter.notifyDataSetChanged();
            chatLink.setLiveModel(liveModel);
            if (fragmentList.size() > 1) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    public void showBeautyPanel() {
        beautyPanel.setVisibility(View.VISIBLE);
    }

    public void hideBeautyPanel() {
        beautyPanel.setVisibility(View.GONE);
    }

    @Override
    public void onBeautyParamsChange(BeautySettingPannel.BeautyParams params, int key) {
        activity.onBeautyParamsChange(params, key);
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only while the beauty panel is visible. The reset goes through
            // watchFragment, and true is returned even when watchFragment is null. Any other key
            // or state returns false, leaving the event to the caller.
            if (beautyPanel.getVisibility() == View.VISIBLE) {
                if (watchFragment != null) {
                    watchFragment.resetBeautyPanel();
                }
                return true;
            }
        }
        return false;
    }

    public void stopChatLink() {
        if (chatLink != null) {
            chatLink.hideChatView();
        }
    }

    /**
     * Passes the flag unchanged to chatLink.setPkState; the call does nothing while chatLink is
     * null.
     */
    public void setChatLinkMuted(boolean requesting) {
        if (chatLink != null) {
            chatLink.setPkState(requesting);
        }
    }

    public void updateChatLink(boolean result, String msg) {
        if (chatLink != null) {
            chatLink.onPkRequestResult(result, msg);
        }

    }

    public void setChatLinkPaused(boolean enable) {
        if (chatLink != null) {
            chatLink.setMenuEnabled(enable);
        }
    }
}
