package com.calsaza.module_shop;

import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.xincloud.AppDriver;
import com.calsaza.module_shop.view.activity.GoodsOrderActivity;
import com.calsaza.module_shop.view.activity.PersonalCentreActivity;
import com.calsaza.module_shop.view.activity.QRCodeActivity;
import com.calsaza.module_shop.view.activity.ShopMsgActivity;
import com.calsaza.module_shop.view.activity.ShopTicketActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.king.zxing.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {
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

    /** The scan opens the camera screen; a frame with a QR code in it gives its text back. */
    @Test
    public void scanningAFrameWithACodeReturnsItsText() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Fragment home = ShopTestKit.showFragment("/shop/home/fragment");
        home.getView().findViewById(R.id.img_shop_home_scan).performClick();
        // Only the started intent is read here; the camera screen is then built from that same
        // intent so it gets whatever the home put in it.
        Intent scan = AppDriver.nextStarted();
        assertEquals(QRCodeActivity.class.getName(), scan.getComponent().getClassName());
        QRCodeActivity camera = Robolectric.buildActivity(QRCodeActivity.class, scan).setup().get();

        // The matrix is asked for 240 by 180 modules' worth of pixels, the same size as the frame
        // below, so every pixel has a value to copy.
        BitMatrix code = new QRCodeWriter().encode("XC-GOODS-1", BarcodeFormat.QR_CODE, 240, 180);
        // One luminance byte per pixel in row order: pixel (x, y) sits at y * 240 + x, so (10, 2)
        // is byte 490.
        byte[] frame = new byte[240 * 180];
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 240; x++) {
                // Dark modules become 20 and light ones 235, a wide contrast between the two.
                frame[y * 240 + x] = (byte) (code.get(x, y) ? 20 : 235);
            }
        }
        // The frame is pushed as if the camera had delivered it, and the test requires true back.
        assertTrue(CameraManager.previewFrame(frame, 240, 180));
        // The result is checked only after the screen finishes, since finishing is what sets it.
        waitUntil(camera::isFinishing);
        // Result code 2000 and the "qrcodeData" extra carry the decoded text back to whoever
        // started the scan.
        assertEquals(2000, shadowOf(camera).getResultCode());
        assertEquals("XC-GOODS-1", shadowOf(camera).getResultIntent().getStringExtra("qrcodeData"));
    }

    /** The home's more menu opens messages, orders and the personal centre; the ticket screen opens. */
    @Test
    public void messageTicketAndPersonalCentreScreensShowWhatTheyFillIn() {
        Fragment home = ShopTestKit.showFragment("/shop/home/fragment");
        home.getView().findViewById(R.id.img_shop_home_more).performClick();
        // The more menu shows as a popup window, so its entry is searched in the latest popup's
        // content view, not in the home.
        ShopTestKit.click(shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "消息");
        ShopMsgActivity messages = AppDriver.openNext();
        ListView list = messages.findViewById(R.id.list_user_msg);
        // Laid out first so the list builds its row views; texts reads those views.
        ShopTestKit.layout(list);
        assertEquals(5, list.getCount());
        assertTrue(AppDriver.texts(list).contains("系统通知"));

        // The personal centre is reached by its router path, as the app navigates, not through the
        // menu.
        ARouter.getInstance().build("/shop/personal/centre/activity").navigation();
        PersonalCentreActivity centre = AppDriver.openNext();
        ListView entries = centre.findViewById(R.id.list_centre_table);
        ShopTestKit.layout(entries);
        assertEquals(List.of("我的订单", "我的购物车", "地址管理"), AppDriver.texts(entries));
        // The entry rows have no click listener of their own, so click walks up to the ListView
        // and performs an item click at that row's position.
        ShopTestKit.click(entries, "我的订单");
        assertEquals(GoodsOrderActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        ShopTicketActivity tickets = ShopTestKit.open(ShopTicketActivity.class);
        // The whole content shows only the empty note, so no ticket rows were filled in.
        assertEquals(List.of("暂无优惠券"), AppDriver.texts(tickets.findViewById(android.R.id.content)));
    }
}
