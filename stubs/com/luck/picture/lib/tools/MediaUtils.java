// Stand-in for PictureSelector 2.x: whether a picture is a long one (shown in the long-image view).
package com.luck.picture.lib.tools;

public final class MediaUtils {
    private MediaUtils() {
    }

    /** Taller than three times its width. */
    public static boolean isLongImg(int width, int height) {
        return width > 0 && height > width * 3;
    }
}
