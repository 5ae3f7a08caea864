/*
 * A container with exactly two children that keeps its second child hidden past one edge of the
 * first and reveals it by scrolling its own content. This happens either when the user drags or
 * when code calls the open or close methods. onFinishInflate picks up the two children, onMeasure
 * sizes the layout to the content child, and onLayout parks the slide child just outside the edge
 * chosen by slideDirection. That makes a scroll offset between zero and the slide child's size
 * uncover it. dispatchTouchEvent turns drags along that axis into clamped scrollTo calls. On
 * release it snaps open or closed through the Scroller, which computeScroll then advances frame by
 * frame. mIsScrolling is shared by touch handling, interception and getSlideState.
 */
package com.branelio.wab.module_clock01.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.branelio.wab.module_clock01.R;

public class SlideLayout extends ViewGroup {

    /**
     * Values returned by getSlideState; STATE_SLIDING is reported only while a finger drag is in
     * progress.
     */
    public static final int STATE_CLOSE = 0;

    public static final int STATE_SLIDING = 1;

    public static final int STATE_OPEN = 2;



    /**
     * Direction values read from the slideDirection attribute. RIGHT and BOTTOM open at a positive
     * scroll offset, LEFT and TOP at a negative one.
     */
    private static final int SLIDE_RIGHT = 0;

    private static final int SLIDE_LEFT = 1;

    private static final int SLIDE_TOP = 2;

    private static final int SLIDE_BOTTOM = 3;



    private View mContentView;

    private View mSlideView;

    /**
     * Holds one of the SLIDE_ constants and defaults to SLIDE_RIGHT; other values match no case,
     * so the slide view is not laid out and never opens.
     */
    private int mSlideDirection;

    /**
     * Last touch position, rewritten after every handled event, so each ACTION_MOVE delta covers
     * one event rather than the whole gesture.
     */
    private int mLastX = 0;

    private int mLastY = 0;

    private Scroller mScroller;

    /**
     * Release threshold in pixels. When it is 0, getSlideCriticalValue replaces it on first use
     * with half the slide view's size.
     */
    private int mSlideCriticalValue = 0;

    /**
     * Set true by the first move that passes the slop test and cleared again on down, up or
     * cancel.
     */
    private boolean mIsScrolling = false;



    public SlideLayout(Context context) {

        this(context, null);

    }



    public SlideLayout(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }



    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init(context, attrs);

    }



    private void init(Context context, AttributeSet attrs) {

        // With the one-argument constructor attrs is null, so both attributes fall back to their
        // defaults.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SlideLayout);

        mSlideDirection = array.getInt(R.styleable.SlideLayout_slideDirection, SLIDE_RIGHT);

        mSlideCriticalValue = array.getDimensionPixelSize(R.styleable.SlideLayout_slideCriticalValue, 0);

        array.recycle();

        mScroller = new Scroller(context);

    }



    /**
     * The state is read from the scroll offset along the slide axis. Any nonzero offset counts as
     * open, so a settle animation paused at scrollX 40 after release already reports STATE_OPEN,
     * because mIsScrolling tracks only finger drags.
     */
    public int getSlideState() {

        int result = STATE_SLIDING;

        if (!mIsScrolling) {

            int slideEdge = (mSlideDirection == SLIDE_LEFT || mSlideDirection == SLIDE_RIGHT)

                    ? this.getScrollX() : this.getScrollY();

            result = (slideEdge == 0) ? STATE_CLOSE : STATE_OPEN;

        }

        return result;

    }

    public void smoothCloseSlide() {

        smoothScrollTo(0, 0);

    }

    /**
     * With Animate false the scroll gets zero duration and jumps to closed on the next
     * computeScroll.
     */
    public void smoothCloseSlide(boolean Animate) {

        smoothScrollTo(0, 0,Animate);

    }



    /**
     * Targets the full measured size of the slide view, signed per direction. Before measurement
     * that size is 0, so nothing moves.
     */
    public void smoothOpenSlide() {

        switch (mSlideDirection) {

            case SLIDE_RIGHT: {

                smoothScrollTo(mSlideView.getMeasuredWidth(), 0);

                break;

            }

            case SLIDE_LEFT: {

                smoothScrollTo(-mSlideView.getMeasuredWidth(), 0);

                break;

            }

            case SLIDE_TOP: {

                smoothScrollTo(0, -mSlideView.getMeasuredHeight());

                break;

            }

            case SLIDE_BOTTOM: {

                smoothScrollTo(0, mSlideView.getMeasuredHeight());

                break;

            }

        }

    }



    @Override

    protected void onFinishInflate() {

        super.onFinishInflate();

        // Child 0 becomes the content and child 1 the slide view; any other child count fails
        // inflation.
        if (getChildCount() != 2) {

            throw new IllegalArgumentException("SlideLayout only need contains two child (content and slide).");

        }

        mContentView = getChildAt(0);

        mSlideView = getChildAt(1);

    }



    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Both children are measured with the parent's specs, but only the content's size becomes
        // this layout's size, so the slide view lies outside the bounds until scrolled in.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());

    }



    @Override

    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The content always fills the layout at the origin; only the slide view's position
        // depends on direction.
        mContentView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());

        switch (mSlideDirection) {

            // Example: with content width 1080 and slide width 200, the slide view occupies 1080
            // to 1280, and scrollX 200 brings it fully into view.
            case SLIDE_RIGHT: {

                mSlideView.layout(

                        getMeasuredWidth(),

                        0,

                        getMeasuredWidth() + mSlideView.getMeasuredWidth(),

                        getMeasuredHeight()

                );

                break;

            }

            case SLIDE_LEFT: {

                mSlideView.layout(

                        -mSlideView.getMeasuredWidth(),

                        0,

                        0,

                        getMeasuredHeight()

                );

                break;

            }

            case SLIDE_TOP: {

                mSlideView.layout(

                        0,

                        -mSlideView.getMeasuredHeight(),

                        getMeasuredWidth(),

                        0

                );

                break;

            }

            case SLIDE_BOTTOM: {

                mSlideView.layout(

                        0,

                        getMeasuredHeight(),

                        getMeasuredWidth(),

                        getMeasuredHeight() + mSlideView.getMeasuredHeight()

                );

                break;

            }

        }

    }



    @Override

    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Once a drag has begun, intercepting takes the gesture away from the children for the
        // rest of the drag.
        return mIsScrolling || super.onInterceptTouchEvent(ev);

    }



    @Override

    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The scroll offset is captured before the switch, so the release branch decides using the
        // offset left by the previous moves.
        int x = (int)ev.getX();

        int y= (int)ev.getY();

        int scrollX = this.getScrollX();

        int scrollY = this.getScrollY();



        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN: {

                // Down resets drag state and returns true whatever the children do, so this layout
                // keeps receiving the rest of the gesture.
                mLastX = (int)ev.getX();

                mLastY = (int)ev.getY();

                mIsScrolling = false;

                super.dispatchTouchEvent(ev);

                return true;

            }

            case MotionEvent.ACTION_MOVE: {

                int dx = x - mLastX;

                int dy = y - mLastY;



                // A drag starts only when movement along the slide axis beats cross-axis movement
                // by at least the touch slop within a single event. For example, with a slop of 8,
                // dx 12 and dy 3 give 9 and start the drag.
                int slideMove;

                int slideCrossMove;

                if (mSlideDirection == SLIDE_LEFT || mSlideDirection == SLIDE_RIGHT) {

                    slideMove = Math.abs(dx);

                    slideCrossMove = Math.abs(dy);

                } else {

                    slideMove = Math.abs(dy);

                    slideCrossMove = Math.abs(dx);

                }

                if (mIsScrolling || slideMove - slideCrossMove >= ViewConfiguration.getTouchSlop()) {

                    // Stops ancestors from intercepting the rest of this gesture so they cannot
                    // steal the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);

                    mIsScrolling = true;



                    switch (mSlideDirection) {

                        case SLIDE_RIGHT: {

                            // The content scrolls against the finger and is clamped to 0 through
                            // the slide width. For example, at scrollX 50 a dx of -30 gives 80.
                            scrollX -= dx;

                            if (scrollX < 0) {

                                scrollX = 0;

                            } else if (scrollX > mSlideView.getMeasuredWidth()) {

                                scrollX = mSlideView.getMeasuredWidth();

                            }

                            scrollTo(scrollX, 0);

                            break;

                        }

                        case SLIDE_LEFT: {

                            // The left-hand panel uses the mirrored range, from minus the slide
                            // width up to 0.
                            scrollX -= dx;

                            if (scrollX < -mSlideView.getMeasuredWidth()) {

                                scrollX = -mSlideView.getMeasuredWidth();

                            } else if (scrollX > 0) {

                                scrollX = 0;

                            }

                            scrollTo(scrollX, 0);

                            break;

                        }

                        case SLIDE_TOP: {

                            // The top panel is clamped between minus the slide height and 0.
                            scrollY -= dy;

                            if (scrollY < -mSlideView.getMeasuredHeight()) {

                                scrollY = -mSlideView.getMeasuredHeight();

                            } else if (scrollY > 0) {

                                scrollY = 0;

                            }

                            scrollTo(0, scrollY);

                            break;

                        }

                        case SLIDE_BOTTOM: {

                            // The bottom panel is clamped between 0 and the slide height.
                            scrollY -= dy;

                            if (scrollY < 0) {

                                scrollY = 0;

                            } else if (scrollY > mSlideView.getMeasuredHeight()) {

                                scrollY = mSlideView.getMeasuredHeight();

                            }

                            scrollTo(0, scrollY);

                            break;

                        }

                        // An unrecognised direction pins the content at the origin.
                        default: {

                            scrollTo(0, 0);

                            break;

                        }

                    }

                    mLastX = x;

                    mLastY = y;

                    return super.dispatchTouchEvent(ev);

                } else {

                    // Below the threshold the position is still recorded, so the slop test always
                    // compares the latest single-event delta.
                    mLastX = x;

                    mLastY = y;

                    return super.dispatchTouchEvent(ev);

                }

            }

            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL: {

                // Release or cancel ends the drag and lets the parent intercept again.
                mIsScrolling = false;

                getParent().requestDisallowInterceptTouchEvent(false);



                // The panel snaps open only past the threshold. With a 200 px wide right panel and
                // no attribute, the threshold is 100: release at 120 opens to 200, and release at
                // 80 or exactly 100 closes to 0. A tap with no drag also lands here and keeps an
                // open panel open.
                int destination = 0;

                switch (mSlideDirection) {

                    case SLIDE_RIGHT: {

                        destination = (scrollX > getSlideCriticalValue()) ? mSlideView.getMeasuredWidth() : 0;

                        break;

                    }

                    case SLIDE_LEFT: {

                        destination = (scrollX < -getSlideCriticalValue()) ? -mSlideView.getMeasuredWidth() : 0;

                        break;

                    }

                    case SLIDE_TOP: {

                        destination = (scrollY < -getSlideCriticalValue()) ? -mSlideView.getMeasuredHeight() : 0;

                        break;

                    }

                    case SLIDE_BOTTOM: {

                        destination = (scrollY > getSlideCriticalValue()) ? mSlideView.getMeasuredHeight() : 0;

                        break;

                    }

                }

                if (mSlideDirection == SLIDE_LEFT || mSlideDirection == SLIDE_RIGHT) {

                    smoothScrollTo(destination, 0);

                } else {

                    smoothScrollTo(0, destination);

                }

                mLastX = x;

                mLastY = y;

                return super.dispatchTouchEvent(ev);

            }

        }

        mLastX = x;

        mLastY = y;

        return super.dispatchTouchEvent(ev);

    }



    /**
     * The half-size default is cached in mSlideCriticalValue on first call and kept afterwards,
     * even if the slide view is later remeasured to a different size.
     */
    private int getSlideCriticalValue() {

        if (mSlideDirection == SLIDE_LEFT || mSlideDirection == SLIDE_RIGHT) {

            if (mSlideCriticalValue == 0) {

                mSlideCriticalValue = mSlideView.getMeasuredWidth() / 2;

            }

        } else {

            if (mSlideCriticalValue == 0) {

                mSlideCriticalValue = mSlideView.getMeasuredHeight() / 2;

            }

        }

        return mSlideCriticalValue;

    }



    /**
     * The duration is 3 ms per pixel of straight-line distance, so a 200 px move takes 600 ms.
     * postInvalidate leads to computeScroll, which drives the animation.
     */
    private void smoothScrollTo(int destX, int destY) {

        int scrollX = this.getScrollX();

        int deltaX = destX - scrollX;



        int scrollY = this.getScrollY();

        int deltaY = destY - scrollY;



        mScroller.startScroll(

                scrollX,

                scrollY,

                deltaX,

                deltaY,

                (int)(Math.abs(Math.sqrt((deltaX * deltaX) + (deltaY * deltaY))) * 3)

        );

        postInvalidate();

    }
    /**
     * Same as the two-argument version, except that Animate false uses zero duration so the next
     * frame lands directly on the target.
     */
    private void smoothScrollTo(int destX, int destY,boolean Animate) {

        int scrollX = this.getScrollX();

        int deltaX = destX - scrollX;

        int scrollY = this.getScrollY();

        int deltaY = destY - scrollY;

        if (Animate){
            mScroller.startScroll(

                    scrollX,

                    scrollY,

                    deltaX,

                    deltaY,

                    (int)(Math.abs(Math.sqrt((deltaX * deltaX) + (deltaY * deltaY))) * 3)

            );
        }else {
            mScroller.startScroll(

                    scrollX,

                    scrollY,

                    deltaX,

                    deltaY,

                    0

            );
        }


        postInvalidate();

    }



    @Override

    public void computeScroll() {

        // While the Scroller is unfinished, each frame applies its current position and requests
        // another draw, which keeps the animation going until it ends.
        if (mScroller.computeScrollOffset()) {

            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());

            postInvalidate();

        }

    }

}
