// Stand-in for zxing-lite 1.x (com.king.zxing): the scan screen; subclasses name its layout and
// views, the capture helper decodes what the camera shows.
package com.king.zxing;

import android.os.Bundle;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class CaptureActivity extends AppCompatActivity implements OnCaptureCallback {
    private CaptureHelper captureHelper;
    protected SurfaceView surfaceView;
    protected ViewfinderView viewfinderView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        surfaceView = findViewById(getSurfaceViewId());
        int viewfinderViewId = getViewfinderViewId();
        if (viewfinderViewId != 0) {
            viewfinderView = findViewById(viewfinderViewId);
        }
        captureHelper = new CaptureHelper(this, this);
    }

    /**
     * Gives 0 in this stub, unlike zxing-lite, whose CaptureActivity returns its own capture
     * layout, so a subclass must override it.
     */
    public int getLayoutId() {
        return 0;
    }

    public int getSurfaceViewId() {
        return 0;
    }

    public int getViewfinderViewId() {
        return 0;
    }

    public int getIvTorchId() {
        return 0;
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureHelper.onPause();
    }

    @Override
    public boolean onResultCallback(String result) {
        return false;
    }
}
