// Stand-in for the phone's camera behind zxing-lite 1.x (com.king.zxing): the camera is a device,
// so preview frames (grey Y planes, as a camera's NV21 preview starts) are handed in through
// previewFrame and go to the capture helper that has the camera open.
package com.king.zxing.camera;

public final class CameraManager {
    /** Receives preview frames while the camera is open. */
    public interface PreviewCallback {
        void onPreviewFrame(byte[] luminance, int width, int height);
    }

    private static PreviewCallback open;

    private CameraManager() {
    }

    /**
     * No device camera here; zxing-lite opens one on a SurfaceHolder.
     */
    public static synchronized void openDriver(PreviewCallback callback) {
        open = callback;
    }

    public static synchronized void closeDriver(PreviewCallback callback) {
        if (open == callback) {
            open = null;
        }
    }

    /** One preview frame from the camera; dropped when no scanner has the camera open. */
    public static synchronized boolean previewFrame(byte[] luminance, int width, int height) {
        if (open == null) {
            return false;
        }
        open.onPreviewFrame(luminance, width, height);
        return true;
    }
}
