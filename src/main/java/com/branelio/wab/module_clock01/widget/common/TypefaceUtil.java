/*
 * Keeps a Context and turns an assets path into a Typeface.
 */
package com.branelio.wab.module_clock01.widget.common;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 字体工具：从 assets 读取字体文件
 */
public class TypefaceUtil {
    private Context mContext;

    public TypefaceUtil(Context context, String ttfPath) {
        this.mContext = context;
    }

    /**
     * @param ttfPath assets 下的字体路径，如 fonts/FX-LED.TTF
     */
    public Typeface getTypefaceFromTTF(String ttfPath) {
        // Builds a new Typeface from the asset on each call and caches nothing, so callers that
        // need it often should keep the result.
        return Typeface.createFromAsset(mContext.getAssets(), ttfPath);
    }
}
