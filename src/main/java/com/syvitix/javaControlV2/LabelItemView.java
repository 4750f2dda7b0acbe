/*
 * Builds a single menu row as a RelativeLayout with an icon on the left and a one-line label to
 * its right, coloured from ThemeManager. The View subclass itself is not what gets shown. Callers
 * place the layout returned by GetShowView and fill it with bindItem or the individual setters.
 * They receive taps through a LabelClickListener set with setClickListener.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.menu.MenuItem;

public class LabelItemView extends View{
	private Context mContext = null;
	private RelativeLayout mLayout = null;
	private TextView mTextView = null;
	private ImageButton mImageButton = null;
	private RelativeLayout.LayoutParams mImageLayoutParams;
	
	private LabelClickListener mClickListener = null;
	
	public LabelItemView(Context context) {
		super(context);
		mContext = context;
		
		mLayout = new RelativeLayout(mContext);

		// The icon is a square of 33 units converted by toScaledPixel. Its margins are multiplied
		// by getScaleY, so with a scale of 2 the left gap is 30 px and the right gap 6 px.
		mImageLayoutParams = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(33),AppManager.getInstance().toScaledPixel(33));
		mImageLayoutParams.setMargins((int)(15*AppManager.getInstance().getScaleY()),(int)(0*AppManager.getInstance().getScaleY()),(int)(3*AppManager.getInstance().getScaleY()),(int)(0*AppManager.getInstance().getScaleY()));
		
		RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_textlayout.setMargins((int)(3*AppManager.getInstance().getScaleY()), (int)(0*AppManager.getInstance().getScaleY()), (int)(0*AppManager.getInstance().getScaleY()), (int)(0*AppManager.getInstance().getScaleY()));
		
		
		mImageButton = new ImageButton(mContext);
		mImageButton.setId(1);
		// A non-clickable button does not consume the tap, so touches on the icon reach the
		// layout's click listener below.
		mImageButton.setClickable(false);
		mImageButton.setLayoutParams(mImageLayoutParams);
		
		mTextView = new TextView(context);
		mTextView.setSingleLine();
		mTextView.setId(2);
		mTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// 设置字体颜色
		mTextView.setTextColor(ThemeManager.getInstance().getMiscColor("LabelTxtColor"));
		// 设置默认字体大小
		mTextView.setTextSize(GetTextSize(0.95f*AppManager.getInstance().getNormalFontSize()));
		mTextView.setText("");
		mTextView.setLayoutParams(LP_textlayout);
		
		mImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// RIGHT_OF refers to the icon by id, which is why both children are given ids before this
		// rule is added.
		LP_textlayout.addRule(RelativeLayout.RIGHT_OF, mImageButton.getId());
		
		mLayout.addView(mImageButton);
		mLayout.addView(mTextView);
				
		// Taps are forwarded with the layout itself as the view, whose tag holds the bound item
		// id. With no listener set, a tap does nothing.
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mClickListener!=null) {
					mClickListener.onClick2(arg0);
				}				
			}
		});
		mLayout.setBackgroundColor(ThemeManager.getInstance().getMiscColor("LabelColor"));
	}
	
	public void setBackColor(int nColor){
		if (mLayout != null)
			mLayout.setBackgroundColor(nColor);
	}
	
	
	public void SetTextSize(float size){
		mTextView.setTextSize(GetTextSize(size));
	}
	
	/**
	 * Converts a pixel size to the scaled-pixel unit that TextView.setTextSize(float) expects. For
	 * example, 30 px on a display with scaledDensity 3 gives 10 sp, which renders back as 30 px.
	 */
	private float GetTextSize(float size){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float value = dm.scaledDensity;
		return ((size/value)*1.0f);
	}
	
	public void setText(String szTxt){
		if (mTextView != null)
			mTextView.setText(szTxt);
		
	}
	
	public void setTextColor(int nColor){
		if (mTextView != null)
			mTextView.setTextColor(nColor);
	}
	
	public RelativeLayout.LayoutParams getImageLayoutParams(){
		return mImageLayoutParams;
	}
	//设置图标
	public void setImage(String szImgage){
		if (mImageButton != null)
			mImageButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(szImgage));
	}
	//均相对于正常,不必再缩放
	public void setImageSize(int height, int width){
		// The values go straight into the same params object the icon already uses, replacing the
		// scaled 33-unit default.
		if (mImageLayoutParams != null){
			mImageLayoutParams.height = height;
			mImageLayoutParams.width = width;
		}
	}

	public View GetShowView() {
		return mLayout;
	}
	
	public void bindItem(MenuItem theItemInfo) {
		if(theItemInfo!=null) {
			// The item id becomes the layout's tag so a click handler can read it from the view
			// passed to onClick2. A null item leaves the row unchanged.
			mLayout.setTag(theItemInfo.id);				
			// The title passes through convertToTraditional before display, and the image name is
			// resolved through AppManager.getDrawable.
			setText(AppManager.getInstance().convertToTraditional(theItemInfo.title));
			setImage(theItemInfo.image);
		}		
	}
	
	public interface LabelClickListener
    {
    	/**
    	 * 点击事件
    	 */
		void onClick2(View arg0);
    }    
	
	public void setClickListener(LabelClickListener listener){
		mClickListener = listener;
	}
}
