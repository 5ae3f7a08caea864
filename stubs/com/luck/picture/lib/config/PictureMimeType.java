// Stand-in for PictureSelector 2.x: the media kind asked for (pictures only here).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
