/*
 * Builds a wheel row in code: a centred horizontal strip holds an icon, hidden until setImage is
 * called, followed by single-line black text that ends in an ellipsis when it is too long.
 */
package com.branelio.module_fan01.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.wheelview.util.WheelUtils;

public class MyWheelItem extends FrameLayout {
    private TextView mText;
    private ImageView mImage;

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

    private void init() {
        LinearLayout ll = new LinearLayout(getContext());
        // Row height is 30 converted by WheelUtils.dip2px, and the width fills the parent.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, WheelUtils.dip2px(getContext(), 30));
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER);
        addView(ll , lp);
        mImage = new ImageView(getContext());
        mImage.setTag(100);
        mImage.setVisibility(GONE);
        // These are FrameLayout params, but LinearLayout converts margin-carrying params into its
        // own, so the 20 px right margin still separates the icon from the text.
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = 20;
        ll.addView(mImage, lp);
        mText = new TextView(getContext());
        mText.setTag(101);
        mText.setEllipsize(TextUtils.TruncateAt.END);
        mText.setSingleLine();
        mText.setIncludeFontPadding(false);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(Color.BLACK);
        // Match-parent width inside the horizontal strip gives the text the space left after the
        // icon.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ll.addView(mText, lp);
    }

    /**
     * Sets only the label; the icon keeps whatever state setImage left.
     */
    public void setText(CharSequence mText) {
        this.mText.setText(mText);
    }
    public void setImage(int resId){
        this.mImage.setVisibility(VISIBLE);
        this.mImage.setImageResource(resId);;
    }
}
