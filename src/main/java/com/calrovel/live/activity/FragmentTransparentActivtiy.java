/*
 * Turns the requested name into a fragment, passes extras on through factory methods or arguments,
 * and adds the fragment under the name as its tag on first creation only. After a restore, the
 * field points at the restored fragment, which both the detach watcher and the back key compare
 * against. A lifecycle callback ties the host's life to that fragment: when it detaches while the
 * host is neither finishing nor being recreated, the host finishes. Only the chat room fragment
 * changes how the back key is handled.
 */
package com.calrovel.live.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.calrovel.live.R;
import com.calrovel.live.fragment.ActiveFragment;
import com.calrovel.live.fragment.BindWeiChatFragment;
import com.calrovel.live.fragment.UserAgreementFragment;
import com.calrovel.live.fragment.UserPrivateFragment;
import com.calrovel.live.fragment.DailyTasksFragment;
import com.calrovel.live.fragment.ExchangeFragment;
import com.calrovel.live.fragment.FamilyAnchorListFragment;
import com.calrovel.live.fragment.FoundFragment;
import com.calrovel.live.fragment.GuardianRankingFragment;
import com.calrovel.live.fragment.MyFamilyFragment;
import com.calrovel.live.fragment.MyLevelFragment;
import com.calrovel.live.fragment.MyProfitFragment;
import com.calrovel.live.fragment.NewFollowFragment;
import com.calrovel.live.fragment.NobGradingRuleFragment;
import com.calrovel.live.fragment.NobilityControlFragment;
import com.calrovel.live.fragment.PhoneBindFragment;
import com.calrovel.live.fragment.PotentialStocks;
import com.calrovel.live.fragment.RankAndNearbyFragment;
import com.calrovel.live.fragment.RankingListControlFragment;
import com.calrovel.live.fragment.RegisterFragment;
import com.calrovel.live.fragment.SystemNoticeFragment;
import com.calrovel.live.fragment.TipsRecharge;
import com.calrovel.live.fragment.WithdrawalSucceedFragment;
import com.calrovel.live.fragment.WithdrawalsFragment;
import com.calrovel.live.fragment.WithdrawalsRecordFragment;
import com.calrovel.live.fragment.newChatRoom.RoomBottomMenuFragment;
import com.calrovel.live.fragment.onlineChatRoom.CreatChatRoomFragment;
import com.calrovel.live.fragment.onlineChatRoom.MicSkinSelectFragment;
import com.calrovel.live.fragment.onlineChatRoom.OnlineChatRoomFragment;

/**
 * Full-screen host for the fragment named by the "FRAGMENTNAME" extra; the fragments draw their own
 * bars. "fragmentData", "fragmentType" and "fragmentBundle" are handed on. RegisterFragment opens
 * in register mode and RegisterFragment0 (settings) in change-password mode; TaskFragment is the
 * daily task list. The back key goes to OnlineChatRoomFragment, which asks before leaving the
 * room. The host closes when its fragment goes away.
 */
public class FragmentTransparentActivtiy extends BaseActivity {

    /**
     * The hosted fragment; onFragmentDetached compares it by identity and onKeyDown checks it by
     * type.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_transparent);

        String name = getIntent().getStringExtra("FRAGMENTNAME");
        String fragmentData = getIntent().getStringExtra("fragmentData");
        // A switch on a null String throws, so a missing name becomes the empty string and falls
        // to the default.
        if (name == null) {
            name = "";
        }
        // Names must match exactly; e.g. 'RankAndNearbyFragment' gives
        // RankAndNearbyFragment.newInstance(fragmentData), while names such as 'FoundFragment'
        // ignore every extra.
        switch (name) {
            case "ActiveFragment":
                fragment = new ActiveFragment();
                break;
            case "BindWeiChatFragment":
                fragment = new BindWeiChatFragment();
                break;
            case "CreatChatRoomFragment":
                fragment = new CreatChatRoomFragment();
                break;
            case "ExchangeFragment":
                fragment = new ExchangeFragment();
                break;
            case "FamilyAnchorListFragment":
                // Takes fragmentData and fragmentType; either one is null when the caller left it
                // out.
                fragment = FamilyAnchorListFragment.newInstance(fragmentData, getIntent().getStringExtra("fragmentType"));
                break;
            case "FoundFragment":
                fragment = new FoundFragment();
                break;
            case "GuardianRankingFragment":
                fragment = new GuardianRankingFragment();
                // Built with its plain constructor, so its two extras go in as arguments under the
                // same keys the intent used.
                Bundle args = new Bundle();
                args.putString("fragmentData", fragmentData);
                args.putString("fragmentType", getIntent().getStringExtra("fragmentType"));
                fragment.setArguments(args);
                // a lazy page shown on its own: visible from the start, so that it loads once created
                fragment.setUserVisibleHint(true);
                break;
            case "MicSkinSelectFragment":
                fragment = new MicSkinSelectFragment();
                break;
            case "MyFamilyFragment":
                fragment = MyFamilyFragment.newInstance(fragmentData);
                break;
            case "MyLevelFragment":
                fragment = new MyLevelFragment();
                break;
            case "MyProfitFragment":
                fragment = new MyProfitFragment();
                break;
            case "NewFollowFragment":
                fragment = new NewFollowFragment();
                break;
            case "NobGradingRuleFragment":
                fragment = new NobGradingRuleFragment();
                break;
            case "NobilityControlFragment":
                fragment = NobilityControlFragment.newInstance(fragmentData);
                break;
            case "OnlineChatRoomFragment":
                // The bundle extra is handed over whole; it is null when the caller sent none.
                fragment = OnlineChatRoomFragment.newInstance(getIntent().getBundleExtra("fragmentBundle"));
                break;
            case "PhoneBindFragment":
                fragment = PhoneBindFragment.newInstance(fragmentData);
                break;
            case "PotentialStocks":
                fragment = new PotentialStocks();
                break;
            case "RankAndNearbyFragment":
                fragment = RankAndNearbyFragment.newInstance(fragmentData);
                break;
            case "RankingListControlFragment":
                fragment = new RankingListControlFragment();
                break;
            case "RegisterFragment":
                // Both register names build RegisterFragment and differ only in the mode number, 1
                // or 3.
                fragment = RegisterFragment.newInstance(1);
                break;
            case "RegisterFragment0":
                fragment = RegisterFragment.newInstance(3);
                break;
            case "SystemNoticeFragment":
                fragment = new SystemNoticeFragment();
                break;
            case "TipsRecharge":
                fragment = new TipsRecharge();
                break;
            case "UserAgreementFragment":
                fragment = new UserAgreementFragment();
                break;
            case "UserPrivateFragment":
                fragment = new UserPrivateFragment();
                break;
            case "TaskFragment":
                DailyTasksFragment tasks = new DailyTasksFragment();
                // the list calls its task listener when it closes; the Me page has no task badge to update
                tasks.setNewTaskListener(new RoomBottomMenuFragment.OnNewTaskListener() {
                    @Override
                    public void onTaskCompleted() {
                    }

                    @Override
                    public void onTaskReset() {
                    }

                    @Override
                    public void onTaskRefresh() {
                    }
                });
                // Kept in the shared field so the detach watcher can close the host when the list
                // dismisses itself.
                fragment = tasks;
                break;
            case "WithdrawalsFragment":
                fragment = new WithdrawalsFragment();
                break;
            case "WithdrawalsRecordFragment":
                fragment = new WithdrawalsRecordFragment();
                break;
            case "WithdrawalSucceedFragment":
                fragment = new WithdrawalSucceedFragment();
                break;
            default:
                // MyTitleFragment (the title screen, whose button MeFragment keeps hidden) has no
                // fragment.
                break;
        }
        // With no fragment there is nothing to show, so the host closes before any transaction or
        // callback is set up.
        if (fragment == null) {
            finish();
            return;
        }
        // Adding again after recreation would put a second copy next to the one the fragment
        // manager restored under the same tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_transparent_content, fragment, name).commit();
        } else {
            // The restored instance replaces the one just built, which is never added, so later
            // comparisons see the fragment that is on screen.
            fragment = getSupportFragmentManager().findFragmentByTag(name);
        }
        // A fragment that removes itself, as the task list does on dismiss, closes the host.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                // isChangingConfigurations stops a rotation, which detaches fragments to recreate
                // them, from finishing the host; isFinishing avoids a second finish when the host
                // itself is closing.
                if (f == fragment && !isFinishing() && !isChangingConfigurations()) {
                    finish();
                }
            }
        }, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling super keeps the activity's default back handling from
        // closing the host, and requestExit decides whether the room is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment instanceof OnlineChatRoomFragment) {
            ((OnlineChatRoomFragment) fragment).requestExit();
            return true;
        }
        // Every other key, and the back key for any other fragment, keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
