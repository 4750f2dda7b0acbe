/*
 * Builds a title bar as a RelativeLayout holding a left image button, a text view and a right
 * image button, all painted with the theme's BackColor. The constructor creates, wires and
 * positions the three children once. Afterwards the setters change the text, its colour and the
 * button images, and GetShowView hands the layout to the caller. Clicks on any child go to one
 * registered listener with a fixed id (1 left, 2 text, 3 right) and the current text.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

//自定义标题栏
public class DialogTextBarView
{
	private Context mContext = null;
	private RelativeLayout mLayout = null;  
	private tdxZdyTextView mTextView = null;
	private ImageButton mRightButton = null;
	private ImageButton mLeftButton = null;
	/**
	 * Read at click time, not captured at construction, so clicks before
	 * setOnBarButtonClickListener are dropped and a later listener takes effect on the next click.
	 */
	private OnBarButtonClickListener mClickListener = null;
	
	/**
	 * When bOnlyText is true, both buttons are still created and wired but never added to the
	 * layout, so only the text view shows.
	 */
	public DialogTextBarView(Context context,boolean bOnlyText)
	{
		mContext = context;
		mLayout = new RelativeLayout(mContext);
		int nBackColor = ThemeManager.getInstance().getHq4Color("BackColor");
		//创建控件
		RelativeLayout.LayoutParams LP_left = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(23.0f), AppManager.getInstance().toScaledPixel(23.0f));
		LP_left.setMargins(AppManager.getInstance().toScaledPixel(8.0f),0,AppManager.getInstance().toScaledPixel(0.0f),0);
		
		// The text view fills the space between the buttons once the RIGHT_OF and LEFT_OF rules
		// further down are added.
		RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_textlayout.setMargins(AppManager.getInstance().toScaledPixel(3.0f),0,AppManager.getInstance().toScaledPixel(3.0f),0);
		
		RelativeLayout.LayoutParams LP_Right = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(23.0f), AppManager.getInstance().toScaledPixel(23.0f));
		LP_Right.setMargins(0,0,AppManager.getInstance().toScaledPixel(8.0f),0);
		
		//建立左边按钮
		mLeftButton = new ImageButton(mContext);
		// Ids 1 and 3 are what the text view's RIGHT_OF and LEFT_OF rules refer to, and the same
		// numbers are passed to the listener.
		mLeftButton.setId(1);
		mLeftButton.setBackgroundColor(nBackColor);
		mLeftButton.setLayoutParams(LP_left);
		mLeftButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) 
				{
					if(mClickListener!=null)
					{
						// The listener receives the bar's current text along with the button id.
						mClickListener.onBarButtonClick(1,getText());
					}
				}
		});
			
		//中间文字名字
			
		mTextView = new tdxZdyTextView(context);
		mTextView.setId(2);
		mTextView.setSkipClickStyle(true);
		mTextView.setBackgroundColor(nBackColor);
		mTextView.setTextAlign(272);
		mTextView.setTextColor(ThemeManager.getInstance().getHq4Color("IndexTextColor"));
		mTextView.setTextSize(AppManager.getInstance().scaleFontSize43(30.0f));
		// Set directly on the view, bypassing setText's size adjustment, so the starting size
		// stays at 30.
		mTextView.setText("");
		mTextView.setLayoutParams(LP_textlayout);
		mTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				if(mClickListener!=null)
				{
					mClickListener.onBarButtonClick(2,getText());
				}
			}
		});
			
		//右边按钮
			
		mRightButton = new ImageButton(mContext);
		mRightButton.setId(3);
		mRightButton.setBackgroundColor(nBackColor);		
		mRightButton.setLayoutParams(LP_Right);
		mRightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				if(mClickListener!=null)
				{
					mClickListener.onBarButtonClick(3,getText());
				}
			}
		});
			
			//定义布局
		LP_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		LP_left.addRule(RelativeLayout.CENTER_VERTICAL);
			
		LP_Right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		LP_Right.addRule(RelativeLayout.CENTER_VERTICAL);
			
		LP_textlayout.addRule(RelativeLayout.RIGHT_OF,mLeftButton.getId());
		LP_textlayout.addRule(RelativeLayout.LEFT_OF,mRightButton.getId());
			
			//调整顺序
		if(!bOnlyText)
			mLayout.addView(mLeftButton);
		// Children are added in left, text, right order. With bOnlyText only the text view is
		// added.
		mLayout.addView(mTextView);
		if(!bOnlyText)
			mLayout.addView(mRightButton);
			
		mLayout.setBackgroundColor(nBackColor);
	}
		

	/**
	 * Returns an empty string while no text view exists; otherwise returns whatever the view
	 * holds.
	 */
	public String getText()
	{
		String strTxt = "";
		if(mTextView!=null)
		{
			strTxt = mTextView.getText();
		}
		return strTxt;
	}
	
	/**
	 * Shrinks the font for longer titles: more than 8 characters uses 25, and 6 to 8 uses 28. Five
	 * or fewer keeps the last size, so a 10-character title followed by a 4-character one stays at
	 * 25. A null argument is ignored and the old text kept.
	 */
	public void setText(String szTxt)
	{
		if(mTextView!=null&&szTxt!=null)
		{
			if(8<szTxt.length())
			{
				mTextView.setTextSize(AppManager.getInstance().scaleFontSize43(25.0f));
			}
			else
			{
				if(5<szTxt.length())
				{
					mTextView.setTextSize(AppManager.getInstance().scaleFontSize43(28.0f));
				}
			}
			mTextView.setText(szTxt);
		}
	}
	
	public void setTextColor(int nColor)
	{
		if(mTextView!=null)
		{
			mTextView.setTextColor(nColor);
		}
	}
	/**
	 * Replaces the button background with the drawable looked up by name, covering the BackColor
	 * set in the constructor.
	 */
	public void setLeftImage(String szImgage)
	{
		if(mLeftButton!=null)
		{
			mLeftButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(szImgage));
		}
	}
	
	public void setRightImage(String szImgage)
	{
		if(mRightButton!=null)
		{
			mRightButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(szImgage));
		}
	}
	
	/**
	 * Returns the root layout for the caller to attach to its own view tree.
	 */
	public View GetShowView()
	{
		return mLayout;
	}
	
	public void setOnBarButtonClickListener(OnBarButtonClickListener listener)
	{
		this.mClickListener = listener;
	}
	
	/**
	 * nButnId is 1, 2 or 3 for the child clicked; szTxt is getText() at click time.
	 */
	public interface OnBarButtonClickListener
	{
		void onBarButtonClick(int nButnId,String szTxt);
	}

}
