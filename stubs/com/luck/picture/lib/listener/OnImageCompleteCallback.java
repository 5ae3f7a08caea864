// Stand-in for PictureSelector 2.x: the loading callbacks an ImageEngine reports to.
package com.luck.picture.lib.listener;

public interface OnImageCompleteCallback {
    void onShowLoading();

    void onHideLoading();
}
