/*
 * A clickable text span that draws in a chosen color, optionally underlined, and passes its own
 * text to a listener when tapped.
 */
package com.syvitix.tdxUtil;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {
    private String mText;
    private OnLinkClickListener mListener;
    private int mPadding = 0;
    private int mColor = Color.BLUE;
    private boolean mUnderline = false;

    public interface OnLinkClickListener {
        public void onLinkClick(String text);
    }

    /**
     * A color of 0 keeps the default blue, so fully transparent black cannot be chosen. This
     * constructor never underlines.
     */
    public LinkSpan(String text, OnLinkClickListener listener, int color) {
        this.mText = text;
        this.mListener = listener;
        if (color != 0)
            this.mColor = color;
        mUnderline = false;
    }

    public LinkSpan(String text, OnLinkClickListener listener, int color, boolean nUnderlineFlag) {
        this.mText = text;
        this.mListener = listener;
        if (color != 0)
            this.mColor = color;
        mUnderline = nUnderlineFlag;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces ClickableSpan's default link styling, so the span uses mColor and the underline
        // flag instead of the theme's link color.
        ds.setColor(mColor);
        if (mUnderline) {
            ds.setUnderlineText(true);
        } else {
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onClick(View widget) {
        // With a null listener, a click does nothing.
        if (mListener != null) {
            mListener.onLinkClick(mText);
        }
    }
}
