/*
 * Walks the shipping-address screens against a fresh StandInServer signed in as u1. The list page
 * opens through its ARouter path, the add and edit pages open from it, and regions are picked from
 * a dialog. The list activity stays alive for the whole test. After each child page finishes, the
 * test pauses and resumes the list activity and waits for the expected row count before it reads
 * the rows. The order page reads the same addresses, so one added by a direct server request shows
 * up there as a second choice.
 */
package com.calsaza.module_shop;

import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.xincloud.AppDriver;
import com.calsaza.module_shop.view.activity.EditTakeAddressActivity;
import com.calsaza.module_shop.view.activity.OrderPayActivity;
import com.calsaza.module_shop.view.activity.ShippingAddressActivity;
import com.calsaza.module_shop.widget.bean.RegionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * Started in setUp before signing in and stopped in tearDown, so no address carries over to
     * another test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        AppDriver.signIn(server, "u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * waitUntil polls this scan, which rereads the adapter each time until an entry with exactly
     * this area name is present. It clicks that entry once, because returning true ends the wait,
     * and passes the position as both position and id.
     */
    private static void pickRegion(ListView regions, String name) {
        waitUntil(() -> {
            for (int i = 0; i < regions.getAdapter().getCount(); i++) {
                if (((RegionInfo) regions.getAdapter().getItem(i)).getAreaName().equals(name)) {
                    regions.performItemClick(null, i, i);
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * The rows are laid out before their texts are collected; the assertions read the result as
     * consignee, phone, then the address line.
     */
    private static List<String> listed(ShippingAddressActivity list) {
        ListView rows = list.findViewById(R.id.list_address);
        ShopTestKit.layout(rows);
        return AppDriver.texts(rows);
    }

    /** Add an address with its region, edit it, delete one, pick one for an order. */
    @Test
    public void addEditDeleteAndPickAnAddress() {
        // Navigation yields the intent, but the test builds the activity from it itself so it
        // keeps the controller for the later pause and resume calls.
        ARouter.getInstance().build("/shop/take/address/activity").navigation();
        Intent intent = AppDriver.nextStarted();
        ActivityController<ShippingAddressActivity> controller = Robolectric.buildActivity(ShippingAddressActivity.class, intent).setup();
        ShippingAddressActivity list = controller.get();
        list.findViewById(R.id.txt_add_address).performClick();
        EditTakeAddressActivity add = AppDriver.openNext();
        ((EditText) add.findViewById(R.id.edit_consignee)).setText("张三");
        ((EditText) add.findViewById(R.id.edit_phone)).setText("13800000002");
        ((EditText) add.findViewById(R.id.edit_detail_address)).setText("科技园1号");
        add.findViewById(R.id.txt_region).performClick();
        // All three levels are picked from this one ListView in turn: province, then city, then
        // district.
        ListView regions = ShopTestKit.dialog().findViewById(R.id.line_address_list);
        pickRegion(regions, "广东省");
        pickRegion(regions, "深圳市");
        pickRegion(regions, "南山区");
        TextView region = add.findViewById(R.id.txt_region);
        // The three picked names appear joined by single spaces.
        waitUntil(() -> region.getText().toString().equals("广东省 深圳市 南山区"));
        add.findViewById(R.id.img_default_address).performClick();
        add.findViewById(R.id.txt_save_address).performClick();
        waitUntil(add::isFinishing);

        // Pausing and resuming is what makes the list page fetch again; the wait also covers the
        // list view not existing yet.
        controller.pause().resume();
        waitUntil(() -> list.findViewById(R.id.list_address) != null && ((ListView) list.findViewById(R.id.list_address)).getCount() == 1);
        List<String> shown = listed(list);
        assertEquals(List.of("张三", "13800000002"), shown.subList(0, 2));
        // Spaces and no-break spaces are stripped, so only the order of text counts: the 默认 mark,
        // then region, then detail address.
        assertEquals("默认广东省深圳市南山区科技园1号", shown.get(2).replaceAll("[\\s\\u00A0]", ""));

        ShopTestKit.click(list.findViewById(R.id.list_address), "编辑");
        EditTakeAddressActivity edit = AppDriver.openNext();
        EditText phone = edit.findViewById(R.id.edit_phone);
        waitUntil(() -> phone.getText().toString().equals("13800000002"));
        phone.setText("13900000003");
        edit.findViewById(R.id.txt_save_address).performClick();
        waitUntil(edit::isFinishing);
        // A second, non-default address for 李四 is added straight on the server, not through the
        // screens.
        ShopTestKit.address(server, "李四", false);
        controller.pause().resume();
        waitUntil(() -> ((ListView) list.findViewById(R.id.list_address)).getCount() == 2);
        assertTrue(listed(list).contains("13900000003"));

        // Extras orderType 0, goodsId "1", skuId "101" open the order page as a direct purchase of
        // one SKU.
        OrderPayActivity pay = ShopTestKit.open(OrderPayActivity.class, "orderType", 0, "goodsId", "1", "skuId", "101");
        RecyclerView rows = pay.findViewById(R.id.rec_order_goods);
        // The wait is for exactly three rows, so the address row is in place before its text is
        // read.
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        assertTrue(AppDriver.texts(ShopTestKit.rows(pay, R.id.rec_order_goods)).contains("张三"));
        ShopTestKit.click(ShopTestKit.rows(pay, R.id.rec_order_goods), "张三");
        ListView choices = ShopTestKit.dialog().findViewById(R.id.list_address_selected);
        // Position 1 in the chooser is the second address, so the row then shows 李四.
        choices.performItemClick(null, 1, 1);
        assertTrue(AppDriver.texts(ShopTestKit.rows(pay, R.id.rec_order_goods)).contains("李四"));

        ShopTestKit.click(list.findViewById(R.id.list_address), "编辑");
        EditTakeAddressActivity delete = AppDriver.openNext();
        // Waits until the consignee field has been filled from the server, so the page holds the
        // address to delete.
        waitUntil(() -> ((EditText) delete.findViewById(R.id.edit_consignee)).getText().length() > 0);
        delete.findViewById(R.id.txt_delete_address).performClick();
        // Deleting asks for confirmation in a dialog, and 确定 confirms it.
        ShopTestKit.click(ShopTestKit.dialog(), "确定");
        waitUntil(delete::isFinishing);
        controller.pause().resume();
        // One row is left and it is 李四, so the first address, 张三, was the one deleted.
        waitUntil(() -> ((ListView) list.findViewById(R.id.list_address)).getCount() == 1);
        assertTrue(listed(list).contains("李四"));
    }
}
