package com.branelio.module_user;

import static com.branelio.module_user.UserTestKit.app;
import static com.branelio.module_user.UserTestKit.openStarted;
import static com.branelio.module_user.UserTestKit.started;
import static com.branelio.module_user.UserTestKit.tap;
import static com.branelio.module_user.UserTestKit.toast;
import static com.branelio.module_user.UserTestKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.module_user.view.activity.*;
import com.branelio.module_user.view.fragment.UserMain01Fragment;
import com.branelio.module_user.widget.bean.UserInfo;
import com.branelio.module_widget.common.Tools;
import com.branelio.xincloud.AppDriver;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import standin.server.StandInServer;
import standin.server.UserEndpoints;

/** The user centre after a login, through its screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * The login name used by the whole class, with "secret1" as its password at the start of each
     * test.
     */
    private static final String PHONE = "13800000002";
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        UserTestKit.setUp();
        UserTestKit.signedIn(server.url(), PHONE, "secret1");
    }

    @After
    public void stop() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Builds the screen through create, start and resume with no extras, so each screen loads
        // from the stored login.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static UserInfo stored() {
        // Parses the profile JSON from the "userInfo" preference each time it is called, so waits
        // see updates the app writes.
        return new Gson().fromJson(Tools.getSPValue(app(), "userInfo"), UserInfo.class);
    }

    /** Picks the picture file through the picking screen the app opened and hands the result back. */
    private static void pick(Activity screen, File picture) {
        // Takes the pick intent the app started off the queue; it is also used as the request when
        // the result is returned.
        Intent pickIntent = AppDriver.nextStarted();
        // The picker is built with the app's own intent, so it gets the options the app set.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pickIntent).setup().get();
        // Expects a ListView as the first child of the picker's content view; item 0 is the
        // picture placed on the device.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(0);
        // Delivers the picker's result code and data to the screen as the result of the pick
        // intent.
        shadowOf(screen).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static File pictureOnDevice() throws Exception {
        // The file name is fixed, so every call writes the same file.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        // The pictures folder may not exist yet, so it is created before the copy.
        picture.getParentFile().mkdirs();
        // REPLACE_EXISTING keeps a second call from failing when me.png is already there.
        Files.copy(new File("src/main/res/drawable/user_ic_portrait.png").toPath(), picture.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Granting storage and camera permissions up front lets the app skip its permission
        // request.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return picture;
    }

    @Test
    public void meTabShowsTheUserAndOpensEachEntry() {
        FragmentActivity host = open(FragmentActivity.class);
        // The fragment comes from its ARouter path and is hosted in a bare FragmentActivity.
        UserMain01Fragment me = (UserMain01Fragment) ARouter.getInstance().build("/user/main01/fragment").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // Marks the fragment as visible to the user; the wait below expects its profile to appear
        // after this.
        me.setUserVisibleHint(true);
        AppDriver.waitUntil(() -> host.findViewById(R.id.txt_user_phone) != null
                && PHONE.equals(((TextView) host.findViewById(R.id.txt_user_phone)).getText().toString()));
        // The expected name ends with the last four digits of PHONE.
        assertEquals("用户0002", ((TextView) host.findViewById(R.id.txt_user_name)).getText().toString());
        // entries and screens are parallel arrays of nine: tapping entries[i] must start
        // screens[i].
        int[] entries = {R.id.img_user_settings, R.id.img_user_message, R.id.line_user_info, R.id.line_amount01,
                R.id.line_amount02, R.id.line_amount03, R.id.line_amount04, R.id.line_user_function01, R.id.line_user_function03};
        Class<?>[] screens = {UserSettingsActivity.class, UserMsgCenterActivity.class, UserInfoActivity.class,
                CouponListActivity.class, RedPackageActivity.class, UserCollectActivity.class, UserHistoryActivity.class,
                OfflineStoreActivity.class, FeedbackSelectedActivity.class};
        // Removes an intent already started before the loop, so each started() below sees the
        // screen its own tap opened.
        AppDriver.nextStarted();
        for (int i = 0; i < entries.length; i++) {
            host.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), started());
        }
    }

    @Test
    public void changeNicknameAndPortrait() throws Exception {
        UserInfoActivity info = open(UserInfoActivity.class);
        tap(info, R.id.cnt_user_nickname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_dialog_set_nickname)).setText(" ");
        dialog.findViewById(R.id.btn_dialog_input_nickname_confirm).performClick();
        toast("请输入用户昵称");
        ((EditText) dialog.findViewById(R.id.edit_dialog_set_nickname)).setText("小云");
        dialog.findViewById(R.id.btn_dialog_input_nickname_confirm).performClick();
        // The new name appears on the screen only after the update, so the test waits for it.
        AppDriver.waitUntil(() -> "小云".equals(((TextView) info.findViewById(R.id.txt_user_nickname)).getText().toString()));

        File picture = pictureOnDevice();
        ImageView portrait = info.findViewById(R.id.img_user_picture);
        // The old drawable is kept so a new image can be detected by identity.
        Drawable before = portrait.getDrawable();
        tap(info, R.id.cnt_user_picture);
        // Choosing the photo option in the dialog starts the picker that pick() handles.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_photo_get).performClick();
        pick(info, picture);
        AppDriver.waitUntil(() -> stored().getIcon() != null);
        byte[] served = new URL(stored().getIcon()).openStream().readAllBytes();
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(picture.toPath()), served));
        AppDriver.waitUntil(() -> portrait.getDrawable() != null && portrait.getDrawable() != before);
    }

    @Test
    public void changePasswordFromAccountSecurity() throws Exception {
        UserSettingsActivity settings = open(UserSettingsActivity.class);
        tap(settings, R.id.cnt_user_account_security);
        // openStarted waits, since ARouter starts the screen a moment after the tap.
        AccountSecurityActivity security = openStarted();
        assertEquals(PHONE, ((TextView) security.findViewById(R.id.txt_user_phone)).getText().toString());
        tap(security, R.id.cnt_update_password);
        UpdatePassword01Activity update = openStarted();
        // A wrong old password comes first and must be rejected with a toast.
        type(update, R.id.edit_old_pwd, "wrong1");
        type(update, R.id.edit_new_pwd, "better2");
        type(update, R.id.edit_re_pwd, "better2");
        tap(update, R.id.txt_update_commit);
        toast("原密码错误");
        // Only the old password is corrected; the two new-password fields still hold "better2".
        type(update, R.id.edit_old_pwd, "secret1");
        tap(update, R.id.txt_update_commit);
        // A successful change sends the user to the code login screen, closes this screen and
        // removes the token.
        assertEquals(LoginPhoneCodeActivity.class.getName(), started());
        assertTrue(update.isFinishing());
        assertNull(Tools.getToken(app()));

        // The password screen checks that "secret1" now fails and "better2" logs in.
        LoginPhonePwdActivity login = open(LoginPhonePwdActivity.class);
        type(login, R.id.edit_user_phone01, PHONE);
        type(login, R.id.edit_user_pwd01, "secret1");
        tap(login, R.id.txt_user_pwd_commit01);
        toast("密码错误");
        type(login, R.id.edit_user_pwd01, "better2");
        tap(login, R.id.txt_user_pwd_commit01);
        UserTestKit.assertWentToMain(login);
    }

    @Test
    public void settingsVersionAboutAndLogout() throws Exception {
        UserSettingsActivity settings = open(UserSettingsActivity.class);
        // Before any release is published, the check reports the latest version.
        tap(settings, R.id.cnt_check_update);
        toast("已是最新版本");
        // A small arbitrary body; only its bytes matter, since the downloaded file must equal it.
        byte[] apk = {'P', 'K', 9, 9};
        // Publishes a release with appCode 9 and versionState 1, and a UTF-8 URL-encoded
        // description that the offer dialog must show.
        java.net.HttpURLConnection publish = (java.net.HttpURLConnection) new URL(server.url()
                + "/app/android/release?appCode=9&versionState=1&appDesc=" + java.net.URLEncoder.encode("修复问题", "UTF-8")).openConnection();
        publish.setRequestMethod("POST");
        publish.setDoOutput(true);
        publish.getOutputStream().write(apk);
        // Reading the response code sends the request; 200 means the release exists before the
        // second check.
        assertEquals(200, publish.getResponseCode());
        tap(settings, R.id.cnt_check_update);
        // The test waits for a dialog that has the version-message view, not just any latest
        // dialog.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_version_msg) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("修复问题", ((TextView) offer.findViewById(R.id.txt_version_msg)).getText().toString());
        // Confirming the offer downloads the package and then starts the installer.
        offer.findViewById(R.id.txt_dialog_confirm).performClick();
        // The expected download path is "xincloud.apk" in the app's own Downloads folder.
        File downloaded = new File(settings.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "xincloud.apk");
        AppDriver.waitUntil(() -> shadowOf((Application) app()).peekNextStartedActivity() != null);
        // The started intent carries the Android package MIME type.
        assertEquals("application/vnd.android.package-archive", AppDriver.nextStarted().getType());
        assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(downloaded.toPath())));

        tap(settings, R.id.cnt_user_settings_about);
        AboutActivity about = AppDriver.openNext();
        assertEquals("版本 1.0.7", ((TextView) about.findViewById(R.id.txt_about_version)).getText().toString());

        tap(settings, R.id.cnt_logout_login);
        // The logout is confirmed in the dialog that the logout entry opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_logout_confirm).performClick();
        assertEquals(LoginPhoneCodeActivity.class.getName(), started());
        assertNull(Tools.getToken(app()));
    }

    @Test
    public void couponsByTabAndListsDeleteChosenItems() {
        UserEndpoints shop = UserEndpoints.of(server);
        String uid = stored().getUid();
        // Goods are given as id, name, an unused null and a price; within each pair the second is
        // added last.
        shop.collect(uid, "1", "智能台灯", null, 89.0);
        shop.collect(uid, "2", "智能开关", null, 49.0);
        shop.read(uid, "3", "艾灸仪", null, 359.0);
        shop.read(uid, "4", "颈椎按摩仪", null, 259.0);

        CouponListActivity couponList = open(CouponListActivity.class);
        UserTestKit.requested("/sso-hx-app/userCoupon/userCouponList", "useStatus=0");
        ((com.google.android.material.tabs.TabLayout) couponList.findViewById(R.id.tab_coupon_list)).getTabAt(2).select();
        UserTestKit.requested("/sso-hx-app/userCoupon/userCouponList", "useStatus=2");

        // "智能开关" was collected after "智能台灯", so newest-first puts it at the top.
        deleteFirst(open(UserCollectActivity.class), R.id.rec_collect_list, "智能开关", "智能台灯");
        deleteFirst(open(UserHistoryActivity.class), R.id.rec_history_list, "颈椎按摩仪", "艾灸仪");
    }

    /** The list shows both goods, newest first; choosing the first and deleting leaves the other. */
    private static void deleteFirst(Activity screen, int listId, String first, String second) {
        RecyclerView list = screen.findViewById(listId);
        // Waiting for the second name to appear shows that both goods have loaded.
        AppDriver.waitUntil(() -> AppDriver.texts(list).contains(second));
        assertEquals(first, ((TextView) list.getChildAt(0).findViewById(R.id.txt_goods_name)).getText().toString());
        // Edit mode adds a selection marker to each row, which the next wait looks for.
        tap(screen, R.id.txt_edit_list);
        AppDriver.waitUntil(() -> list.getChildAt(0).findViewById(R.id.img_selected) != null);
        list.getChildAt(0).findViewById(R.id.img_selected).performClick();
        tap(screen, R.id.img_delete_btn);
        // Done when the deleted name is gone and one row is left.
        AppDriver.waitUntil(() -> !AppDriver.texts(list).contains(first) && list.getChildCount() == 1);
        assertTrue(AppDriver.texts(list).contains(second));
    }

    @Test
    public void feedbackWithPictureAndInformationScreens() throws Exception {
        FeedbackSelectedActivity kinds = open(FeedbackSelectedActivity.class);
        // Card 04 opens the feedback form for the "投诉与建议" kind.
        kinds.findViewById(R.id.card_item04).performClick();
        FeedbackCommitActivity feedback = AppDriver.openNext();
        assertEquals("投诉与建议", ((TextView) feedback.findViewById(R.id.txt_feedback_issue_type)).getText().toString());
        type(feedback, R.id.edit_feedback_msg, "灯不亮了");
        // The counter shows typed length over limit: "灯不亮了" is 4 characters out of 500.
        assertEquals("4/500", ((TextView) feedback.findViewById(R.id.txt_msg_length)).getText().toString());
        File picture = pictureOnDevice();
        // The first picture slot starts the picker that pick() answers.
        feedback.findViewById(R.id.img_pic01).performClick();
        pick(feedback, picture);
        tap(feedback, R.id.txt_feedback_commit);
        // A successful submit shows the thanks toast and closes the form.
        toast("提交成功，感谢您的反馈。");
        assertTrue(feedback.isFinishing());

        // Each of the four screens is checked for its empty-state or help text among all the texts
        // in its window.
        assertTrue(AppDriver.texts(open(UserHelpCenterActivity.class).getWindow().getDecorView()).contains("如有问题，请通过意见反馈联系我们"));
        assertTrue(AppDriver.texts(open(UserMsgCenterActivity.class).getWindow().getDecorView()).contains("暂无消息"));
        assertTrue(AppDriver.texts(open(RedPackageActivity.class).getWindow().getDecorView()).contains("暂无红包"));
        assertTrue(AppDriver.texts(open(OfflineStoreActivity.class).getWindow().getDecorView()).contains("附近暂无线下门店"));
    }
}
