package com.branelio.module_widget.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * popupWindow 工具类
 */
public class FoldBoxDialog {

    private PopupWindow popupWindow;

    /**
     * 构建方法
     *
     * @return
     */
    public static FoldBoxDialog Builder() {
        return new FoldBoxDialog();
    }

    /**
     * 在 view 下方弹出 contentView，宽与 view 相同，高为 view 的三倍
     *
     * @param view
     * @param contentView
     */
    public void createDialog(View view,View contentView) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();//框高
        int width = layoutParams.width;
        int height = layoutParams.height < 0 ? view.getHeight() : layoutParams.height;
        // Width copies the anchor's layout width, so if the anchor uses MATCH_PARENT or
        // WRAP_CONTENT the popup gets that same mode.
        popupWindow = new PopupWindow(contentView, width, height * 3, true);
        // The height is the anchor's layout height times three, e.g. 40 px gives 120 px; for a
        // MATCH_PARENT or WRAP_CONTENT layout height the anchor's measured height is used.
        popupWindow.showAsDropDown(view);
    }

    public void createDialogToBox(View view,View contentView) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();//框高
        int height = layoutParams.height < 0 ? view.getHeight() : layoutParams.height;
        // Width wraps the content; only the height is tied to the anchor, at three times its
        // layout height, or its measured height for MATCH_PARENT or WRAP_CONTENT.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                height * 3, true);
        popupWindow.showAsDropDown(view);

    }

    public void dismissWindow(){
        // Throws if no createDialog method has been called first, because popupWindow is still
        // null.
        popupWindow.dismiss();
    }

}
