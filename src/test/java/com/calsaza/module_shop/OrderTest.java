/*
 * Places orders through the order page and pays with Alipay against a StandInServer signed in as
 * u1. Orders are read back through ShopEndpoints. A test that calls PayTask.answerNextPaid()
 * before paying expects the pay success page. Without that call, the test expects the logged pay
 * result to carry resultStatus 6002 and no page to start. Some tests count "order_info" log
 * entries to know how many times the order page has loaded its data.
 */
package com.calsaza.module_shop;

import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.branelio.xincloud.AppDriver;
import com.calsaza.module_shop.view.activity.OrderPayActivity;
import com.calsaza.module_shop.view.activity.PaySuccessActivity;
import com.calsaza.module_shop.view.activity.ShoppingCartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import standin.server.ShopEndpoints;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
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
     * Server-side orders of u1 as maps; the tests read status and id from them.
     */
    private List<Map<String, Object>> orders() {
        return ShopEndpoints.of(server).ordersOf("u1");
    }

    /** Waits for the preview, then submits it and pays with Alipay in the pay-type dialog. */
    private static List<String> previewAndPay(OrderPayActivity pay) {
        RecyclerView rows = pay.findViewById(R.id.rec_order_goods);
        // At least three rows, so goods, address and amount rows exist before texts are read.
        waitUntil(() -> rows.getAdapter().getItemCount() >= 3);
        List<String> shown = AppDriver.texts(ShopTestKit.rows(pay, R.id.rec_order_goods));
        // The total price is appended to the row texts so callers can assert on the amount in the
        // same list.
        shown.add(((android.widget.TextView) pay.findViewById(R.id.txt_goods_total_price)).getText().toString());
        pay.findViewById(R.id.txt_pay_commit).performClick();
        // The commit click opens the pay-type dialog, and 支付宝支付 is chosen there.
        ShopTestKit.click(ShopTestKit.dialog(), "支付宝支付");
        return shown;
    }

    /** Jobs 2 and 3: buy now shows goods, address and amount; the order is placed; unpaid it waits. */
    @Test
    public void buyNowPlacesAnOrderThatWaitsForPayment() {
        // true marks this address as the default, so the order page fills it in without a choice.
        ShopTestKit.address(server, "张三", true);
        GoodsPageTest.openGoods("1").findViewById(R.id.txt_shop_buy).performClick();
        View sku = ShopTestKit.dialog();
        ShopTestKit.layout(sku);
        ShopTestKit.click(sku, "黑色");
        ShopTestKit.click(sku, "立即购买");
        OrderPayActivity pay = AppDriver.openNext();
        List<String> shown = previewAndPay(pay);
        // 109.0 is the 黑色 SKU price, and x1 is the dialog's starting quantity left unchanged.
        assertTrue(shown.toString(), shown.containsAll(List.of("广东省深圳市南山区", "张三", "智能台灯", "109.0", "x1")));
        waitUntil(() -> orders().size() == 1);
        // The pay result is read only after its log entry exists.
        waitUntil(() -> !org.robolectric.shadows.ShadowLog.getLogsForTag("pay_callback").isEmpty());
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("pay_callback").get(0).msg.contains("\"resultStatus\":\"6002\""));
        // Status 0 and no page started mean the order is still waiting for payment.
        assertEquals(0, orders().get(0).get("status"));
        assertNull(AppDriver.nextStarted());
    }

    /** Two cart lines checked out together; a paid answer (the test's own call on the PayTask stand-in) reaches the pay success page. */
    @Test
    public void cartCheckoutPaidReachesPaySuccess() {
        ShopTestKit.address(server, "张三", true);
        // Two cart lines are added on the server: goods 2/SKU 202 × 2 and goods 3/SKU 301 × 1.
        ShopTestKit.request(server, "POST", "/sso-hx-app/cart/add", "{\"goodsId\":\"2\",\"skuId\":\"202\",\"quantity\":2}");
        ShopTestKit.request(server, "POST", "/sso-hx-app/cart/add", "{\"goodsId\":\"3\",\"skuId\":\"301\",\"quantity\":1}");
        ShoppingCartActivity cart = ShopTestKit.open(ShoppingCartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.rec_shop_cart);
        waitUntil(() -> lines.getAdapter().getItemCount() == 2);
        ShopTestKit.rows(cart, R.id.rec_shop_cart);
        // Both lines are ticked before checkout so both go to one order.
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_goods_check).performClick();
        ShopTestKit.rows(cart, R.id.rec_shop_cart).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_goods_check).performClick();
        cart.findViewById(R.id.txt_pay_cart).performClick();
        OrderPayActivity pay = AppDriver.openNext();
        // The paid answer is queued before previewAndPay, so the payment it starts gets it.
        PayTask.answerNextPaid();
        List<String> shown = previewAndPay(pay);
        // The total 497.0 is 69.0 × 2 + 359.0 × 1 = 138.0 + 359.0.
        assertTrue(shown.toString(), shown.containsAll(List.of("智能开关", "69.0", "x2", "艾灸仪", "359.0", "x1", "497.0")));
        // Started intents are read one by one until the pay success page appears with an orderId
        // equal to the server's first order id.
        waitUntil(() -> {
            Intent next = AppDriver.nextStarted();
            return next != null && next.getComponent().getClassName().equals(PaySuccessActivity.class.getName())
                    && orders().get(0).get("id").equals(next.getStringExtra("orderId"));
        });
        // After paying, the checked-out lines are gone from the server cart.
        assertEquals(0, ShopTestKit.data(ShopTestKit.request(server, "GET", "/sso-hx-app/cart/getCartListByUserId", null))
                .getAsJsonObject().getAsJsonArray("omCartList").size());
    }

    /** No default address: back on the order page after a second address is added, the address row stays. */
    @Test
    public void addressRowStaysWhenTheOrderPageComesBack() {
        // false adds the address without marking it as default.
        ShopTestKit.address(server, "张三", false);
        ActivityController<OrderPayActivity> page = Robolectric.buildActivity(OrderPayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderPayActivity.class).putExtra("orderType", 0).putExtra("goodsId", "3").putExtra("skuId", "301")).setup();
        // One order_info entry marks the first load; the resume below must add a second.
        waitUntil(() -> ShadowLog.getLogsForTag("order_info").size() == 1);
        ShopTestKit.address(server, "李四", false);
        page.pause().resume();
        waitUntil(() -> ShadowLog.getLogsForTag("order_info").size() == 2);
        List<String> shown = AppDriver.texts(ShopTestKit.rows(page.get(), R.id.rec_order_goods));
        // After the reload the row still shows 张三, the first address, alongside the goods.
        assertTrue(shown.toString(), shown.containsAll(List.of("张三", "艾灸仪")));
    }

    /** Paid (the test's own paid answer): the success page shows the address picked on the order page, not the first. */
    @Test
    public void paySuccessShowsThePickedAddress() {
        ShopTestKit.address(server, "张三", false);
        ShopTestKit.address(server, "李四", false);
        OrderPayActivity pay = ShopTestKit.open(OrderPayActivity.class, "orderType", 0, "goodsId", "3", "skuId", "301");
        waitUntil(() -> ShadowLog.getLogsForTag("order_info").size() == 1);
        ShopTestKit.click(ShopTestKit.rows(pay, R.id.rec_order_goods), "张三");
        ((android.widget.ListView) ShopTestKit.dialog().findViewById(R.id.list_address_selected)).performItemClick(null, 1, 1);
        PayTask.answerNextPaid();
        previewAndPay(pay);
        // A one-element array lets the lambda keep the matching intent for use after the wait.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = AppDriver.nextStarted()) != null && next[0].getComponent().getClassName().equals(PaySuccessActivity.class.getName()));
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, next[0]).setup().get();
        // The consignee line holds 李四's name and phone, which shows the picked address reached the
        // success page.
        assertEquals("李四      13800000001", ((android.widget.TextView) done.findViewById(R.id.txt_consignee)).getText().toString());
    }

    /** Placing an order with no address: the server's message is shown and no order is made. */
    @Test
    public void orderWithNoAddressIsRefused() {
        // No address was added in this test, so the order page has none to show.
        OrderPayActivity pay = ShopTestKit.open(OrderPayActivity.class, "orderType", 0, "goodsId", "3", "skuId", "301");
        List<String> shown = previewAndPay(pay);
        // The address row shows its add-address prompt, and the commit still goes to the server.
        assertTrue(shown.toString(), shown.contains("请添加收货地址"));
        waitUntil(() -> "请选择收货地址".equals(ShopTestKit.toast()));
        // The server made no order for u1.
        assertTrue(orders().isEmpty());
    }
}
