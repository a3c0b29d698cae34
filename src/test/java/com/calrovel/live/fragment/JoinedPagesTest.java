/*
 * Opens pages by fragment name in FragmentTransparentActivtiy or FragmentMgrActivity through
 * Screens and checks what their rows and buttons start. tapOpensPage drains recorded starts,
 * clicks a row by its text, and requires the next start to be WebActivity, returning the page
 * model it carries. Other tests cover the activity list's back icon and its reload after a
 * load-more, and the system message list. They also cover the recharge tips' clipboard copy and
 * WeChat launch, and launching an installed app registered with the shadow package manager.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Rooms;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.WebTransportModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Pages that nothing in the app opens, or only a hidden button does, run in their hosts: activities,
 * system messages, recharge tips, third-party apps.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinedPagesTest {

    private static WebTransportModel tapOpensPage(android.app.Activity host, String row) {
        // Earlier starts are drained first so that nextStarted returns the start caused by this
        // tap.
        Screens.drain();
        Screens.clickRow(host.getWindow().getDecorView(), row);
        Intent web = Screens.nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        return (WebTransportModel) web.getSerializableExtra("msgBanner");
    }

    @Test
    public void anActivityOpensItsPageAndTheBackIconCloses() {
        Session.logIn("test", "123456");
        FragmentTransparentActivtiy host = Screens.host(FragmentTransparentActivtiy.class, "ActiveFragment", null);
        // The rows arrive after the host is set up, so the test waits for the row text before
        // tapping it.
        Screens.waitShows(host.getWindow().getDecorView(), "2026.01.01-2026.12.31");
        WebTransportModel page = tapOpensPage(host, "2026.01.01-2026.12.31");
        assertEquals("新人礼包", page.title);
        assertEquals(AppConfig.hostUrl + "/web/contact", page.url);
        host.findViewById(R.id.iv_active_back).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void aNewActivityPageListsTheFirstPageAgainAfterALoadMore() {
        Session.logIn("test", "123456");
        FragmentTransparentActivtiy first = Screens.host(FragmentTransparentActivtiy.class, "ActiveFragment", null);
        Screens.waitShows(first.getWindow().getDecorView(), "2026.01.01-2026.12.31");
        // onLoadMore is called directly on the fragment instead of scrolling the list to its end.
        Rooms.find(first.getSupportFragmentManager(), ActiveFragment.class).onLoadMore();
        Rooms.run(1500); // the load-more waits a second before it asks for page 2
        first.findViewById(R.id.iv_active_back).performClick();
        // A second host with the same fragment name must show the first-page row again, so the
        // state reached by loading more does not carry into a new page.
        FragmentTransparentActivtiy again = Screens.host(FragmentTransparentActivtiy.class, "ActiveFragment", null);
        Screens.waitShows(again.getWindow().getDecorView(), "2026.01.01-2026.12.31");
    }

    @Test
    public void aSystemMessageOpensItsLink() {
        Session.logIn("test", "123456");
        FragmentMgrActivity host = Screens.host(FragmentMgrActivity.class, "SystemNavMsgFragment", null);
        // The management host titles the system message page "系统消息".
        assertEquals("系统消息", ((TextView) host.findViewById(R.id.tv_mgr_title)).getText().toString());
        Screens.waitShows(host.getWindow().getDecorView(), "欢迎加入");
        assertEquals(AppConfig.hostUrl + "/web/contact", tapOpensPage(host, "欢迎加入").url);
    }

    @Test
    public void rechargeTipsCopyTheTextAndOpenWeChat() {
        // This page is opened without a login.
        FragmentTransparentActivtiy host = Screens.host(FragmentTransparentActivtiy.class, "TipsRecharge", null);
        host.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip's first item must hold exactly the recharge_str resource text.
        assertEquals(host.getString(R.string.recharge_str), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());

        // Drained again so the copy action's effects cannot be mistaken for the WeChat start.
        Screens.drain();
        host.findViewById(R.id.btn_open_wechat).performClick();
        // Only the package of the started component is checked, not its activity class.
        assertEquals("com.tencent.mm", Screens.nextStarted().getComponent().getPackageName());
    }

    @Test
    public void anInstalledAppIsOpenedFromTheList() {
        Session.logIn("test", "123456");
        // the phone has the listed app installed
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.minigame";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = app.packageName;
        launcher.activityInfo.name = "com.example.minigame.MainActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), launcher);

        FragmentTransparentActivtiy host = Screens.host(FragmentTransparentActivtiy.class, "FoundFragment", null);
        Screens.waitShows(host.getWindow().getDecorView(), "星光小游戏");
        // Starts made while the list loaded are drained so the next start is the one caused by the
        // row's button.
        Screens.drain();
        // The click goes to btnDownLoad inside the row that shows the game name, not to the row
        // itself.
        Screens.clickInRow(host.getWindow().getDecorView(), "星光小游戏", R.id.btnDownLoad);
        assertEquals("com.example.minigame.MainActivity", Screens.nextStarted().getComponent().getClassName());
    }
}
