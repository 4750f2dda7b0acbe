/*
 * Builds a row with a short centred caption between two thin horizontal bars, giving the look of a
 * labelled divider. Callers place the layout returned by GetShowView and change only the caption,
 * through setText.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;

public class TripleTextRow extends View{
	private RelativeLayout mLayout = null;
	private TextView mLeftText = null;
	private TextView mMiddleText = null;
	private TextView mRightText = null;
	private Context mContext = null;
	
	public TripleTextRow(Context context){
		super(context);
		
		mContext = context;
		
		mLayout = new RelativeLayout(mContext);
		
		float nTxtSize = GetTextSize(0.82f*AppManager.getInstance().getNormalFontSize());
		
		// Each side bar is one third of the screen width and one scaled unit tall. With a width of
		// 1080, each bar is 360 px, leaving the middle third for the caption.
		RelativeLayout.LayoutParams LP_textlayoutA = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth()/3,AppManager.getInstance().toScaledPixel(1));
		LP_textlayoutA.setMargins(0,0,0,0);
		RelativeLayout.LayoutParams LP_textlayoutB = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_textlayoutB.setMargins(AppManager.getInstance().toScaledPixel(3), 0, AppManager.getInstance().toScaledPixel(3), 0);
		RelativeLayout.LayoutParams LP_textlayoutC = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth()/3,AppManager.getInstance().toScaledPixel(1));
		LP_textlayoutC.setMargins(0,0,0,0);
		
		// The side TextViews are given no text; their HintTxtColor background is what draws the
		// bars.
		mLeftText = new TextView(context);
		mLeftText.setId(10);
		mLeftText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		mLeftText.setBackgroundColor(ThemeManager.getInstance().getMiscColor("HintTxtColor"));
		
		mMiddleText = new TextView(context);
		mMiddleText.setId(11);		
		mMiddleText.setSingleLine(true);
		mMiddleText.setBackgroundColor(ThemeManager.getInstance().getMiscColor("BackColor"));
		// 设置字体对齐方式居中
		mMiddleText.setGravity(Gravity.CENTER);
		// 设置字体颜色
		mMiddleText.setTextColor(ThemeManager.getInstance().getMiscColor("HintTxtColor"));
		// 设置默认字体大小
		mMiddleText.setTextSize(nTxtSize);
		mMiddleText.setText("");
		
		mRightText = new TextView(context);
		mRightText.setId(21);
		mRightText.setBackgroundColor(ThemeManager.getInstance().getMiscColor("HintTxtColor"));
		mRightText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		
		LP_textlayoutB.addRule(RelativeLayout.CENTER_VERTICAL);
		LP_textlayoutB.addRule(RelativeLayout.CENTER_HORIZONTAL);
				
		LP_textlayoutC.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		LP_textlayoutC.addRule(RelativeLayout.CENTER_VERTICAL);
		
		LP_textlayoutA.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		LP_textlayoutA.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// Children are drawn in the order added, so the caption goes last with the BackColor
		// background and sits above the bars wherever they overlap.
		mLayout.addView(mRightText, LP_textlayoutC);
		mLayout.addView(mLeftText, LP_textlayoutA);
		mLayout.addView(mMiddleText, LP_textlayoutB);
				
		// Setting a listener makes the row clickable, so taps on it are consumed here rather than
		// reaching parent views.
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			}
		});
		mLayout.setBackgroundColor(ThemeManager.getInstance().getMiscColor("BackColor"));
		
	}
	
	/**
	 * Converts a pixel size to sp for setTextSize. The caption uses 0.82 of the normal font size
	 * converted this way.
	 */
	public float GetTextSize(float size){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float value = dm.scaledDensity;
		return ((size/value)*1.0f);
	}
	
	public void setText(String szTxt){
		// A null caption is ignored and the previous text is kept.
		if (mMiddleText != null && szTxt!= null)
			mMiddleText.setText(szTxt);
		
	}
	
	public View GetShowView() {
		return mLayout;
	}
}
