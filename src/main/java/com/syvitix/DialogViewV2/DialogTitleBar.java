/*
 * Builds a themed title bar from a RelativeLayout that holds a back-arrow button on the left, a
 * centered title and an optional right text or icon. Colors come from the theme's top-bar entries,
 * and sizes are scaled through AppManager. All three views report taps to one shared
 * OnTitleBarClickListener: each tap calls the area's own callback first and then onAfterClick.
 * Callers set the texts, the right image and the listener after construction, then embed the
 * layout returned by GetShowView.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

public class DialogTitleBar 
{	
	private Context mContext = null;
	/**
	 * Root container that GetShowView returns; the constructor adds the three child views to it.
	 */
	private RelativeLayout mLayout = null;
	private tdxZdyTextView centerText = null;
	private TextView rightText = null;
	private TextView leftButton = null;
	
	/**
	 * Shared by all three click handlers and read at tap time, so it can be set or replaced after
	 * construction; while it is null, taps do nothing.
	 */
	private OnTitleBarClickListener clickListener = null;
	
	public DialogTitleBar(Context context) 
	{
		mContext = context;
		mLayout = new RelativeLayout(mContext);
		
		int nTextColor = ThemeManager.getInstance().getTopBarColor("TxtColor");
		int nBackColor = ThemeManager.getInstance().getTopBarColor("BackColor");
		int nBtnTxtColor = ThemeManager.getInstance().getTopBarColor("CtrlTxtColor");
		ThemeManager.getInstance().getHq4Color("BtnTxtColor_Sel");
		
		// The left button has a fixed scaled width of 80, the title takes a third of the width
		// reported by AppManager, and the right text takes a quarter.
		RelativeLayout.LayoutParams LP_left = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(80),
				RelativeLayout.LayoutParams.FILL_PARENT);
		
        LP_left.setMargins(AppManager.getInstance().toScaledPixel(28),
        		0, AppManager.getInstance().toScaledPixel(3), 0); 
	
		RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth() / 3,
				RelativeLayout.LayoutParams.FILL_PARENT);
		
        LP_textlayout.setMargins(AppManager.getInstance().toScaledPixel(3), 
        		0, 0, 0); 
        
        RelativeLayout.LayoutParams LP_Right = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth() / 4,
        		RelativeLayout.LayoutParams.FILL_PARENT);
		
        LP_Right.setMargins(0, 
        		0, AppManager.getInstance().toScaledPixel(15), 0); 
        
		// Bounds must be set explicitly because setCompoundDrawables draws a drawable only within
		// its bounds; the back icon is a scaled 18 by 25.
		Drawable mLeftDrawable = AppManager.getInstance().getDrawable("img_back");
		mLeftDrawable.setBounds(0, 0, AppManager.getInstance().toScaledPixel(18),
				AppManager.getInstance().toScaledPixel(25));
		
		leftButton = new TextView(mContext);
		leftButton.setTextColor(nBtnTxtColor);
		leftButton.setTextSize(AppManager.getInstance().GetTextSize(40));
		leftButton.setGravity(Gravity.LEFT);
		leftButton.setLayoutParams(LP_left);
		leftButton.setCompoundDrawables(mLeftDrawable, null, null, null);
		leftButton.setCompoundDrawablePadding(AppManager.getInstance().toScaledPixel(0));
		// A left-area tap calls onLeftClick and then onAfterClick; both calls are skipped when no
		// listener is set.
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (clickListener != null) {
					clickListener.onLeftClick();
					clickListener.onAfterClick();
				}
			}
		});
		
		centerText = new tdxZdyTextView(context);
		centerText.setSkipClickStyle(true);
		// The title's background matches the bar's background color, so the centered text shows no
		// separate block.
		centerText.setBackgroundColor(nBackColor);
		centerText.setTextAlign(4352);
		centerText.setTextColor(nTextColor);
		centerText.setTextSize(AppManager.getInstance().scaleFontSize43(38));
		centerText.setText("");
		centerText.setLayoutParams(LP_textlayout);
		centerText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (clickListener!=null) {
					clickListener.onCenterClick();
					
					clickListener.onAfterClick();
				}
			}
		});
		
		rightText = new TextView(mContext);
		rightText.setTextColor(nBtnTxtColor);
		rightText.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(38)));
		rightText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rightText.setLayoutParams(LP_Right);
		rightText.setCompoundDrawablePadding(AppManager.getInstance().toScaledPixel(5));
		rightText.setText("");
		rightText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (clickListener != null) {
					clickListener.onRightClick();
					clickListener.onAfterClick();
				}
			}
		});
		
		// These rules are added after setLayoutParams and still apply, because each view holds
		// these same LayoutParams objects and RelativeLayout reads the rules when it measures.
		LP_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		LP_left.addRule(RelativeLayout.CENTER_VERTICAL);
		LP_Right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		LP_Right.addRule(RelativeLayout.CENTER_VERTICAL);
		// Centering in the parent keeps the title in the middle no matter how wide the side views
		// are.
		LP_textlayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		mLayout.addView(leftButton);
		mLayout.addView(centerText);
		mLayout.addView(rightText);
		mLayout.setBackgroundColor(nBackColor);
	}
	
	public void setCenterText(String szTxt)
	{
		if (centerText != null)
			centerText.setText(szTxt);
	}
	
	public void setRightText(String szText)
	{
		if (rightText != null)
			rightText.setText(szText);
	}
	
	/**
	 * The drawable is looked up by name through AppManager and placed to the right of the text at
	 * a scaled 20 by 20. It replaces any earlier right icon, but the text stays.
	 */
	public void setRightImage(String szImgage)
	{
		if (rightText != null)
		{
			Drawable mRightDrawable = AppManager.getInstance().getDrawable(szImgage);
			mRightDrawable.setBounds(0, 0, AppManager.getInstance().toScaledPixel(20), 
					AppManager.getInstance().toScaledPixel(20));
			rightText.setCompoundDrawables(null, null, mRightDrawable, null);
		}
	}
	
	public View GetShowView()
	{
		return mLayout;
	}
	
	public void setClickListener(OnTitleBarClickListener listener)
	{
		clickListener = listener;
	}
	
	/**
	 * onAfterClick follows every area-specific callback, so work common to all three areas can
	 * live in one place.
	 */
	public interface OnTitleBarClickListener 
	{
        void onLeftClick();
        void onCenterClick();
        void onRightClick();
        void onAfterClick();
    }
}
