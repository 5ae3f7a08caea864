// Stand-in for PictureSelector 2.x: the scale, centre and orientation a long image opens with.
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

public final class ImageViewState {
    final float scale;
    final PointF center;

    /**
     * The orientation is dropped here; the library keeps it.
     */
    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
    }
}
