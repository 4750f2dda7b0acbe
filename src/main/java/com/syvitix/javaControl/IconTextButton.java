/*
 * Builds a vertical LinearLayout, returned by getView, that stacks a non-clickable
 * BadgeImageButton over a TextView, each centred in its own horizontal row. Icon size and margins
 * come from FontScaleManager bottom-bar entries times AppManager's scale. The text area is one
 * equal share of the screen width and a third of the bottom bar height. The setters only forward
 * to the two child views.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.menu.MenuConfigManager;

public class IconTextButton {
	private BadgeImageButton mIconButton = null;
	private TextView mTextView = null;
	
	protected LinearLayout.LayoutParams LP_IBTN = null;
	protected LinearLayout.LayoutParams LA_IBTN = null;
	protected LinearLayout mRootLayout = null;
	public IconTextButton(Context context)
	{
		//顶层view
		mRootLayout = new LinearLayout(context);
		mRootLayout.setOrientation(LinearLayout.VERTICAL);
					
		float szIconX = FontScaleManager.getInstance().getBottomBarFontSize("IconX") ;
		float szIconY = FontScaleManager.getInstance().getBottomBarFontSize("IconY") ;
		float szSpace = FontScaleManager.getInstance().getBottomBarFontSize("Space") ;
		float szSpaceTop = FontScaleManager.getInstance().getBottomBarFontSize("SpaceTop") ;
		
		//图片大小
		LP_IBTN = new LinearLayout.LayoutParams((int)(AppManager.getInstance().getScaleX() * szIconX), 
				(int)(AppManager.getInstance().getScaleX() * szIconY));
		//文字区域大小
		int nNum = MenuConfigManager.getInstance().getFrameItemCount();
		// Text width is the screen width divided, as integers, by the frame item count, so the
		// count must be non-zero. For example 1080 / 5 gives 216 pixels per button.
		LA_IBTN = new  LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/nNum, AppManager.getInstance().getBottomBarHeight()*1/3);
		
		LA_IBTN.topMargin = (int)(0 * AppManager.getInstance().getScaleY());

        //图片位置
		LP_IBTN.topMargin = (int)(AppManager.getInstance().getScaleY() * szSpaceTop);
		LP_IBTN.bottomMargin	 = (int)(AppManager.getInstance().getScaleY() * szSpace);
		
		LinearLayout layoutImg = new LinearLayout(context);
		layoutImg.setOrientation(LinearLayout.HORIZONTAL);
		layoutImg.setGravity(Gravity.CENTER);
		
		LinearLayout layoutTxt = new LinearLayout(context);
		layoutTxt.setOrientation(LinearLayout.HORIZONTAL);
		layoutTxt.setGravity(Gravity.CENTER);
		
		//按钮
		mIconButton = new BadgeImageButton(context);
		mIconButton.setLayoutParams(LP_IBTN);
		// Because the icon is not clickable, it does not consume touches and they reach views
		// further up.
		mIconButton.setClickable(false);
		// Clears the 15-unit padding set by the BadgeImageButton constructor so the image fills
		// LP_IBTN.
		mIconButton.setPadding(0, 0, 0, 0);
		layoutImg.addView(mIconButton);		
			
		//文字
		mTextView = new TextView(context);
		mTextView.setLayoutParams(LA_IBTN);
		layoutTxt.addView(mTextView);
		
		mRootLayout.addView(layoutImg);
		mRootLayout.addView(layoutTxt);
	}
	
	/**
	 * 取视图
	 */
	public View getView()
	{
		return mRootLayout;
	}
	
	/**
	 * 设置显示文字和大小
	 */
	public void setTextAndSize(String content,float mLab_Size){
		mTextView.setText(content);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextSize(AppManager.getInstance().scaleDpFontSize52(mLab_Size));
		mTextView.setLayoutParams(LA_IBTN);	
	}
	
	/**
	 * 设置按键图标资源文件
	 */
	public void setIconRes(String nNormalResName, String nPressResName){
		mIconButton.setStateImage(nNormalResName, nPressResName);
		mIconButton.setLayoutParams(LP_IBTN);
		// setStateImage replaces only the image drawable, so the background is hidden again here.
		mIconButton.getBackground().setAlpha(0);
	}
	
	/**
	 * 设置文字颜色
	 */
	public void setTextColor(int color){
		mTextView.setTextColor(color);
	}
	
	//设置图标名称
	public void setIconName(String ResourceName)
	{
		mIconButton.setImageRes(ResourceName);
	}
	
	/**
	 * 重新设置文字
	 */
	public void setText(String szText)
	{
		if (mTextView != null)
		{
			mTextView.setText(szText);
		}
	}

}
