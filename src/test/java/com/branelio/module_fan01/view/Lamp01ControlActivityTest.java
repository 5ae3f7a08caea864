/*
 * Checks the commands the lamp control screen publishes as its brightness bar is tapped, against a
 * StandInBroker started and stopped around each test. COMMAND is the expected message, and expect
 * fills in its params array and compares it with the count-th message received. Brightness follows
 * the node, 25 per node over 5 nodes, and the power flag is sent only when the lamp turns on or
 * off.
 */
package com.branelio.module_fan01.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.module_fan01.R;
import com.branelio.module_fan01.widget.view.ANodeProgressBar;
import com.branelio.xincloud.AppDriver;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.mqtt.StandInBroker;

/** The lamp's brightness nodes publish the control JSON the screen builds to the broker. */
@RunWith(RobolectricTestRunner.class)
public class Lamp01ControlActivityTest {
    /**
     * %s takes the params entries; productKey and deviceName are the values the screen is expected
     * to send.
     */
    private static final String COMMAND = "{\"actionType\":\"operationDevice\",\"productKey\":\"YOUR_PRODUCT_KEY\","
            + "\"deviceName\":\"Light0010\",\"params\":[%s]}";
    private StandInBroker broker;

    @Before
    public void setUp() {
        broker = StandInBroker.start();
    }

    @After
    public void tearDown() {
        broker.stop();
    }

    @Test
    public void switchOnDimAndOffPublishTheirCommands() {
        ARouter.getInstance().build("/lamp01/control/activity").withString("tempId", "lamp-1").navigation();
        Lamp01ControlActivity lamp = AppDriver.openNext();
        shadowOf(Looper.getMainLooper()).idle();
        ANodeProgressBar bar = lamp.findViewById(R.id.npb_lamp01_bar);
        ImageView light = lamp.findViewById(R.id.img_lamp01_light);

        // Node 2 of 5 from off gives 2 × 25 = 50 brightness and alpha 0.5, plus the power flag 1
        // because the lamp was off.
        NodeTaps.tap(bar, 2, 5);
        assertEquals(0.5f, light.getAlpha(), 0f);
        expect(1, "{\"payloadName\":\"Brightness\",\"payloadValue\":\"50\",\"payloadType\":\"int\"},"
                + "{\"payloadName\":\"light_status\",\"payloadValue\":\"1\",\"payloadType\":\"int\"}");
        // Already on: brightness alone.
        NodeTaps.tap(bar, 4, 5);
        assertEquals(1f, light.getAlpha(), 0f);
        expect(2, "{\"payloadName\":\"Brightness\",\"payloadValue\":\"100\",\"payloadType\":\"int\"}");
        // Node 0 turns the lamp off: alpha 0 and only the power flag 0, with no brightness entry.
        NodeTaps.tap(bar, 0, 5);
        assertEquals(0f, light.getAlpha(), 0f);
        expect(3, "{\"payloadName\":\"light_status\",\"payloadValue\":\"0\",\"payloadType\":\"int\"}");
        // Off, then on again sends the power flag once more.
        NodeTaps.tap(bar, 1, 5);
        expect(4, "{\"payloadName\":\"Brightness\",\"payloadValue\":\"25\",\"payloadType\":\"int\"},"
                + "{\"payloadName\":\"light_status\",\"payloadValue\":\"1\",\"payloadType\":\"int\"}");
    }

    private void expect(int count, String params) {
        // Waiting for at least count messages and then requiring exactly count makes an extra
        // publish from the latest tap fail.
        AppDriver.waitUntil(() -> broker.received().size() >= count);
        assertEquals(count, broker.received().size());
        StandInBroker.Message message = broker.received().get(count - 1);
        assertEquals("device/control", message.topic);
        // Both sides are parsed to JSON trees, so key order and spacing do not matter while array
        // order does.
        assertEquals(JsonParser.parseString(String.format(COMMAND, params)), JsonParser.parseString(message.payload));
    }
}
