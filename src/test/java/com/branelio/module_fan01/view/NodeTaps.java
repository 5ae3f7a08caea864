package com.branelio.module_fan01.view;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.branelio.module_fan01.widget.view.ANodeProgressBar;

/** Taps a node of the slider as a finger would: down and up on the node's centre. */
final class NodeTaps {
    /** The layouts set node_size="12": nodes start 2 * 12 px in from each side. */
    private static final int EDGE = 24;

    private NodeTaps() {
    }

    /**
     * Nodes are spread evenly between the two insets. With width 400, no padding and 5 nodes, the
     * step is 352 / 4 = 88, so node 2 is at x 200. The division is on ints, so the step truncates,
     * and nodeCount 1 divides by zero.
     */
    static void tap(ANodeProgressBar bar, int node, int nodeCount) {
        float x = bar.getPaddingLeft() + EDGE
                + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * EDGE) / (nodeCount - 1) * node;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, so the bar sees a tap, not a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
