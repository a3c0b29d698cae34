/*
 * Builds the fragment for the requested name in onCreate, sets the title and, for editing screens,
 * shows an action label, then adds the fragment under the name as its tag. When the activity is
 * recreated, it keeps the restored fragment found by that tag instead of the newly built one, so
 * action clicks reach the fragment that is actually on screen. An unknown or missing name closes
 * the screen at once. The back control finishes, and the action control calls the save or submit
 * method of whichever of the three editing fragments is shown.
 */
package com.calrovel.live.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.fragment.BlackListMgrFragmnet;
import com.calrovel.live.fragment.BoundAnchorFragment;
import com.calrovel.live.fragment.EditInfoFragment;
import com.calrovel.live.fragment.EditNameFargment;
import com.calrovel.live.fragment.FeedbackFragment;
import com.calrovel.live.fragment.GiftDeductFragment;
import com.calrovel.live.fragment.InviteAnchorFragment;
import com.calrovel.live.fragment.LiveRoomManagerFragment;
import com.calrovel.live.fragment.ManagerFragment;
import com.calrovel.live.fragment.OfficialActingFragment;
import com.calrovel.live.fragment.RelatedDataQueryFragment;
import com.calrovel.live.fragment.SettingFragment;
import com.calrovel.live.fragment.SystemNavMsgFragment;

/**
 * Host with a title bar for the fragment named by the "FRAGMENTNAME" extra. A trailing digit picks
 * the fragment's mode (EditNameFargment1 edits the sign, ManagerFragment1..3 the three manager
 * lists); "fragmentData" and "type" are handed on. The bar's right action saves or submits for the
 * fragments that have one (EditInfoFragment, EditNameFargment, FeedbackFragment).
 */
public class FragmentMgrActivity extends BaseActivity {

    /**
     * The fragment on screen; the action click tests its type, so after a restore it must be the
     * instance found by tag.
     */
    private Fragment fragment;
    /**
     * Made visible only by showAction, for the names that have a save or submit step.
     */
    private TextView actionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_mgr);
        TextView titleText = (TextView) findViewById(R.id.tv_mgr_title);
        actionText = (TextView) findViewById(R.id.tv_mgr_action);
        findViewById(R.id.tv_mgr_back).setOnClickListener(this);
        actionText.setOnClickListener(this);

        String name = getIntent().getStringExtra("FRAGMENTNAME");
        String fragmentData = getIntent().getStringExtra("fragmentData");
        // A switch on a null String throws, so a missing extra becomes the empty string, which no
        // case matches.
        if (name == null) {
            name = "";
        }
        // Names must match exactly; e.g. 'ManagerFragment2' builds ManagerFragment.newInstance(2,
        // fragmentData) with the mute-list title, while 'ManagerFragment' alone hits the default
        // and closes the screen.
        switch (name) {
            case "SettingFragment":
                titleText.setText("设置");
                fragment = new SettingFragment();
                break;
            case "EditInfoFragment":
                titleText.setText("编辑资料");
                showAction("保存");
                fragment = new EditInfoFragment();
                break;
            case "EditNameFargment":
                titleText.setText("昵称");
                showAction("保存");
                // Mode 1 edits the nickname; 'EditNameFargment1' below uses mode 2 for the
                // signature, with the same save action.
                fragment = EditNameFargment.newInstance(1);
                break;
            case "EditNameFargment1":
                titleText.setText("个性签名");
                showAction("保存");
                fragment = EditNameFargment.newInstance(2);
                break;
            case "FeedbackFragment":
                titleText.setText("意见反馈");
                showAction("提交");
                fragment = new FeedbackFragment();
                break;
            case "GiftDeductFragment":
                titleText.setText("礼物提成");
                fragment = new GiftDeductFragment();
                break;
            case "InviteAnchorFragment":
                titleText.setText("邀请主播");
                fragment = new InviteAnchorFragment();
                break;
            case "LiveRoomManagerFragment":
                titleText.setText("我管理的直播间");
                fragment = new LiveRoomManagerFragment();
                break;
            case "ManagerFragment1":
                titleText.setText("黑名单");
                fragment = ManagerFragment.newInstance(1, fragmentData);
                break;
            case "ManagerFragment2":
                titleText.setText("禁言名单");
                fragment = ManagerFragment.newInstance(2, fragmentData);
                break;
            case "ManagerFragment3":
                titleText.setText("管理员");
                fragment = ManagerFragment.newInstance(3, fragmentData);
                break;
            case "BlackListMgrFragmnet":
                titleText.setText("黑名单");
                fragment = new BlackListMgrFragmnet();
                break;
            case "BoundAnchorFragment":
                titleText.setText("绑定主播");
                fragment = new BoundAnchorFragment();
                break;
            case "RelatedDataQueryFragment":
                titleText.setText("数据查询");
                // The type extra is passed on as is and is null when the caller sent none.
                fragment = RelatedDataQueryFragment.newInstance(getIntent().getStringExtra("type"));
                break;
            case "OfficialActingFragmnet":
                titleText.setText("官方代理");
                fragment = new OfficialActingFragment();
                break;
            case "SystemNavMsgFragment":
                titleText.setText("系统消息");
                fragment = new SystemNavMsgFragment();
                break;
            default:
                break;
        }
        // Closes before any transaction, so nothing is added for a name that has no case.
        if (fragment == null) {
            finish();
            return;
        }
        // Only on first creation: after recreation the fragment manager has already re-added the
        // old fragment under the same tag, and adding again would put a second copy in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_mgr_content, fragment, name).commit();
        } else {
            fragment = getSupportFragmentManager().findFragmentByTag(name);
        }
    }

    private void showAction(String text) {
        actionText.setText(text);
        actionText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_mgr_back:
                finish();
                break;
            case R.id.tv_mgr_action:
                // Any other fragment ignores the click; the action label is only shown for these
                // three kinds.
                if (fragment instanceof EditInfoFragment) {
                    ((EditInfoFragment) fragment).saveProfile();
                } else if (fragment instanceof EditNameFargment) {
                    ((EditNameFargment) fragment).submit();
                } else if (fragment instanceof FeedbackFragment) {
                    ((FeedbackFragment) fragment).submitFeedback();
                }
                break;
        }
    }
}
