// Stand-in for zxing-lite 1.x (com.king.zxing): told the text of each decoded code.
package com.king.zxing;

public interface OnCaptureCallback {
    /** Returns true when the callback has handled the result itself. */
    boolean onResultCallback(String result);
}
