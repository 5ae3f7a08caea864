// Stand-in for PictureSelector 2.x: the constants its callers and the picking screen use.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final String EXTRA_RESULT_SELECTION = "selection";

    private PictureConfig() {
    }
}
