/*
 * A pull-to-refresh header for SmartRefreshLayout, built as a LinearLayout that inflates an icon
 * and a message label into itself. The refresh layout drives it through the RefreshHeader
 * callbacks. onStateChanged sets the message text for each header state, starts a linear spin on
 * the icon when refreshing begins, and cancels it when refreshing finishes. The animation is kept
 * in a field so that the finish state can cancel the one the refreshing state started. The other
 * callbacks only log or return fixed values.
 */
package com.calsaza.module_shop.widget.refresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calsaza.module_shop.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 首页刷新动画
 */
public class ShopHomeHeader extends LinearLayout implements RefreshHeader {

    private Context context;
    private TextView txtRefreshMsg;

    private ImageView imgRefreshIcon;

    /**
     * Holds the most recently started spin. It stays null until the first Refreshing state, which
     * is why stopSearchAnim checks it.
     */
    private Animation searchAnimation;

    /**
     * Each constructor stores the context before calling initView, because initView inflates
     * through that field.
     */
    public ShopHomeHeader(Context context) {
        super(context);

        this.context = context;
        this.initView();
    }

    public ShopHomeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.initView();
    }

    public ShopHomeHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        this.initView();
    }

    /**
     * [初始化View]
     */
    private void initView() {

        // Passing this as the root attaches the inflated layout to the header itself, so
        // findViewById on the returned view finds children of this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_home_refresh, this);

        imgRefreshIcon = view.findViewById(R.id.img_refresh_icon);
        txtRefreshMsg = view.findViewById(R.id.txt_refresh_msg);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {

        // Translate makes the header move down with the content while it is pulled, instead of
        // staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

        Log.i("smart-refresh", "onInitialized=height:" + height + ",maxDragHeight:" + extendHeight);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

        Log.i("smart-refresh", "onReleased=height:" + height + ",maxDragHeight:" + maxDragHeight);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

        Log.i("smart-refresh", "onStartAnimator");
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {

        Log.i("smart-refresh", "onFinish");

        // The 500 returned here is the delay in milliseconds that the refresh layout waits after
        // finishing before it closes the header, so the finished message stays visible that long.
        return 500;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {

        // Returning false tells the layout not to forward horizontal drags, so onHorizontalDrag is
        // not expected to run.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

        Log.i("smart-refresh", "onHorizontalDrag");
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

        // Only these four header states change the view. Any other state leaves the text and the
        // animation as they were.
        if (newState.isHeader && newState == RefreshState.Refreshing) {

            Log.i("smart-refresh", "开始刷新");

            txtRefreshMsg.setText("正在加载中...");

            // 刷新时开启动画
            this.startSearchAnim();
        } else if (newState.isHeader && newState == RefreshState.ReleaseToRefresh) {

            Log.i("smart-refresh", "释放后刷新");
            txtRefreshMsg.setText("释放后刷新");
        } else if (newState.isHeader && newState == RefreshState.PullDownToRefresh) {

            Log.i("smart-refresh", "继续下拉刷新");
            txtRefreshMsg.setText("继续下拉刷新");
        } else if (newState.isHeader && newState == RefreshState.RefreshFinish) {

            Log.i("smart-refresh", "刷新结束");
            txtRefreshMsg.setText("刷新结束");

            // 刷新成功后停止动画
            this.stopSearchAnim();
        }
    }

    /**
     * [开启旋转动画]
     */
    private void startSearchAnim() {

        // 加载动画
        searchAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_refresh_loading);
        // 匀速线性旋转
        LinearInterpolator lin = new LinearInterpolator();
        searchAnimation.setInterpolator(lin);

        // A new Animation is loaded on every refresh and replaces the field, so stopSearchAnim
        // cancels only the latest one.
        imgRefreshIcon.startAnimation(searchAnimation);
    }

    /**
     * [关闭旋转动画]
     */
    private void stopSearchAnim() {

        // Covers a finish state that arrives before any refresh has started an animation.
        if (searchAnimation != null) {

            searchAnimation.cancel();
        }
    }


}
