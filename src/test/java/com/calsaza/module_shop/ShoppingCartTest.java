package com.calsaza.module_shop;

import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branelio.xincloud.AppDriver;
import com.calsaza.module_shop.view.activity.ShoppingCartActivity;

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
public class ShoppingCartTest {
    private StandInServer server;
    private ShoppingCartActivity cart;
    private RecyclerView lines;

    @Before
    public void setUp() {
        server = StandInServer.start();
        AppDriver.signIn(server, "u1");
        ShopTestKit.request(server, "POST", "/sso-hx-app/cart/add", "{\"goodsId\":\"2\",\"skuId\":\"201\",\"quantity\":1}");
        ShopTestKit.request(server, "POST", "/sso-hx-app/cart/add", "{\"goodsId\":\"1\",\"skuId\":\"101\",\"quantity\":2}");
        cart = ShopTestKit.open(ShoppingCartActivity.class);
        lines = cart.findViewById(R.id.rec_shop_cart);
        // No test starts before both lines are shown, so row positions 0 and 1 exist.
        waitUntil(() -> lines.getAdapter().getItemCount() == 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The list is laid out again first, because findViewHolderForAdapterPosition gives null for a
     * position with no bound view.
     */
    private RecyclerView.ViewHolder row(int position) {
        ShopTestKit.rows(cart, R.id.rec_shop_cart);
        return lines.findViewHolderForAdapterPosition(position);
    }

    /** The cart lists what was added; ticked lines make the total; +1 is kept; deleting removes. */
    @Test
    public void cartListsChangesQuantityDeletesAndTheTotalFollows() {
        // Four texts per row, in order: name, spec, price and quantity.
        assertEquals(List.of("智能开关", "单开 ", "￥49.0", "1", "智能台灯", "白色 ", "￥89.0", "2"),
                AppDriver.texts(ShopTestKit.rows(cart, R.id.rec_shop_cart)));
        row(0).itemView.findViewById(R.id.img_goods_check).performClick();
        row(1).itemView.findViewById(R.id.img_goods_check).performClick();
        TextView total = cart.findViewById(R.id.line_goods_pay).findViewById(R.id.txt_goods_price);
        assertEquals("￥227.0", total.getText().toString());   // 49 x 1 + 89 x 2

        // The + on row 0 takes its quantity from 1 to 2; index 3 below is row 0's quantity on a
        // freshly loaded screen.
        row(0).itemView.findViewById(R.id.img_goods_add).performClick();
        ShoppingCartActivity again = ShopTestKit.open(ShoppingCartActivity.class);
        RecyclerView againLines = again.findViewById(R.id.rec_shop_cart);
        waitUntil(() -> againLines.getAdapter().getItemCount() == 2);
        assertEquals("2", AppDriver.texts(ShopTestKit.rows(again, R.id.rec_shop_cart)).get(3));

        // In edit mode, the delete control acts on the ticked lines.
        cart.findViewById(R.id.txt_cart_edit).performClick();
        // Row 1 is already ticked from above, so this click unticks it, and only row 0 (智能开关) is
        // deleted, leaving 智能台灯 first.
        row(1).itemView.findViewById(R.id.img_goods_check).performClick();
        cart.findViewById(R.id.txt_del_cart).performClick();
        // Both the toast and the lower row count are required, so the wait proves the screen
        // dropped the line after the server agreed.
        waitUntil(() -> "删除成功".equals(ShopTestKit.toast()) && lines.getAdapter().getItemCount() == 1);
        assertEquals("智能台灯", AppDriver.texts(ShopTestKit.rows(cart, R.id.rec_shop_cart)).get(0));
    }

    /** + and − on a checked line: the total follows the count. */
    @Test
    public void totalFollowsTheCountOfACheckedLine() {
        // Only row 1 is ticked, so the total starts at 89 x 2 = 178.
        row(1).itemView.findViewById(R.id.img_goods_check).performClick();
        TextView total = cart.findViewById(R.id.line_goods_pay).findViewById(R.id.txt_goods_price);
        row(1).itemView.findViewById(R.id.img_goods_add).performClick();
        assertEquals("￥267.0", total.getText().toString());   // 89 x 3
        row(1).itemView.findViewById(R.id.img_goods_sub).performClick();
        // The − takes 3 back to 2: 89 x 2 = 178.
        assertEquals("￥178.0", total.getText().toString());
    }

    /** A delete the server refuses (the line was removed elsewhere): the wait closes and the next delete starts at the first checked line. */
    @Test
    public void refusedDeleteClosesTheWait() {
        // The first line the server lists is deleted behind the screen's back, so the screen still
        // shows it and its own delete of that line is refused.
        String id = com.google.gson.JsonParser.parseString(ShopTestKit.request(server, "GET", "/sso-hx-app/cart/getCartListByUserId", null))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("omCartList").get(0).getAsJsonObject().get("id").getAsString();
        ShopTestKit.request(server, "POST", "/sso-hx-app/cart/delete/" + id, null);
        cart.findViewById(R.id.txt_cart_edit).performClick();
        row(0).itemView.findViewById(R.id.img_goods_check).performClick();
        row(1).itemView.findViewById(R.id.img_goods_check).performClick();
        cart.findViewById(R.id.txt_del_cart).performClick();
        // The latest dialog is the wait shown while the delete runs, and it must close even though
        // the reply is a refusal.
        android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitUntil(() -> !wait.isShowing());

        row(0).itemView.findViewById(R.id.img_goods_check).performClick();     // unchecked: only 智能台灯 stays checked
        cart.findViewById(R.id.txt_del_cart).performClick();
        waitUntil(() -> "删除成功".equals(ShopTestKit.toast()));
        // One line was deleted directly and the other by the screen, so the server's cart must be
        // empty.
        assertEquals(0, com.google.gson.JsonParser.parseString(ShopTestKit.request(server, "GET", "/sso-hx-app/cart/getCartListByUserId", null))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("omCartList").size());
    }

    /** A turned screen: the new cart screen lists each line once (the old screen's last reply is not taken again). */
    @Test
    public void turnedScreenListsEachLineOnce() {
        ActivityController<ShoppingCartActivity> screen = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
        RecyclerView before = screen.get().findViewById(R.id.rec_shop_cart);
        waitUntil(() -> before.getAdapter().getItemCount() == 2);
        // recreate destroys the screen and builds a new one, as turning the device does.
        screen.recreate();
        RecyclerView after = screen.get().findViewById(R.id.rec_shop_cart);
        long until = System.currentTimeMillis() + 1500;     // time for the new screen's own reply
        // The wait ends early if more than two rows show, and otherwise after 1.5 s; then exactly
        // two rows are required.
        waitUntil(() -> after.getAdapter().getItemCount() > 2 || System.currentTimeMillis() > until);
        assertEquals(2, after.getAdapter().getItemCount());
    }

    /** A quantity below one: the cart says so and asks the server nothing. */
    @Test
    public void quantityBelowOneIsRefused() {
        // Row 0 holds 1 piece, so − would make 0.
        row(0).itemView.findViewById(R.id.img_goods_sub).performClick();
        assertEquals("已是最小数量", ShopTestKit.toast());
        ShoppingCartActivity again = ShopTestKit.open(ShoppingCartActivity.class);
        RecyclerView againLines = again.findViewById(R.id.rec_shop_cart);
        waitUntil(() -> againLines.getAdapter().getItemCount() == 2);
        // A freshly loaded cart still shows 1 for row 0, so no lower quantity was kept.
        assertEquals("1", AppDriver.texts(ShopTestKit.rows(again, R.id.rec_shop_cart)).get(3));
        String id = com.google.gson.JsonParser.parseString(ShopTestKit.request(server, "GET", "/sso-hx-app/cart/getCartListByUserId", null))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("omCartList").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals("{\"code\":20001,\"message\":\"数量不能小于1\"}",
                ShopTestKit.request(server, "POST", "/sso-hx-app/cart/update/quantity?id=" + id + "&quantity=0", null));
    }
}
