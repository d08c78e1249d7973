/*
 * Walks the account flows from the fourth tab (index 3) of MainActivity against the test server:
 * SMS login, settings with update check and logout, profile editing, follow and unfollow, and
 * invite binding. The system never launches a screen here. Each test takes the Intent the previous
 * screen started, from shadowOf(...).getNextStartedActivity(), and builds that activity itself.
 * Replies arrive asynchronously, so await() pumps the main looper until a condition holds. login()
 * bundles the whole SMS login, so the other tests start signed in. Login state sits in UserUtil,
 * ContextUtil and LoginInfoStore, shared by every screen a test opens.
 */
package com.valsano.yny.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valsano.camper.MainActivity;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.dialog.CommListDialog;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.download.DownloadService;
import com.valsano.yny.login.LoginActivity;
import com.valsano.yny.myinfo.setting.SettingActivity;
import com.valsano.yny.myinfo.share.ShareInviteActivity;
import com.valsano.yny.myinfo.share.ShareMainActivity;
import com.valsano.yny.beans.client.AttentionUser;
import com.valsano.yny.client.user.MyAtentionsAndFunsActivity;
import com.valsano.yny.client.user.UserActivity;
import com.valsano.yny.comm.commbean.AbsCommItem;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.myinfo.user.UserInfoActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BindInviteCodeDialog;
import unnamed.LoginInfoStore;
import unnamed.UserFragment;

/** The 我的 tab and the account screens, from the main screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds; on timeout it returns silently, and the
        // assertion that follows is what fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Runs the replies posted to the main looper; the sleep gives background requests time
            // to finish.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The codes the stand-in "sent" to this phone (its SMS outbox), oldest first. */
    static List<String> smsCodes(String phone) throws Exception {
        List<String> codes = new ArrayList<>();
        // Keeps every code for the phone in file order, so index n is the code from the (n+1)th
        // send.
        for (String line : Files.readAllLines(Paths.get("target/sms-outbox.txt"))) {
            if (line.startsWith(phone + " ")) {
                codes.add(line.substring(phone.length() + 1));
            }
        }
        return codes;
    }

    /** Text of the latest toast, also of UtilCode's toasts, which show it in a view of their own. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Toasts with a custom view hold their text in android.R.id.message; plain toasts have no
        // view, so the shadow's text is used instead.
        TextView message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        // String.valueOf turns "no toast at all" into the text "null" rather than throwing.
        return message != null ? message.getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> clazz) {
        // Returns the first matching fragment from the activity's own fragment manager, or null;
        // child fragments are not searched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (clazz.isInstance(f)) {
                return clazz.cast(f);
            }
        }
        return null;
    }

    static void clickRow(RecyclerView rows, int position) {
        // RecyclerView makes view holders only after a layout pass; measuring and laying out at
        // 720×1600 creates the first rows, so findViewHolderForAdapterPosition finds them.
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1600);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The main screen on its 我的 tab. */
    static MainActivity openMe() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(com.valsano.camper.R.id.main_pager)).setCurrentItem(3);
        // Idling lets the pager attach that page, so MineFragment can be found afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Logs in through the 我的 tab's login prompt with an SMS code; returns the main screen. */
    static MainActivity login(String phone) throws Exception {
        // Clears any stored login so the tab shows the login prompt, even when this phone logged
        // in earlier.
        LoginInfoStore.clear();
        MainActivity main = openMe();
        // Without a login, tapping the header opens a CommListDialog, and row 2 of its list starts
        // LoginActivity.
        fragment(main, MineFragment.class).findViewById(R.id.mine_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(fragment(main, CommListDialog.class).findViewById(R.id.my_rv), 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(phone);
        // Counts the codes before sending, because a phone that logs in a second time (the inviter
        // below) already has an outbox line; index sent is then the new code.
        int sent = smsCodes(phone).size();
        login.findViewById(R.id.sendMsg).performClick();
        // The lambda can't throw checked exceptions, so a failed read counts as "not yet".
        await(() -> {
            try {
                return smsCodes(phone).size() > sent;
            } catch (Exception e) {
                return false;
            }
        });
        ((EditText) login.findViewById(R.id.code)).setText(smsCodes(phone).get(sent));
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // The agreement box is ticked before this; otherwise login stops at a toast, as the first
        // test shows.
        login.findViewById(R.id.login_btn).performClick();
        // The login screen finishes itself on success, and this waits for that.
        await(login::isFinishing);
        return main;
    }

    static String newPhone() {
        // "137" plus eight zero-padded digits of nanoTime; for example, 5000000042 gives
        // "13700000042".
        return "137" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    @Test
    public void smsLoginNeedsTheIssuedCodeAndThenTheTabShowsTheUser() throws Exception {
        LoginInfoStore.clear();
        MainActivity main = openMe();
        MineFragment me = fragment(main, MineFragment.class);
        // With no login, the name row shows the login/register prompt.
        assertEquals("登录/注册", ((TextView) me.findViewById(R.id.user_name)).getText().toString());

        String phone = newPhone();
        me.findViewById(R.id.mine_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(fragment(main, CommListDialog.class).findViewById(R.id.my_rv), 2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(phone);
        login.findViewById(R.id.sendMsg).performClick();
        await(() -> {
            try {
                return !smsCodes(phone).isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        // Index 0 is safe here because the phone is new and has only this one code.
        String code = smsCodes(phone).get(0);
        TextView send = login.findViewById(R.id.sendMsg);
        // The button counts down with text ending in "后重发" and must not be clickable while it
        // does.
        await(() -> send.getText().toString().endsWith("后重发"));
        assertFalse(send.isClickable());
        ((EditText) login.findViewById(R.id.code)).setText(code);
        login.findViewById(R.id.login_btn).performClick();
        // Checked without awaiting, so the agreement toast must appear right on the click.
        assertEquals("请勾选并同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) login.findViewById(R.id.code)).setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        // The wrong code is the real one plus 1, wrapped to six digits; for example, "123456"
        // becomes "123457" and "999999" becomes "000000".
        login.findViewById(R.id.login_btn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertEquals("登录失败：验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A rejected code keeps the screen open and stores no login.
        assertNull(ContextUtil.getIns().getLoginInfo());

        ((EditText) login.findViewById(R.id.code)).setText(code);
        login.findViewById(R.id.login_btn).performClick();
        await(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(phone, UserUtil.getMobile());
        // The default name is "用户" plus substring(7), the last four of the 11 digits; for example,
        // 13712345678 gives 用户5678.
        assertEquals("用户" + phone.substring(7), ((TextView) me.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void settingsCheckForUpdateAgainstTheStoredVersionsAndLogOut() throws Exception {
        String phone = newPhone();
        MainActivity main = login(phone);
        ((ViewGroup) ((RecyclerView) fragment(main, MineFragment.class).findViewById(R.id.mRv)).getChildAt(0)).getChildAt(4).performClick();
        // Child 4 of the first group in the menu list is the entry that started SettingActivity.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = settings.findViewById(R.id.mRv);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1600);
        ViewGroup account = (ViewGroup) rows.getChildAt(0);
        // The mobile shows masked, as the first three digits, four stars and the last four; for
        // example, 13712345678 gives 137****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((TextView) account.getChildAt(0).findViewById(R.id.mine_value)).getText().toString());
        // an account without a mobile number opens its settings too
        UserUtil.getLoginInfo().setMobile("");
        // Building settings again with the mobile blanked must not fail; the mobile is set back
        // right after, for the rest of the test.
        Robolectric.buildActivity(SettingActivity.class, settings.getIntent()).setup();
        UserUtil.getLoginInfo().setMobile(phone);

        // the stand-in's version for this app (8.2.0) is newer than 8.1.2: the update dialog downloads it
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Reset so that getLatestDialog sees only a dialog from this click.
        ShadowDialog.reset();
        // Child 2 of the account group is the update check.
        account.getChildAt(2).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(com.valsano.yny.comm.R.id.btn_confirm).performClick();
        // Confirming starts DownloadService rather than an activity, so the test starts the
        // service itself with that Intent.
        Intent download = shadowOf(settings.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1).get();
        File apk = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "camper-8.2.0.apk");
        // Waits for the file and for the static downloading flag to go false; then the service
        // must have stopped itself.
        await(() -> apk.exists() && !DownloadService.downloading);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("update package camper 8.2.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // an equal version is no update
        ShadowDialog.reset();
        // Edits the metadata in the package manager's live PackageInfo, so the next check reads
        // the new CLIENT_VER_TYPE without rebuilding the activity.
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName())
                .applicationInfo.metaData.putString("CLIENT_VER_TYPE", "camper_store");
        account.getChildAt(2).performClick();
        await(() -> "已是最新版本".equals(toast()));
        assertEquals("已是最新版本", toast());
        // The earlier reset means a null here shows that this check opened no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        settings.findViewById(R.id.logout_btn).performClick();
        // Logout asks in a dialog first; confirming finishes settings, drops the login and resets
        // the tab's name.
        ShadowDialog.getLatestDialog().findViewById(com.valsano.yny.comm.R.id.btn_confirm).performClick();
        assertTrue(settings.isFinishing());
        assertNull(UserUtil.getLoginInfo());
        assertEquals("登录/注册", ((TextView) fragment(main, MineFragment.class).findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void profileEditSavesAnAttributeThatReadsBack() throws Exception {
        MainActivity main = login(newPhone());
        ((ViewGroup) ((RecyclerView) fragment(main, MineFragment.class).findViewById(R.id.mRv)).getChildAt(0)).getChildAt(0).performClick();
        // Child 0 of the menu group started the profile editor; the same Intent is used again
        // below to reopen it.
        Intent edit = shadowOf(main).getNextStartedActivity();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, edit).setup().get();
        // The profile rows load asynchronously; three are expected.
        await(() -> profile.listHelper.getDataList().size() == 3);
        ShadowDialog.reset();
        // Row 0 is the nickname; tapping it opens a text input dialog.
        clickRow(profile.findViewById(R.id.mRv), 0);
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(com.valsano.yny.comm.R.id.content)).setText("山海旅人");
        input.findViewById(com.valsano.yny.comm.R.id.btn_confirm).performClick();
        // The save counts as done once UserUtil holds the new nickname, and the tab's name must
        // follow it.
        await(() -> "山海旅人".equals(UserUtil.getNickname()));
        assertEquals("山海旅人", ((TextView) fragment(main, MineFragment.class).findViewById(R.id.user_name)).getText().toString());

        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class, edit).setup().get();
        await(() -> again.listHelper.getDataList().size() == 3);
        // A fresh editor loads its rows again, so row 0 showing the name means it was stored, not
        // just kept in memory.
        assertEquals("山海旅人", again.listHelper.getDataList().get(0).getAttrValue());
    }

    @Test
    public void followFromTheFriendsListThenUnfollow() throws Exception {
        MainActivity main = login(newPhone());
        fragment(main, MineFragment.class).findViewById(R.id.mine_header).performClick();
        // When signed in, the header starts UserActivity instead of opening the login dialog.
        UserActivity page = Robolectric.buildActivity(UserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        UserFragment me = fragment(page, UserFragment.class);
        // user is set once the profile request has returned.
        await(() -> me.user != null);
        me.findViewById(com.valsano.yny.client.R.id.user_follows).performClick();
        MyAtentionsAndFunsActivity friends = Robolectric.buildActivity(MyAtentionsAndFunsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        CommListFragment<AttentionUser> follows = (CommListFragment<AttentionUser>) friends.fragments.get(0);
        MySelectView suggested = follows.findViewById(com.valsano.yny.client.R.id.user_rv);
        // The suggested users load on their own; the list helper stays null until then.
        await(() -> suggested.getListHelper() != null && suggested.getListHelper().getDataList().size() > 0);
        // The first suggestion's id, kept to check against the follow list.
        int followed = ((AbsCommItem) suggested.getListHelper().getDataList().get(0)).getId();
        RecyclerView suggestedRows = suggested.getRv();
        suggestedRows.measure(0, 0);
        // A 400-pixel-high layout is enough to create the first row's holder.
        suggestedRows.layout(0, 0, 720, 400);
        suggestedRows.findViewHolderForAdapterPosition(0).itemView.findViewById(com.valsano.yny.client.R.id.attention_btn).performClick();
        RecyclerView rows = follows.findViewById(com.valsano.yny.client.R.id.comm_rv);
        // Following must both add one row and raise the count in tab 0's title to 1.
        await(() -> rows.getAdapter().getItemCount() == 1 && "关注（1）".equals(friends.indicatorInfos.get(0).getTitle()));
        assertEquals(followed, ((CommListAdapter<AttentionUser>) rows.getAdapter()).getDataList().get(0).getId());

        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1600);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(com.valsano.yny.client.R.id.attention_btn).performClick();
        await(() -> "关注（0）".equals(friends.indicatorInfos.get(0).getTitle()));
        // After unfollowing, the count drops to 0, but the row stays in the list with is_follow
        // false.
        assertFalse(((CommListAdapter<AttentionUser>) rows.getAdapter()).getDataList().get(0).isIs_follow());
    }

    static ShareMainActivity openShare(MainActivity main) {
        ((ViewGroup) ((RecyclerView) fragment(main, MineFragment.class).findViewById(R.id.mRv)).getChildAt(0)).getChildAt(2).performClick();
        // Child 2 of the menu group starts ShareMainActivity.
        return Robolectric.buildActivity(ShareMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void bindingAnInviteCodeMakesTheInviterListTheInvitee() throws Exception {
        String inviterPhone = newPhone();
        login(inviterPhone);
        // The inviter's uid is used as its invite code, as the share screen shows the uid in the
        // code field.
        String inviterCode = UserUtil.getUid();

        // Logging in as the second user replaces the inviter's login in the shared state.
        MainActivity main = login(newPhone());
        String invitee = UserUtil.getNickname();
        ShareMainActivity share = openShare(main);
        assertEquals(UserUtil.getUid(), ((TextView) share.findViewById(R.id.invite_pwd)).getText().toString());
        share.findViewById(R.id.bind_share_code).performClick();
        // The bind dialog is a fragment, and it is attached only once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        BindInviteCodeDialog bind = fragment(share, BindInviteCodeDialog.class);
        ((EditText) bind.findViewById(R.id.invite_code)).setText(inviterCode);
        bind.findViewById(R.id.btn_confirm).performClick();
        // A successful bind dismisses the dialog, so its fragment is gone.
        await(() -> fragment(share, BindInviteCodeDialog.class) == null);

        MainActivity again = login(inviterPhone);
        ShareMainActivity mine = openShare(again);
        // Back as the inviter, the count must read "1 人", and the only listed invitee is the
        // second user.
        await(() -> "1 人".equals(((TextView) mine.findViewById(R.id.my_share_pnum)).getText().toString()));
        assertEquals(invitee, mine.listHelper.getDataList().get(0).getNickname());

        mine.findViewById(R.id.share_btn).performClick();
        ShareInviteActivity poster = Robolectric.buildActivity(ShareInviteActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("我的推广码：" + inviterCode, poster.shareCodeText.getText().toString());
        // The poster must show the code text and have a QR image set.
        assertTrue(poster.qrCodeImage.getDrawable() != null);
    }
}
