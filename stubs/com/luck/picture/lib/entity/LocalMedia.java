// Stand-in for PictureSelector 2.x: a chosen picture. Nothing is cropped or compressed here, so
// the cut path is the picked file itself.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }

    public String getCutPath() {
        return path;
    }
}
