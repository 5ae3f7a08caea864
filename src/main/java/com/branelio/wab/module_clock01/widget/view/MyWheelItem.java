/*
 * Wheel row view built entirely in code: a 30dp-high horizontal row, centred, holding an optional
 * icon followed by a single line of text. The icon starts hidden and appears only once setImage is
 * called, while setText is usable right after construction because every constructor runs init.
 */
package com.branelio.wab.module_clock01.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.wheelview.util.WheelUtils;

public class MyWheelItem extends FrameLayout {

    public MyWheelItem(Context context) {
        super(context);
        init();
    }

    public MyWheelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyWheelItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private TextView mText;
    private ImageView mImage;

    private void init() {
        LinearLayout container = new LinearLayout(getContext());
        // WheelUtils.dip2px converts 30dp to pixels for the current screen density, fixing the row
        // height regardless of content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WheelUtils.dip2px(getContext(), 30));
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        addView(container, params);

        mImage = new ImageView(getContext());
        mImage.setTag(100);
        mImage.setVisibility(View.GONE);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This margin is in raw pixels, not dp, so the gap beside the icon looks smaller on denser
        // screens.
        imageParams.rightMargin=20;
        container.addView(mImage, imageParams);

        mText = new TextView(getContext());
        mText.setTag(101);
        mText.setEllipsize(TextUtils.TruncateAt.END);
        // Long labels stay on one line and end with an ellipsis instead of wrapping and growing
        // the row.
        mText.setSingleLine();
        mText.setIncludeFontPadding(false);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(Color.BLACK);
        container.addView(mText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void setImage(int src) {
        mImage.setVisibility(View.VISIBLE);
        mImage.setImageResource(src);
    }

}
