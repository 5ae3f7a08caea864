/*
 * Custom view that draws a full-hue colour ring with a round pointer and turns drags of that
 * pointer into hue values. The measured size sets the centre. The first draw fixes the gradient,
 * ring rectangle and radius, and later draws only move the pointer. The pointer position comes
 * from one of three sources, in priority order: an angle set through setAngleValue, the last drag
 * offset, or a default at the rightmost point. A press must hit the pointer; moves and the release
 * are then projected onto the ring and reported as hue, with full saturation and value, to the
 * listener.
 */
package com.branelio.wab.ble_color_light01.widget;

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
    /**
     * Radius in pixels of the drawn pointer dot. It also sizes the press hit box, which reaches
     * twice this value each way from the pointer centre.
     */
    private int pointerWidth;
    private int pointerColor;
    private float pointerX;
    private float pointerY;
    private int circleStrokeWidth;
    private Paint circlePaint;
    private Paint pointerPaint;
    private RectF oval;
    /**
     * Gradient stops, one per hue degree. Index 0 sits on the positive x-axis, where the sweep
     * gradient starts.
     */
    private int[] colors = new int[360];
    private int angleValue = 0;
    private boolean isSetAngle = false;
    private ColorPickerListener listener;
    float pointerDistance;
    int height,width;
    private float radius;
    private int edge;

    /**
     * Pointer offset from the view centre after a drag, already scaled to the ring radius.
     */
    private float moveX;
    private float moveY;
    private SweepGradient sweepGradient;
    /**
     * Whether the current gesture started on the pointer. It is reset on every press, so moves and
     * releases are ignored unless the press hit the pointer.
     */
    boolean pitchOn = true;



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
     * Reads circleStrokeWidth and pointerColor, so initAttrs must run first, as every
     * constructor does.
     */
    private void init() {
        setColors();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleStrokeWidth);

        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setColor(pointerColor);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        pointerWidth = Tools.dp2px(context, 18);
        pointerColor = Color.parseColor("#FFFFFF");
        circleStrokeWidth = Tools.dp2px(context,10);
        pointerDistance = Tools.dp2px(context,5);
        edge = Tools.dp2px(context, 18);
    }

    private void setColors() {
        /**
         * 色环从顶部顺时针计算，需要将为你偏离180度
         */
        for (int i = 0; i < 360; i++) {
            if ((i + 180) >= 360) {
                colors[i - 180] = Color.HSVToColor(new float[]{i, 1f, 1f});
            } else {
                colors[i + 180] = Color.HSVToColor(new float[]{i, 1f, 1f});
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float left;
        float top;
        int rectCircleDiameter;
        // Uses the shorter side as the ring diameter, centres the ring along the longer side and
        // insets it by edge. Example: a 400 by 600 view with edge 50 gives left 50, top 150, an
        // oval from (50,150) to (350,450) and radius 150.
        if (height > width) {
            rectCircleDiameter = width;
            left = edge;
            top = edge + (height - width) / 2;
        } else {
            rectCircleDiameter = height;
            left = edge + (width - height) / 2;
            top = edge;
        }

        // The gradient and radius are built only on the first draw, so they keep the size measured
        // at that time.
        if (sweepGradient == null) {
            sweepGradient = new SweepGradient(width / 2, height / 2, colors, null);
            circlePaint.setShader(sweepGradient);

            radius = rectCircleDiameter / 2 - edge;
        }
        if (oval == null) {
            oval = new RectF(left, top, getWidth() - left, getHeight() - top);
        }
        canvas.drawArc(oval, -90, 360, false, circlePaint);
        if (isSetAngle) {
            // The angle is offset by 180 degrees to match the rotated gradient. A value of 180
            // places the pointer at the right, and 270 places it below the centre because screen y
            // grows downward.
            pointerX = (float) (width / 2 + radius * Math.cos(Math.PI * (angleValue - 180) / 180));
            pointerY = (float) (height / 2 + radius * Math.sin(Math.PI * (angleValue - 180) / 180));
            // Clearing the drag offset lets later draws fall through to the last branch, which
            // keeps this pointer position instead of an old drag.
            moveX = 0;
            moveY = 0;
            isSetAngle = false;
        }else if(moveX != 0 || moveY != 0){
            pointerX = width / 2 + moveX;
            pointerY = height / 2 + moveY;
        } else {
            // 指针尚未定位时放在色环最右侧
            if (pointerX == 0 && pointerY == 0) {
                pointerX = width / 2 + radius;
                pointerY = height / 2;
            }
        }

        canvas.drawCircle(pointerX, pointerY, pointerWidth, pointerPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This stored size gives the ring centre used by both drawing and touch handling.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - width / 2;
        // Touch vector relative to the centre. y is additionally increased by pointerWidth before
        // the angle and projection are taken.
        float y = event.getY() - height / 2 + pointerWidth;
        float[] sidewalk = new float[3];
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            // A press counts only inside a square that reaches 2 * pointerWidth around the current
            // pointer.
            if(event.getX() > (pointerX-pointerWidth*2) && event.getX() < (pointerX+pointerWidth*2) && event.getY() < (pointerY+pointerWidth*2) && event.getY() > (pointerY-pointerWidth*2)){
                pitchOn = true;
            }else{
                pitchOn = false;
            }
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            if(pitchOn){
                // Dividing by the ratio of touch distance to radius projects the touch onto the
                // ring. With radius 150, an offset of (300, 0) gives ratio 2 and moveX 150. A
                // vector of exactly zero gives ratio 0 and NaN offsets.
                double sAngleDegrees = Math.sqrt(x * x + y * y)/ radius; //与半径的比例
                double RadianDegrees = (float) Math.atan2(y,x); //弧度
                moveX = (float) ((x) / sAngleDegrees);
                moveY = (float) ((y) / sAngleDegrees);
                // atan2 returns -180 to 180 degrees, and adding 180 maps this to 0 to 360. A touch
                // right of centre therefore reports hue 180, and a touch to the left reports 0 or
                // 360.
                sidewalk[0] = (float) (RadianDegrees * (180 / Math.PI))+180;
                sidewalk[1] = 1f;
                sidewalk[2] = 1f;
                if (listener != null) {
                    listener.onChange(sidewalk);
                }
                Log.i("CircleColorPicker",event.getX() +" ---- "+event.getY() + " --- " + sidewalk[0]);
                invalidate(); // 重新绘制
            }
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            if(pitchOn){
                double sAngleDegrees = Math.sqrt(x * x + y * y)/ radius; //与半径的比例
                double RadianDegrees = (float) Math.atan2(y,x); //弧度
                moveX = (float) ((x) / sAngleDegrees);
                moveY = (float) ((y) / sAngleDegrees);
                sidewalk[0] = (float) (RadianDegrees * (180 / Math.PI))+180;
                sidewalk[1] = 1f;
                sidewalk[2] = 1f;
                if (listener != null) {
                    listener.onUp(sidewalk);
                }
                invalidate();
            }
        }
        // Consumes every event so that moves and the release keep arriving after the press.
        return true;
    }

    /**
     * Takes effect on the next draw and overrides any dragged position. No listener is called.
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
