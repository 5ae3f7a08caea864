/*
 * Checks the shop module's order flows end to end under Robolectric. Each test registers and signs
 * in a user at a fresh StandInServer, creates a delivery address, and moves orders into the wanted
 * state through the server's endpoints before any screen opens. The screens are then worked
 * through AppDriver and ShopTestKit as a user would, tapping tabs, rows and dialog buttons. Each
 * outcome is checked both on screen and in what the server stored: order status, refund
 * applications and uploaded picture bytes. The helpers build an order in a given state, find a
 * stored order, load an order tab, confirm a dialog on the details screen and pick a picture
 * through the album picker.
 */
package com.calsaza.module_shop;

import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import standin.server.ShopEndpoints;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OrderStateTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no orders, refunds or comments carry from
     * one test to the next.
     */
    private StandInServer server;
    /**
     * The uid the server assigned to the registered phone; every per-user lookup of orders and
     * refunds goes through it.
     */
    private String uid;
    /**
     * Id of the address made in setUp, which every order created by the tests is sent to.
     */
    private String address;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Registration comes first because signIn needs the uid the server assigned, and the phone
        // matches the one signIn writes into userInfo.
        uid = (String) AppDriver.register(server, "13800000000").get("uid");
        AppDriver.signIn(server, uid);
        address = ShopTestKit.address(server, "张三", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An order paid (the payment service's notice) and shipped by the shop; received when asked. */
    private String order(String goodsId, String skuId, boolean paid, boolean shipped, boolean received) {
        // Every order starts unpaid with quantity 1, and the flags below move it on one step each.
        // They are applied in this order and each assumes the earlier ones, so every caller here
        // passes received only together with paid and shipped.
        String id = ShopTestKit.order(server, address, goodsId, skuId, 1);
        if (paid) {
            // Payment is marked on the server directly, as the payment service's notice would do,
            // without going through any pay screen.
            ShopEndpoints.of(server).paymentNotified(uid, id);
        }
        if (shipped) {
            // The tracking number is built from the order id, so order 17 gets SF17; the carrier
            // name is what the logistics screen is later checked to show.
            ShopEndpoints.of(server).shipped(uid, id, "顺丰速运", "SF" + id);
        }
        if (received) {
            // Receipt is confirmed through the same HTTP endpoint the app calls, not through a
            // server shortcut.
            ShopTestKit.request(server, "POST", "/sso-hx-app/order/confirmDelivery?orderId=" + id, null);
        }
        return id;
    }

    private Map<String, Object> stored(String id) {
        // This is a linear scan of the user's orders on the server. A deleted order is still
        // returned here, which is why the delete check looks for a deleted key rather than for the
        // order being gone.
        for (Map<String, Object> o : ShopEndpoints.of(server).ordersOf(uid)) {
            if (o.get("id").equals(id)) {
                return o;
            }
        }
        throw new AssertionError("no order " + id);
    }

    /** The order rows of a tab, once loaded (a state change that comes before the tab is first shown loads it twice). */
    private static RecyclerView tab(GoodsOrderActivity orders, int position, int count) {
        // The five tab cards are indexed 0 to 4, so position picks both the card to tap and the
        // pager page read below.
        orders.findViewById(new int[]{R.id.card_tab_item01, R.id.card_tab_item02, R.id.card_tab_item03,
                R.id.card_tab_item04, R.id.card_tab_item05}[position]).performClick();
        // The fragment is taken from the pager adapter at the same position, and its view must
        // already exist, because getView is read on the next line.
        Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) ((androidx.viewpager.widget.ViewPager)
                orders.findViewById(R.id.page_goods_order)).getAdapter()).getItem(position);
        RecyclerView rows = page.getView().findViewById(R.id.rec_order_table);
        // Waiting for at least count rows, rather than exactly count, lets a list that grows past
        // count still end the wait instead of running into the 10 s limit.
        waitUntil(() -> rows.getAdapter().getItemCount() >= count);
        // Rows are laid out before returning, so callers can find row views and their buttons by
        // position or by text.
        ShopTestKit.layout(rows);
        return rows;
    }

    private static OrderDetailsActivity confirmOnDetails(String message) {
        // A row action opens the details screen, and the confirmation dialog is asked for there,
        // so the dialog is looked up only after that screen is built.
        OrderDetailsActivity details = AppDriver.openNext();
        ShopTestKit.click(ShopTestKit.dialog(), "确定");
        // The toast text is the only sign that the action completed; any other message keeps the
        // wait running until it fails.
        waitUntil(() -> message.equals(ShopTestKit.toast()));
        return details;
    }

    /** A picture on the device, added through the screen's add cell, the album choice and the picking screen; uploaded once listed. */
    private static File pickPicture(Activity screen, int list) throws IOException {
        File picture = choosePicture(screen, list);
        // Two items means the add cell at position 0 plus the one chosen picture, which is the
        // point at which its upload is asked for.
        waitUntil(() -> ShopTestKit.rows(screen, list).getAdapter().getItemCount() == 2);
        return picture;
    }

    /** The picture chosen as in pickPicture, its upload asked for. */
    private static File choosePicture(Activity screen, int list) throws IOException {
        // The picture is a real file in the public Pictures folder, so the picker can list it, and
        // its bytes are later compared with what the server received.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p.png");
        picture.getParentFile().mkdirs();
        // The file is copied from the module's own drawable, with the path taken relative to the
        // working directory. It is replaced each time, so reruns upload the same bytes.
        Files.copy(Paths.get("src/main/res/drawable/shop_selected.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Storage and camera permissions are granted up front, so neither the add cell nor the
        // picker stops at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView pics = ShopTestKit.rows(screen, list);
        // Position 0 of the picture list is the add cell, and tapping it opens the choice dialog.
        pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_comment_add_pic).performClick();
        ShopTestKit.click(ShopTestKit.dialog(), "从相册选择");
        // The app starts the picker, but it is built by hand from that intent, because its result
        // has to be read and handed back below.
        Intent pick = AppDriver.nextStarted();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        // The first child of the picker's content view is taken as its ListView, and clicking its
        // first item selects the copied file.
        shadowOf((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
        // The picker's result is delivered to the screen as Android would deliver it after the
        // picker finishes; without this the screen never learns which picture was chosen.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picture;
    }

    /** By tab, cancel an unpaid order, confirm receipt of a shipped one, delete a finished one; details and logistics open. */
    @Test
    public void ordersByTabCancelConfirmDeleteAndOpenDetailsAndLogistics() {
        // Three orders, one per state: tab 1 shows the unpaid one, tab 3 the shipped one and tab 4
        // the received one.
        String unpaid = order("1", "101", false, false, false);
        String shipped = order("2", "201", true, true, false);
        String finished = order("3", "301", true, true, true);
        // The orders screen is reached by its router path with position 1 in the extras, then
        // built from the intent the router started.
        ARouter.getInstance().build("/shop/goods/order/activity").withInt("position", 1).navigation();
        GoodsOrderActivity orders = AppDriver.openNext();

        ShopTestKit.click(tab(orders, 1, 1), "取消订单");
        confirmOnDetails("订单取消成功");
        // 4 is the status the server stores for this order after it is cancelled through the app.
        assertEquals(4, stored(unpaid).get("status"));

        // The rows are kept so the logistics button and the row itself can be tapped afterwards.
        RecyclerView waiting = tab(orders, 3, 1);
        ShopTestKit.click(waiting, "查看物流");
        OrderLogisticsActivity logistics = AppDriver.openNext();
        ListView steps = logistics.findViewById(R.id.list_logistics);
        // One logistics step is expected, the one recorded when the order was shipped.
        waitUntil(() -> steps.getCount() == 1);
        ShopTestKit.layout(steps);
        // Only the second text shown in the list is compared, so other texts in the step row
        // before or after it do not matter.
        assertEquals(List.of("顺丰速运已揽收"), AppDriver.texts(steps).subList(1, 2));
        assertEquals("顺丰速运", ((TextView) logistics.findViewById(R.id.txt_logistics_name)).getText().toString());

        // Tapping the row itself, rather than a button on it, opens the order details.
        waiting.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderDetailsActivity details = AppDriver.openNext();
        RecyclerView detail = details.findViewById(R.id.rec_order_details);
        // Four detail rows are awaited before reading, since the texts come from the rows' views.
        waitUntil(() -> detail.getAdapter().getItemCount() == 4);
        List<String> shown = AppDriver.texts(ShopTestKit.rows(details, R.id.rec_order_details));
        // The expected texts cover the state, the name and phone of the address, the goods title
        // and its price.
        assertTrue(shown.toString(), shown.containsAll(List.of("待收货", "张三   13800000001", "智能开关", "￥49.0")));

        // Tab 3 is tapped again, so its rows are reloaded before the receipt button is looked up.
        ShopTestKit.click(tab(orders, 3, 1), "确认收货");
        confirmOnDetails("确认收货完成");
        // Once receipt is confirmed, the stored status of the shipped order becomes 3.
        assertEquals(3, stored(shipped).get("status"));

        // Tab 4 now holds two rows, the order made finished and the one just received, so the wait
        // asks for both.
        ShopTestKit.click(tab(orders, 4, 2), "删除订单");
        // A successful delete also finishes the details screen, which the returned screen's
        // isFinishing shows.
        assertTrue(confirmOnDetails("订单删除成功").isFinishing());
        // The first row with a delete button may belong to either finished order, so the check
        // accepts a deleted mark on either one.
        assertTrue(stored(finished).containsKey("deleted") || stored(shipped).containsKey("deleted"));
    }

    /** A price with a fraction (59.9) keeps it on the order details and the after-sales goods picker. */
    @Test
    public void pricesKeepTheirFractionOnDetailsAndTheGoodsPicker() {
        // Two cart lines, goods 5 and goods 3, so the order holds two goods and one of them
        // carries the 59.9 price checked below.
        ShopTestKit.request(server, "POST", "/sso-hx-app/cart/add", "{\"goodsId\":\"5\",\"skuId\":\"501\",\"quantity\":1}");
        ShopTestKit.request(server, "POST", "/sso-hx-app/cart/add", "{\"goodsId\":\"3\",\"skuId\":\"301\",\"quantity\":1}");
        // The cart line ids are read back from the cart list in its listed order, and the order is
        // then generated from both of them.
        com.google.gson.JsonArray cart = ShopTestKit.data(ShopTestKit.request(server, "GET", "/sso-hx-app/cart/getCartListByUserId", null))
                .getAsJsonObject().getAsJsonArray("omCartList");
        String id = ShopTestKit.data(ShopTestKit.request(server, "POST", "/sso-hx-app/order/generateOrder", "{\"addressId\":\"" + address
                + "\",\"cartIds\":[" + cart.get(0).getAsJsonObject().get("id") + "," + cart.get(1).getAsJsonObject().get("id") + "]}"))
                .getAsJsonObject().get("result").getAsString();
        // The order is marked paid, so the after-sales card on the details screen is there to tap.
        ShopEndpoints.of(server).paymentNotified(uid, id);
        OrderDetailsActivity details = ShopTestKit.open(OrderDetailsActivity.class, "orderId", id);
        RecyclerView detail = details.findViewById(R.id.rec_order_details);
        // Five detail rows with two goods, against the four rows a single-goods order showed in
        // the first test.
        waitUntil(() -> detail.getAdapter().getItemCount() == 5);
        assertTrue(AppDriver.texts(ShopTestKit.rows(details, R.id.rec_order_details)).contains("￥59.9"));
        details.findViewById(R.id.card_user_service).performClick();
        // The after-sales card opens the goods picker screen, whose goods list is read without
        // naming the screen's class.
        ListView goods = ((Activity) AppDriver.openNext()).findViewById(R.id.list_goods_table);
        // The list is laid out first so it creates its item views; texts only reads views that
        // exist.
        ShopTestKit.layout(goods);
        assertTrue(AppDriver.texts(goods).contains("￥59.9"));
    }

    /** A refund applied for with a reason from the list and a picture reaches the server. */
    @Test
    public void refundWithAReasonAndAPicture() throws Exception {
        // Paid but not shipped, so the refund starts from the details screen's after-sales card.
        String paid = order("1", "102", true, false, false);
        OrderDetailsActivity details = ShopTestKit.open(OrderDetailsActivity.class, "orderId", paid);
        View service = details.findViewById(R.id.card_user_service);
        // The card becomes visible only after the details have loaded, so the test waits for that
        // before tapping it.
        waitUntil(() -> service.getVisibility() == View.VISIBLE);
        service.performClick();
        GoodsRefundActivity refund = AppDriver.openNext();
        Spinner reasons = refund.findViewById(R.id.spinner_refund_type);
        // The adapter may still be null while the reasons load, hence the null check before the
        // count.
        waitUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 4);
        // Submitting before any reason is chosen must be refused with a toast, and this is checked
        // at once, with no wait.
        refund.findViewById(R.id.txt_commit).performClick();
        assertEquals("请选择退款类型", ShopTestKit.toast());
        // Index 3 is the last of the four reasons; the label shown for it is awaited below.
        reasons.setSelection(3);
        // The window is laid out so the spinner's new selection takes effect on screen before the
        // label is read.
        ShopTestKit.layout(refund.getWindow().getDecorView());
        TextView reason = refund.findViewById(R.id.txt_refund_type);
        waitUntil(() -> reason.getText().toString().equals("不想要了"));
        ((EditText) refund.findViewById(R.id.edit_refund_msg)).setText("买多了");
        File picture = pickPicture(refund, R.id.rec_refund_pics);
        refund.findViewById(R.id.txt_commit).performClick();
        waitUntil(() -> "提交成功".equals(ShopTestKit.toast()));
        // The first refund stored for the user is the one just made, since the server is fresh for
        // each test.
        Map<String, Object> apply = ShopEndpoints.of(server).refundsOf(uid).get(0);
        assertEquals(List.of(paid, "不想要了", "买多了"), List.of(apply.get("orderId"), apply.get("reason"), apply.get("description")));
        String proof = (String) apply.get("proofPics");
        // The stored proof path has a fixed folder and a 32-character name ending in .jpg,
        // whatever the picked file was called.
        assertTrue(proof, proof.matches("mall/goods/refund/picture/\\w{32}\\.jpg"));
        // The bytes served back under that path must equal the copied file, so the upload sent the
        // picture unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), new URL(server.url() + "/hx-custom-file-system/" + proof).openStream().readAllBytes());
    }

    /** A picture gone from the device before its upload: the refund screen says so and its wait closes. */
    @Test
    public void pictureThatFailsToUploadIsToldAndTheWaitCloses() throws Exception {
        OrderDetailsActivity details = ShopTestKit.open(OrderDetailsActivity.class, "orderId", order("1", "102", true, false, false));
        View service = details.findViewById(R.id.card_user_service);
        waitUntil(() -> service.getVisibility() == View.VISIBLE);
        service.performClick();
        GoodsRefundActivity refund = AppDriver.openNext();
        // The file is deleted after it is handed to the screen and before the upload reads it;
        // delete must return true for the test to mean anything.
        assertTrue(choosePicture(refund, R.id.rec_refund_pics).delete());
        waitUntil(() -> "头像上传失败".equals(ShopTestKit.toast()));
        // The latest dialog, the wait shown during the upload, must be closed once the failure has
        // been told.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A finished order's goods gets a comment with text and a picture picked on the
     * device (uploaded to OSS under the shop's key); listed first, showing the picture (the screen
     * has no stars).
     */
    @Test
    public void commentWithAPictureOnAFinishedOrderIsListed() throws Exception {
        // A received order, so the details screen offers the comment card.
        String finished = order("3", "301", true, true, true);
        OrderDetailsActivity details = ShopTestKit.open(OrderDetailsActivity.class, "orderId", finished);
        View comment = details.findViewById(R.id.card_user_comment);
        waitUntil(() -> comment.getVisibility() == View.VISIBLE);
        comment.performClick();
        GoodsCommentActivity write = AppDriver.openNext();
        // The write screen names goods 3 by its title before anything is typed.
        assertEquals("艾灸仪", ((TextView) write.findViewById(R.id.txt_goods_title)).getText().toString());
        ((EditText) write.findViewById(R.id.edit_content)).setText("温度刚好");
        File picture = pickPicture(write, R.id.rec_comment_pics);
        write.findViewById(R.id.txt_commit_comment).performClick();
        // Both the toast and the finishing screen are awaited, so the comment is stored before the
        // list opens.
        waitUntil(() -> "评论成功".equals(ShopTestKit.toast()) && write.isFinishing());

        GoodsCommentListActivity list = ShopTestKit.open(GoodsCommentListActivity.class, "goodsId", "3");
        RecyclerView rows = list.findViewById(R.id.rec_goods_comment);
        // Two comments: the one just written and one the server already holds for goods 3.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        List<String> shown = AppDriver.texts(ShopTestKit.rows(list, R.id.rec_goods_comment));
        // Texts in row order, author then content for each row, with the new comment first.
        assertEquals(List.of("用户0000", "温度刚好", "小云", "用着很舒服"), shown);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.line_goods_picture).getVisibility());
        // Only the comment that has a picture shows the picture line; the older comment hides it
        // with GONE.
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.line_goods_picture).getVisibility());
        ImageView shownPicture = first.findViewById(R.id.img_goods_item01);
        // The picture counts as loaded once the image holds a drawable that was not created from
        // the placeholder resource.
        waitUntil(() -> shownPicture.getDrawable() != null
                && shadowOf(shownPicture.getDrawable()).getCreatedFromResId() != R.drawable.shop_picture_placeholder);
        // The comment's first picture URL is read from the server's own list reply, not from the
        // screen.
        String url = ShopTestKit.data(ShopTestKit.request(server, "GET", "/sso-hx-app/comment/list?goodsId=3", null)).getAsJsonObject()
                .getAsJsonObject("list").getAsJsonArray("rows").get(0).getAsJsonObject().getAsJsonArray("commentUrls").get(0).getAsString();
        // The picture is stored under a path that holds the goods id, here 3.
        assertTrue(url, url.contains("/mall/3/commentPic/"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), new URL(url).openStream().readAllBytes());
    }
}
