/*
 * Builds a list row with a fixed-size label on the left, a clickable value text filling the space
 * to its right and an optional square suffix button at the right edge. The constructor creates the
 * three text views. buildRowLayout wraps them in their own containers and caches the row, and
 * GetShowView places that row inside an outer layout whose blue background shows as a thin line
 * under it. Label size, suffix width and style are read only during the first build, so setStyle,
 * setLabelWidth and setLabelHeight must come before the first GetShowView, while
 * setHorizontalMargins only takes effect after it.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;

public class LabelRowView extends View{
	
	private RelativeLayout 	mLayout = null;
	private RelativeLayout 	mRowLayout = null;
	private RelativeLayout 	mLabelLayout = null;
	private RelativeLayout 	mLayoutView = null;
	private RelativeLayout 	mSuffixLayout = null;
	private float mTextSize = 12;
	private int mBackColor = 0;
	private Handler mHandler = null;
	private Context mContext = null;
	
	private TextView 		mLabelView = null;
	private ImageView 		mIconView = null;
	private TextView 		mValueView = null;
	private TextView 		mSuffixView = null;
	
	private int mStyle = 1;
	private int mSuffixWidth = 0;
	private int mLabelWidth = 0;
	private int mLabelHeight = 0;
	private ItemClickListener mClickListener = null;
	private boolean mFlag = false;
	private String mTag = "";

	public LabelRowView(Handler handler, Context context) {
		super(context);
		mHandler = handler;
		mContext = context;
		// The text size is 85% of the normal font size in pixels; each text view converts it
		// through GetTextSize.
		mTextSize = AppManager.getInstance().getNormalFontSize() * 0.85f;
		mLayout = new RelativeLayout(mContext);
		mLayout.setBackgroundColor(Color.rgb(74, 145, 214));
		// Default row background, kept in a field so a colour given before the row exists is still
		// applied when it is built.
		mBackColor = ThemeManager.getInstance().getDefaultColor("BackColor");
		// The label box defaults to a square of 33 scaled pixels.
		mLabelWidth = mLabelHeight = AppManager.getInstance().toScaledPixel(33);
		initViews();
	}
	
    /**
     * Style 1 hides the suffix; other styles use the given suffix width.
     * @param nStyle
     * @param nSuffixWidth
     */
	public void setStyle(int nStyle,int nSuffixWidth){
		mStyle = nStyle;
		// For example, setStyle(1, 40) still gives width 0, while setStyle(2, 40) gives a 40 by 40
		// suffix.
		if (mStyle==1) {
			mSuffixWidth = 0;
		}else {	
			mSuffixWidth = nSuffixWidth;
		}
	}
	
	private void initViews(){
		
		// One params object is shared by all three text views, so each fills the container it is
		// later added to.
		LinearLayout.LayoutParams LP_layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT); //此层与布局相符
		mLabelView = new TextView(mContext);
		mLabelView.setTypeface(AppManager.getInstance().getTypeface(9));
		mLabelView.setTextColor(AppManager.getInstance().getColorByName("CTRL_TextColor"));
		mLabelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mLabelView.setSingleLine(true);//设置单行
		mLabelView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		mLabelView.setTextSize(GetTextSize(mTextSize));
		mLabelView.setLayoutParams(LP_layout);
		
		mValueView = new TextView(mContext);
		mValueView.setTypeface(AppManager.getInstance().getTypeface(9));
		mValueView.setTextColor(AppManager.getInstance().getColorByName("JY_LabelTextColor"));
		mValueView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mValueView.setSingleLine(true);//设置单行
		// Horizontal padding of getFontWidthB on both sides keeps the value text off the container
		// edges.
		mValueView.setPadding(AppManager.getInstance().getFontWidthB(), 0, AppManager.getInstance().getFontWidthB(), 0);
		mValueView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		mValueView.setTextSize(GetTextSize(mTextSize));
		mValueView.setLayoutParams(LP_layout);
	
		// Only the value view reacts to taps here. The listener is looked up at tap time, so it
		// may be set after the row is built.
		mValueView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mClickListener!=null) {
					mClickListener.onClick(view);
				}
			}
		});	
		
		mSuffixView = new TextView(mContext);
		mSuffixView.setBackgroundDrawable(AppManager.getInstance().getDrawable("yht_button"));
		mSuffixView.setTypeface(AppManager.getInstance().getTypeface(9));
		mSuffixView.setTextColor(AppManager.getInstance().getColorByName("CTRL_BtnTextColor"));
		mSuffixView.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
		mSuffixView.setSingleLine(true);//设置单行
		mSuffixView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		mSuffixView.setTextSize(GetTextSize(mTextSize));
		mSuffixView.setLayoutParams(LP_layout);
	}

	private View buildRowLayout(){
		
		// The row is built once; later calls return the same row, so label and suffix sizes
		// changed afterwards are ignored.
		if (mRowLayout!=null) {
			return mRowLayout;
		}
		
		mRowLayout = new RelativeLayout(mContext);
		mRowLayout.setId(10);
		LinearLayout.LayoutParams LP_layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT); //此层与布局相符
		mRowLayout.setLayoutParams(LP_layout);
		
		// The label box uses mLabelWidth by mLabelHeight and the suffix is a square of
		// mSuffixWidth, so style 1 gives the suffix zero size.
		RelativeLayout.LayoutParams LP_Label = new RelativeLayout.LayoutParams(mLabelWidth, mLabelHeight);
		RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//文本内容
		RelativeLayout.LayoutParams LP_Suffix = new RelativeLayout.LayoutParams(mSuffixWidth, mSuffixWidth);
		LP_Label.setMargins(AppManager.getInstance().toScaledPixel(5), 0, AppManager.getInstance().toScaledPixel(5), 0);
		LP_View.setMargins(0, 0, 0, 0);
		LP_Suffix.setMargins(AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(3), AppManager.getInstance().toScaledPixel(5), AppManager.getInstance().toScaledPixel(3));
		
		mLabelLayout = new RelativeLayout(mContext);
		mLabelLayout.setId(101);
		mLabelLayout.setLayoutParams(LP_Label);
		mLabelLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		
		mLayoutView = new RelativeLayout(mContext);
		mLayoutView.setId(102);
		mLayoutView.setLayoutParams(LP_View);
		mLayoutView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		
		mSuffixLayout = new RelativeLayout(mContext);
		mSuffixLayout.setId(103);
		mSuffixLayout.setLayoutParams(LP_Suffix);
		mSuffixLayout.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		
		// Rules are added to the same params objects already attached with setLayoutParams, so
		// they still apply when the containers are added below.
		LP_Label.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		LP_Label.addRule(RelativeLayout.CENTER_VERTICAL);
		// The value container starts to the right of the label box, which is why the label's ID
		// 101 is set before this rule reads it.
		LP_View.addRule(RelativeLayout.RIGHT_OF,mLabelLayout.getId());
		LP_Suffix.addRule(RelativeLayout.ABOVE, RelativeLayout.TRUE);
	    LP_Suffix.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	    LP_Suffix.addRule(RelativeLayout.CENTER_VERTICAL);
		
		mLabelLayout.addView(mLabelView);
		mSuffixLayout.addView(mSuffixView);
		mLayoutView.addView(mValueView);
		
		mRowLayout.addView(mLabelLayout);
		mRowLayout.addView(mSuffixLayout);
		mRowLayout.addView(mLayoutView);
		
		mRowLayout.setBackgroundColor(mBackColor);
		return mRowLayout;
	}
	
	public View GetShowView(){
		// A 1-scaled-pixel bottom margin lets the outer background show below the row as a
		// separator line.
		RelativeLayout.LayoutParams LP_Top = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		LP_Top.setMargins(0, 0, 0, AppManager.getInstance().toScaledPixel(1)); //外层背景
		if (mLayout==null) {
			mLayout = new RelativeLayout(mContext);
			mLayout.setBackgroundColor(Color.rgb(74, 145, 214));
		}
		// After the first call the cached row is already a child here. Clearing first avoids
		// adding a view that already has a parent, which Android rejects with an exception.
		mLayout.removeAllViews();
		mLayout.addView(buildRowLayout(),LP_Top);
		return mLayout;
	}
	
	/**
	 * Stored so that a row built later still gets this colour.
	 */
	public void setRowBackColor(int color){
		mBackColor = color;
		if (mRowLayout!=null) {
			mRowLayout.setBackgroundColor(color);
		}
	}
	
	public  void setBackColor(int color){
		if (mLayout!=null) {
			mLayout.setBackgroundColor(color);
		}
	}
	
	public float GetTextSize(float size){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float value = dm.scaledDensity;
		return  (size/value*1.0f);
	}


	public void setLabelBackground(String szImage){
		if(mLabelView!=null&&szImage!=null){
			mLabelView.setBackgroundDrawable(AppManager.getInstance().getDrawable(szImage));
		}
	}
	
	public void setLabelWidth(int nLabelWidth){
		mLabelWidth = nLabelWidth;
	}
	
	public void setLabelHeight(int nLabelHeight){
		mLabelHeight = nLabelHeight;
	}

	public void setLabelText(String szTxt){
		if(mLabelView!=null&&szTxt!=null){
			mLabelView.setText(szTxt);
		}
	}
	
	public void setLabelTextColor(int nTxtColor){
		if(mLabelView!=null){
			mLabelView.setTextColor(nTxtColor);
		}
	}
	
	public void setValueTextColor(int nColor){
		if(mValueView!=null){
			mValueView.setTextColor(nColor);
		}
	}

	public void setValueHintTextColor(int nColor){
		if(mValueView!=null){
			mValueView.setHintTextColor(nColor);
		}
	}
	
	public void setValueHint(String szHint){
		if(mValueView!=null){
			mValueView.setHint(szHint);
		}
	}
	
	/**
	 * Unlike setLabelText, null is not filtered here and is passed straight to setText.
	 */
	public void setValueText(String szText){
		if(mValueView!=null){
			mValueView.setText(szText);
		}
	}
	
	/**
	 * Gives the value view the same ID, so the View handed to ItemClickListener carries the row's
	 * ID and one listener can tell rows apart.
	 */
	@Override
	public void setId(int nID){
		super.setId(nID);
		if(mValueView!=null){
			mValueView.setId(nID);
		}
	}
	
	public void setSuffixBackground(String szDrawable){
		if(mSuffixView!=null&&szDrawable!=null){
			mSuffixView.setBackgroundDrawable(AppManager.getInstance().getDrawable(szDrawable));
		}
	}
	
	/**
	 * Only the label's left margin and the suffix's right margin change. Both containers exist
	 * only after the first GetShowView, so earlier calls do nothing, and setLayoutParams makes the
	 * new margins take effect on the next layout.
	 */
	public void setHorizontalMargins(int leftMargin, int rightMargin){
		if (mLabelLayout!=null) {
			RelativeLayout.LayoutParams lp_lable = (RelativeLayout.LayoutParams)mLabelLayout.getLayoutParams();
			lp_lable.leftMargin = leftMargin;
			mLabelLayout.setLayoutParams(lp_lable);
		}
		if (mSuffixLayout!=null) {
			RelativeLayout.LayoutParams lp_suffix = (RelativeLayout.LayoutParams)mSuffixLayout.getLayoutParams();
			lp_suffix.rightMargin = rightMargin;
			mSuffixLayout.setLayoutParams(lp_suffix);
		}	
	}
	
	
	public interface ItemClickListener{
		public void onClick(View v);
	}
	
	public void setClickListener(ItemClickListener listener){
		mClickListener = listener;
	}
}
