/*
 * Draws a horizontal track with evenly spaced circular nodes, and fills the track and nodes from
 * the first node up to the selected index in the foreground colour, with optional titles and
 * pointer ticks above each node. Sizes and colours come from XML attributes, and onMeasure caches
 * the measured width and height. onDraw and onTouchEvent both place nodes with the same formula
 * from those values. Touches that land near a node move the selection, redraw the view and report
 * to the listener through onDown, onChange and onUp.
 */
package com.branelio.module_fan01.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.branelio.module_fan01.R;

import java.util.ArrayList;
import java.util.List;

public class ANodeProgressBar extends View{
    private int progressWidth ;
    private int nodeSize ;
    private int bgColor ;
    private int fgColor ;
    /**
     * Horizontal inset of the first and last node from the padding; setTypedArray replaces it with
     * twice nodeSize, and does the same for nodeBorder below.
     */
    private int edge = 50;
    private int nodeCount ;
    private int nodeBorder = 20;
    private int textSize;
    private boolean isShowPointer;
    private int lineLength;
    private int division;
    private int pointerLine;
    private Drawable btnDrawable ;
    private Paint bgPaint ;
    private Paint fgPaint ;
    private Paint bgLinePaint ;
    private Paint fgLinePaint ;
    private OnANodeProgressChangeListener listener ;
    /**
     * True while the view is ready for a press: a press on a node clears it, and a release on a
     * node sets it again.
     */
    private boolean isDown = true;
    private int selectedIndex ;

    /**
     * Node centre points as {x, y}, filled on the first touch from the size measured at that
     * moment and reused afterwards.
     */
    List<int[]> nodeIndex = new ArrayList<>() ;
    List<String> nodeTitle = new ArrayList<>() ;

    public ANodeProgressBar(Context context){
        super(context);
        setTypedArray(context, null);
        init() ;
    }
    public ANodeProgressBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        setTypedArray(context, attrs);
        init() ;
    }

    public ANodeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        setTypedArray(context, attrs);
        init() ;
    }

    private void setTypedArray(Context context, AttributeSet attrs){
        // Dimension attributes are read as plain integers, so they are pixel values, while the
        // defaults are converted from dp. For example, node_size 8 dp at density 3 gives 24 px,
        // which makes edge and nodeBorder 48 px.
        TypedArray typedArray = context.obtainStyledAttributes(attrs , R.styleable.ANodeProgressBar) ;
        bgColor = typedArray.getInt(R.styleable.ANodeProgressBar_background_color , Color.rgb(208, 208, 208)) ;
        fgColor = typedArray.getInt(R.styleable.ANodeProgressBar_foreground_color , Color.rgb(118, 163, 240)) ;
        nodeCount = typedArray.getInt(R.styleable.ANodeProgressBar_node_count, 4);
        nodeSize = typedArray.getInt(R.styleable.ANodeProgressBar_node_size, dp2px(context , 8));
        progressWidth = typedArray.getInt(R.styleable.ANodeProgressBar_progress_width, dp2px(context , 4));
        textSize = typedArray.getInt(R.styleable.ANodeProgressBar_text_size, dp2px(context , 16));
        isShowPointer = typedArray.getBoolean(R.styleable.ANodeProgressBar_show_pointer,true);
        btnDrawable = typedArray.getDrawable(R.styleable.ANodeProgressBar_btn_drawable);
        edge =nodeSize *2 ;
        nodeBorder = nodeSize * 2;
        pointerLine = dp2px(context , 1);
        lineLength = dp2px(context , 15);
        division = dp2px(context , 15);
        typedArray.recycle();
    }

    private void init(){
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true) ;
        bgPaint.setColor(bgColor) ;
        bgPaint.setStyle(Paint.Style.FILL) ;
        bgPaint.setStrokeWidth(progressWidth);
        bgPaint.setTextSize(textSize);
        bgPaint.setTextAlign(Paint.Align.CENTER);
        fgPaint = new Paint();
        fgPaint.setAntiAlias(true) ;
        fgPaint.setColor(fgColor) ;
        fgPaint.setStyle(Paint.Style.FILL) ;
        fgPaint.setStrokeWidth(progressWidth);
        fgPaint.setTextSize(textSize);
        fgPaint.setTextAlign(Paint.Align.CENTER);
        bgLinePaint = new Paint();
        bgLinePaint.setAntiAlias(true) ;
        bgLinePaint.setColor(bgColor) ;
        bgLinePaint.setStyle(Paint.Style.FILL) ;
        bgLinePaint.setStrokeWidth(pointerLine);
        bgLinePaint.setTextSize(textSize);
        bgLinePaint.setTextAlign(Paint.Align.CENTER);
        fgLinePaint = new Paint();
        fgLinePaint.setAntiAlias(true) ;
        fgLinePaint.setColor(fgColor) ;
        fgLinePaint.setStyle(Paint.Style.FILL) ;
        fgLinePaint.setStrokeWidth(pointerLine);
        fgLinePaint.setTextSize(textSize);
        fgLinePaint.setTextAlign(Paint.Align.CENTER);
        // Default titles are the indexes as text, "0" to "3" for the default four nodes; onDraw
        // reads one title per node, so any list passed to setNodeTitle needs at least nodeCount
        // entries.
        for (int i = 0; i < nodeCount; i++) {
            nodeTitle.add(""+i);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // Node i sits at x = paddingLeft + edge + (width - paddings - 2*edge) / (nodeCount - 1) *
        // i with integer division, so nodeCount must be at least two. For width 1000, no padding,
        // edge 48 and four nodes, the step is 904 / 3 = 301, giving x = 48, 349, 650, 951; the
        // track's y is height/2 - progressWidth/2.
        canvas.drawLine(edge +paddingLeft , height/2-progressWidth/2 , width - edge-paddingRight , height/2-progressWidth/2 , bgPaint);
        for (int i = 0; i < nodeCount; i++) {
            if (isShowPointer){
                // The title baseline sits lineLength plus one and a half division above the track,
                // just over the tick, which spans from division to division + lineLength above the
                // track.
                canvas.drawText(nodeTitle.get(i) ,paddingLeft+  edge + (width - paddingLeft - paddingRight -edge * 2)/(nodeCount-1)*i , height/2-progressWidth/2-lineLength - division  - division/2, bgPaint);
                canvas.drawLine(paddingLeft+  edge + (width -paddingLeft - paddingRight - edge * 2)/(nodeCount-1)*i, height/2-progressWidth/2 - division,paddingLeft+ edge + (width -paddingLeft - paddingRight - edge * 2)/(nodeCount-1)*i, height/2-progressWidth/2 - division-lineLength, bgLinePaint);
            }
            canvas.drawCircle(paddingLeft+  edge + (width -paddingLeft - paddingRight - edge * 2)/(nodeCount-1)*i, height/2-progressWidth/2, nodeSize, bgPaint);
        }
        // The foreground pass repaints the track, ticks, titles and circles from node 0 through
        // selectedIndex over the grey ones, which is what shows the progress.
        canvas.drawLine(paddingLeft +edge , height/2-progressWidth/2 , paddingLeft+edge + ((width - paddingLeft - paddingRight - edge * 2)/(nodeCount-1)*selectedIndex) , height/2-progressWidth/2 , fgPaint);
        for (int i = 0; i < selectedIndex+1; i++) {
            if (isShowPointer) {
                canvas.drawText(nodeTitle.get(i) ,paddingLeft+ edge + (width - paddingLeft - paddingRight -edge * 2)/(nodeCount-1)*i , height/2-progressWidth/2-lineLength - division  - division/2, fgPaint);
                canvas.drawLine(paddingLeft+edge + (width - paddingLeft - paddingRight - edge * 2) / (nodeCount - 1) * i, height / 2 - progressWidth / 2 - division, paddingLeft+edge + (width - paddingLeft - paddingRight - edge * 2) / (nodeCount - 1) * i, height / 2 - progressWidth / 2 - division - lineLength, fgLinePaint);
            }
            canvas.drawCircle(paddingLeft+  edge + (width - paddingLeft - paddingRight - edge * 2)/(nodeCount-1)*i,height/2-progressWidth/2,nodeSize,fgPaint);
            if (btnDrawable!=null){
                // Only a bitmap drawable is drawn, and only on the selected node: it is scaled to
                // a square of four node radii and shifted two radii left and up so it is centred
                // on the node.
                if (btnDrawable instanceof BitmapDrawable && selectedIndex == i) {
                    Bitmap bitmap = ((BitmapDrawable)btnDrawable).getBitmap();
                    bitmap = imageScale(bitmap,nodeSize*4,nodeSize*4);
                    canvas.drawBitmap(bitmap ,paddingLeft+  edge + (width - paddingLeft - paddingRight - edge * 2)/(nodeCount-1)*i - nodeSize*2 , height/2-progressWidth/2 - nodeSize*2 , fgLinePaint);
                }

            }

        }

    }
    /**
     * Scales each axis independently to the target size, so the aspect ratio follows the target;
     * for example, a 48x48 bitmap scaled to 96x96 uses factors 2.0 and 2.0.
     */
    public static Bitmap imageScale(Bitmap bitmap, int dst_w, int dst_h){
        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();
        float scale_w = ((float)dst_w)/src_w;
        float scale_h = ((float)dst_h)/src_h;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
        return dstbmp;
    }
    int width ;
    int height;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the default measurement and stores it for the drawing and hit-test code, which has
        // no other source of width and height.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        setMeasuredDimension(width,height);
    }
    public static int dp2px(Context context, float dipValue){
        float m = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 8 dp at density 3 gives 24.5,
        // which is truncated to 24.
        return (int)(dipValue * m + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // These points are built with the same formula as onDraw, so each hit box is centred on
        // its drawn circle.
        if (nodeIndex.size()==0)
            for (int i = 0; i < nodeCount; i++) {
                nodeIndex.add(new int[]{edge + getPaddingLeft() + (width -paddingLeft - paddingRight - edge * 2) / (nodeCount - 1) * i,height / 2 - progressWidth / 2});
            }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < nodeIndex.size(); i++) {
                int[] nodePoint = nodeIndex.get(i);
                float x = event.getX();
                float y = event.getY();
                // The hit box is a square with a half side of nodeSize + nodeBorder, three node
                // radii, for example 72 px around a 24 px node. A press acts only while isDown is
                // true, and the first hit clears it, so one press selects at most one node.
                if (nodePoint[0] - (nodeSize + nodeBorder) < x && nodePoint[0] + (nodeSize + nodeBorder) > x
                        && nodePoint[1] - (nodeSize + nodeBorder) < y && nodePoint[1] + (nodeSize + nodeBorder) > y && isDown) {
                    // onChange fires only when the index differs from the current selection,
                    // before onDown and before selectedIndex is updated.
                    if (selectedIndex!=i&&listener!=null)
                        listener.onChange(this,i,nodeTitle.get(i));
                    if (listener!=null)
                        listener.onDown(this,i,nodeTitle.get(i));
                    selectedIndex = i ;
                    invalidate();
                    isDown = false;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < nodeIndex.size(); i++) {
                int[] nodePoint = nodeIndex.get(i);
                float x = event.getX();
                float y = event.getY();
                // Dragging over any node's hit box selects it without checking isDown, and fires
                // onChange each time the finger enters a different node.
                if (nodePoint[0] - (nodeSize + nodeBorder) < x && nodePoint[0] + (nodeSize + nodeBorder) > x
                        && nodePoint[1] - (nodeSize + nodeBorder) < y && nodePoint[1] + (nodeSize + nodeBorder) > y) {
                    if (selectedIndex!=i&&listener!=null)
                        listener.onChange(this,i,nodeTitle.get(i));
                    selectedIndex = i ;
                    invalidate();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < nodeIndex.size(); i++) {
                int[] nodePoint = nodeIndex.get(i);
                float x = event.getX();
                float y = event.getY();
                if (nodePoint[0] - (nodeSize + nodeBorder) < x && nodePoint[0] + (nodeSize + nodeBorder) > x
                        && nodePoint[1] - (nodeSize + nodeBorder) < y && nodePoint[1] + (nodeSize + nodeBorder) > y&&!isDown) {
                    if (selectedIndex!=i&&listener!=null)
                        listener.onChange(this,i,nodeTitle.get(i));
                    if (listener!=null)
                        listener.onUp(this,i,nodeTitle.get(i));
                    selectedIndex = i ;
                    invalidate();
                    isDown = true;
                }
            }
            // performClick runs on every release, whether or not it hit a node.
            performClick();
        }

        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setNodeTitle(List<String> nodeTitle) {
        this.nodeTitle = nodeTitle;
        invalidate();
    }

    public void setOnChangeListener(OnANodeProgressChangeListener listener){
        this.listener = listener;
    }
    /**
     * Each callback receives the view, the node index and that node's title.
     */
    public interface OnANodeProgressChangeListener{
        void onChange(View view ,int index ,String str);
        void onDown(View view ,int index ,String str);
        void onUp(View view ,int index ,String str);
    }
}
