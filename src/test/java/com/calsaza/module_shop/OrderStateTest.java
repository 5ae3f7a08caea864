package com.calsaza.module_shop;

import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.xincloud.AppDriver;
import com.calsaza.module_shop.view.activity.GoodsCommentActivity;
import com.calsaza.module_shop.view.activity.GoodsCommentListActivity;
import com.calsaza.module_shop.view.activity.GoodsOrderActivity;
import com.calsaza.module_shop.view.activity.GoodsRefundActivity;
import com.calsaza.module_shop.view.activity.OrderDetailsActivity;
import com.calsaza.module_shop.view.activity.OrderLogisticsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.server.ShopEndpoints;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OrderStateTest {
    private StandInServer server;
    private String address;

    @Before
    public void setUp() {
        server = StandInServer.start();
        ShopTestKit.signIn(server, "u1");
        address = ShopTestKit.address(server, "张三", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An order paid (the payment service's notice) and shipped by the shop; received when asked. */
    private String order(String goodsId, String skuId, boolean paid, boolean shipped, boolean received) {
        String id = ShopTestKit.order(server, address, goodsId, skuId, 1);
        if (paid) {
            ShopEndpoints.of(server).paymentNotified("u1", id);
        }
        if (shipped) {
            ShopEndpoints.of(server).shipped("u1", id, "顺丰速运", "SF" + id);
        }
        if (received) {
            ShopTestKit.request(server, "POST", "/sso-hx-app/order/confirmDelivery?orderId=" + id, null);
        }
        return id;
    }

    private Map<String, Object> stored(String id) {
        for (Map<String, Object> o : ShopEndpoints.of(server).ordersOf("u1")) {
            if (o.get("id").equals(id)) {
                return o;
            }
        }
        throw new AssertionError("no order " + id);
    }

    /** The order rows of a tab, once loaded (a state change that comes before the tab is first shown loads it twice). */
    private static RecyclerView tab(GoodsOrderActivity orders, int position, int count) {
        orders.findViewById(new int[]{R.id.card_tab_item01, R.id.card_tab_item02, R.id.card_tab_item03,
                R.id.card_tab_item04, R.id.card_tab_item05}[position]).performClick();
        Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) ((androidx.viewpager.widget.ViewPager)
                orders.findViewById(R.id.page_goods_order)).getAdapter()).getItem(position);
        RecyclerView rows = page.getView().findViewById(R.id.rec_order_table);
        waitUntil(() -> rows.getAdapter().getItemCount() >= count);
        ShopTestKit.layout(rows);
        return rows;
    }

    private static OrderDetailsActivity confirmOnDetails(String message) {
        OrderDetailsActivity details = AppDriver.openNext();
        ShopTestKit.click(ShopTestKit.dialog(), "确定");
        waitUntil(() -> message.equals(ShopTestKit.toast()));
        return details;
    }

    /** Job 4: by tab, cancel an unpaid order, confirm receipt of a shipped one, delete a finished one; details and logistics open. */
    @Test
    public void ordersByTabCancelConfirmDeleteAndOpenDetailsAndLogistics() {
        String unpaid = order("1", "101", false, false, false);
        String shipped = order("2", "201", true, true, false);
        String finished = order("3", "301", true, true, true);
        ARouter.getInstance().build("/shop/goods/order/activity").withInt("position", 1).navigation();
        GoodsOrderActivity orders = AppDriver.openNext();

        ShopTestKit.click(tab(orders, 1, 1), "取消订单");
        confirmOnDetails("订单取消成功");
        assertEquals(4, stored(unpaid).get("status"));

        RecyclerView waiting = tab(orders, 3, 1);
        ShopTestKit.click(waiting, "查看物流");
        OrderLogisticsActivity logistics = AppDriver.openNext();
        ListView steps = logistics.findViewById(R.id.list_logistics);
        waitUntil(() -> steps.getCount() == 1);
        ShopTestKit.layout(steps);
        assertEquals(List.of("顺丰速运已揽收"), AppDriver.texts(steps).subList(1, 2));
        assertEquals("顺丰速运", ((TextView) logistics.findViewById(R.id.txt_logistics_name)).getText().toString());

        waiting.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderDetailsActivity details = AppDriver.openNext();
        RecyclerView detail = details.findViewById(R.id.rec_order_details);
        waitUntil(() -> detail.getAdapter().getItemCount() == 4);
        List<String> shown = AppDriver.texts(ShopTestKit.rows(details, R.id.rec_order_details));
        assertTrue(shown.toString(), shown.containsAll(List.of("待收货", "张三   13800000001", "智能开关", "￥49")));

        ShopTestKit.click(tab(orders, 3, 1), "确认收货");
        confirmOnDetails("确认收货完成");
        assertEquals(3, stored(shipped).get("status"));

        ShopTestKit.click(tab(orders, 4, 2), "删除订单");
        assertTrue(confirmOnDetails("订单删除成功").isFinishing());
        assertTrue(stored(finished).containsKey("deleted") || stored(shipped).containsKey("deleted"));
    }

    /** Job 5: a refund applied for with a reason from the list reaches the server. */
    @Test
    public void refundWithAReason() {
        String paid = order("1", "102", true, false, false);
        OrderDetailsActivity details = ShopTestKit.open(OrderDetailsActivity.class, "orderId", paid);
        View service = details.findViewById(R.id.card_user_service);
        waitUntil(() -> service.getVisibility() == View.VISIBLE);
        service.performClick();
        GoodsRefundActivity refund = AppDriver.openNext();
        Spinner reasons = refund.findViewById(R.id.spinner_refund_type);
        waitUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 4);
        refund.findViewById(R.id.txt_commit).performClick();
        assertEquals("请选择退款类型", ShopTestKit.toast());
        reasons.setSelection(3);
        ShopTestKit.layout(refund.getWindow().getDecorView());
        TextView reason = refund.findViewById(R.id.txt_refund_type);
        waitUntil(() -> reason.getText().toString().equals("不想要了"));
        ((EditText) refund.findViewById(R.id.edit_refund_msg)).setText("买多了");
        refund.findViewById(R.id.txt_commit).performClick();
        waitUntil(() -> "提交成功".equals(ShopTestKit.toast()));
        Map<String, Object> apply = ShopEndpoints.of(server).refundsOf("u1").get(0);
        assertEquals(List.of(paid, "不想要了", "买多了"), List.of(apply.get("orderId"), apply.get("reason"), apply.get("description")));
    }

    /** Issue 7 job 5: a finished order's goods gets a comment, listed first among the goods' comments. */
    @Test
    public void commentOnAFinishedOrderIsListed() {
        String finished = order("3", "301", true, true, true);
        OrderDetailsActivity details = ShopTestKit.open(OrderDetailsActivity.class, "orderId", finished);
        View comment = details.findViewById(R.id.card_user_comment);
        waitUntil(() -> comment.getVisibility() == View.VISIBLE);
        comment.performClick();
        GoodsCommentActivity write = AppDriver.openNext();
        assertEquals("艾灸仪", ((TextView) write.findViewById(R.id.txt_goods_title)).getText().toString());
        ((EditText) write.findViewById(R.id.edit_content)).setText("温度刚好");
        write.findViewById(R.id.txt_commit_comment).performClick();
        waitUntil(() -> "评论成功".equals(ShopTestKit.toast()) && write.isFinishing());

        GoodsCommentListActivity list = ShopTestKit.open(GoodsCommentListActivity.class, "goodsId", "3");
        RecyclerView rows = list.findViewById(R.id.rec_goods_comment);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        List<String> shown = AppDriver.texts(ShopTestKit.rows(list, R.id.rec_goods_comment));
        assertEquals(List.of("用户u1", "温度刚好", "小云", "用着很舒服"), shown);
    }
}
