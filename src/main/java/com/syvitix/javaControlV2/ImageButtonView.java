/*
 * Builds a tappable tile with an image area centred at the top and a single-line caption centred
 * at the bottom. The constructor creates both views; buildLayout assembles them into a
 * RelativeLayout once and caches it, so GetShowView returns the same layout on every call. The
 * image size is read only during that first build, so setImage must run before the first
 * GetShowView for its height to apply. Taps on the tile go to whatever ButtonClickListener is set
 * at tap time.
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

public class ImageButtonView extends View {
	private Context         mContext = null;
	private RelativeLayout  mLayout 		 = null;
	private TextView        mImageView      = null;
	private TextView        mTextView     = null;
	
	private int				mImageHeight  = 0;
	
	public ImageButtonView(Context context){
		super(context);
		mContext = context;
		initViews();
	}
	
	public void initViews(){
		// A plain TextView holds the image: setImage puts the drawable in as its background.
		mImageView = new TextView(mContext);
		mImageView.setId(10);
		
		mTextView = new TextView(mContext);
		mTextView.setId(11);
		mTextView.setSingleLine(true);
		mTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		mTextView.setTextColor(ThemeManager.getInstance().getGgkColor("TxtColor"));
		// Caption size is 82% of the app's normal font size in pixels, converted by GetTextSize.
		float nFontSize = 0.82f * AppManager.getInstance().getNormalFontSize();
		mTextView.setTextSize(GetTextSize(nFontSize));
	}
	
	public View buildLayout(){
		if (mLayout!=null) {
			return mLayout;
		}
		
		mLayout = new RelativeLayout(mContext);
			
		// The image box is a square of mImageHeight on each side, so a height still 0 at this
		// point leaves it with no size.
		RelativeLayout.LayoutParams LP_textlayoutTop = new RelativeLayout.LayoutParams(mImageHeight, mImageHeight);
		LP_textlayoutTop.setMargins(0, 0, 0, 0);
		
		RelativeLayout.LayoutParams LP_textlayoutButtom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		LP_textlayoutButtom.setMargins(0, 0, 0, 0);
		
		LP_textlayoutTop.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		LP_textlayoutTop.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		LP_textlayoutButtom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		LP_textlayoutButtom.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mLayout.addView(mImageView,LP_textlayoutTop);
		mLayout.addView(mTextView,LP_textlayoutButtom);
		mLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onClick(v);
				}			
			}
		});

		mLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
		return mLayout;
	}
	
	public float GetTextSize(float size){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float value = dm.scaledDensity;
		return  (size/value*1.0f);
	}
	
	public void setImage(String szImg, int imageHeigh){
		// The height is stored even when szImg is null, but it only affects a layout not yet
		// built.
		mImageHeight = imageHeigh;
		if(mImageView != null&&szImg != null){
			mImageView.setBackgroundDrawable(AppManager.getInstance().getDrawable(szImg));
		}
	}
	
	public void setText(String szTxt){
		if(mTextView != null&&szTxt != null){
			mTextView.setText(szTxt);
		}
	}
	
	public View GetShowView(){
		return buildLayout();
	}
	
	private ButtonClickListener mClickListener = null;
	
	public interface ButtonClickListener{
		public void onClick(View v);
	}
	
	public void setClickListener(ButtonClickListener listener){
		mClickListener = listener;
	}

}
