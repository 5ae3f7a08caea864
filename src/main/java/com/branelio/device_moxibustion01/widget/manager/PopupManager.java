/*
 * Shows a drop-down PopupWindow anchored under a view, filling the full width and the height from
 * the view's bottom edge to the screen's bottom, and dismisses it on request. Only the most recent
 * window is kept, so closeDownBox dismisses just that one.
 */
package com.branelio.device_moxibustion01.widget.manager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.branelio.device_moxibustion01.R;
import com.branelio.module_widget.common.Tools;

public class PopupManager {
    private PopupWindow mPopupWindow;

    public void popupDownBox(Context context, View contentView, View view) {
        //获取锚点控件的位置信息
        int[] location = new int[2];
        //获取控件在窗口内的坐标
        view.getLocationInWindow(location);
        int viewY = location[1];
        int viewHeight = view.getMeasuredHeight();
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        // Example: a 2000 px tall screen, viewY of 300, viewHeight of 100 and a margin of 3 px
        // give a popup height of 2000 - 400 - 3 = 1597 px.
        int h_screen = dm.heightPixels;
        //单位dp
        int marginBottom = 1;
        //转成pix
        int margin = Tools.dp2px(context, marginBottom);
        //创建PopupWindow实例,高度为 h_screen - (viewY + viewHeight) - margin
        mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, h_screen - (viewY + viewHeight) - margin, true);
        // The window is created focusable, so it takes input while shown.
        mPopupWindow.setContentView(contentView);
        //点击其他地方消失
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.popup_window_bg));
        //显示的位置为：控件下方
        mPopupWindow.showAsDropDown(view, 0, margin);
    }

    public void closeDownBox() {
        // Does nothing if popupDownBox has never been called.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
