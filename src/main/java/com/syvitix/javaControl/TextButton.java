/*
 * A Button whose background comes from named drawables loaded through AppManager, or from colors
 * when useImage is false. onTouchEvent shows the pressed background on ACTION_DOWN and the normal
 * one on UP or CANCEL. SetDisableState fixes one look by toggling clickability. setTextSize is
 * overridden so sizes are taken as raw pixels.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;

/**
 * Button whose background swaps between a normal and a pressed drawable on touch while it is
 * clickable; a disabled button keeps its look.
 */
public class TextButton extends Button {
	
	private String normalRes = null;
	private String pressRes = null;
	/**
	 * Backgrounds used in place of drawables while useImage is false.
	 */
	private int normalColor = 0;
	private int pressColor = 0;	
	private boolean useImage = true; 
	
	public TextButton(Context context) {
		super(context);
		// The size goes through the overridden setTextSize, so it is in pixels; layout mode one
		// uses a size 2 smaller.
		if (AppManager.getInstance().isLayoutModeOne()) {
			this.setTextSize(AppManager.getInstance().getNormalFontSize() - 2);
		}else {
			this.setTextSize(AppManager.getInstance().getNormalFontSize());
		}
		this.setGravity(Gravity.CENTER);
		TextPaint tp = this.getPaint();
		tp.setFakeBoldText(true);
		this.setPadding(0, 0, 0, 0);
		this.setSingleLine(true);
		this.setTextColor(ThemeManager.getInstance().getDefaultColor("BtnTxtColor"));
		
		// Default drawables until a caller sets its own.
		this.setImages("textbutton", "textbutton_p");
		setTypeface(AppManager.getInstance().getTypeface(7));
		// Undoes the fake bold set above, so text ends up not bold.
		setBold(false);
	}
	
	public void setBold(boolean bBold){
		TextPaint tp = this.getPaint();
		tp.setFakeBoldText(bBold);
	}
	public void setButtonTextColor(int nColor)
	{
		this.setTextColor(nColor);
	}
	
	public void setImages(String szNormalRes, String szPressRes){
		this.useImage = true;
		this.normalRes = szNormalRes;
		this.pressRes = szPressRes;
		this.setBackgroundDrawable(AppManager.getInstance().getDrawable(normalRes));
	}
	
	/**
	 * pressRes is kept, so a press still shows the earlier pressed drawable.
	 * SpinEditBox.setCursorVisible relies on this to show the pressed image as the resting look.
	 */
	public void setNormalImage(String res){
		this.useImage = true;
		this.normalRes = res;
		this.setBackgroundDrawable(AppManager.getInstance().getDrawable(normalRes));
	}

	/**
	 * true shows the pressed look and makes the button unclickable, so onTouchEvent stops
	 * swapping; false restores the normal look and clicks.
	 */
	public void SetDisableState(boolean bstate){
		if(this.useImage){
			if(bstate){
				this.setBackgroundDrawable(AppManager.getInstance().getDrawable(pressRes));
				this.setClickable(false);
			}else{
				this.setBackgroundDrawable(AppManager.getInstance().getDrawable(normalRes));
				this.setClickable(true);
			}
		}else{
			if(bstate){
				this.setBackgroundColor(pressColor);
				this.setClickable(false);
			}else{
				this.setBackgroundColor(normalColor);
				this.setClickable(true);
			}			
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isClickable() && event.getAction() == MotionEvent.ACTION_DOWN) {
			if (useImage) {
				this.setBackgroundDrawable(AppManager.getInstance().getDrawable(pressRes));
			} else {
				this.setBackgroundColor(this.pressColor);		
			}
			// Setting a background drawable can apply that drawable's own padding, so the padding
			// is zeroed again.
			this.setPadding(0, 0, 0, 0);
			this.invalidate();
		} else if (isClickable() && ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))){
			if (useImage) {
				this.setBackgroundDrawable(AppManager.getInstance().getDrawable(normalRes));
			} else {
				this.setBackgroundColor(this.normalColor);		
			}
			this.setPadding(0, 0, 0, 0);
			this.invalidate();
		}

		// Calls the superclass so click listeners still fire.
		return super.onTouchEvent(event);
	}
	
	@Override
	public void setTextSize(float size){

		DisplayMetrics dm = this.getResources().getDisplayMetrics();      
		float value = dm.scaledDensity;	
		// Dividing by scaledDensity undoes the sp scaling. With scaledDensity 2, size 30 becomes
		// 15 sp, which renders as 30 px.
		super.setTextSize(size/value*1.0f);	      
	}	
}
