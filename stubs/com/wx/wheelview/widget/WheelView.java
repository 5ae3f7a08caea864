// Stand-in for com.wx.wheelview (wheel picker library, not served): the WheelView members the clock and fan screens call.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * A vertical picker showing wheelSize rows with the selected entry in the middle row; dragging
 * up or down moves the selection one entry per row height, round the ends when looping.
 */
public class WheelView extends LinearLayout {

    public enum Skin {
        Holo
    }

    public static class WheelViewStyle {
        public int backgroundColor;
        public int textColor;
        public int selectedTextColor;
        public int holoBorderColor;
        public int selectedTextSize;
    }

    private ArrayWheelAdapter mAdapter;
    private WheelViewStyle mStyle;
    private Skin mSkin;
    private int mWheelSize = 3;
    private boolean mLoop;
    private int mSelection;
    private float mLastY;
    private final Paint mPaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        refresh();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        setBackgroundColor(style.backgroundColor);
        refresh();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        removeAllViews();
        refresh();
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        refresh();
    }

    public void setWheelData(List<String> data) {
        mAdapter.setData(data);
        mSelection = 0;
        refresh();
    }

    private void refresh() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int count = mAdapter.getCount();
        int half = mWheelSize / 2;
        for (int slot = 0; slot < mWheelSize; slot++) {
            int position = mSelection + slot - half;
            if (mLoop) {
                position = (position % count + count) % count;
            }
            boolean shown = position >= 0 && position < count;
            View old = slot < getChildCount() ? getChildAt(slot) : null;
            View row = mAdapter.bindView(shown ? position : 0, old, this);
            if (row != old) {
                if (old != null) {
                    removeViewAt(slot);
                }
                addView(row, slot, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Rows past the ends of a wheel that does not loop keep their place but show nothing.
            row.setVisibility(shown ? VISIBLE : INVISIBLE);
            TextView text = row instanceof TextView ? (TextView) row : (TextView) row.findViewWithTag(101);
            if (text != null && mStyle != null) {
                text.setTextColor(slot == half ? mStyle.selectedTextColor : mStyle.textColor);
                if (slot == half && mStyle.selectedTextSize > 0) {
                    text.setTextSize(mStyle.selectedTextSize);
                }
            }
        }
    }

    private void select(int position) {
        int count = mAdapter.getCount();
        mSelection = mLoop ? (position % count + count) % count : Math.max(0, Math.min(count - 1, position));
        // A change of selection reaches no listener in this stub, unlike the library, which
        // reports the newly selected item to a registered selection listener.
        refresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int rowHeight = getHeight() / mWheelSize;
                // A drag moves the selection in whole steps of one row height, and nothing moves
                // between steps: there is no fling or snap animation, unlike the library's wheel,
                // which scrolls its rows smoothly and settles on one.
                int steps = rowHeight > 0 ? (int) ((mLastY - event.getY()) / rowHeight) : 0;
                if (steps != 0) {
                    mLastY -= steps * rowHeight;
                    select(mSelection + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int half = mWheelSize / 2;
        if (mSkin == Skin.Holo && mStyle != null && half < getChildCount()) {
            // Holo: a line above and below the selected row.
            View middle = getChildAt(half);
            mPaint.setColor(mStyle.holoBorderColor);
            mPaint.setStrokeWidth(2);
            canvas.drawLine(0, middle.getTop(), getWidth(), middle.getTop(), mPaint);
            canvas.drawLine(0, middle.getBottom(), getWidth(), middle.getBottom(), mPaint);
        }
    }
}
