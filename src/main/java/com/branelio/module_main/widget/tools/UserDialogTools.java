/*
 * Builds and shows a dialog that the user cannot dismiss by touching outside it or pressing back,
 * and later closes it through the same ShowDialog. showLoadingDialog inflates the layout, sets the
 * message, creates the dialog in a centred style, locks both cancel paths, shows it, then tags the
 * two buttons and attaches one caller-supplied listener to both. dismissDialog closes whatever
 * dialog that ShowDialog currently holds.
 */
package com.branelio.module_main.widget.tools;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelio.module_main.R;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;

public class UserDialogTools {

    public static void showLoadingDialog(String title, Activity activity, ShowDialog showDialog, View.OnClickListener onClickListener) {
        //获取更新弹框布局
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_version_download, null);
        TextView txt_version_msg = view.findViewById(R.id.txt_version_msg);
        ImageView img_dialog_cancel = view.findViewById(R.id.img_dialog_cancel);
        TextView txt_dialog_confirm = view.findViewById(R.id.txt_dialog_confirm);
        //设置Title
        txt_version_msg.setText(title);
        //创建更新弹框
        showDialog.createDialog(activity, view, DialogStyle.CENTER_03);
        //设置不允许点击外部区域，弹框不消失
        showDialog.build().setCanceledOnTouchOutside(false);
        //设置不允许返回键，弹框不消失
        showDialog.build().setCancelable(false);
        showDialog.build().show();
        //设置点击事件标记
        img_dialog_cancel.setTag(0);
        txt_dialog_confirm.setTag(1);
        //设置按钮监听事件
        img_dialog_cancel.setOnClickListener(onClickListener);
        txt_dialog_confirm.setOnClickListener(onClickListener);

    }

    public static void dismissDialog(ShowDialog showDialog) {
        if (showDialog.build() != null) {
            showDialog.build().dismiss();
        }
    }
}
