/*
 * Opens the goods page through ARouter for a goods id and checks it against the StandInServer's
 * data. The tests cover the detail rows, the SKU dialog, adding to the cart and the collect
 * toggle. Collection state is checked both on screen and by direct requests to the collection
 * endpoints, to show that the page and the server list share one store. openGoods is also called
 * from OrderTest.
 */
package com.calsaza.module_shop;

import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.xincloud.AppDriver;
import com.calsaza.module_shop.view.activity.GoodsPageActivity;
import com.calsaza.module_shop.view.activity.ShoppingCartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.ShopEndpoints;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsPageTest {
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
     * Package-private so OrderTest can reuse it. It returns only once the detail list has at least
     * three items, which the tests treat as the page having loaded.
     */
    static GoodsPageActivity openGoods(String goodsId) {
        ARouter.getInstance().build("/shop/goods/page/activity").withString("goodsId", goodsId).navigation();
        GoodsPageActivity page = AppDriver.openNext();
        RecyclerView detail = page.findViewById(R.id.rec_goods_detail);
        waitUntil(() -> detail.getAdapter().getItemCount() >= 3);
        return page;
    }

    /** A SKU chosen in the dialog shows under 已选. */
    @Test
    public void chosenSkuShowsUnderSelected() {
        GoodsPageActivity page = openGoods("1");
        page.findViewById(R.id.txt_add_shop_cart).performClick();
        View sku = ShopTestKit.dialog();
        ShopTestKit.layout(sku);
        // The colour is chosen before 加入购物车 so the dialog's choice is set when the add runs.
        ShopTestKit.click(sku, "黑色");
        ShopTestKit.click(sku, "加入购物车");
        ShopTestKit.rows(page, R.id.rec_goods_detail);
        // The expected text keeps the trailing space after the single chosen value.
        assertEquals("黑色 ", ((TextView) page.findViewById(R.id.txt_sku_selected)).getText().toString());
    }

    /** One collection: un-collected on the goods page it leaves the me tab's 收藏; deleted there, the goods page's is gone too. */
    @Test
    public void collectionIsOneListForTheGoodsPageAndTheMeTab() {
        // Registers a new account by phone and signs in with the uid the server returns.
        AppDriver.signIn(server, (String) AppDriver.register(server, "13800000000").get("uid"));   // the me tab's lists are a user account's
        GoodsPageActivity page = openGoods("3");
        TextView collect = page.findViewById(R.id.txt_coupon_goods);
        page.findViewById(R.id.line_coupon_goods).performClick();
        // Each click toggles the state; the wait is for the label to change once the toggle has
        // gone through.
        waitUntil(() -> collect.getText().toString().equals("已收藏"));
        page.findViewById(R.id.line_coupon_goods).performClick();
        waitUntil(() -> collect.getText().toString().equals("收藏"));
        // After un-collecting, the server's collection total is 0.
        assertEquals(0, ShopTestKit.data(ShopTestKit.request(server, "GET", "/sso-hx-app/collection/list", null)).getAsJsonObject().get("total").getAsInt());
        page.findViewById(R.id.line_coupon_goods).performClick();
        waitUntil(() -> collect.getText().toString().equals("已收藏"));
        // The id of the first collected entry is read from data.map.list[0].id.
        String id = ShopTestKit.data(ShopTestKit.request(server, "GET", "/sso-hx-app/collection/list", null)).getAsJsonObject()
                .getAsJsonObject("map").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        // The delete goes to the server directly, with the entry id in the ids query.
        ShopTestKit.request(server, "POST", "/sso-hx-app/collection/batchDelete?ids=" + id, null);
        // Once the entry is deleted, the goods detail request returns no detail for goods 3.
        assertNull(ShopTestKit.data(ShopTestKit.request(server, "GET", "/sso-hx-app/collection/detail?goodsId=3", null)).getAsJsonObject().get("detail"));
    }

    /** The page shows the goods and its newest comment (the page goes to the reading history); a SKU chosen goes to the cart; collect. */
    @Test
    public void goodsPageShowsDetailsAndCommentsAddsTheChosenSkuAndCollects() {
        GoodsPageActivity page = openGoods("1");
        List<String> texts = AppDriver.texts(ShopTestKit.rows(page, R.id.rec_goods_detail));
        // containsAll lets order and extra texts vary; on failure the message prints every text
        // found.
        assertTrue(texts.toString(), texts.containsAll(List.of("智能台灯", "护眼 无频闪", "89.0", "阿乐", "白色很好看")));
        // Opening the page must add exactly one entry to u1's reading history.
        waitUntil(() -> ShopEndpoints.of(server).historyOf("u1").size() == 1);

        page.findViewById(R.id.txt_add_shop_cart).performClick();
        View sku = ShopTestKit.dialog();
        ShopTestKit.layout(sku);
        ShopTestKit.click(sku, "黑色");
        // With 黑色 chosen, the dialog shows that SKU's price, ￥109.0.
        assertEquals("￥109.0", ((TextView) sku.findViewById(R.id.txt_goods_price)).getText().toString());
        // One tap on the plus raises the quantity from 1 to 2, which the cart row shows later.
        sku.findViewById(R.id.img_goods_add).performClick();
        ShopTestKit.click(sku, "加入购物车");
        waitUntil(() -> "添加购物车成功".equals(ShopTestKit.toast()));

        page.findViewById(R.id.line_coupon_goods).performClick();
        TextView collect = page.findViewById(R.id.txt_coupon_goods);
        waitUntil(() -> collect.getText().toString().equals("已收藏"));
        // Reopening the same goods must show 已收藏, so the state is read back rather than kept by
        // the first page.
        GoodsPageActivity again = openGoods("1");
        TextView collected = again.findViewById(R.id.txt_coupon_goods);
        waitUntil(() -> collected.getText().toString().equals("已收藏"));

        ShoppingCartActivity cart = ShopTestKit.open(ShoppingCartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.rec_shop_cart);
        waitUntil(() -> lines.getAdapter().getItemCount() == 1);
        // The one cart line reads: name, SKU text with its trailing space, price, and quantity 2.
        assertEquals(List.of("智能台灯", "黑色 ", "￥109.0", "2"), AppDriver.texts(ShopTestKit.rows(cart, R.id.rec_shop_cart)));
    }
}
