package com.branelio.device_moxibustion01;

import static com.branelio.xincloud.AppDriver.openNext;
import static com.branelio.xincloud.AppDriver.texts;
import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branelio.device_moxibustion01.view.activity.MoxPageActivity;
import com.branelio.device_moxibustion01.view.activity.UserManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.MoxEndpoints;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoxManageTest {
    private StandInServer server;
    private Map<String, Object> owner;

    @Before
    public void setUp() {
        server = StandInServer.start();
        owner = MoxTestKit.person(server, "u1", "店主", "13800000001", 1);
        MoxTestKit.signIn(server, owner);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The client list of the signed-in user, once its rows (and the footer) are shown. */
    private static RecyclerView clients(int rows) {
        Activity manage = MoxTestKit.open(UserManageActivity.class, "uid", "u1");
        RecyclerView list = manage.findViewById(R.id.rec_user_manage);
        waitUntil(() -> list.getChildCount() == rows + 1);
        return list;
    }

    /** Job 3: a client's type and rights are edited on their own screen and kept by the server. */
    @Test
    public void editClient() {
        MoxTestKit.person(server, "u2", "张三", "13800000002", 1);
        MoxEndpoints.client(server, "u1", "u2", 2, 0);
        RecyclerView list = clients(1);
        assertEquals("[张三, 业务员, 13800000002, 没有更多数据了]", texts(list).toString());
        list.getChildAt(0).performClick();
        Activity edit = openNext();
        waitUntil(() -> edit.findViewById(R.id.radio_user_type).isShown() && !edit.findViewById(R.id.radio_auth_type).isShown());
        edit.findViewById(R.id.radio_user_type01).performClick();
        edit.findViewById(R.id.radio_auth_type02).performClick();
        edit.findViewById(R.id.txt_commit_edit).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[张三, 管理员, 13800000002, 没有更多数据了]", texts(clients(1)).toString());
    }

    /** A client without a name is listed under the list's own placeholder. */
    @Test
    public void clientWithEmptyName() {
        MoxTestKit.person(server, "u3", "", "13800000003", 2);
        MoxEndpoints.client(server, "u1", "u3", 2, 0);
        assertEquals("[用户未命名, 业务员, 13800000003, 没有更多数据了]", texts(clients(1)).toString());
    }

    /** Job 4: the service times are listed with the selected one, and another is selected. */
    @Test
    public void listAndSelectServiceTime() {
        MoxPageActivity page = MoxTestKit.open(MoxPageActivity.class, "uid", "u1");
        waitUntil(() -> text(page, R.id.txt_user_phone).equals("13800000001"));
        assertEquals("用户类型：超级用户", text(page, R.id.txt_user_type));
        page.findViewById(R.id.card_auth_time).performClick();
        Activity times = openNext();
        RecyclerView grid = times.findViewById(R.id.rec_auth_time);
        waitUntil(() -> text(times, R.id.txt_selected_date).equals("当前选中时间：1小时") && grid.getChildCount() == 6);
        assertEquals("[1小时, 2小时, 4小时, 8小时, 12小时, 24小时]", texts(grid).toString());

        grid.getChildAt(3).findViewById(R.id.txt_auth_time).performClick();
        waitUntil(() -> text(times, R.id.txt_selected_date).equals("当前选中时间：8小时"));
    }
}
