/*
 * Tests the client-management, name-search and service-time screens against a StandInServer,
 * signed in as super user 13800000001. client() registers an account and links it to that user as
 * a client. clients() opens the management list afresh and waits for the given number of rows plus
 * the footer, so reopening the list shows what the server kept rather than what the screen changed
 * in place. answered() waits for a screen's loading dialog to close before the test touches
 * controls that its request fills in. tearDown clears the super-user property so it does not leak
 * into the next test.
 */
package com.branelio.device_moxibustion01;

import static com.branelio.xincloud.AppDriver.openNext;
import static com.branelio.xincloud.AppDriver.texts;
import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branelio.device_moxibustion01.view.activity.MoxPageActivity;
import com.branelio.device_moxibustion01.view.activity.UserManageActivity;
import com.branelio.device_moxibustion01.view.activity.UserNameSearchActivity;
import com.branelio.xincloud.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import standin.server.MoxEndpoints;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoxManageTest {
    private StandInServer server;
    private String uid;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // uid is the signed-in super user; every client() call links new accounts to it, and the
        // management screens open with it as "uid".
        uid = MoxTestKit.superUser(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("xin.moxSuperUsers");
    }

    /** An account registered with the user server that the signed-in user added as a client (salesman) earlier. */
    private void client(String phone) {
        // The register call's reply carries the new account's uid, which is linked as a client of
        // uid. The 2 and 0 are passed through as they stand.
        MoxEndpoints.client(server, uid, (String) AppDriver.register(server, phone).get("uid"), 2, 0);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The client list of the signed-in user, once its rows (and the footer) are shown. */
    private RecyclerView clients(int rows) {
        Activity manage = MoxTestKit.open(UserManageActivity.class, "uid", uid);
        RecyclerView list = manage.findViewById(R.id.rec_user_manage);
        // rows + 1 counts the footer row "没有更多数据了" (no more data), which follows the last client.
        waitUntil(() -> list.getChildCount() == rows + 1);
        return list;
    }

    /** The screen's loading dialog is gone: its request was answered. */
    private static void answered() {
        // This relies on the loading dialog being the most recent dialog shown; an answer hides
        // it.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A client is added by phone (listed with the user server's name and phone), found by name, disabled and recovered, deleted. */
    @Test
    public void addFindDisableRecoverDeleteClient() {
        client("13800000003");
        // 13800000002 is registered but not yet a client. Its server-side username is what the
        // search and list screens must show.
        String name = String.valueOf(AppDriver.register(server, "13800000002").get("username"));
        Activity manage = MoxTestKit.open(UserManageActivity.class, "uid", uid);
        RecyclerView list = manage.findViewById(R.id.rec_user_manage);
        // Two children: the existing client 13800000003 and the footer.
        waitUntil(() -> list.getChildCount() == 2);

        manage.findViewById(R.id.img_add_user).performClick();
        // openNext returns the screen that the last click started.
        Activity search = openNext();
        type(search, R.id.edit_user_mobile, "13800000002");
        search.findViewById(R.id.txt_search_user).performClick();
        waitUntil(() -> search.findViewById(R.id.cnt_user_info).isShown());
        assertEquals(name, text(search, R.id.txt_user_nickname));
        search.findViewById(R.id.cnt_user_info).performClick();
        Activity add = openNext();
        // Waits for the add screen's own request to be answered before the type radio is clicked,
        // so the reply cannot overwrite the choice.
        answered();
        add.findViewById(R.id.radio_user_type02).performClick();
        add.findViewById(R.id.txt_commit_add).performClick();
        // Committing closes both the add screen and the phone search that led to it.
        waitUntil(() -> add.isFinishing() && search.isFinishing());

        manage.findViewById(R.id.txt_search_content).performClick();
        // The name search is started for a result. The test builds it from the recorded intent and
        // then hands its result back with receiveResult, because Robolectric does not deliver
        // results between screens by itself.
        Intent asked = shadowOf(manage).getNextStartedActivity();
        Activity byName = Robolectric.buildActivity(UserNameSearchActivity.class, asked).setup().get();
        // substring(2) drops the first two characters, so only part of the name is searched for.
        type(byName, R.id.edit_user_name, name.substring(2));
        byName.findViewById(R.id.txt_search_user).performClick();
        shadowOf(manage).receiveResult(asked, shadowOf(byName).getResultCode(), shadowOf(byName).getResultIntent());
        // The filtered list holds only the matching client, shown with the type "业务员" (salesman)
        // chosen with radio_user_type02, and the footer.
        waitUntil(() -> texts(list).toString().equals("[" + name + ", 业务员, 13800000002, 没有更多数据了]"));

        list.getChildAt(0).performClick();
        Activity edit = openNext();
        edit.findViewById(R.id.txt_user_state).performClick();
        // The button flips to "启用员工" (enable staff) once the server has disabled the client.
        waitUntil(() -> text(edit, R.id.txt_user_state).equals("启用员工"));
        RecyclerView again = clients(2);
        // The reopened list shows the disabled client with "已停用" (disabled) between its type and
        // its phone.
        assertEquals("[用户0003, 业务员, 13800000003, " + name + ", 业务员, 已停用, 13800000002, 没有更多数据了]", texts(again).toString());
        again.getChildAt(1).performClick();
        // Tapping a disabled client opens a dialog asking to re-enable it, with the client's phone
        // in the message.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("13800000002用户已停用，是否启用？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The open list drops the mark in place; the reopened list below confirms that the server
        // kept the change.
        waitUntil(() -> !texts(again).contains("已停用"));
        RecyclerView recovered = clients(2);
        assertFalse(texts(recovered).contains("已停用"));

        recovered.getChildAt(1).performClick();
        Activity delete = openNext();
        ArrayList<View> found = new ArrayList<>();
        // The delete control is found by its label "删除员工" (delete staff) rather than by an id.
        delete.getWindow().getDecorView().findViewsWithText(found, "删除员工", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        waitUntil(delete::isFinishing);
        assertFalse(texts(clients(1)).contains(name));
    }

    /** A pull to refresh empties the list at once; scrolled before the reply, the list shows the page again. */
    @Test
    public void scrollWhileTheListRefreshes() throws Exception {
        // Twelve clients are created, with phones 13800000010 to 13800000021.
        for (int i = 10; i < 22; i++) {
            client("138000000" + i);
        }
        Activity manage = MoxTestKit.open(UserManageActivity.class, "uid", uid);
        RecyclerView list = manage.findViewById(R.id.rec_user_manage);
        // The adapter settles at 11 items, fewer than the 12 clients, so the list shows a first
        // page and not the whole set.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        SwipeRefreshLayout pull = manage.findViewById(R.id.srl_user_manage);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");   // as the pull gesture's end calls it
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The scroll happens before the server answers. The wait after it passes only once the
        // list has shown the 11 items again.
        list.scrollBy(0, 2000);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    /** A client's type and rights are edited on their own screen and kept by the server. */
    @Test
    public void editClient() {
        client("13800000002");
        RecyclerView list = clients(1);
        // A new client defaults to 业务员 (salesman).
        assertEquals("[用户0002, 业务员, 13800000002, 没有更多数据了]", texts(list).toString());
        list.getChildAt(0).performClick();
        Activity edit = openNext();
        answered();
        // The rights group stays hidden for the client's current type.
        assertFalse(edit.findViewById(R.id.radio_auth_type).isShown());
        edit.findViewById(R.id.radio_user_type01).performClick();
        edit.findViewById(R.id.radio_auth_type02).performClick();
        // Commit is pressed only after both choices, so the server receives the type and the
        // rights in one request.
        edit.findViewById(R.id.txt_commit_edit).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The reopened list shows 管理员 (administrator), the type chosen with radio_user_type01, as
        // read back from the server.
        assertEquals("[用户0002, 管理员, 13800000002, 没有更多数据了]", texts(clients(1)).toString());
    }

    /** The service times are listed with the selected one, and another is selected. */
    @Test
    public void listAndSelectServiceTime() {
        MoxPageActivity page = MoxTestKit.open(MoxPageActivity.class, "uid", uid);
        // The page's request has been answered once the signed-in phone appears.
        waitUntil(() -> text(page, R.id.txt_user_phone).equals("13800000001"));
        assertEquals("用户类型：超级用户", text(page, R.id.txt_user_type));
        page.findViewById(R.id.card_auth_time).performClick();
        Activity times = openNext();
        RecyclerView grid = times.findViewById(R.id.rec_auth_time);
        // The grid has six durations, and the current selection defaults to 1小时 (one hour).
        waitUntil(() -> text(times, R.id.txt_selected_date).equals("当前选中时间：1小时") && grid.getChildCount() == 6);
        assertEquals("[1小时, 2小时, 4小时, 8小时, 12小时, 24小时]", texts(grid).toString());

        // Child 3 in the order above is 8小时, so the label must follow to eight hours.
        grid.getChildAt(3).findViewById(R.id.txt_auth_time).performClick();
        waitUntil(() -> text(times, R.id.txt_selected_date).equals("当前选中时间：8小时"));
    }
}
