/*
 * Draws a filled speech bubble: a rounded rectangle over the whole view except a strip of
 * mAngleWidth at the bottom, plus a triangular pointer in that strip. The background is
 * transparent, so only these shapes show, and the setters do not redraw by themselves.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.LinearLayout;

public class 
SpeechBubbleLayout 
extends LinearLayout
{
	private int mAngleWidth;
	private float mAngleRate = 2;
	private float mPosRate;
	
	private float mRoundCorner;
	private Path mPath;
	private Paint mPaint;
	private RectF mRect;
	
	public
	SpeechBubbleLayout(
		Context context
	)
	{
		super(context);
		
		setBackgroundColor(Color.TRANSPARENT);
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);		// 消除锯齿
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);		// 填充并描边
		mPaint.setDither(true);		// 防止抖动
		
		mPath = new Path();
		mRect = new RectF();
	}

	public void 
	setAngleWidth(
		int width
	)
	{
		mAngleWidth = width;
	}
	
	public void
	setStrokeWidth(
		int width
	)
	{
		mPaint.setStrokeWidth(width);
	}
	
	public void 
	setRoundCorner(
		float radius
	)
	{
		mRoundCorner = radius;
	}
	
	public void
	setFillColor(
		int color
	)
	{
		mPaint.setColor(color);
	}
	
	public void 
	setArrowRates(
		float angleRate, 
		float posRate
	)
	{
		mAngleRate = angleRate;
		mPosRate = posRate;
	}
	
	@Override
	protected void 
	onDraw(
		Canvas canvas
	)
	{
		super.onDraw(canvas);
		int widthSize = getMeasuredWidth();
		int heightSize = getMeasuredHeight();
		
		int offset = mAngleWidth;
		mRect.set(0, 0, widthSize, heightSize - offset);
		canvas.drawRoundRect(mRect, mRoundCorner, mRoundCorner, mPaint);
		
		mPath.reset();
		// With width 200, height 100, angle width 10, angleRate 2 and posRate 0, the base runs
		// from x 90 to 110 at y 90 and the tip sits at (100, 100). angleRate sets where the base
		// is centred, and posRate shifts the tip sideways by multiples of the angle width.
		mPath.moveTo(widthSize / mAngleRate - offset, heightSize - offset);
		mPath.lineTo(widthSize / mAngleRate + mPosRate * offset, heightSize);
		mPath.lineTo(widthSize / mAngleRate + offset, heightSize - offset);
		mPath.close();
		canvas.drawPath(mPath, mPaint);
	}
}
