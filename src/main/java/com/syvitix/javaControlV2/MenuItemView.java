/*
 * Builds one menu row: an arrow image pinned to the right edge, a fixed-width note text to its
 * left, and a vertically centred title/subtitle column filling the space left of the note. Every
 * size and margin is a FontScaleManager setting multiplied by AppManager's X or Y scale, and every
 * colour is a ThemeManager setting. Callers fill the texts through the setters and must add the
 * layout returned by GetShowView to their screen, since the MenuItemView itself holds no children.
 * A tap anywhere on that layout is forwarded to clickListener when one is present.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;

public class MenuItemView extends View {
	private Context mContext = null;
	private UIViewBase mOwnerView = null;
	private RelativeLayout mLayout = null;
	
	private TextView mTitleTextView = null;
	private TextView subTitleView = null;
	private TextView	noteView = null;
	private ImageButton arrowButton = null;
	
	/**
	 * While this stays null, taps on the row do nothing.
	 */
	private OnRowClickListener clickListener = null;
	
	public MenuItemView(Context context, UIViewBase aView){
		super(context);
		mContext = context;
		mOwnerView = aView;
		mLayout = new RelativeLayout(mContext);
		
		// Each pixel size is the setting times the scale, cut to an int; for example a setting of
		// 40 with an X scale of 1.5 gives 60 px.
		int nRightImgWidth =  (int)(FontScaleManager.getInstance().getSettingFontSize("Icon2X") * AppManager.getInstance().getScaleX());
		int nLeftOrRightEdge  = (int)(FontScaleManager.getInstance().getSettingFontSize("Edge") * AppManager.getInstance().getScaleX());
		int nSpaceArrow =  (int)(FontScaleManager.getInstance().getSettingFontSize("SpaceArrow") * AppManager.getInstance().getScaleX());
		// Font sizes are passed through scaleFontSize52 here and then through GetTextSize before
		// being applied, so they end up in sp.
		float nFontFunc = AppManager.getInstance().scaleFontSize52((int)FontScaleManager.getInstance().getSettingFontSize("FontFunc"));
		float nFontDes = AppManager.getInstance().scaleFontSize52((int)FontScaleManager.getInstance().getSettingFontSize("FontDes"));
		int nSpaceFuncSub = (int)(FontScaleManager.getInstance().getSettingFontSize("SpaceFuncSub") * AppManager.getInstance().getScaleY());
		// Unlike the other sizes, the subtitle font is read with getSetting2FontSize.
		float nFontFuncSub = AppManager.getInstance().scaleFontSize52((int)FontScaleManager.getInstance().getSetting2FontSize("FontFuncSub"));
		
		RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_textlayout.setMargins(nLeftOrRightEdge, (int)(0*AppManager.getInstance().getScaleY()), (int)(0*AppManager.getInstance().getScaleY()), (int)(0*AppManager.getInstance().getScaleY()));
		
		// The note has a width of 165 times the Y scale, and its right margin of nSpaceArrow keeps
		// a gap before the arrow.
		RelativeLayout.LayoutParams LP_Smlayout = new RelativeLayout.LayoutParams((int)(165*AppManager.getInstance().getScaleY()), RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_Smlayout.setMargins((int)(0*AppManager.getInstance().getScaleY()), (int)(0*AppManager.getInstance().getScaleY()), nSpaceArrow, (int)(0*AppManager.getInstance().getScaleY()));
		
		RelativeLayout.LayoutParams LP_Bntlayout = new RelativeLayout.LayoutParams(nRightImgWidth, nRightImgWidth);
		LP_Bntlayout.setMargins((int)(0*AppManager.getInstance().getScaleY()), (int)(0*AppManager.getInstance().getScaleY()), nLeftOrRightEdge, (int)(0*AppManager.getInstance().getScaleY()));
		
		
		RelativeLayout rela_Layout = new RelativeLayout(mContext);
		rela_Layout.setLayoutParams(LP_textlayout);
		// Adding the rule after setLayoutParams still works because the view keeps a reference to
		// this same params object, which is only read at layout time.
		LP_textlayout.addRule(RelativeLayout.CENTER_VERTICAL);
		
		LinearLayout content_layout = new LinearLayout(context);
		content_layout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams LP_content = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LP_content.addRule(RelativeLayout.CENTER_VERTICAL);
		
		
		RelativeLayout.LayoutParams LP_textchildlayout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams LP_Explainlayout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		mTitleTextView = new TextView(context);
		// The ids 1, 2 and 3 must differ from each other, because the LEFT_OF rules below find
		// siblings inside mLayout by id.
		mTitleTextView.setId(1);
		mTitleTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		mTitleTextView.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
		mTitleTextView.setTextSize(GetTextSize(nFontFunc));
		mTitleTextView.setText("");
		mTitleTextView.setLayoutParams(LP_textchildlayout);
		
		subTitleView = new TextView(context);
		subTitleView.setId(4);
		subTitleView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		subTitleView.setTextColor(ThemeManager.getInstance().getSettingColor("SubTxtColor"));
		subTitleView.setTextSize(GetTextSize(nFontFuncSub));
		subTitleView.setText("");
		subTitleView.setLayoutParams(LP_Explainlayout);
		
		content_layout.addView(mTitleTextView);
		content_layout.addView(subTitleView);
		rela_Layout.addView(content_layout, LP_content);
		
		noteView = new TextView(context);
		noteView.setId(2);
		noteView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		noteView.setTextColor(ThemeManager.getInstance().getSettingColor("NoteTxtColor"));
		noteView.setTextSize(GetTextSize(nFontDes));
		noteView.setText("");
		noteView.setLayoutParams(LP_Smlayout);
		
		arrowButton = new ImageButton(mContext);
		arrowButton.setId(3);
		arrowButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("img_hb"));
		arrowButton.setLayoutParams(LP_Bntlayout);
		// The arrow is made non-clickable so it does not consume taps, which then reach the
		// listener on mLayout.
		arrowButton.setClickable(false);
		LP_Bntlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		LP_Bntlayout.addRule(RelativeLayout.CENTER_VERTICAL);
		// These rules form a chain from right to left: the arrow is at the parent's right edge,
		// the note sits left of the arrow, and the text block sits left of the note. Because of
		// this, the order of addView calls does not decide the placement.
		LP_Smlayout.addRule(RelativeLayout.LEFT_OF, arrowButton.getId());
		LP_textlayout.addRule(RelativeLayout.LEFT_OF, noteView.getId());
		
		mLayout.addView(arrowButton);
		mLayout.addView(noteView);
		mLayout.addView(rela_Layout);

		// The View passed on to onRowClick is mLayout, not this MenuItemView.
		mLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(clickListener != null){
					clickListener.onRowClick(arg0);
				}
			}
		});
		
		mLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor1"));
		
	}
	
	@Override
	public void setBackgroundColor(int color){
		super.setBackgroundColor(color);
		mLayout.setBackgroundColor(color);
	}
	
	/**
	 * Divides a pixel size by scaledDensity, because TextView.setTextSize(float) reads its value
	 * as sp. For example, 48 px with a scaledDensity of 3 gives 16 sp, which renders as 48 px
	 * again.
	 */
	public float GetTextSize(float size){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float value = dm.scaledDensity;
		size = (size / value) * 1;
		
		return size;
	}
		
	public void setTitle(String szTxt){
		if(mTitleTextView != null){
			mTitleTextView.setText(szTxt);
		}
	}
	
	public void setSubTitle(String szTxt){
		if(subTitleView != null){
			subTitleView.setText(szTxt);
		}
	}
	
	public void setNote(String szTxt){
		if(noteView != null){
			noteView.setText(szTxt);
		}
	}
	
	/**
	 * Returns the view that a parent should add to its hierarchy.
	 */
	public View GetShowView(){
		return mLayout;
	}
	
	public interface OnRowClickListener {
		/**
		 * row点击回调
		 * @param v 此rowView
		 */
		void onRowClick(View v);
	}

}
