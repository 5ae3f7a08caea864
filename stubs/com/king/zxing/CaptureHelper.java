// Stand-in for zxing-lite 1.x (com.king.zxing): takes the camera's preview frames and decodes
// them with com.google.zxing:core; a decoded text goes to the capture callback on the main thread.
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.camera.CameraManager;
import com.king.zxing.camera.FrontLightMode;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class CaptureHelper implements CameraManager.PreviewCallback {
    private final Activity activity;
    private final OnCaptureCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean continuousScan;
    private boolean supportLuminanceInvert;
    private boolean supportVerticalCode;
    private boolean scanning;

    public CaptureHelper(Activity activity, OnCaptureCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The argument is ignored in this stub, unlike zxing-lite, where it turns on vibration after a
     * code is decoded.
     */
    public CaptureHelper vibrate(boolean vibrate) {
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }

    /**
     * The mode is ignored in this stub, which never lights the torch; zxing-lite uses it to decide
     * when the flash is on.
     */
    public CaptureHelper frontLightMode(FrontLightMode mode) {
        return this;
    }

    /**
     * Both light thresholds are ignored in this stub, unlike zxing-lite, which uses them to switch
     * the torch on and off in AUTO mode.
     */
    public CaptureHelper tooDarkLux(float lux) {
        return this;
    }

    public CaptureHelper brightEnoughLux(float lux) {
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        this.supportLuminanceInvert = supportLuminanceInvert;
        return this;
    }

    public void onResume() {
        scanning = true;
        CameraManager.openDriver(this);
    }

    public void onPause() {
        scanning = false;
        CameraManager.closeDriver(this);
    }

    @Override
    public void onPreviewFrame(byte[] luminance, int width, int height) {
        if (!scanning) {
            return;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result = decode(luminance, width, height, hints);
        if (result == null && supportLuminanceInvert) {
            byte[] inverted = new byte[luminance.length];
            for (int i = 0; i < luminance.length; i++) {
                inverted[i] = (byte) (255 - (luminance[i] & 0xff));
            }
            result = decode(inverted, width, height, hints);
        }
        if (result == null && supportVerticalCode) {
            result = decode(rotate(luminance, width, height), height, width, hints);
        }
        if (result == null) {
            return;
        }
        scanning = continuousScan;
        final String text = result.getText();
        mainHandler.post(() -> {
            if (!callback.onResultCallback(text) && !continuousScan) {
                Intent intent = new Intent();
                intent.putExtra(Intents.Scan.RESULT, text);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    private static Result decode(byte[] data, int width, int height, Map<DecodeHintType, Object> hints) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }

    private static byte[] rotate(byte[] data, int width, int height) {
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[y * width + x];
            }
        }
        return rotated;
    }
}
