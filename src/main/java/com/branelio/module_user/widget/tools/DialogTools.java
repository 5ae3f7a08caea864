/*
 * Builds and shows the user module's pop-up dialogs on a ShowDialog supplied by the caller. These
 * are nickname input, portrait source choice, logout confirmation and a loading indicator. Each
 * method first configures the ShowDialog with createDialog and then shows it through build(). Taps
 * come back as integer codes through DialogResultListener, or as a logout call. The nickname and
 * portrait dialogs do not close themselves, so the caller must call dismissDialog with the same
 * ShowDialog.
 */
package com.branelio.module_user.widget.tools;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branelio.module_user.R;
import com.branelio.module_user.widget.bean.UserInfo;
import com.branelio.module_user.widget.listener.DialogResultListener;
import com.branelio.module_user.widget.listener.OnLogoutListener;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;

/**
 * <p>弹窗工具类</p>
 */
public class DialogTools {

    /**
     * 完善昵称
     * @param userInfo  用户信息
     * @param activity  活动对象
     * @param showDialog 弹窗
     * @param listener  点击回调
     */
    public static void showInputNickname(final UserInfo userInfo, final Activity activity, final ShowDialog showDialog, final DialogResultListener listener) {

        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_input_nickname, null);
        final EditText editSetNickname = view.findViewById(R.id.edit_dialog_set_nickname);
        Button btnCancel = view.findViewById(R.id.btn_dialog_input_nickname_cancel);
        Button btnConfirm = view.findViewById(R.id.btn_dialog_input_nickname_confirm);

        // Only a non-null, non-empty current name pre-fills the field; otherwise the field starts
        // empty.
        if (userInfo.getUsername() != null && !userInfo.getUsername().equals("")){
            editSetNickname.setText(userInfo.getUsername());
        }

        showDialog.createDialog(activity,view, DialogStyle.CENTER_00);
        showDialog.build().show();

        // Cancel reports code 1 and leaves the dialog open; closing it is up to whoever owns the
        // listener.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.result(1);
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed before the check, so a name of only spaces counts as empty.
                // In that case a toast asks for a nickname, the dialog stays up and no callback is
                // sent.
                if (editSetNickname.getText().toString().trim().equals("")){
                    Tools.showToast(activity,"请输入用户昵称");
                }else {
                    // The trimmed text is written into the shared UserInfo before code 2 is sent,
                    // so the listener can read the new name from that object. For example, "  Tom
                    // " is stored as "Tom".
                    userInfo.setUsername(editSetNickname.getText().toString().trim());
                    if (listener != null){
                        listener.result(2);
                    }
                }
            }
        });
    }

    /**
     * 选择头像
     * @param activity 活动对象
     * @param showDialog 弹窗
     * @param listener 回调
     */
    public static void showSelectedPortrait(final Activity activity,final ShowDialog showDialog,final DialogResultListener listener){
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_portrait_get_type,null);
        final TextView cameraGet = view.findViewById(R.id.txt_dialog_camera_get);
        final TextView photoGet = view.findViewById(R.id.txt_dialog_photo_get);
        final TextView cancel = view.findViewById(R.id.txt_portrait_cancel_get);

        showDialog.createDialog(activity,view, DialogStyle.BOTTOM_03);
        // Outside touches are ignored, so the sheet is not closed by tapping beside it.
        showDialog.build().setCanceledOnTouchOutside(false);
        showDialog.build().show();


        // The codes sent to the listener are 0 for camera, 1 for photo album and 2 for cancel.
        // None of these taps dismiss the dialog here.
        cameraGet.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.result(0);
            }
        });

        photoGet.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.result(1);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.result(2);
            }
        });
    }

    /**
     * 显示用户退出登录
     * @param activity      活动对象
     * @param showDialog    弹窗
     * @param logoutListener   退出回调
     */
    public static void showLogoutUser(final Activity activity, final ShowDialog showDialog, final OnLogoutListener logoutListener) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_user_logout, null);
        TextView cancel = view.findViewById(R.id.txt_logout_cancel);
        TextView confirm = view.findViewById(R.id.txt_logout_confirm);

        showDialog.createDialog(activity, view, DialogStyle.CENTER_03);
        // With outside touches and back both disabled, only the two buttons can close this dialog.
        showDialog.build().setCanceledOnTouchOutside(false);
        showDialog.build().setCancelable(false);
        showDialog.build().show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showDialog.build() != null) {
                    showDialog.build().dismiss();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the logout callback, so the dialog is closed whatever
                // that callback does.
                if (showDialog.build() != null) {
                    showDialog.build().dismiss();
                }
                if (logoutListener != null) {
                    logoutListener.logout();
                }
            }
        });
    }

    /**
     * 显示加载弹窗
     * @param activity  活动对象
     * @param showDialog    弹窗
     */
    public static void showLoadingDialog(final Activity activity,final ShowDialog showDialog) {
        // The user cannot close the loading dialog; it stays until dismissDialog is called with
        // the same ShowDialog.
        showDialog.createDialog(activity, activity.getLayoutInflater().inflate(R.layout.dialog_loading_show01, null),DialogStyle.CENTER_00);
        showDialog.build().setCanceledOnTouchOutside(false);
        showDialog.build().setCancelable(false);
        showDialog.build().show();
    }

    /**
     * 显示加载弹窗, in the given dialog style
     */
    public static void showLoadingDialog(final Activity activity, final ShowDialog showDialog, DialogStyle style) {
        // Works like the overload above, except that the caller picks the DialogStyle instead of
        // CENTER_00.
        showDialog.createDialog(activity, activity.getLayoutInflater().inflate(R.layout.dialog_loading_show01, null), style);
        showDialog.build().setCanceledOnTouchOutside(false);
        showDialog.build().setCancelable(false);
        showDialog.build().show();
    }

    /**
     * 销毁弹窗
     * @param showDialog    弹窗
     */
    public static void dismissDialog(final ShowDialog showDialog) {
        // Guards against build() returning null, so a call with no dialog available does nothing.
        if (showDialog.build() != null) {
            showDialog.build().dismiss();
        }
    }
}
