/*
 * Builds a Dialog from a content view and a DialogStyle, applying the style's theme and gravity
 * and sizing the window from two stored dimensions. The dimensions default to full width and
 * content height. setDialogWidth and setDialogHeight take effect only if called before
 * createDialog, which reads them once. build then hands back the dialog created there.
 */
package com.branelio.module_fan01.widget.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * ClassName：ShowDialog
 *
 */
public class ShowDialog {
    private Dialog dialog;
    private int dialogWidth = ActionBar.LayoutParams.MATCH_PARENT;
    private int dialogHeight = ActionBar.LayoutParams.WRAP_CONTENT;

    /**
     * 创建Dialog
     *
     * @param context context
     * @param view    dialog contentView
     * @param style   dialog样式
     * @return ShowDialog
     */
    public ShowDialog createDialog(Context context, View view, DialogStyle style) {
        dialog = new Dialog(context, style.getStyle());
        dialog.setContentView(view);
        // This full-screen layout is replaced just below, where the window attributes take
        // dialogWidth and dialogHeight, so those fields decide the final size.
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        Window window = dialog.getWindow();
        window.setGravity(style.getGravity());
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dialogWidth;
        params.height = dialogHeight;
        window.setAttributes(params);
        return this;
    }

    public void setDialogWidth(DialogScreen width) {
        this.dialogWidth = width.getValue();
    }

    public void setDialogHeight(DialogScreen height) {
        this.dialogHeight = height.getValue();
    }

    /**
     * Returns null until createDialog has run, and each createDialog call replaces the held
     * dialog.
     */
    public Dialog build() {
        return dialog;
    }


    /**
     * 是否沉浸式
     */
    private void setTranslucentStatus() {
        // From API 21 the content is laid out behind the status bar, which is drawn transparent;
        // older versions fall back to the translucent-status window flag.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = dialog.getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dialog 的宽高
     */
    public enum DialogScreen {
        MATCH_PARENT(WindowManager.LayoutParams.MATCH_PARENT),
        WRAP_CONTENT(WindowManager.LayoutParams.WRAP_CONTENT);
        int value;

        DialogScreen(int value) {
            this.value = value;
        }

        /**
         * Returns the WindowManager size constant that the dialog window receives.
         */
        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }


}
