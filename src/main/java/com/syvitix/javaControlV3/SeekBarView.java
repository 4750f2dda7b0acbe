/*
 * Draws a custom horizontal slider made of a track bar, a filled part up to the thumb and a round
 * thumb, and reports the thumb position to a listener as a ratio. setSize gives the thumb diameter
 * and the bar height, which onDraw uses. The first measure fixes the view size and places the
 * thumb from the stored ratio. Touches and setRatio both move the thumb through setThumbPosition,
 * which keeps the whole circle inside the view.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.tdxUtil.MarketUtil;

public class SeekBarView extends View
{
    public interface SeekChangeListener
    {
        /**
         * fRatio is the clamped thumb centre divided by the view width. It therefore stays short
         * of 0 and 1 whenever the thumb has a size.
         */
        void onValueChanged(View sender, float fRatio);
    }

    private Drawable mTrackDrawable = null;
    private Drawable mFillDrawable = null;
    private SeekChangeListener mListener;

    private int mUnderlineColor;
    private int mUnderlineColor2;

    private int mThumbX = 0;                        // 拖动块中心的横坐标
    private int mBarHeight = 0;                     // 底下滚动条的高度
    private int mViewSize = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    private float mRatio = 0;

    public SeekBarView(Context context)
    {
        super(context);

        mUnderlineColor = ThemeManager.getInstance().getXskxK1Color("UnderlineColor");
        mUnderlineColor2 = ThemeManager.getInstance().getXskxK1Color("UnderlineColor2");

        mTrackDrawable = new ColorDrawable(mUnderlineColor);
        mFillDrawable = new ColorDrawable(mUnderlineColor2);

        // This is a provisional thumb position taken from the screen width. It is used only until
        // the first measure or a setRatio call replaces it.
        int nCenterX = AppManager.getInstance().GetWidth()/2 - AppManager.getInstance().toScaledPixel(10);
        mThumbX = nCenterX;

        // This default ratio is applied at the first measure. For example, a 500px wide view puts
        // the thumb centre at 240px.
        mRatio = 0.48f;
    }

    /**
     * 设置控件大小
     */
    public void setSize(int nWH)
    {
        mViewSize = nWH;
        // The bar is 8.5% of the size, with a minimum of 3px. A size of 100 gives 8, while a size
        // of 30 gives 2 and is raised to 3.
        mBarHeight = MarketUtil.MAX((int) (nWH * 0.085), 3);        // 拖动条的高度
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heigh = MeasureSpec.getSize(heightMeasureSpec);

        // The size is taken only on the first pass. Later measures with another size keep the
        // first width and height, and the thumb and the drawing stay within those bounds.
        if (mWidth <= 0 || mHeight <= 0)
        { // 首次测量时记录大小
            mWidth = width;
            mHeight = heigh;

            setThumbPosition((int) (width * mRatio));
        }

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

        // When the view is taller than the thumb, everything is pushed down so the thumb touches
        // the bottom edge. For example, a height of 60 and a size of 40 give deltaY 20, a thumb
        // centre at y 40, and the bar centred on that line.
        int deltaY = MarketUtil.MAX(mHeight - mViewSize, 0);

        int dwBarTop = mViewSize / 2 + deltaY - mBarHeight / 2;
        int dwBarBottom = dwBarTop + mBarHeight;

        // Track
        mTrackDrawable.setBounds(0, dwBarTop, mWidth, dwBarBottom);
        mTrackDrawable.draw(canvas);
        // Filling
        mFillDrawable.setBounds(0, dwBarTop, mThumbX, dwBarBottom);
        mFillDrawable.draw(canvas);

        // thumb
        Paint pen = new Paint();
        pen.setColor(mUnderlineColor2);
        pen.setAntiAlias(true);
        pen.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mThumbX, mViewSize / 2 + deltaY, mViewSize / 2, pen);
    }

    /**
     * 0<= nPos <= width
     */
    private void setThumbPosition(int nPos)
    {
        if (mWidth > 0)
        {
            // The position is clamped so the thumb circle stays inside the view; a width of 200
            // and a size of 40 allow centres from 20 to 180. Before the first measure the width is
            // 0, so the call leaves mThumbX unchanged.
            mThumbX = nPos;
            if (mThumbX <= mViewSize / 2)
            {
                mThumbX = mViewSize / 2;
            }

            if (mWidth - mViewSize / 2 <= mThumbX)
            {
                mThumbX = mWidth - mViewSize / 2;
            }
        }
    }

    public void setRatio(float fRatio)
    {
        if (fRatio < 0 || 1 < fRatio)
        {
            return;
        }

        // The ratio is stored even before the view is measured, so onMeasure can place the thumb
        // from it later.
        mRatio = fRatio;

        setThumbPosition((int) (mWidth * fRatio));

        Refresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        int action = e.getAction();

        if (action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_MOVE ||
                action == MotionEvent.ACTION_UP)
        {
            // Down, move and up all make the thumb follow the finger. Other actions, such as
            // cancel, are still consumed but move nothing.
            setThumbPosition((int) e.getX());

            Refresh();
            if (mListener != null && mWidth > 0)
            {
                // The value is reported after clamping. With a width of 200 and a size of 40, a
                // drag to x = 0 reports 20/200 = 0.1.
                mListener.onValueChanged(this, (float) mThumbX / mWidth);
            }
        }

        return true;
    }

    private void Refresh()
    {
        invalidate();
    }

    public void setOnSeekBarChangeListener(SeekChangeListener listener)
    {
        mListener = listener;
    }
}
