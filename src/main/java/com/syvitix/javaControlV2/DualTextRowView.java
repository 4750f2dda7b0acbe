/*
 * Builds one horizontal row of text: a title on the left, then two note/value pairs. The right
 * pair is pinned to the parent's right edge and the left pair sits to its left. The constructor
 * reads font sizes, colours and edge spacing from the theme and font settings, creates every view
 * at once and assembles them into a RelativeLayout. Callers add the layout returned by GetShowView
 * to their own hierarchy. The setters later fill or recolour the text views and ignore null text,
 * so a null argument leaves the current text in place.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;

public class DualTextRowView extends View {

	private Context         mContext = null;
	private UIViewBase      mOwnerView  = null;

	private RelativeLayout  mLayout 		 = null;
	private TextView        mTitleView       = null;
	private TextView        mLeftNoteView    = null;
	private TextView        mLeftValueView   = null;
	private TextView        mRightNoteView   = null;
	private TextView        mRightValueView  = null;

	public DualTextRowView(Context context, UIViewBase ownerView, int nShowNums){
		super(context);
		mContext = context;
		mOwnerView = ownerView;
		mLayout = new RelativeLayout(mContext);
		// Setting sizes are scaled, then converted by GetTextSize into the unit
		// TextView.setTextSize expects. The title uses the FontFunc size and the four pair labels
		// use the FontDes size.
		float nTxtSize = GetTextSize(AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getSettingFontSize("FontFunc")));
		float nTxtSize2 = GetTextSize(AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getSettingFontSize("FontDes")));
		// Left inset of the title, taken from the Edge setting and multiplied by the vertical
		// scale factor.
		int nEdge = (int)(FontScaleManager.getInstance().getSettingLeft2FontSize("Edge")*AppManager.getInstance().getScaleY());

		RelativeLayout.LayoutParams LP_textlayoutA = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LP_textlayoutA.setMargins(nEdge, (int)(0*AppManager.getInstance().getScaleY()), (int)(0*AppManager.getInstance().getScaleY()), (int)(0*AppManager.getInstance().getScaleY()));

		// Each pair gets a third of the screen width by default. For example, with GetWidth() of
		// 1080 both pairs are 360 wide and the title takes whatever remains on the left.
		RelativeLayout.LayoutParams LP_textlayoutB = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth()/3, ViewGroup.LayoutParams.MATCH_PARENT);
		LP_textlayoutB.setMargins((int)(0*AppManager.getInstance().getScaleY()), (int)(0*AppManager.getInstance().getScaleY()), (int)(0*AppManager.getInstance().getScaleY()), (int)(0*AppManager.getInstance().getScaleY()));
		RelativeLayout.LayoutParams LP_textlayoutC = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth()/3, ViewGroup.LayoutParams.MATCH_PARENT);
		LP_textlayoutC.setMargins((int)(0*AppManager.getInstance().getScaleY()), (int)(0*AppManager.getInstance().getScaleY()), (int)(0*AppManager.getInstance().getScaleY()), (int)(0*AppManager.getInstance().getScaleY()));

		// With two items shown, the left pair widens to half the screen and the right pair
		// collapses to zero width. With 1080 the left pair is 540 wide against the right edge, and
		// the title fills the other 540 minus nEdge.
		if(nShowNums == 2){
			LP_textlayoutB.width = AppManager.getInstance().GetWidth()/2;
			LP_textlayoutC.width = 0;
		}
		LinearLayout lineLB = new LinearLayout(context);
		// IDs must be set before the LEFT_OF rules below read them through getId(), since
		// RelativeLayout resolves siblings by these values.
		lineLB.setId(1);
		lineLB.setOrientation(LinearLayout.HORIZONTAL);
		// Note labels take half of a third of the screen whatever nShowNums is, e.g. 180 of 1080,
		// with a scaled 8-pixel gap before the value.
		RelativeLayout.LayoutParams LP_textlayoutB1 = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth()/3/2, ViewGroup.LayoutParams.MATCH_PARENT);
		LP_textlayoutB1.setMargins(AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(8), AppManager.getInstance().toScaledPixel(0));

		LinearLayout lineLC = new LinearLayout(context);
		lineLC.setId(2);
		lineLC.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams LP_textlayoutC1 = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth()/3/2, ViewGroup.LayoutParams.MATCH_PARENT);
		LP_textlayoutC1.setMargins(AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(8), AppManager.getInstance().toScaledPixel(0));


		mTitleView = new TextView(context);
		mTitleView.setId(10);
		mTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTitleView.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
		mTitleView.setTextSize(nTxtSize);
		mTitleView.setText("");

		mLeftNoteView = new TextView(context);
		mLeftNoteView.setId(11);
		mLeftNoteView.setSingleLine(true);
		mLeftNoteView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		mLeftNoteView.setTextColor(ThemeManager.getInstance().getSettingColor("NoteTxtColor2"));
		mLeftNoteView.setTextSize(nTxtSize2);
		mLeftNoteView.setText("");

		mLeftValueView = new TextView(context);
		mLeftValueView.setId(12);
		mLeftValueView.setSingleLine(true);
		mLeftValueView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mLeftValueView.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
		mLeftValueView.setTextSize(nTxtSize2);
		mLeftValueView.setText("");

		lineLB.addView(mLeftNoteView,LP_textlayoutB1);
		// The value view is added without explicit params, so it gets the container's defaults and
		// follows the note.
		lineLB.addView(mLeftValueView);

		mRightNoteView = new TextView(context);
		mRightNoteView.setId(21);
		mRightNoteView.setSingleLine(true);
		mRightNoteView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		mRightNoteView.setTextColor(ThemeManager.getInstance().getSettingColor("NoteTxtColor2"));
		mRightNoteView.setTextSize(nTxtSize2);
		mRightNoteView.setText("");

		mRightValueView = new TextView(context);
		mRightValueView.setId(22);
		mRightValueView.setSingleLine(true);
		mRightValueView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mRightValueView.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
		mRightValueView.setTextSize(nTxtSize2);
		mRightValueView.setText("");

		lineLC.addView(mRightNoteView,LP_textlayoutC1);
		lineLC.addView(mRightValueView);

		// The layout chain runs right to left: the right pair is anchored to the parent's right
		// edge, the left pair to its left, and the title to the left of that.
		LP_textlayoutC.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		LP_textlayoutC.addRule(RelativeLayout.CENTER_VERTICAL);
		LP_textlayoutB.addRule(RelativeLayout.LEFT_OF,lineLC.getId());
		LP_textlayoutA.addRule(RelativeLayout.LEFT_OF,lineLB.getId());
		mLayout.addView(lineLC,LP_textlayoutC);
		mLayout.addView(lineLB,LP_textlayoutB);
		mLayout.addView(mTitleView,LP_textlayoutA);
		mLayout.setOnClickListener(new  OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		mLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor"));
	}

	/**
	 * Turns a pixel size into the scaled-pixel value that setTextSize(float) interprets, by
	 * dividing by scaledDensity. For example, 42 at a scaledDensity of 3.0 gives 14, which renders
	 * back at 42 pixels.
	 */
	public float GetTextSize(float size){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float value = dm.scaledDensity;
		return  (size/value*1.0f);
	}

	public void setTitleText(String szTxt){
		if(mTitleView != null&&szTxt != null){
			mTitleView.setText(szTxt);
		}
	}

	public void setLeftTexts(String szTxtB1, String szTxtB2){
		if(mLeftNoteView != null&&szTxtB1 != null){
			mLeftNoteView.setText(szTxtB1);
		}
		if(mLeftValueView != null&&szTxtB2 != null){
			mLeftValueView.setText(szTxtB2);
		}

	}

	/**
	 * Reads the value text of the left pair back as a String, or gives an empty string when none
	 * is available.
	 */
	public String getLeftValue(){
		if( mLeftValueView != null&&mLeftValueView.getText() != null){
			return mLeftValueView.getText().toString();
		}
		return "";
	}

	public void setRightTexts(String szTxtC1, String szTxtC2){
		if(mRightNoteView != null&&szTxtC1 != null){
			mRightNoteView.setText(szTxtC1);
		}
		if(mRightValueView != null&&szTxtC2 != null){
			mRightValueView.setText(szTxtC2);
		}

	}

	public void setLeftValueColor(int nColor){
		if(mLeftValueView != null){
			mLeftValueView.setTextColor(nColor);
		}
	}

	public void setRightValueColor(int nColor){
		if(mRightValueView != null){
			mRightValueView.setTextColor(nColor);
		}
	}

	/**
	 * Returns the RelativeLayout built in the constructor. The row's child views live there, since
	 * this View itself holds none.
	 */
	public View GetShowView(){
		return mLayout;
	}

}
