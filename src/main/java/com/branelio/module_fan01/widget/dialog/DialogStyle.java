/*
 * Pairs each dialog theme resource with the window gravity that ShowDialog applies. The single
 * constant uses the bottom dialog style and anchors the window at the bottom edge.
 */
package com.branelio.module_fan01.widget.dialog;

import android.view.Gravity;

import com.branelio.module_fan01.R;

/**
 * @descripe ClassName：DialogStyle
 * Dialog样式枚举类
 */
public enum DialogStyle {
    /**
     * 底部进，底部出
     */
    BOTTOM_TO_BOTTOM(R.style.BottomDialogStyle, Gravity.BOTTOM);
    int style ;
    int gravity ;
    DialogStyle(int style , int gravity){
        this.style = style ;
        this.gravity = gravity ;
    }

    public int getStyle(){
        return style ;
    }
    public int getGravity(){
        return gravity ;
    }
}
