/*
 * Drives a fixed bottom bar on a phone layout: InitView lays five buttons out in a horizontal
 * strip, SetFoucsBtn maps a numeric function id to one button, and SetImageButton repaints every
 * button so that only that one shows its pressed icon and selected text colour. Focus history
 * lives in mImText_Focus and mImText_LastFocus, which onNotify uses to move the highlight back to
 * the previous button. The strip's background comes from the theme and is reapplied by ResetView,
 * and ExitView also exits the secondary menu bar when one exists.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.JyFuncProtocol;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.IconTextButton;

public class UIPhoneBottomBar extends UIBottomBar
{
	/**
	 * Both text colours are static, so every instance of this bar shares them; unselected buttons
	 * get the first and the highlighted one gets the second.
	 */
	private static int mUnselTextColor = Color.rgb(220, 220, 220);
	private static int mselTextColor = Color.rgb(255, 255, 255);
	protected IconTextButton mImText_SY = null ;
	protected IconTextButton mImText_ZXG = null ;
	protected IconTextButton mImText_PH = null ;
	protected IconTextButton mImText_JY = null ;
	protected IconTextButton mImText_ZX = null ;
	protected IconTextButton mImText_Focus = null ;
	protected IconTextButton mImText_LastFocus = null ;
	protected IconTextButton mImText_MORE = null ;
	protected IconTextButton mImText_BK = null ;
	protected LinearLayout.LayoutParams LP_IBTN 	= null ;
	protected LinearLayout.LayoutParams LA_IBTN 	= null ;
	
	protected float    mLab_Size  = 12.5f ;
	
	private PopupWindow					popupWindow = null ; 
	private UIPhoneSecBottomBar			mSecMenuBar = null ;
	private LinearLayout                mLayout = null;
	
	public UIPhoneBottomBar(Context theActivity)
	{
		super(theActivity);
		
	}
	@Override
	public void ResetView()
	{
		super.ResetView() ;
		if(mLayout != null)
		{
			mLayout.setBackgroundColor(ThemeManager.getInstance().getBottomBarColor("BackColor")) ;
		}
	}
	
	@Override
	public View InitView(Handler hand , Context context)
	{
		super.InitView(hand, context);
		LinearLayout layout = new LinearLayout(context);
		mLayout = layout;
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER) ;
		layout.setBackgroundColor(ThemeManager.getInstance().getBottomBarColor("BackColor")) ;
		SetShowView(layout);
		
		// Buttons appear left to right in this order, centred by the gravity above; mImText_BK is
		// not placed in the strip, although the colouring methods still update it.
		layout.addView(mImText_ZXG.getView()) ;
		layout.addView(mImText_PH.getView()) ;
		layout.addView(mImText_ZX.getView()) ;
		layout.addView(mImText_JY.getView());
		layout.addView(mImText_SY.getView()) ;
		
		return layout;
		
	}
	
	/**
	 * Clears all six buttons to the unselected colour before highlighting the one whose key
	 * matches Funcurl exactly, so at most one is highlighted. An unmatched key leaves all of them
	 * unselected, and a null Funcurl throws on the first equals call. Unlike SetImageButton, icons
	 * are not touched here.
	 */
	protected void SetColor(View view ,String Funcurl)
	{
		mImText_SY.setTextColor(mUnselTextColor) ;
		mImText_ZXG.setTextColor(mUnselTextColor) ;
		mImText_PH.setTextColor(mUnselTextColor) ;
		mImText_BK.setTextColor(mUnselTextColor) ;
		mImText_ZX.setTextColor(mUnselTextColor) ;
		mImText_JY.setTextColor(mUnselTextColor) ;
		
		if(Funcurl.equals("SY"))
			mImText_SY.setTextColor(mselTextColor) ;
		else if(Funcurl.equals("ZXG"))
			mImText_ZXG.setTextColor(mselTextColor) ;
		else if(Funcurl.equals("PH"))
			mImText_PH.setTextColor(mselTextColor) ;
		else if(Funcurl.equals("BK"))
			mImText_BK.setTextColor(mselTextColor) ;
		else if(Funcurl.equals("ZX"))
			mImText_ZX.setTextColor(mselTextColor) ;
		else if(Funcurl.equals("JY"))
			mImText_JY.setTextColor(mselTextColor) ;
	}
	
	@Override
	public void SetFoucsBtn(int Funcid)
	{	
		// map the view type to the bottom-bar button it belongs to
		IconTextButton TmpIB = null ;
		// Ids not listed leave TmpIB null, which SetImageButton treats as no match: every button
		// is drawn unselected and the focus field becomes null.
		switch(Funcid)
		{
			case 537329664:
			case 790429696:
				TmpIB = mImText_ZXG ;
				break;
				
			case 537460736:
			case 790102016:
			case 839057408:
				TmpIB = mImText_ZX ;
				break ;
				
			case 537526272:
				TmpIB = mImText_SY ;
				break;
				
			case 538968064:
				TmpIB = mImText_BK ;
				break ;	
				
			case 788529152:
			case 789839872:
				TmpIB = mImText_PH ;
				break ;
				
			case 839254016:
			case 1342242816:
			case 1342373888:
			case 1342439424:
			case 1361051648:
				TmpIB = mImText_JY ;
				break;	
		}
		
		// When the flag is off, this second switch runs after the first and wins; it adds
		// 1342308352, which the first switch does not map, to the ids that highlight mImText_JY.
		if( !JyFuncProtocol.GetOpenJyFlag())
		{
			switch(Funcid)
			{
				case 1342242816:
				case 1342308352:
					TmpIB = mImText_JY ;
				    break;
			}
		}
		
		SetImageButton(TmpIB);
		// History shifts only on a real change, so repeating the same id keeps the older LastFocus
		// that onNotify relies on.
		if(mImText_Focus != TmpIB )
		{
			mImText_LastFocus = mImText_Focus ; 
			mImText_Focus = TmpIB ;
		}
		
	}
	
	/**
	 * Buttons are compared by reference. Every icon is first reset to its plain name and every
	 * colour to unselected, then only the match gets the name with the _p suffix and the selected
	 * colour.
	 */
	private void SetImageButton(IconTextButton mIB)
	{
		mImText_SY.setIconName("btn_bottombar_sy") ;
		mImText_ZXG.setIconName("btn_bottombar_zxg") ;
		mImText_ZX.setIconName("btn_bottombar_zx") ;
		mImText_PH.setIconName("btn_bottombar_ph") ;
		mImText_JY.setIconName("btn_bottombar_jy") ;
		mImText_BK.setIconName("btn_bottombar_bk") ;
		
		mImText_SY.setTextColor(mUnselTextColor) ;
		mImText_ZXG.setTextColor(mUnselTextColor) ;
		mImText_PH.setTextColor(mUnselTextColor) ;
		mImText_BK.setTextColor(mUnselTextColor) ;
		mImText_JY.setTextColor(mUnselTextColor) ;
		mImText_ZX.setTextColor(mUnselTextColor) ;
		
		if( mIB == mImText_SY )
		{
			mImText_SY.setIconName("btn_bottombar_sy_p") ;
			mImText_SY.setTextColor(mselTextColor) ;
		}
		else if( mIB == mImText_ZXG )
		{
			mImText_ZXG.setIconName("btn_bottombar_zxg_p") ;
			mImText_ZXG.setTextColor(mselTextColor) ;
		}
		else if( mIB == mImText_ZX )
		{
			mImText_ZX.setIconName("btn_bottombar_zx_p") ;
			mImText_ZX.setTextColor(mselTextColor) ;
		}
		else if( mIB == mImText_PH )
		{
			mImText_PH.setIconName("btn_bottombar_ph_p") ;
			mImText_PH.setTextColor(mselTextColor) ;
		}
		else if( mIB == mImText_JY )
		{
			mImText_JY.setIconName("btn_bottombar_jy_p") ;
			mImText_JY.setTextColor(mselTextColor) ;
		}
		else if( mIB == mImText_BK )
		{
			mImText_BK.setIconName("btn_bottombar_bk_p") ;
			mImText_BK.setTextColor(mselTextColor) ;
		}
	}
	@Override
	public int onNotify(int NotifyID, tdxParam param, int Pkg)
	{
		switch(NotifyID)
		{
			// restore the focus to the previously focused button
			case 1342177294 :		
				if(mImText_LastFocus != null )
				{					
					// If the previous button was mImText_JY, the highlight stays on the current
					// button instead of returning to it.
					if(mImText_LastFocus == mImText_JY)
						mImText_LastFocus = mImText_Focus ;

					if(mImText_LastFocus != null)
					   SetImageButton(mImText_LastFocus);
					// The icons are redrawn for the button the field moves back to.
					// Clearing LastFocus makes a second notify with this id do nothing.
					mImText_Focus = mImText_LastFocus ;
					mImText_LastFocus = null ;
				}
				break;
			default :
				break;
		}
		
		// The base class still receives every notification, including the one handled above.
		return super.onNotify(NotifyID, param, Pkg);
	}
	
	public void ClosePupoView()
	{
		// Only a window that exists and is showing is dismissed; otherwise the call does nothing.
		if (popupWindow != null && popupWindow.isShowing()) {			
			popupWindow.dismiss();	
			popupWindow.update() ; 
		}		
	}
	
	@Override
	public void ExitView()
	{
		super.ExitView();
		if(mSecMenuBar != null)
			mSecMenuBar.ExitView() ;
	}
}
