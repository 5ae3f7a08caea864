/*
 * Builds an Android Dialog whose theme and position come from a DialogStyle, and keeps it in the
 * dialog field. Callers chain Builder(), one create variant and then build() to get the Dialog.
 * The variants differ in two ways: they take either a layout id or a ready view, and they size the
 * window either to full width with wrapped height or to full screen. Only the view-based
 * full-screen variant also sets translucent system-bar flags.
 */
package com.branelio.module_widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ShowDialog {
    private Dialog dialog;
    /**
     * 构建方法
     * @return
     */
    public static ShowDialog Builder() {
        return new ShowDialog();
    }
    /**
     * 构建Dialog
     * @param context
     * @return
     */
    public ShowDialog createDialog(Context context, int layoutId,DialogStyle dialogStyle) {
       // Inflating with a null root means the layout's root layout_* attributes are ignored,
       // because the window size set below governs instead.
       View layoutView = LayoutInflater.from(context).inflate(layoutId,null);
        dialog = new Dialog(context, dialogStyle.getStyle());
        dialog.setContentView(layoutView);
        Window window = dialog.getWindow();
        // The window is placed by the style's gravity, for example BOTTOM pins the dialog to the
        // bottom edge.
        window.setGravity(dialogStyle.getGravity());
        //获取dialog的布局属性，在手机上显示我们需要的大小
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window spans the full screen width, while its height follows the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Writing the attributes back is what makes the window apply the changed size.
        window.setAttributes(lp);
        return this;
    }

    public ShowDialog createDialog(Context context, View layoutView, DialogStyle dialogStyle) {
        dialog = new Dialog(context, dialogStyle.getStyle());
        dialog.setContentView(layoutView);
        Window window = dialog.getWindow();
        window.setGravity(dialogStyle.getGravity());
        //获取dialog的布局属性，在手机上显示我们需要的大小
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return this;
    }

    public ShowDialog createDialogMatch(Context context, int layoutId, DialogStyle dialogStyle) {
        View layoutView = LayoutInflater.from(context).inflate(layoutId,null);
        dialog = new Dialog(context, dialogStyle.getStyle());
        dialog.setContentView(layoutView);
        Window window = dialog.getWindow();
        window.setGravity(dialogStyle.getGravity());
        //获取dialog的布局属性，在手机上显示我们需要的大小
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Both dimensions fill the screen here, unlike createDialog, which wraps the height.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return this;
    }

    public ShowDialog createDialogMatch(Context context, View layoutView, DialogStyle dialogStyle) {
        dialog = new Dialog(context, dialogStyle.getStyle());
        dialog.setContentView(layoutView);
        Window window = dialog.getWindow();
        window.setGravity(dialogStyle.getGravity());
        //获取dialog的布局属性，在手机上显示我们需要的大小
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // This is the only variant that adds the translucent bar flags, and the layout-id overload
        // of createDialogMatch does not.
        setMatch();
        return this;
    }
    /**
     * Does nothing if no dialog or window exists. Otherwise it makes the status and navigation
     * bars translucent so content can draw behind them.
     */
    private void setMatch() {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Returns the dialog from the most recent create call, or null if none was made. Each create
     * call replaces the field without dismissing the earlier dialog.
     */
    public Dialog build(){
        return dialog;
    }
}
