/*
 * Drives a five-tab selector whose card and text views belong to GoodsOrderActivity. Builder
 * creates the package, which reads the ten views from the activity's fields by reflection and
 * attaches one shared click listener to all five cards. A click, whether real or sent through
 * tabClick, reaches setTab, which paints every tab unselected, highlights the clicked one and
 * reports its index, 0 to 4, to the OnItemClickListener. The activity's view fields must already
 * hold their views when Builder runs.
 */
package com.calsaza.module_shop.widget.packages;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.branelio.module_widget.listener.OnItemClickListener;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.view.activity.GoodsOrderActivity;

import java.lang.reflect.Field;

public class GoodsOrderTabPackage {

    private GoodsOrderActivity activity;

    private CardView cardTab01;
    private CardView cardTab02;
    private CardView cardTab03;
    private CardView cardTab04;
    private CardView cardTab05;

    private TextView txtTab01;
    private TextView txtTab02;
    private TextView txtTab03;
    private TextView txtTab04;
    private TextView txtTab05;

    /**
     * Receives the selected tab index; it may be null, and each use checks for that.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * This is a field initializer, so it is set before the constructor body calls funReflect,
     * which attaches it to the cards.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setTab(v.getId());
        }
    };

    /**
     * Leaves every view null, while setTab and tabClick use the views that only the private
     * constructor loads.
     */
    public GoodsOrderTabPackage() {
    }

    private GoodsOrderTabPackage(GoodsOrderActivity activity) {
        this.activity = activity;
        funReflect();
    }

    /**
     * The listener is stored after construction; funReflect only attaches click handlers, so no
     * tab is reported before this assignment.
     */
    public static GoodsOrderTabPackage Builder(GoodsOrderActivity activity, OnItemClickListener onItemClickListener) {
        GoodsOrderTabPackage gotp = new GoodsOrderTabPackage(activity);
        gotp.onItemClickListener = onItemClickListener;
        return gotp;
    }

    /**
     * 反射取出View
     */
    private void funReflect() {
        try {
            // getDeclaredField looks only at the exact runtime class, so the fields must be
            // declared there; fields inherited from a parent class are not found.
            Class<?> aClass = activity.getClass();
            Field cardTab01 = aClass.getDeclaredField("cardTabItem01");
            Field cardTab02 = aClass.getDeclaredField("cardTabItem02");
            Field cardTab03 = aClass.getDeclaredField("cardTabItem03");
            Field cardTab04 = aClass.getDeclaredField("cardTabItem04");
            Field cardTab05 = aClass.getDeclaredField("cardTabItem05");
            Field txtTab01 = aClass.getDeclaredField("txtTabItem01");
            Field txtTab02 = aClass.getDeclaredField("txtTabItem02");
            Field txtTab03 = aClass.getDeclaredField("txtTabItem03");
            Field txtTab04 = aClass.getDeclaredField("txtTabItem04");
            Field txtTab05 = aClass.getDeclaredField("txtTabItem05");
            // setAccessible lets the fields be read even when the activity declares them private.
            cardTab01.setAccessible(true);
            cardTab02.setAccessible(true);
            cardTab03.setAccessible(true);
            cardTab04.setAccessible(true);
            cardTab05.setAccessible(true);
            txtTab01.setAccessible(true);
            txtTab02.setAccessible(true);
            txtTab03.setAccessible(true);
            txtTab04.setAccessible(true);
            txtTab05.setAccessible(true);

            // Values are cast straight to CardView and TextView, so a field of another type throws
            // ClassCastException, which the catch below handles.
            this.cardTab01 = (CardView) cardTab01.get(activity);
            this.cardTab02 = (CardView) cardTab02.get(activity);
            this.cardTab03 = (CardView) cardTab03.get(activity);
            this.cardTab04 = (CardView) cardTab04.get(activity);
            this.cardTab05 = (CardView) cardTab05.get(activity);

            this.txtTab01 = (TextView) txtTab01.get(activity);
            this.txtTab02 = (TextView) txtTab02.get(activity);
            this.txtTab03 = (TextView) txtTab03.get(activity);
            this.txtTab04 = (TextView) txtTab04.get(activity);
            this.txtTab05 = (TextView) txtTab05.get(activity);

            this.cardTab01.setOnClickListener(tabClickListener);
            this.cardTab02.setOnClickListener(tabClickListener);
            this.cardTab03.setOnClickListener(tabClickListener);
            this.cardTab04.setOnClickListener(tabClickListener);
            this.cardTab05.setOnClickListener(tabClickListener);

        } catch (Exception e) {
            // Any lookup, access or cast failure is only printed. Fields read before the failure
            // keep their views, the rest stay null, and since listeners are attached last, no card
            // gets one.
            e.printStackTrace();
        }
    }

    /**
     * 设置选中的标签
     *
     * @param id the tab item id
     */
    private void setTab(int id) {

        // Every card and text is reset to the unselected colours first, so at most one tab is
        // highlighted afterwards.
        cardTab01.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
        cardTab02.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
        cardTab03.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
        cardTab04.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
        cardTab05.setCardBackgroundColor(Color.parseColor("#FFFFFF"));

        txtTab01.setTextColor(Color.parseColor("#555555"));
        txtTab02.setTextColor(Color.parseColor("#555555"));
        txtTab03.setTextColor(Color.parseColor("#555555"));
        txtTab04.setTextColor(Color.parseColor("#555555"));
        txtTab05.setTextColor(Color.parseColor("#555555"));

        // Example: a click on the third card carries id card_tab_item03, so that card gets the
        // highlight background, its text turns white and the listener receives 2. An id matching
        // no tab leaves all five unselected and reports nothing.
        if (id == R.id.card_tab_item01) {
            cardTab01.setCardBackgroundColor(Color.parseColor("#6BABE0"));
            txtTab01.setTextColor(Color.parseColor("#FFFFFF"));
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(0);
            }
        } else if (id == R.id.card_tab_item02) {
            cardTab02.setCardBackgroundColor(Color.parseColor("#6BABE0"));
            txtTab02.setTextColor(Color.parseColor("#FFFFFF"));
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(1);
            }
        } else if (id == R.id.card_tab_item03) {
            cardTab03.setCardBackgroundColor(Color.parseColor("#6BABE0"));
            txtTab03.setTextColor(Color.parseColor("#FFFFFF"));
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(2);
            }
        } else if (id == R.id.card_tab_item04) {
            cardTab04.setCardBackgroundColor(Color.parseColor("#6BABE0"));
            txtTab04.setTextColor(Color.parseColor("#FFFFFF"));
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(3);
            }
        } else if (id == R.id.card_tab_item05) {
            cardTab05.setCardBackgroundColor(Color.parseColor("#6BABE0"));
            txtTab05.setTextColor(Color.parseColor("#FFFFFF"));
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(4);
            }
        }
    }

    /**
     * Selects a tab from code by simulating a click, so it follows the same setTab path and fires
     * the listener; a pos outside 0 to 4 does nothing.
     */
    public void tabClick(int pos) {
        if (pos == 0) {
            cardTab01.performClick();
        } else if (pos == 1) {
            cardTab02.performClick();
        } else if (pos == 2) {
            cardTab03.performClick();
        } else if (pos == 3) {
            cardTab04.performClick();
        } else if (pos == 4) {
            cardTab05.performClick();
        }
    }

}
