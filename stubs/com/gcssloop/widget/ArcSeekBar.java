// Stand-in for com.gcssloop.widget.ArcSeekBar (arc seek bar library, not served): the members the clock's light page calls.
package com.gcssloop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gcssloop.arcseekbar.R;

/**
 * A seek bar drawn as an arc open at one side: the arc is drawn in the first of arc_colors up to
 * the progress and in the last after it, with a round thumb at the progress; touching or dragging
 * along the arc sets the progress.
 */
public class ArcSeekBar extends View {

    public interface OnProgressChangeListener {
        void onProgressChanged(ArcSeekBar seekBar, int progress, boolean isUser);

        void onStartTrackingTouch(ArcSeekBar seekBar);

        void onStopTrackingTouch(ArcSeekBar seekBar);
    }

    private int mMin, mMax, mProgress;
    private float mOpenAngle, mRotateAngle, mArcWidth, mThumbRadius;
    private int mThumbColor, mStartColor, mEndColor;
    private Paint.Style mThumbStyle;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private OnProgressChangeListener mListener;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ArcSeekBar);
        mMin = ta.getInt(R.styleable.ArcSeekBar_arc_min, 0);
        mMax = ta.getInt(R.styleable.ArcSeekBar_arc_max, 100);
        mProgress = ta.getInt(R.styleable.ArcSeekBar_arc_progress, mMin);
        mOpenAngle = ta.getFloat(R.styleable.ArcSeekBar_arc_open_angle, 90);
        mRotateAngle = ta.getFloat(R.styleable.ArcSeekBar_arc_rotate_angle, 90);
        mArcWidth = ta.getDimension(R.styleable.ArcSeekBar_arc_width, 20);
        mThumbRadius = ta.getDimension(R.styleable.ArcSeekBar_arc_thumb_radius, 15);
        mThumbColor = ta.getColor(R.styleable.ArcSeekBar_arc_thumb_color, 0xFFFFFFFF);
        mThumbStyle = Paint.Style.values()[ta.getInt(R.styleable.ArcSeekBar_arc_thumb_mode, 0)];
        TypedArray colors = getResources().obtainTypedArray(
                ta.getResourceId(R.styleable.ArcSeekBar_arc_colors, R.array.arc_colors_default));
        // Only the first and last of arc_colors are used, as two flat colors; the library shades
        // the arc with a sweep gradient over all of them.
        mStartColor = colors.getColor(0, 0xFF000000);
        mEndColor = colors.getColor(colors.length() - 1, mStartColor);
        colors.recycle();
        ta.recycle();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    private float sweep() {
        return 360 - mOpenAngle;
    }

    /** The arc starts after half the opening, measured clockwise from 3 o'clock plus the rotation. */
    private float startAngle() {
        return mRotateAngle + mOpenAngle / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = Math.max(mArcWidth / 2, mThumbRadius);
        mArcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float done = sweep() * (mProgress - mMin) / Math.max(1, mMax - mMin);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mArcWidth);
        mPaint.setColor(mEndColor);
        canvas.drawArc(mArcRect, startAngle() + done, sweep() - done, false, mPaint);
        mPaint.setColor(mStartColor);
        canvas.drawArc(mArcRect, startAngle(), done, false, mPaint);
        double thumb = Math.toRadians(startAngle() + done);
        mPaint.setStyle(mThumbStyle);
        mPaint.setStrokeWidth(mThumbRadius / 3);
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(mArcRect.centerX() + (float) (mArcRect.width() / 2 * Math.cos(thumb)),
                mArcRect.centerY() + (float) (mArcRect.height() / 2 * Math.sin(thumb)), mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                setProgressAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgressAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }

    /** A touch in the opening counts as the nearer end of the arc. */
    private void setProgressAt(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        double along = ((angle - startAngle()) % 360 + 720) % 360;
        if (along > sweep()) {
            along = along - sweep() < (360 - along) ? sweep() : 0;
        }
        int progress = mMin + (int) Math.round(along / sweep() * (mMax - mMin));
        if (progress != mProgress) {
            mProgress = progress;
            invalidate();
            if (mListener != null) {
                mListener.onProgressChanged(this, progress, true);
            }
        }
    }
}
