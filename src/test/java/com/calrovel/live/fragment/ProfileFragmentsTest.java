/*
 * Robolectric tests host one profile screen at a time through Screens.host, naming the host
 * activity and the fragment, after logging in as a test user. Each test acts through the title
 * action tv_mgr_action or the screen's own controls. It then checks the outcome by toasts, whether
 * the host finishes, the intents it starts, App.currentUser, and the user as the server keeps it,
 * read with Screens.center. The helpers typeName and phoneStep hold the steps repeated across the
 * nickname and phone tests.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.LoginActivity;
import com.calrovel.live.activity.StartActivity;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Profile, nickname, sign, phone, WeChat, settings, feedback and logging out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentsTest {

    /**
     * Walks the view tree depth first and adds every Button to out in child order, returning the
     * same list.
     */
    private static List<Button> buttons(View view, List<Button> out) {
        if (view instanceof Button) {
            out.add((Button) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void editInfoSavesSexAndBirthdayByTheTitleAction() {
        Session.logIn("klmn_profile", "123456");
        FragmentMgrActivity host = Screens.host(FragmentMgrActivity.class, "EditInfoFragment", null);
        TextView six = (TextView) host.findViewById(R.id.six);
        // Waits for the stored sex 男 to be loaded so the edit below starts from known data.
        Waits.until(() -> "男".equals(six.getText().toString()));
        host.findViewById(R.id.layout_six).performClick();
        Screens.tapInDialog("女");
        host.findViewById(R.id.layout_birthday).performClick();
        List<Button> pickerButtons = buttons(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        // The picker dialog's last button is pressed without changing the date; the birthday field
        // must then read 2018-01-01.
        pickerButtons.get(pickerButtons.size() - 1).performClick();
        assertEquals("2018-01-01", ((TextView) host.findViewById(R.id.birthday)).getText().toString());
        host.findViewById(R.id.tv_mgr_action).performClick();
        Waits.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the choice 女 as "2".
        assertEquals("2", Screens.center("20501").getSex());

        // A fresh host must show both saved values.
        FragmentMgrActivity again = Screens.host(FragmentMgrActivity.class, "EditInfoFragment", null);
        Waits.idleFor(500);
        assertEquals("女", ((TextView) again.findViewById(R.id.six)).getText().toString());
        assertEquals("2018-01-01", ((TextView) again.findViewById(R.id.birthday)).getText().toString());
        Screens.drain();
        // The sign row opens the same host with the fragment name EditNameFargment1 rather than a
        // screen of its own.
        again.findViewById(R.id.layout_sign).performClick();
        assertEquals("EditNameFargment1", Screens.nextStarted().getStringExtra("FRAGMENTNAME"));
    }

    @Test
    public void givingUpTheAvatarAtItsSourceSheetLeavesNoLoadingDialog() {
        Session.logIn("klmn_profile", "123456");
        FragmentMgrActivity host = Screens.host(FragmentMgrActivity.class, "EditInfoFragment", null);
        // A loading dialog left over from opening the screen is dismissed first, so the check
        // below sees only what cancelling the source sheet leaves.
        LoadingDialog.dismiss();
        host.findViewById(R.id.layout_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        Waits.idleFor(300);
        assertTrue(LoadingDialog.dialog == null || !LoadingDialog.dialog.isShowing());
    }

    /**
     * Hosts EditNameFargment, types the name and presses the title action; the host is returned so
     * callers can check whether it finishes.
     */
    private FragmentMgrActivity typeName(String name) {
        FragmentMgrActivity host = Screens.host(FragmentMgrActivity.class, "EditNameFargment", null);
        ((EditText) host.findViewById(R.id.editText)).setText(name);
        host.findViewById(R.id.tv_mgr_action).performClick();
        return host;
    }

    @Test
    public void nicknameIsSavedAndTheHostCloses() {
        Session.logIn("klmn_profile", "123456");
        FragmentMgrActivity host = typeName("新名字abc");
        Waits.until(host::isFinishing);
        assertEquals("新名字abc", Screens.center("20501").getNickname());
        // The save updates App.currentUser as well as the server.
        assertEquals("新名字abc", App.currentUser.nickname);
    }

    @Test
    public void nicknameRulesAndATakenNameKeepTheScreenOpen() {
        Session.logIn("klmn_profile", "123456");
        // The empty and illegal-character toasts are read with no wait, so they come from the
        // click itself; a name of spaces counts as empty.
        typeName("   ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        typeName("a!b");
        assertEquals("昵称含有非法字符", ShadowToast.getTextOfLatestToast());
        FragmentMgrActivity tooLong = Screens.host(FragmentMgrActivity.class, "EditNameFargment", null);
        EditText name = (EditText) tooLong.findViewById(R.id.editText);
        // Seventeen characters are typed, 10 plus 7; the field keeps 16 and shows the length toast
        // at once.
        name.setText("一二三四五六七八九十一二三四五六七");
        assertEquals(16, name.getText().length());
        assertEquals("昵称不能超过16个字", ShadowToast.getTextOfLatestToast());
        FragmentMgrActivity host = typeName("主播小红");
        // The taken name is refused by a toast that is waited for, and the host stays open.
        Waits.until(() -> "昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(host.isFinishing());
    }

    @Test
    public void signIsEditedUnderEditNameFargment1() {
        Session.logIn("klmn_profile", "123456");
        FragmentMgrActivity host = Screens.host(FragmentMgrActivity.class, "EditNameFargment1", null);
        // The sign screen hides the name field and takes the text in editSign.
        assertEquals(View.GONE, host.findViewById(R.id.editText).getVisibility());
        ((EditText) host.findViewById(R.id.editSign)).setText("今天也要开心");
        host.findViewById(R.id.tv_mgr_action).performClick();
        Waits.until(host::isFinishing);
        assertEquals("今天也要开心", Screens.center("20501").getSign());
    }

    /**
     * fragmentData is the bound phone; when it is not empty the unbind button is pressed first.
     * Then the number is typed and strCode is tapped to ask for the SMS code.
     */
    private FragmentTransparentActivtiy phoneStep(String fragmentData, String phone) {
        FragmentTransparentActivtiy host = Screens.host(FragmentTransparentActivtiy.class, "PhoneBindFragment", fragmentData);
        if (!fragmentData.isEmpty()) {
            host.findViewById(R.id.btnUnBind).performClick();
        }
        ((EditText) host.findViewById(R.id.userId)).setText(phone);
        host.findViewById(R.id.strCode).performClick();
        return host;
    }

    @Test
    public void phoneIsUnboundAndBoundWithTheSmsCode() {
        Session.logIn("klmn_phone", "123456");
        FragmentTransparentActivtiy unbind = phoneStep("13900020505", "13900020505");
        TextView countdown = (TextView) unbind.findViewById(R.id.strCode);
        // strCode turns into a falling count of seconds; 59 or 58 is accepted in case a tick has
        // already passed, and the button is disabled meanwhile.
        Waits.until(() -> "59".equals(countdown.getText().toString()) || "58".equals(countdown.getText().toString()));
        assertFalse(countdown.isEnabled());
        ((EditText) unbind.findViewById(R.id.code)).setText(Screens.smsCode("13900020505"));
        unbind.findViewById(R.id.btn_login).performClick();
        Waits.until(unbind::isFinishing);
        // After unbinding, the server keeps an empty cellphone.
        assertEquals("", Screens.center("20505").getCellphone());

        // An empty fragmentData takes the bind path; the code typed next is chosen so it cannot
        // match: 111111 when the real code is 000000, else 000000.
        FragmentTransparentActivtiy bind = phoneStep("", "13900020599");
        ((EditText) bind.findViewById(R.id.code)).setText("000000".equals(Screens.smsCode("13900020599")) ? "111111" : "000000");
        bind.findViewById(R.id.btn_login).performClick();
        Waits.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        ((EditText) bind.findViewById(R.id.code)).setText(Screens.smsCode("13900020599"));
        bind.findViewById(R.id.btn_login).performClick();
        Waits.until(bind::isFinishing);
        assertEquals("13900020599", Screens.center("20505").getCellphone());
    }

    @Test
    public void wechatIsBoundThroughTheSignIn() {
        Session.logIn("klmn_profile", "123456");
        FragmentTransparentActivtiy host = Screens.host(FragmentTransparentActivtiy.class, "BindWeiChatFragment", null);
        host.findViewById(R.id.btn_bind).performClick();
        TextView tip = (TextView) host.findViewById(R.id.tv_bind_success_tip);
        Waits.until(() -> "绑定微信成功".equals(tip.getText().toString()));
        // The tip's parent must be visible too, not only the tip's text set.
        assertEquals(View.VISIBLE, ((View) tip.getParent()).getVisibility());
        // signing in with that WeChat reaches this account
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btn_login_wechat).performClick();
        Waits.nextActivity(TabMenuActivity.class);
        // 20501 is the uid whose data the other klmn_profile tests read, so the WeChat sign-in
        // reaches the same account.
        assertEquals("20501", App.currentUser.uid);
    }

    @Test
    public void settingsShowTheVersionClearTheCacheAndOpenTheContactPage() {
        Session.logIn("klmn_profile", "123456");
        FragmentMgrActivity host = Screens.host(FragmentMgrActivity.class, "SettingFragment", null);
        assertFalse(((TextView) host.findViewById(R.id.version)).getText().toString().isEmpty());
        host.findViewById(R.id.ClearCache).performClick();
        // Clearing the cache must leave the size label at 0.00B.
        assertEquals("0.00B", ((TextView) host.findViewById(R.id.cacheData)).getText().toString());
        Screens.drain();
        host.findViewById(R.id.LinkAS).performClick();
        Intent web = Screens.nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The contact page URL travels in a WebTransportModel under the extra "msgBanner".
        assertEquals(AppConfig.contactUrl, ((WebTransportModel) web.getSerializableExtra("msgBanner")).url);
        host.findViewById(R.id.Feedback).performClick();
        assertEquals("FeedbackFragment", Screens.nextStarted().getStringExtra("FRAGMENTNAME"));
    }

    @Test
    public void feedbackNeedsContactAndContentThenIsSent() {
        Session.logIn("klmn_profile", "123456");
        FragmentMgrActivity host = Screens.host(FragmentMgrActivity.class, "FeedbackFragment", null);
        host.findViewById(R.id.tv_mgr_action).performClick();
        // The contact field is checked before the content, so the empty form gets the contact
        // toast.
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) host.findViewById(R.id.editText)).setText("qq 12345");
        host.findViewById(R.id.tv_mgr_action).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) host.findViewById(R.id.editSign)).setText("直播间很卡");
        host.findViewById(R.id.tv_mgr_action).performClick();
        Waits.until(host::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutClearsTheUserAndOpensTheStartScreen() {
        Session.logIn("klmn_profile", "123456");
        FragmentMgrActivity host = Screens.host(FragmentMgrActivity.class, "SettingFragment", null);
        Screens.drain();
        host.findViewById(R.id.LogOut).performClick();
        // Logging out starts StartActivity with "edit" set to "1", clears App.currentUser and
        // finishes the host.
        Intent start = Screens.nextStarted();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("1", start.getStringExtra("edit"));
        assertNull(App.currentUser);
        assertTrue(host.isFinishing());
        // Builds the start screen from that intent so its setup with the extra runs too.
        Robolectric.buildActivity(StartActivity.class, start).setup();
    }
}
