/*
 * Robolectric tests that reach the clock home screen through its ARouter route and drive it as a
 * user would: reading the time display, switching dial pages and tabs, dragging alarm rows, timer
 * wheels and the light arc, and following the alarm editor into its remark, pattern and ring
 * screens. openHome catches the intent the router started and builds the activity from it.
 * AppDriver.waitUntil idles the main looper until each expected change shows. The drag helper
 * feeds a short synthetic touch sequence straight to a view.
 */
package com.branelio.wab.module_clock01.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.wab.module_clock01.R;
import com.branelio.wab.module_clock01.widget.view.SlideLayout;
import com.branelio.xincloud.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class Clock01Test {
    /**
     * Set by openHome, so tearDown only runs the lifecycle of a home screen that was actually
     * built.
     */
    private ActivityController<Clock01FragmentActivity> home;

    @After
    public void tearDown() {
        // Still null when openHome fails before building the controller, for example when the
        // route opened nothing.
        if (home != null) {
            // Stops the screen's one-second timer thread.
            home.pause().stop().destroy();
        }
    }

    private Clock01FragmentActivity openHome() {
        // The route starts the activity through the application, so the test takes the started
        // intent instead of building the screen directly; the "tempId" extra then arrives as the
        // router sets it.
        ARouter.getInstance().build("/clock01/home/activity").withString("tempId", "clock-7")
                .navigation();
        Intent intent = AppDriver.nextStarted();
        assertNotNull("the route opened nothing", intent);
        home = Robolectric.buildActivity(Clock01FragmentActivity.class, intent).setup();
        // An always-true condition just idles the main looper once, running what setup posted.
        AppDriver.waitUntil(() -> true);
        return home.get();
    }

    @Test
    public void homeShowsTimeSwitchesDialsAndLabelsSetsLightAndSlidesAnAlarmOpen() {
        Clock01FragmentActivity clock = openHome();
        assertEquals("clock-7", clock.tempId);

        Calendar now = Calendar.getInstance();
        TextView hour = clock.findViewById(R.id.txt_clock01_hour);
        // Two-digit 24-hour form: at 9 in the morning the view must read "09".
        assertEquals(String.format("%02d", now.get(Calendar.HOUR_OF_DAY)), hour.getText().toString());
        ViewPager dials = clock.findViewById(R.id.page_clock_style);
        // Page 3's date text may be bound after the page change, so the wait is on it being filled
        // before reading its AM/PM view.
        dials.setCurrentItem(3);
        AppDriver.waitUntil(() -> ((TextView) clock.findViewById(R.id.txt_date_style03)).length() > 0);
        // HOUR_OF_DAY 14 expects "PM", 11 expects "AM".
        assertEquals(now.get(Calendar.HOUR_OF_DAY) >= 12 ? "PM" : "AM",
                ((TextView) clock.findViewById(R.id.txt_state_style03)).getText().toString());

        // Alarm list: five rows, each slides open to its delete panel when dragged left.
        RecyclerView alarms = clock.findViewById(R.id.rec_clock01_label01);
        AppDriver.waitUntil(() -> alarms.getChildCount() > 0);
        assertEquals(5, alarms.getAdapter().getItemCount());
        SlideLayout row = (SlideLayout) alarms.getChildAt(0);
        // A 280-pixel leftward drag at a fixed height, from x 300 to x 20.
        drag(row, 300, 20, 20, 20);
        assertEquals(SlideLayout.STATE_OPEN, row.getSlideState());

        // Timer tab: its wheels start at 0, do not loop, and move one entry per row dragged.
        ViewPager tabs = clock.findViewById(R.id.svp_device_fun);
        clock.findViewById(R.id.txt_label02).performClick();
        assertEquals(1, tabs.getCurrentItem());
        assertEquals(View.VISIBLE, clock.findViewById(R.id.img_label02).getVisibility());
        assertEquals(View.GONE, clock.findViewById(R.id.img_label01).getVisibility());
        ViewGroup minutes = clock.findViewById(R.id.wheel_timer_minute);
        assertEquals(Arrays.asList("0", "1", "2"), AppDriver.texts(minutes));
        int rowHeight = minutes.getChildAt(0).getHeight();
        // Dragging up from four row heights to one moves three entries on: the shown texts go from
        // 0–2 to 1–5.
        drag(minutes, 10, 4 * rowHeight, 10, rowHeight);
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), AppDriver.texts(minutes));
        // The button click must bring the wheel back to its starting texts.
        clock.findViewById(R.id.car_timer_btn).performClick();
        assertEquals(Arrays.asList("0", "1", "2"), AppDriver.texts(minutes));

        // Light tab: touching the top of the arc sets half the brightness.
        clock.findViewById(R.id.txt_label03).performClick();
        assertEquals(2, tabs.getCurrentItem());
        View arc = clock.findViewById(R.id.arc_seek_light);
        // Down, moves and up all land on the same point, horizontally centred and 5 px from the
        // top, so this is a touch rather than a slide.
        drag(arc, arc.getWidth() / 2f, 5, arc.getWidth() / 2f, 5);
        assertEquals("50%", ((TextView) clock.findViewById(R.id.txt_seek_value)).getText().toString());

        clock.findViewById(R.id.txt_label01).performClick();
        assertEquals(0, tabs.getCurrentItem());
        assertEquals(View.VISIBLE, clock.findViewById(R.id.img_label01).getVisibility());
        // Shown again, the alarm list still has its five rows.
        assertEquals(5, alarms.getAdapter().getItemCount());
    }

    @Test
    public void alarmWheelsRowsPatternAndRing() {
        Clock01FragmentActivity clock = openHome();
        // The add card is looked up in a loop because it may be added after the screen is first
        // laid out.
        AppDriver.waitUntil(() -> clock.findViewById(R.id.car_clock01_add) != null);
        clock.findViewById(R.id.car_clock01_add).performClick();
        Clock01AlarmActivity alarm = AppDriver.openNext();

        assertEquals(Arrays.asList("上午", "下午"), AppDriver.texts(alarm.findViewById(R.id.wheel_alarm_time)));
        ViewGroup hours = alarm.findViewById(R.id.wheel_alarm_hour);
        // The hour wheel wraps: 1 sits in the middle row with 11 and 12 above it.
        assertEquals(Arrays.asList("11", "12", "1", "2", "3"), AppDriver.texts(hours));
        // The middle row's view tagged 101 holds the selected hour and is coloured 0xFF06B1FD.
        TextView selected = (TextView) hours.getChildAt(2).findViewWithTag(101);
        assertEquals(0xFF06B1FD, selected.getCurrentTextColor());
        int rowHeight = hours.getChildAt(0).getHeight();
        // Dragging down three rows moves the middle from 1 back through 12 and 11 to 10, so the
        // wheel shows 8 to 12.
        drag(hours, 10, rowHeight, 10, 4 * rowHeight);
        assertEquals(Arrays.asList("8", "9", "10", "11", "12"), AppDriver.texts(hours));

        alarm.findViewById(R.id.cnt_alarm_remark).performClick();
        // openNext returns a generic type, so the screen is checked by class name.
        assertEquals(Clock01EditRemarkActivity.class.getName(), AppDriver.openNext().getClass().getName());

        alarm.findViewById(R.id.cnt_alarm_ring).performClick();
        Clock01PatternActivity pattern = AppDriver.openNext();
        View days = pattern.findViewById(R.id.line_pattern_list);
        // The day list stays hidden until the spinner moves to entry 1.
        assertEquals(View.GONE, days.getVisibility());
        ((Spinner) pattern.findViewById(R.id.spinner_pattern)).setSelection(1);
        AppDriver.waitUntil(() -> days.getVisibility() == View.VISIBLE);
        pattern.findViewById(R.id.cnt_pattern_list03).performClick();
        pattern.findViewById(R.id.cnt_pattern_list05).performClick();
        // A second click on row 3 clears it, so only row 5 ends marked.
        pattern.findViewById(R.id.cnt_pattern_list03).performClick();
        assertEquals(View.GONE, pattern.findViewById(R.id.img_pattern_list03).getVisibility());
        assertEquals(View.VISIBLE, pattern.findViewById(R.id.img_pattern_list05).getVisibility());

        // Ring sounds: picking one marks it and plays it (every clip here is one second long).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        alarm.findViewById(R.id.cnt_alarm_tinkle).performClick();
        Clock01TinkleActivity tinkle = AppDriver.openNext();
        ListView list = tinkle.findViewById(R.id.list_clock01_tinkle);
        AppDriver.waitUntil(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("tinkle01", "tinkle02", "tinkle03", "tinkle04"), AppDriver.texts(list));
        // Clicks the second row; afterwards only its review image is shown and the first row's is
        // hidden.
        shadowOf(list).performItemClick(1);
        AppDriver.waitUntil(() -> list.getChildAt(1).findViewById(R.id.img_tinkle_review).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.img_tinkle_review).getVisibility());
    }

    /** One finger drag on the view, from a point to another, in the view's own coordinates. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All event times are taken from this one reading; the system clock is not advanced
        // between them.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves at quarter steps, 10 ms apart: from x 300 to x 20 they land at 230, 160,
            // 90 and 20.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
        // Idles the main looper once so anything the release posted runs before the caller
        // asserts.
        AppDriver.waitUntil(() -> true);
    }
}
