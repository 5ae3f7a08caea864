/*
 * Draws a hue ring and a round pointer that the user drags along it, reporting the hue as an HSV
 * triple through ColorPickerListener. The color table, paints and sizes are set in the
 * constructors; onMeasure records the view size, and the first onDraw derives the ring rectangle,
 * radius and gradient, which are then reused. Touches that start near the pointer move it onto the
 * ring and report the hue on each move and on release, while setAngleValue places it from code on
 * the next draw.
 */
package com.quaterex.device_ble_colorlight01.widget.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.branelio.module_widget.common.Tools;

public class CircleColorPicker extends View {

    private Paint circlePaint;
    private Paint pointerPaint;
    private RectF oval;
    int width, height;
    float pointerDistance;
    private SweepGradient sweepGradient;

    private int edge;//边距
    private int circleStrokeWidth;//圆圈的宽度
    private int pointerWidth;//指示点的宽度
    private int pointerColor;//指示点的颜色
    private int[] colors = new int[360];//圆圈上的渐变色值
    private float moveX, moveY;
    private float radius;
    private float pointerX, pointerY;
    private ColorPickerListener listener;
    private int angleValue = 0;
    private boolean isSetAngle = false;

    public CircleColorPicker(Context context) {
        super(context);
        initAttrs(context, null);
        init();
    }

    public CircleColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    public CircleColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    /**
     * 初始画笔
     */
    private void init() {
        setColors();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);//开启抗锯齿
        circlePaint.setStyle(Paint.Style.STROKE);//设置绘制的画笔属性为空心圆
        circlePaint.setStrokeWidth(circleStrokeWidth);//设置画笔宽度
        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setColor(pointerColor);
    }

    /**
     * 初始化属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        pointerWidth = Tools.dp2px(context, 18);
        pointerColor = Color.parseColor("#FFFFFF");
        circleStrokeWidth = Tools.dp2px(context, 10);
        pointerDistance = Tools.dp2px(context, 5);
        edge = Tools.dp2px(context, 18);
    }

    /**
     * 设置圆周上的色值
     */
    private void setColors() {
        // Index j holds hue (j + 180) mod 360: hue 0 lands at index 180 and hue 200 at index 20.
        // SweepGradient starts at 3 o'clock, so hue 180 sits there, matching the touch formula.
        for (int i = 0; i < 360; i++) {
            if (i + 180 >= 360) {
                colors[i - 180] = Color.HSVToColor(new float[]{i, 1, 1});
            } else {
                colors[i + 180] = Color.HSVToColor(new float[]{i, 1, 1});
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left, top;
        float circleHeight;
        // The ring fits a centered square of side min(width, height) inset by edge; for a 400 by
        // 600 view with edge 18, left is 18, top 118 and radius 182.
        if (height > width) {
            left = edge;
            top = edge + (height - width) / 2;
            circleHeight = width;
        } else {
            left = (width - height) / 2 + edge;
            circleHeight = height;
            top = edge;
        }
        // Gradient, radius and oval are built once and kept, so later size changes do not move the
        // ring.
        if (sweepGradient == null) {
            sweepGradient = new SweepGradient(width / 2, height / 2, colors, null);
            circlePaint.setShader(sweepGradient);
            radius = (int) circleHeight / 2 - edge;
        }
        if (oval == null) {
            oval = new RectF(left, top, getWidth() - left, getHeight() - top);//设置个新的长方形
        }
        canvas.drawArc(oval, -90, 360, false, circlePaint);//画出圆弧

        if (isSetAngle) {
            // The pointer angle is angleValue minus 180 degrees, so angleValue 180 puts it at 3
            // o'clock, where the ring shows hue 180, matching the hue scale reported from touches.
            pointerX = (float) (width / 2 + radius * Math.cos((angleValue - 180) * Math.PI / 180));
            pointerY = (float) (height / 2 + radius * Math.sin((angleValue - 180) * Math.PI / 180));
            moveX = 0;
            moveY = 0;
            isSetAngle = false;
        } else {
            // With no drag and no pointer position yet, the pointer starts at the right edge of
            // the ring.
            if (moveX == 0 && moveY == 0) {
                if (pointerX == 0 && pointerY == 0) {
                    pointerX = width / 2 + radius;
                    pointerY = height / 2;
                }
            } else {
                pointerX = width / 2 + moveX;
                pointerY = height / 2 + moveY;
            }
        }
        canvas.drawCircle(pointerX, pointerY, pointerWidth, pointerPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        setMeasuredDimension(width, height);
    }

    boolean pitchOn = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cirX = event.getX() - width / 2;
        float cirY = event.getY() - height / 2 + pointerWidth;
        float[] hsv = new float[3];
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A gesture is followed only if it starts within twice pointerWidth of the pointer on
            // both axes.
            if (event.getX() > pointerX - pointerWidth * 2 && event.getX() < pointerX + pointerWidth * 2 && event.getY() > pointerY - pointerWidth * 2 && event.getY() < pointerY + pointerWidth * 2) {
                pitchOn = true;
            } else {
                pitchOn = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (pitchOn) {
                // Dividing the touch offset by its distance over radius scales it to radius
                // length, snapping the pointer onto the ring: 364 straight down with radius 182
                // gives a ratio of 2 and moveY of 182.
                double circumradius = Math.sqrt(cirX * cirX + cirY * cirY) / radius;
                moveX = (float) (cirX / circumradius);
                moveY = (float) (cirY / circumradius);
                // atan2 gives -180 to 180 degrees; adding 180 maps it to 0 to 360, with 3 o'clock
                // at 180. Saturation and value stay fixed at 1.
                hsv[0] = (float) ((float) Math.atan2(cirY, cirX) * (180 / Math.PI)) + 180;
                hsv[1] = 1;
                hsv[2] = 1;
                if (listener != null) {
                    listener.onChange(hsv);
                }
                Log.i("CircleColorPicker", event.getX() + " ---- " + event.getY() + " --- " + hsv[0]);
                invalidate();//更新视图
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (pitchOn) {
                double circumradius = Math.sqrt(cirX * cirX + cirY * cirY) / radius;
                moveX = (float) (cirX / circumradius);
                moveY = (float) (cirY / circumradius);
                hsv[0] = (float) ((float) Math.atan2(cirY, cirX) * (180 / Math.PI)) + 180;
                hsv[1] = 1;
                hsv[2] = 1;
                if (listener != null) {
                    listener.onUp(hsv);
                }
                invalidate();//更新视图
            }
        }
        // Returning true for every event, including a down away from the pointer, keeps the
        // following moves and the release coming to this view.
        return true;
    }

    /**
     * The flag makes the next draw place the pointer from angleValue and clear any drag offset.
     */
    public void setAngleValue(int angleValue) {
        this.angleValue = angleValue;
        isSetAngle = true;
        invalidate();
    }

    public void setListener(ColorPickerListener listener) {
        this.listener = listener;
    }
}
