/*
 * Draws one line of text, or a hint when the text is empty, with its own paint, padding and
 * bit-flag alignment, followed by a row of square bitmaps named through addImage. Setters only
 * store state and call invalidate; each onDraw runs layoutText, which applies size and colour to
 * the paint, works out the baseline from font metrics and the size cached in onLayout, then
 * rebuilds the image rectangles just right of the text. setText empties the image list, so images
 * must be added after the text is set. A click listener switches on a pressed/normal background
 * swap driven by onTouchEvent.
 */
package com.syvitix.ZdyTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;

import java.util.ArrayList;

public class tdxZdyTextView extends View{
    private Paint textPaint ;
    private int textColor;
    private String text ;
    /**
     * Holds one horizontal flag OR one vertical flag; layoutText matches only the nine exact
     * pairs, and any other value leaves textX and textY as the previous draw left them.
     */
    private int textAlignMode;
    private String hintText ;
    private int hintTextColor;
    private Paint.FontMetrics fontMetrics;
    /**
     * Horizontal centre of the text, not its left edge, because the paint aligns text to CENTER.
     */
    private float textX;
    private float textY;
    private int textSize;
    /**
     * Cached in onLayout and zero until the first layout, so drawing before layout puts text
     * against the top-left.
     */
    private int viewWidth;
    private int viewHeight;
    private int paddingLeftValue;
    private int paddingRightValue;
    private int paddingTopValue;
    private int paddingBottomValue;
    /**
     * Parallel to imageNames: rectangle i belongs to bitmap i, and both lists must stay the same
     * length for onDraw.
     */
    private ArrayList<Rect> imageRects;
    private ArrayList<String> imageNames;
    private Context context;

    protected String normalBackgroundName = "commbox";
    protected String pressedBackgroundName = "commbox_p";
    /**
     * Set only by setOnClickListener; onTouchEvent swaps backgrounds only while it is true.
     */
    protected boolean hasClickStyle = false;
    /**
     * Only read inside setOnClickListener, so it has to be set before the listener is attached.
     */
    protected boolean skipClickStyle = false;

    public tdxZdyTextView(Context context) {
        super(context);
        this.context = context;
        init(context) ;
    }

    public tdxZdyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        textPaint = new Paint() ;
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textAlignMode = TEXT_ALIGN_CENTER | VERTICAL_ALIGN_CENTER;

        textColor = 0xFFFFFFFF ;
        text = "";

        hintText = "";
        hintTextColor = 0xFFFFFFFF ;

        // Default padding is 5 units times the app's horizontal scale, used for the vertical
        // padding as well.
        paddingLeftValue = paddingRightValue = (int)(5 * AppManager.getInstance().getScaleX()) ;
        paddingTopValue = paddingBottomValue = (int)(5 * AppManager.getInstance().getScaleX()) ;
        if (AppManager.getInstance().getTextSizeSetting(context) > 1) {
            textPaint.setFakeBoldText(true);
        }

        imageRects = new ArrayList<Rect>();
        imageNames = new ArrayList<String>();
    }

    public void setPaddingSymmetric(int lr, int tb){
        paddingRightValue = paddingLeftValue = lr;
        paddingBottomValue = paddingTopValue = tb;
    }

    public void setPaddingRect(int left, int top, int right, int bottom) {
        paddingLeftValue = left;
        paddingTopValue = top;
        paddingRightValue = right;
        paddingBottomValue = bottom;
    }

    /**
     * Returns the custom left and right padding used by layoutText instead of the padding stored
     * by View.
     */
    @Override
    public int getPaddingLeft(){
        return paddingLeftValue;
    }

    @Override
    public int getPaddingRight(){
        return paddingRightValue;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        viewWidth = getWidth();
        viewHeight = getHeight();

        super.onLayout(changed,left,top,right,bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text != null && !text.isEmpty()) {
            // Must come first: it sets the paint size and colour and the textX/textY used by
            // drawText.
            layoutText(text, textColor);
            canvas.drawText(text, textX, textY, textPaint);
            for (int i = 0; i < imageNames.size(); i++) {
                // A null source rectangle scales the whole bitmap into the destination rectangle
                // built by layoutText.
                canvas.drawBitmap(AppManager.getInstance().getBitmap(imageNames.get(i)), null, imageRects.get(i), textPaint);
            }
        }
        else if (hintText != null && !hintText.isEmpty()){
            layoutText(hintText, hintTextColor);
            canvas.drawText(hintText, textX, textY, textPaint);
        }

        super.onDraw(canvas);
    }

    private void layoutText(String cont,int color) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);
        fontMetrics = textPaint.getFontMetrics();
        int nImageBottom = 0;
        float textWidth = textPaint.measureText(cont);

        // Puts the middle of the ascent-to-descent span on the view's centre line; viewHeight 100,
        // ascent -30, descent 10 gives 50 - 10 + 20 = 60. viewHeight / 2 is integer division, so
        // 101 also gives 50.
        float textCenterVerticalBaselineY =  viewHeight / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2 ;
        switch (textAlignMode){
            case TEXT_ALIGN_LEFT | VERTICAL_ALIGN_TOP :
                // Paint centres on x, so the left edge lands on the padding: padding 5 and width
                // 40 give textX 25.
                textX = paddingLeftValue + textWidth / 2;
                // The ascent is negative, so the baseline sits its height below the top padding.
                textY = -fontMetrics.ascent + paddingTopValue;
                // Image bottom sits just above the text's lowest point (0.95 of metrics bottom
                // below the baseline); the bottom-aligned cases use 1.05.
                nImageBottom = (int)(textY + fontMetrics.bottom * 0.95);
                break ;
            case TEXT_ALIGN_RIGHT | VERTICAL_ALIGN_TOP :
                textX = viewWidth - textWidth / 2 - paddingRightValue;
                textY = -fontMetrics.ascent + paddingTopValue;
                nImageBottom = (int)(textY + fontMetrics.bottom * 0.95);
                break ;
            case TEXT_ALIGN_CENTER | VERTICAL_ALIGN_TOP :
                textX = viewWidth / 2 ;
                textY = -fontMetrics.ascent + paddingTopValue;
                nImageBottom = (int)(textY + fontMetrics.bottom * 0.95);
                break ;

            case TEXT_ALIGN_LEFT | VERTICAL_ALIGN_BOTTOM :
                textX = paddingLeftValue + textWidth / 2;
                // Lifts the baseline by the font's bottom extent and the bottom padding so
                // descenders stay inside the view.
                textY = viewHeight - fontMetrics.bottom - paddingBottomValue;
                nImageBottom = (int)(textY + fontMetrics.bottom * 1.05F);
                break ;
            case TEXT_ALIGN_RIGHT | VERTICAL_ALIGN_BOTTOM :
                textX = viewWidth - textWidth / 2 - paddingRightValue;
                textY = viewHeight - fontMetrics.bottom - paddingBottomValue;
                nImageBottom = (int)(textY + fontMetrics.bottom * 1.05);
                break ;
            case TEXT_ALIGN_CENTER | VERTICAL_ALIGN_BOTTOM :
                textX = viewWidth / 2 ;
                textY = viewHeight - fontMetrics.bottom - paddingBottomValue;
                nImageBottom = (int)(textY + fontMetrics.bottom * 1.05F);
                break ;

            case TEXT_ALIGN_LEFT | VERTICAL_ALIGN_CENTER :
                textX = paddingLeftValue + textWidth / 2;
                textY = textCenterVerticalBaselineY;
                nImageBottom = (int)(textY + fontMetrics.bottom * 0.95);
                break ;
            case TEXT_ALIGN_RIGHT | VERTICAL_ALIGN_CENTER:
                textX = viewWidth - textWidth / 2 - paddingRightValue;
                textY = textCenterVerticalBaselineY;
                nImageBottom = (int)(textY + fontMetrics.bottom * 0.95);
                break ;
            case TEXT_ALIGN_CENTER | VERTICAL_ALIGN_CENTER:
                textX = viewWidth / 2.0F ;
                textY = textCenterVerticalBaselineY;
                nImageBottom = (int)(textY + fontMetrics.bottom * 0.95);
                break ;
        }
        // Removing a list from itself empties it; the rectangles are rebuilt from scratch on each
        // draw.
        imageRects.removeAll(imageRects);
        // The gap before and between images is 10% of the font's top extent, e.g. top -32 gives 3.
        int nMargin = (int)Math.abs(fontMetrics.top * 0.1);
        int nLeftOffSet = 0;
        for (int i = 0; i < imageNames.size(); i++) {
            Rect theRect = new Rect();
            // Images run left to right from the text's right edge: textX 25, width 40, top -32 and
            // margin 3 give left 48 and right 80, then the next starts at 45 + 35 + 3 = 83.
            theRect.left = (int)(textX + textWidth / 2) + nLeftOffSet + nMargin;
            theRect.right = (int)(theRect.left - fontMetrics.top);
            nLeftOffSet += theRect.right - theRect.left + nMargin;
            theRect.bottom = nImageBottom;
            // fontMetrics.top is negative, so each image is a square with side equal to the font's
            // top extent.
            theRect.top = (int)(theRect.bottom + fontMetrics.top);
            imageRects.add(theRect);
        }
    }

    /**
     * null becomes empty, which draws the hint; the text goes through convertToTraditional before
     * it is stored.
     */
    public void setText(String text) {
        if (text == null)
            text = "";
        this.text = AppManager.getInstance().convertToTraditional(text);
        // Images belong to the previous text and are dropped, so addImage calls must follow
        // setText.
        imageNames.removeAll(imageNames);
        invalidate();
    }

    /**
     * Does not invalidate; the image appears on the next draw.
     */
    public void addImage(String szImageName) {
        if (imageNames != null && szImageName != null)
            imageNames.add(szImageName);
    }

    public void setHint(String hintText){
        this.hintText = AppManager.getInstance().convertToTraditional(hintText);
        invalidate();
    }

    public String getText() {
        return text;
    }

    /**
     * Converts the sp value via the display's scaledDensity and the font scale from ScreenMetrics
     * into whole pixels, applied to the paint at the next layoutText.
     */
    public void setTextSize(float textSizeSp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float scaledDensity = dm.scaledDensity;
        ScreenMetrics displayParams = ScreenMetrics.getInstance(context);
        textSize = DensityUtil.spToPx(textSizeSp / scaledDensity * 1.0F, displayParams.fontScale);
        invalidate();
    }

    public void setTextAlign(int textAlign) {
        textAlignMode = textAlign;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setHintTextColor(int hintTextColor){
        this.hintTextColor = hintTextColor;
        invalidate();
    }

    /**
     * Unless skipClickStyle is set, attaching a listener forces left/centre alignment and the
     * normal background, and turns on the touch background swap.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        if (!skipClickStyle) {
            setTextAlign(TEXT_ALIGN_LEFT | VERTICAL_ALIGN_CENTER);
            hasClickStyle = true;
            setBackgroundDrawable(AppManager.getInstance().getDrawable(normalBackgroundName));
        }
    }

    public void setSkipClickStyle(boolean bflag) {
        skipClickStyle = bflag;
    }

    /**
     * A null name keeps the current one; the background is only re-applied when both names are
     * given.
     */
    public void setBackgroundNames(String szNormal, String szPressed) {
        if (szNormal != null) {
            normalBackgroundName = szNormal;
        }
        if (szPressed != null) {
            pressedBackgroundName = szPressed;
        }
        if (szNormal != null && szPressed != null) {
            setBackgroundDrawable(AppManager.getInstance().getDrawable(normalBackgroundName));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hasClickStyle) {
            // ACTION_DOWN shows the pressed background; every other action, including moves,
            // restores the normal one.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setBackgroundDrawable(AppManager.getInstance().getDrawable(pressedBackgroundName));
                invalidate();
            } else {
                setBackgroundDrawable(AppManager.getInstance().getDrawable(normalBackgroundName));
                invalidate();
            }
        }
        // Passes the event on so View still handles the click and calls the listener.
        return super.onTouchEvent(event);
    }

    /**
     * Does not invalidate, so the change shows at the next redraw.
     */
    public void setFakeBold(boolean bBold) {
        if (textPaint != null) {
            textPaint.setFakeBoldText(bBold);
        }
    }

    /**
     * Size and colour set on the returned paint are overwritten by layoutText at the next draw.
     */
    public Paint getPaint() {
        return textPaint;
    }

    // Alignment is a combination of one horizontal flag and one vertical flag
    private static final int TEXT_ALIGN_LEFT = 0x0001;
    /**
     * Each flag uses its own bits, so every horizontal-vertical OR gives a distinct case value.
     */
    private static final int TEXT_ALIGN_CENTER = 0x1000;
    private static final int TEXT_ALIGN_RIGHT = 0x0010;
    private static final int VERTICAL_ALIGN_TOP = 0x00010000;
    private static final int VERTICAL_ALIGN_BOTTOM = 0x00100000;
    private static final int VERTICAL_ALIGN_CENTER = 0x0100;
}
