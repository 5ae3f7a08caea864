/*
 * Each constant pairs a dialog style resource with a window gravity. ShowDialog passes the style
 * as the Dialog theme and applies the gravity to the dialog window, so one constant decides both
 * the look and the screen edge. Several constants share a style and differ only in name: TOP_03
 * and TOP, CENTER_09 and CENTER_05, and CENTER and CENTRE_TO_CENTRE.
 */
package com.branelio.module_widget.dialog;

import android.view.Gravity;

import com.branelio.module_widget.R;

/**
 * 弹窗样式及对应的显示位置
 */
public enum DialogStyle {
    CENTER_00(R.style.CenterDialogStyle00, Gravity.CENTER),
    CENTER_03(R.style.CenterDialogStyle03, Gravity.CENTER),
    CENTER_09(R.style.CenterDialogStyle09, Gravity.CENTER),

    BOTTOM_03(R.style.BottomDialogStyle03, Gravity.BOTTOM),

    TOP_03(R.style.TopDialogStyle, Gravity.TOP),

    RESPONSE(R.style.ResponseDialogStyle, Gravity.CENTER),

    TOP(R.style.TopDialogStyle, Gravity.TOP),//上的浮框

    /**
     * Gravity.END follows layout direction, so this docks right in left-to-right layouts and left
     * in right-to-left ones.
     */
    RIGHT(R.style.RightDialogStyle, Gravity.END),//右的浮框

    BOTTOM(R.style.BottomDialogStyle, Gravity.BOTTOM),//下的浮框

    CENTER(R.style.CentreDialogStyle, Gravity.CENTER),//中的浮框

    CENTER_ZOOM(R.style.CenterZoomDialogStyle, Gravity.CENTER),

    CENTER_05(R.style.CenterDialogStyle09, Gravity.CENTER),

    CENTRE_TO_CENTRE(R.style.CentreDialogStyle, Gravity.CENTER),
    BOTTOM_TO_BOTTOM(R.style.BottomToBottomDialogStyle, Gravity.BOTTOM);
    /**
     * style is a style resource id, and gravity is an android.view.Gravity constant.
     */
    int style;
    int gravity;

    DialogStyle(int style, int gravity) {
        this.style = style;
        this.gravity = gravity;
    }

    public int getStyle() {
        return style;
    }

    public int getGravity() {
        return gravity;
    }
}
