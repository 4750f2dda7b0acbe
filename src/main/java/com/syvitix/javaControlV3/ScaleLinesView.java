/*
 * Draws a framed preview of six horizontal lines in theme colours at a chosen stroke width. The
 * width is kept between 1.11 and 9.99. It can be read directly, reset, or set as a 0..1 ratio
 * across that range, and each change calls invalidate so that onDraw repaints. Every touch is
 * consumed.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.tdxUtil.MarketUtil;

/**
 * 刻度条绘制控件
 */
public class ScaleLinesView extends View
{
    private int[] mZoneColors;              // 连线颜色

    private int mWidth = 0;                 // 控件宽度
    private int mHeight = 0;                // 控件高度
    private int mBackColor = 0;             // 控件默认背景颜色
    private int mAxisColor = 0;
    private float mLineWidth = 0;

    public ScaleLinesView(Context context)
    {
        // Only this constructor loads the colours and the line width. The three-argument
        // constructor alone leaves mZoneColors unset, which onDraw indexes.
        this(context, null, 0);

        mBackColor = ThemeManager.getInstance().getGgkColor("BackColor");
        mAxisColor = ThemeManager.getInstance().getGgkColor("AxisColor");
        mLineWidth = ZdyFxtSettings.getInstance().getZbKd();
        // The saved setting is clamped into range, so a stored 0.5 becomes 1.11 and a stored 12
        // becomes 9.99.
        mLineWidth = MarketUtil.floatMax(1.11f, mLineWidth);
        mLineWidth = MarketUtil.floatMin(9.99f, mLineWidth);

        mZoneColors = new int[6];
        for (int i = 0; i < 6; i++)
        {
            // The keys run from ZBColor1 to ZBColor6, one for each drawn line.
            mZoneColors[i] = ThemeManager.getInstance().getGgkColor("ZBColor" + String.valueOf(i + 1));
        }
    }

    public ScaleLinesView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The offered sizes are taken as they are, whatever the measure mode, and kept for onDraw.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heigh = MeasureSpec.getSize(heightMeasureSpec);

        mWidth = width;
        mHeight = heigh;

        setMeasuredDimension(width, heigh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Paint pen = new Paint();
        pen.setColor(mAxisColor);
        pen.setAntiAlias(true);
        pen.setStyle(Paint.Style.STROKE);
        pen.setAlpha(255);
        pen.setStrokeWidth(1.75f);
        Rect rcFrame = new Rect();

        rcFrame.set(0, 0, mWidth, mHeight);
        canvas.drawRect(rcFrame, pen);

        int nOffset = AppManager.getInstance().toScaledPixel(8);
        // The height is split into seven gaps so the six lines sit evenly, with one gap above and
        // one below. At a height of 140px they fall at y = 20, 40, 60, 80, 100 and 120. Each line
        // is inset 8 scaled pixels from both sides.
        int nSpace = mHeight / 7;
        pen.setStrokeWidth(mLineWidth);
        for (int i = 0; i < 6; i++)
        {
            pen.setColor(mZoneColors[i]);
            canvas.drawLine(nOffset, (i + 1) * nSpace, mWidth - nOffset, (i + 1) * nSpace, pen);
        }
    }

    public void resetLineWidth()
    {
        // The value 2.40 lies inside the 1.11..9.99 range, so it needs no clamping.
        mLineWidth = 2.40f;
        Refresh();
    }

    public float getLineWidth()
    {
        mLineWidth = MarketUtil.floatMax(1.11f, mLineWidth);
        mLineWidth = MarketUtil.floatMin(9.99f, mLineWidth);

        return mLineWidth;
    }

    public float getRatio()
    {
        // The width maps linearly onto 0..1. A width of 1.11 gives 0, 9.99 gives 1, and the reset
        // width of 2.40 gives about 0.145.
        return (mLineWidth - 1.11f) / (9.99f-1.11f);
    }

    public void setRatio(float fRatio)
    {

        // A ratio outside 0..1 is ignored rather than clamped, and the width stays as it was. A
        // ratio of 0.5 gives 8.88 × 0.5 + 1.11 = 5.55.
        if (fRatio < 0 || 1 < fRatio)
        {
            return;
        }

        mLineWidth = (9.99f-1.11f) * fRatio + 1.11f;

        mLineWidth = MarketUtil.floatMax(1.11f, mLineWidth);
        mLineWidth = MarketUtil.floatMin(9.99f, mLineWidth);

        Refresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {

        return true;
    }

    private void Refresh()
    {
        invalidate();
    }
}
