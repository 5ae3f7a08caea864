/*
 * Shows a dialog with a version message and cancel and confirm controls; the user cannot dismiss
 * it with back or an outside touch. Both controls share one click listener from the caller, which
 * tells them apart by view tag. dismissDialog closes the dialog on request.
 */
package com.branelio.module_user.widget.tools;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelio.module_user.R;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;

/**
 * <p>弹窗工具类</p>
 */
public class UserDialogTools {


    /**
     * 显示版本更新弹窗
     * @param message   版本信息
     * @param activity  活动对象
     * @param showDialog    弹窗
     * @param clickListener 点击回调，取消按钮标记为0，确认按钮标记为1
     */
    public static void showLoadingDialog(String message,final Activity activity, final ShowDialog showDialog,
                                         View.OnClickListener clickListener) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_version_download, null);
        TextView version = view.findViewById(R.id.txt_version_msg);
        ImageView cancel = view.findViewById(R.id.img_dialog_cancel);
        TextView confirm = view.findViewById(R.id.txt_dialog_confirm);
        version.setText(message);

        showDialog.createDialog(activity, view, DialogStyle.CENTER_03);
        showDialog.build().setCanceledOnTouchOutside(false);
        showDialog.build().setCancelable(false);
        showDialog.build().show();

        // The tags let the shared listener branch on v.getTag(): 0 for the cancel image and 1 for
        // the confirm text. The dialog itself stays open until dismissDialog is called.
        cancel.setTag(0);
        confirm.setTag(1);

        cancel.setOnClickListener(clickListener);
        confirm.setOnClickListener(clickListener);
    }

    /**
     * 销毁弹窗
     * @param showDialog    弹窗
     */
    public static void dismissDialog(final ShowDialog showDialog) {
        // If build() returns null, this does nothing.
        if (showDialog.build() != null) {
            showDialog.build().dismiss();
        }
    }
}
