/*
 * Draws two semi-transparent white sine waves and scrolls them with one animator. onClick creates
 * an endless linear animator whose value from 0 to 1 becomes offset. Each update invalidates the
 * view, so onDraw repaints both waves from that offset, the back wave a quarter cycle ahead.
 * Detaching cancels and drops the animator, so a later onClick builds a new one.
 */
package com.branelio.module_widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Two sine waves, one behind the other, that roll across the view once onClick starts them.
 */
public class TwoWavesView extends View {
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path is reused for both waves, so drawWave resets it before each use.
     */
    private final Path path = new Path();
    private float offset;
    private ValueAnimator animator;

    public TwoWavesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frontPaint.setColor(Color.argb(160, 255, 255, 255));
        backPaint.setColor(Color.argb(80, 255, 255, 255));
    }

    /**
     * Starts the waves rolling; a second call keeps the running animation.
     */
    public void onClick() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Offset runs from 0 to 1 every 2000 ms, and phase 1 draws the same curve as phase
                // 0, so the repeat shows no jump.
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            // Nulling the animator lets onClick start it again after the view is reattached.
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas, backPaint, offset + 0.25f);
        drawWave(canvas, frontPaint, offset);
    }

    private void drawWave(Canvas canvas, Paint paint, float phase) {
        int width = getWidth();
        int height = getHeight();
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            // With width 400 and phase 0, x = 100 is a quarter cycle: angle π/2 and sin 1. One
            // full cycle spans the width. max(width, 1) keeps a zero width from dividing by zero.
            double angle = 2 * Math.PI * ((double) x / Math.max(width, 1) + phase);
            // The curve stays between height/2 - height/6 and height/2 + height/6, so with height
            // 300 it runs from 100 to 200.
            path.lineTo(x, (float) (height / 2.0 + Math.sin(angle) * height / 6.0));
        }
        // The step of 4 can stop short of width. This edge joins the last point to the
        // bottom-right corner, and close returns to the bottom-left, which fills the area under
        // the curve.
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
