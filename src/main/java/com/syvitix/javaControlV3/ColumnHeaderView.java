/*
 * Paints a header strip as one custom view: it fills its measured area with a background colour,
 * then places five text drawers over it and has each draw onto the same canvas. The title and
 * subtitle get the full rectangle. The first column gets a fixed-width strip on the left, and the
 * value and third columns share the rest of the width. Each text setter stores the text and calls
 * Refresh, which invalidates the view, so the change appears on the next onDraw. A set code and
 * code pair is kept so callers can test which item the header currently shows.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.AlignedTextView;

public class ColumnHeaderView extends View {

    private AlignedTextView titleView;
    private AlignedTextView subTitleView;
    private AlignedTextView firstColumnView;
    private AlignedTextView valueView;
    private AlignedTextView thirdColumnView;
    /**
     * Bounds of the whole view, rewritten on every onMeasure; onDraw fills it and drawCells slices
     * it, so it stays empty until the first measure pass.
     */
    private Rect mRect;

    private int mBackColor;//背景颜色
    private int mSetCode;//SetCode
    private String mCode;//代码
    private Context mContext;

    public ColumnHeaderView(Context context) {
        super(context);
        // mCode starts as an empty string so matchesCode has a non-null value before setCode runs;
        // setCode can still store null, and then matchesCode returns false.
        mCode = "";
        mContext = context;

        mRect = new Rect();
        // InitCtrl must run before any setter or draw, because those all use the five text drawers
        // it creates.
        InitCtrl();
        InitColor();
    }

    private void InitCtrl() {
        titleView = new AlignedTextView(mContext);
        subTitleView = new AlignedTextView(mContext);
        firstColumnView = new AlignedTextView(mContext);
        valueView = new AlignedTextView(mContext);
        thirdColumnView = new AlignedTextView(mContext);

        titleView.setPadding(0, 0);
        subTitleView.setPadding(0, 0);
        firstColumnView.setPadding(0, 0);
        valueView.setPadding(0, 0);
        thirdColumnView.setPadding(0, 0);

        // The title is sized from 27, the subtitle from 19 and the three columns from 25, each
        // passed through the app's font scaling.
        titleView.setTextSize(AppManager.getInstance().scaleFontSize43(27));
        subTitleView.setTextSize(AppManager.getInstance().scaleFontSize43(19));
        firstColumnView.setTextSize(AppManager.getInstance().scaleFontSize43(25));
        valueView.setTextSize(AppManager.getInstance().scaleFontSize43(25));
        thirdColumnView.setTextSize(AppManager.getInstance().scaleFontSize43(25));

        // The title and subtitle get different alignment values even though drawCells gives them
        // the same rectangle.
        titleView.setTextAlign(65537);
        subTitleView.setTextAlign(1048577);

        // The first and third columns share one alignment value and the value column uses another;
        // the value and third columns also share one rectangle.
        firstColumnView.setTextAlign(272);
        valueView.setTextAlign(257);
        thirdColumnView.setTextAlign(272);

        titleView.setTextColor(ThemeManager.getInstance().getDefaultColor("TxtColor"));
        subTitleView.setTextColor(ThemeManager.getInstance().getDefaultColor("TxtColor"));
        firstColumnView.setTextColor(ThemeManager.getInstance().getDefaultColor("TxtColor"));
        valueView.setTextColor(ThemeManager.getInstance().getDefaultColor("TxtColor"));
        thirdColumnView.setTextColor(ThemeManager.getInstance().getDefaultColor("TxtColor"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of each spec is used, whatever the mode, so the view always takes the
        // full width and height it is offered.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        mRect.left = 0;
        mRect.top = 0;
        mRect.bottom = h;
        mRect.right = w;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void InitColor() {
        mBackColor = ThemeManager.getInstance().getDefaultColor("BackColor");
    }

    public void setCode(int setcode, String szCode) {
        mSetCode = setcode;
        mCode = szCode;
    }

    /*
     * SetCode与代码都相同时返回true
     */
    public boolean  matchesCode(int setcode, String szCode) {
        // The code is true only when both strings are non-null, the set codes are equal and the
        // characters match; after setCode(1, "A1"), matchesCode(1, "A1") is true and
        // matchesCode(0, "A1") is false.
        return szCode != null && mCode != null && (mSetCode == setcode && mCode.contentEquals(szCode));
    }

    //设置背景颜色
    public void SetBackColor(int nColor) {
        // No invalidate here, so the new colour shows only at the next redraw.
        mBackColor = nColor;
    }

    public void setValueTextColor(int nColor) {
        if (valueView != null) {
            valueView.setTextColor(nColor);
        }
    }

    public void setTitle(String szTxt, String szTxtSub) {
        // The subtitle is applied first and on its own, so a null title leaves the old title but
        // still applies a non-null subtitle.
        setSubTitle(szTxtSub);
        if (titleView != null && szTxt != null) {
            titleView.setText(szTxt);
            Refresh();
        }
    }

    private void setSubTitle(String szTxt) {
        if (subTitleView != null && szTxt != null) {
            subTitleView.setText(szTxt);
            Refresh();
        }
    }

    public void setFirstColumnText(String szTxt) {
        if (firstColumnView != null && szTxt != null) {
            firstColumnView.setText(szTxt);
            Refresh();
        }
    }

    public void setValueText(String szTxt) {
        if (valueView != null && szTxt != null) {
            valueView.setText(szTxt);
            Refresh();
        }
    }

    public void setThirdColumnText(String szTxt) {
        if (thirdColumnView != null && szTxt != null) {
            thirdColumnView.setText(szTxt);
            Refresh();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        //画背景
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setColor(mBackColor);
        // The background is filled before drawCells so the text is painted on top of it.
        canvas.drawRect(mRect, paint);
        drawCells(canvas);
    }

    private void drawCells(Canvas canvas) {

        // One scratch rectangle is reused: it starts as the full bounds for the titles, then is
        // narrowed and shifted for the columns between setRect calls.
        Rect rcTemp = new Rect();
        rcTemp.left = mRect.left;
        rcTemp.top = mRect.top;
        rcTemp.right = mRect.right;
        rcTemp.bottom = mRect.bottom;
        titleView.setRect(rcTemp);
        subTitleView.setRect(rcTemp);

        // The first column spans 130 scaled units from the left; if that scales to 195 px on a
        // 1080 px wide view, it covers 0–195 and the value and third columns cover 195–1080.
        rcTemp.right = rcTemp.left + AppManager.getInstance().toScaledPixel(130f);
        firstColumnView.setRect(rcTemp);
        rcTemp.left = rcTemp.right;
        rcTemp.right = mRect.right;
        valueView.setRect(rcTemp);
        thirdColumnView.setRect(rcTemp);

        // Drawers later in this sequence paint over earlier ones wherever their text overlaps.
        titleView.onDraw(canvas);
        subTitleView.onDraw(canvas);
        firstColumnView.onDraw(canvas);
        valueView.onDraw(canvas);
        thirdColumnView.onDraw(canvas);

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // Down, move and up events all just trigger a redraw; the method returns true for every
        // event, so this view keeps receiving the rest of each gesture.
        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_UP) {
            int mX = (int) e.getX();
            Refresh();
        }
        return true;
    }

    private void Refresh() {
        invalidate();
    }
}
