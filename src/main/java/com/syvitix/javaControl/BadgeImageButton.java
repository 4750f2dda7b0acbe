/*
 * Image button that can paint a small filled dot near its top-right corner, switched by
 * setImageVisibility and drawn in onDraw after the normal image. Images and backgrounds are looked
 * up by resource name through AppManager. The two-name setters build a state list that uses the
 * normal drawable for the first state and the pressed one for the other three. Padding, dot radius
 * and dot inset are 15 or 5 units times AppManager's horizontal scale.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.tdxUtil.MarketUtil;

public class BadgeImageButton extends ImageButton {
	private int mBadgeState = 0;

	protected String mNormalResName = null;
	protected String mPressResName = null;
	
	public BadgeImageButton(Context context) 
	{
		super(context);
		initAttrs(null);
		// The default button background stays attached but is fully transparent, so only the image
		// and the dot show.
		getBackground().setAlpha(0);
		int nPadding = (int)(15 * AppManager.getInstance().getScaleX());
		setPadding(nPadding, nPadding, nPadding, nPadding);
		setAdjustViewBounds(true);
	}
	
	public void initAttrs(AttributeSet attrs)
	{

	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the value 1 draws the dot; any other stored value, including 0, leaves it off.
		if (mBadgeState == 1)
		{
			Paint paint = new Paint();
			String theSkin = AppManager.getInstance().getSdkSkin();
			if (null != theSkin && theSkin.equals("red")) {
					paint.setColor(Color.rgb(255, 213, 123));
			} else {
				paint.setColor(Color.RED);
			}

			paint.setAntiAlias(true);//防止边缘的锯齿
			paint.setDither(true);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			int nT = (int)(AppManager.getInstance().getScaleX() * 15);
			int nR = (int)(AppManager.getInstance().getScaleX() * 15);
			int radius = (int)(5 * AppManager.getInstance().getScaleX());
			// The dot's right edge sits nR pixels in from the right and its top edge nT pixels
			// down. With scale 2 and width 100, radius is 10, cx = 100 - 30 - 10 = 60 and cy = 30
			// + 10 = 40.
			float cx = (float)(getWidth() - nR - radius);
			float cy = (float)(nT + radius);
			canvas.drawCircle(cx, cy, radius, paint);
		}
	}

	public void setImageVisibility(int visibility) {
		this.mBadgeState = visibility;
		// invalidate schedules a redraw so onDraw picks up the new state.
		this.invalidate();
	}
	
	public void setPaddingDp(int nPadding)
	{
		int nL = (int)(nPadding * AppManager.getInstance().getScaleX());
		setPadding(nL, nL, nL, nL);
	}

	public void setBackgroundRes(String nNormalResName, String nPressResName)
	{
		mNormalResName = nNormalResName;
		mPressResName = nPressResName;
		StateListDrawable theListDrawable = MarketUtil.createStateDrawable(
				AppManager.getInstance().getDrawable(mNormalResName),
				AppManager.getInstance().getDrawable(mPressResName),
				AppManager.getInstance().getDrawable(mPressResName),
				AppManager.getInstance().getDrawable(mPressResName));
		setBackgroundDrawable(theListDrawable);
	}
	
	public void setPaddings(int left, int top, int right, int bottom)
	{
		setPadding(left, top, right, bottom);
	}

	public void setStateImage(String nNormalResName, String nPressResName) {
		mNormalResName = nNormalResName;
		mPressResName = nPressResName;
		StateListDrawable theListDrawable = MarketUtil.createStateDrawable(
				AppManager.getInstance().getDrawable(mNormalResName),
				AppManager.getInstance().getDrawable(mPressResName),
				AppManager.getInstance().getDrawable(mPressResName),
				AppManager.getInstance().getDrawable(mPressResName));
		setImageDrawable(theListDrawable);
	}
	
	/**
	 * Only the normal name is updated; mPressResName keeps whatever an earlier two-name setter
	 * stored.
	 */
	public void setImageRes(String resName)
	{
		mNormalResName = resName;
		setImageDrawable(AppManager.getInstance().getDrawable(mNormalResName));
	}
}
