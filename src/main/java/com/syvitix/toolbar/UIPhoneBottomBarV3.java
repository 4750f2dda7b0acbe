/*
 * Builds a bottom bar whose buttons come from the menu configuration. The constructor creates one
 * button per frame item, either a two-line text label or an icon with text depending on whether
 * the first item has an image, and wraps each one in a frame with a hidden badge view. InitView
 * places the frames side by side and highlights the current item shortly afterwards. Clicks go
 * through onClickImgBtn, which records the chosen item id in the static mCurMenuId, repaints all
 * buttons with ResetAllBtn and hands the menu item to an ItemDispatcher. Index i of mIDList,
 * mBtnViewList and the filled button list all describe the same frame item.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.JyFuncProtocol;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.DualLabelView;
import com.syvitix.javaControl.IconTextButton;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.menu.FuncIdRegistry;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;

public class UIPhoneBottomBarV3 extends UIBottomBar
{
	public static final String	TM_JY	  = "TM_JY";
	public static final String	TM_ZXG_SC = "TM_ZXG+SC";
	protected static HashMap<String, Integer> mMapMainBarFuncId;
	/**
	 * Both colours are static and are reloaded from the theme by the constructor and by ResetView,
	 * so a new instance or a theme change affects every bar.
	 */
	private static int mUnselTextColor = Color.rgb(220, 220, 220);
	private static int mselTextColor = Color.rgb(255, 255, 255);
	/**
	 * Static, so the selected item id persists across instances and is returned by getCurMenuId;
	 * an empty string marks it as not yet chosen.
	 */
	protected static String mCurMenuId = ""  ;
	protected ArrayList<IconTextButton>  mImgTxtList = null ;
	protected ArrayList<DualLabelView>  mSubTxtList = null ;
	protected ArrayList<View>  mBtnViewList = null ;
	protected ArrayList<ActionTextView> mTipTxtViewList = null ;
	protected ArrayList<String>   mIDList = null ;
	protected int     mButtonNum = 0 ;
	/**
	 * 1 means text-only DualLabelView buttons kept in mSubTxtList, and 0 means IconTextButton
	 * buttons kept in mImgTxtList; only the matching list holds buttons.
	 */
	protected int       mUsetxt   = 0 ;

	private LinearLayout                mLayout = null;

	protected MenuConfigManager   mTdxFrameCfgV3;

	protected JyFuncProtocol   mJyManage ;
	protected FontScaleManager.FontInfo mFITxtSize ;
	protected FontScaleManager.FontInfo mFISubTxtSize ;
	protected FontScaleManager.FontInfo mFIBtm2TxtSize ;
	protected ItemDispatcher	theZdyListViewClickProcess;

	public UIPhoneBottomBarV3(Context theActivity)
	{
		super(theActivity);
		mClassName = "com.syvitix.toolbar.UIPhoneBottomBarV3";

		theZdyListViewClickProcess = new ItemDispatcher(theActivity);

		mMapMainBarFuncId = FuncIdRegistry.mMapMainBarFuncId;

		if ( null != MenuConfigManager.getInstance())
			mTdxFrameCfgV3 = MenuConfigManager.getInstance();
		// Only a construction that finds the id empty fills it: the last saved menu id is tried
		// first, and if that is also empty the first configured item id is used.
		if ( mCurMenuId != null && mCurMenuId.isEmpty())
		{
			mCurMenuId = MenuConfigManager.getInstance().getLastMenuId() ;
			if ( mCurMenuId != null && mCurMenuId.isEmpty())
				mCurMenuId = mTdxFrameCfgV3.getFirstItemId() ;
		}

		mJyManage = new JyFuncProtocol(theActivity) ;
		mUnselTextColor = ThemeManager.getInstance().getBottomBarColor("BtnTxtColor") ;
		mselTextColor   = ThemeManager.getInstance().getBottomBarColor("BtnTxtColor_Sel") ;

		mFITxtSize = FontScaleManager.getInstance().getBottomBarFontInfo("Font") ;
		mFISubTxtSize = FontScaleManager.getInstance().getBottomBarFontInfo("Font2") ;
		mFIBtm2TxtSize = FontScaleManager.getInstance().getBottomBar2FontInfo("Font") ;

		mImgTxtList = new ArrayList<>() ;
		mTipTxtViewList = new ArrayList<ActionTextView>() ;
		mIDList = new ArrayList<>() ;

		// This count bounds the loops that build the button lists here and the loops in InitView
		// and ResetAllBtn.
		mButtonNum = mTdxFrameCfgV3.getFrameItemCount() ;

		// text-only buttons unless the first item has an image
		MenuItem theItemInfoFirst = mTdxFrameCfgV3.getFrameItem(0);
		mUsetxt = 1 ;
		if(theItemInfoFirst != null)
		{
			// A null or empty image on item 0 keeps text mode, and that choice applies to all
			// buttons, whatever images later items have.
			if(theItemInfoFirst.image != null && theItemInfoFirst.image.isEmpty() == false)
				mUsetxt = 0 ;
		}

		mBtnViewList = new ArrayList<>() ;
		if( mUsetxt == 1 )
		{
			mSubTxtList = new ArrayList<>() ;
			for ( int i = 0 ; i<mButtonNum ; i++ )
			{
				MenuItem theItemInfo =  mTdxFrameCfgV3.getFrameItem(i);

				DualLabelView theSubTxt = new DualLabelView(theActivity);
				theSubTxt.setMainText(
						AppManager.getInstance().convertToTraditional( theItemInfo.title),
						mFITxtSize.size);
				theSubTxt.setSubText(theItemInfo.subTitle, mFISubTxtSize.size);
				theSubTxt.setTextColor(mUnselTextColor);
				// The item id is stored as the view tag so the click handler can recover which
				// item was pressed.
				theSubTxt.getContainer().setTag( theItemInfo.id );
				mIDList.add( theItemInfo.id ) ;

				theSubTxt.getContainer().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String  szID = (String)v.getTag() ;
						onClickImgBtn(szID);
						// The id is saved after onClickImgBtn returns, even when that call ignored
						// the click because the item was already current.
						MenuConfigManager.getInstance().saveLastMenuId(szID);
					}
				});

				mSubTxtList.add( theSubTxt ) ;

				FrameLayout mFrameLayout = new FrameLayout(theActivity);
				// Badge size and margins scale with the screen. With a scale factor of 1.5 on both
				// axes the badge is 30 by 30 pixels, the top margin is 3 and the right margin is
				// 7, because the cast truncates 7.5.
				FrameLayout.LayoutParams LP_TipText = new FrameLayout.LayoutParams(
				(int)(20*AppManager.getInstance().getScaleX()),(int)(20*AppManager.getInstance().getScaleY()));
				LP_TipText.gravity = Gravity.RIGHT|Gravity.TOP;
				LP_TipText.setMargins(0, (int)(2*AppManager.getInstance().getScaleY()), (int)(5*AppManager.getInstance().getScaleX()), (int)(0.5*AppManager.getInstance().getScaleY()));

				ActionTextView theTipView = new ActionTextView(theActivity,1);
				theTipView.setBackgroundResource(ResourceIdHelper.getDrawableId(mContext, "common_new_bg"));
				theTipView.setTextSize(AppManager.getInstance().scaleFontSize52(20.0f));
				// Badges start hidden; the frame keeps the button centred and pins the badge to
				// its top-right corner.
				theTipView.setVisibility(View.INVISIBLE);
				
				FrameLayout.LayoutParams LP_Btn = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				LP_Btn.gravity =  Gravity.CENTER ;
				mFrameLayout.addView(theSubTxt.getContainer(), LP_Btn);
				mFrameLayout.addView(theTipView, LP_TipText);

				mTipTxtViewList.add(theTipView);
				mBtnViewList.add( mFrameLayout ) ;
			}
		}
		else
		{
			mImgTxtList = new ArrayList<>();
			for ( int i = 0 ; i<mButtonNum ; i++ )
		{
			MenuItem theItemInfo =  mTdxFrameCfgV3.getFrameItem(i);

			IconTextButton theImgTxt = new com.syvitix.javaControl.IconTextButton(theActivity);
			theImgTxt.setTextAndSize(AppManager.getInstance().convertToTraditional(theItemInfo.title), mFIBtm2TxtSize.size);
			theImgTxt.setTextColor(mUnselTextColor);
			// The selected icon name is the item's image name with _sel appended, the same rule
			// ResetAllBtn applies through setIconName.
			theImgTxt.setIconRes(theItemInfo.image, theItemInfo.image + "_sel");

			theImgTxt.getView().setTag( theItemInfo.id );
			mIDList.add( theItemInfo.id ) ;

			theImgTxt.getView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    String  szID = (String)v.getTag() ;
                    onClickImgBtn(szID);
					MenuConfigManager.getInstance().saveLastMenuId(szID);
				}
			});
			mImgTxtList.add( theImgTxt ) ;

			FrameLayout mFrameLayout = new FrameLayout(theActivity);
			FrameLayout.LayoutParams LP_TipText = new FrameLayout.LayoutParams((int)(20*AppManager.getInstance().getScaleX()),(int)(20*AppManager.getInstance().getScaleY()));
			LP_TipText.gravity = Gravity.RIGHT|Gravity.TOP;
			LP_TipText.setMargins(0, (int)(2*AppManager.getInstance().getScaleY()), (int)(5*AppManager.getInstance().getScaleX()), (int)(0.5*AppManager.getInstance().getScaleY()));
			
			ActionTextView theTipView = new ActionTextView(theActivity,1);
			theTipView.setBackgroundResource(ResourceIdHelper.getDrawableId(mContext, "common_new_bg"));
			theTipView.setTextSize(AppManager.getInstance().scaleFontSize52(20.0f));
			theTipView.setVisibility(View.INVISIBLE);
			
			FrameLayout.LayoutParams LP_Btn = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			LP_Btn.gravity =  Gravity.CENTER ;
			mFrameLayout.addView(theImgTxt.getView(), LP_Btn);
			mFrameLayout.addView(theTipView, LP_TipText);

			mTipTxtViewList.add(theTipView);
			mBtnViewList.add( mFrameLayout ) ;
		}
		}
	}

	@Override
	public View InitView(Handler ahandler , Context context)
	{
		super.InitView(ahandler, context);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setGravity(Gravity.CENTER) ;
		mLayout.setBackgroundColor(ThemeManager.getInstance().getBottomBarColor("BtnbackColor")) ;
		SetShowView(mLayout);
		AppManager.getInstance().getLayoutManager().refreshLayout();
		// One params object with weight 1 and MATCH_PARENT width is reused for every frame, so the
		// horizontal layout splits its width equally among the buttons.
		LinearLayout.LayoutParams LP_Button = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LP_Button.weight = 1 ;

		for ( int i = 0 ; i<mButtonNum ; i++ )
		{
			mLayout.addView( mBtnViewList.get(i), LP_Button ) ;
		}


		// The highlight is applied through the handler 10 ms later, and it reads mCurMenuId when
		// it runs rather than when it was posted.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ResetAllBtn( mCurMenuId );
			}
		},10);
		return mLayout ;
	}
	@Override
	public void SoftClickBtnByFuncURI( String szFuncURI )
	{
	}
	
	@Override
	public void OnClickBtn(String szID)
	{
		this.onClickImgBtn(szID);
	}

	/**
	 * Non-forced click: selecting the item that is already current does nothing.
	 */
	public void onClickImgBtn( String szItemId )
	{
		onClickImgBtn( szItemId, false ) ;
	}
	@Override
	public void onClickImgBtn( String szItemId, boolean bForceClick )
	{
		// Ids unknown to the configuration are ignored. mCurMenuId is updated before ResetAllBtn,
		// so the repaint and later getCurMenuId calls see the new item; bForceClick reopens the
		// current item.
		MenuItem theItemInfo = mTdxFrameCfgV3.getItemInfo( szItemId ) ;
		if ( null != theItemInfo ) {
			if ( !mCurMenuId.equals(szItemId) || bForceClick )
			{
				mCurMenuId = szItemId ;

				ResetAllBtn(szItemId);
				theZdyListViewClickProcess.openItem(theItemInfo);
			}
		}
	}

	/**
	 * Same guard and update order as the two-argument form, but the item is passed with
	 * theDefaultData to executeAction instead of openItem.
	 */
	@Override
	public void onClickImgBtn( String szItemId, Bundle theDefaultData ,boolean bForceClick)
	{
		MenuItem theItemInfo = mTdxFrameCfgV3.getItemInfo( szItemId ) ;
		if ( null != theItemInfo ) {

			if ( !mCurMenuId.equals(szItemId) || bForceClick )
			{
				mCurMenuId = szItemId ;
				ResetAllBtn(szItemId);
				theZdyListViewClickProcess.executeAction(theItemInfo, theDefaultData);
			}
		}
	}
	/**
	 * Example: with ids a, b and c and szItemId b, button 1 gets the selected colour (and, in icon
	 * mode, the _sel icon), while buttons 0 and 2 get the unselected ones. Ids come from mIDList,
	 * fixed at construction, but titles, subtitles and images are reread from the configuration on
	 * each call, so text changes show up here. Slots whose frame item is null are left untouched,
	 * and a null szItemId selects nothing.
	 */
	protected void ResetAllBtn( String szItemId )
	{
		MenuItem theItemBtn = null ;
		String   theID = null ;
		
		for( int i = 0 ; i < mButtonNum ; i++ )
		{
			theItemBtn = mTdxFrameCfgV3.getFrameItem(i);
			if(theItemBtn != null)
			{
				theID = mIDList.get(i) ;
				if( mUsetxt == 1 )
				{
					if ( null != theID  && theID.equals(szItemId) )
					{
						mSubTxtList.get(i).setTextColor(mselTextColor);
					}
					else
					{
						mSubTxtList.get(i).setTextColor(mUnselTextColor);
					}
					mSubTxtList.get(i).setMainText(
							AppManager.getInstance().convertToTraditional( theItemBtn.title),
							mFITxtSize.size);
					mSubTxtList.get(i).setSubText(theItemBtn.subTitle, mFISubTxtSize.size);
				}
				else
				{
					if ( null != theID  && theID.equals(szItemId) )
					{
						mImgTxtList.get(i).setTextColor(mselTextColor);
						mImgTxtList.get(i).setIconName(theItemBtn.image + "_sel");
					}
					else
					{
						mImgTxtList.get(i).setTextColor(mUnselTextColor);
						mImgTxtList.get(i).setIconName(theItemBtn.image ) ;
					}

					mImgTxtList.get(i).setTextAndSize(
							AppManager.getInstance().convertToTraditional(theItemBtn.title),
							mFIBtm2TxtSize.size);
				}
			}
		}
	}
	
	@Override
	public void SetTipsCount(String szFuncURI, int Count)
	{
		if(szFuncURI == null || szFuncURI.isEmpty())
		{
			return ;
		}
		for(int ItemIndex=0; ItemIndex<mButtonNum; ItemIndex++)
		{
		}
	}
	
	@Override
	public void ResetView()
	{
		super.ResetView() ;
		// The static colours are reloaded before ResetAllBtn so that the repaint uses the new
		// theme.
		mUnselTextColor = ThemeManager.getInstance().getBottomBarColor("BtnTxtColor") ;
		mselTextColor   = ThemeManager.getInstance().getBottomBarColor("BtnTxtColor_Sel") ;
		if(mLayout != null)
			mLayout.setBackgroundColor(ThemeManager.getInstance().getBottomBarColor("BtnbackColor")) ;
		ResetAllBtn( mCurMenuId );
	}

	/**
	 * Static accessor for the item id last selected by any instance.
	 */
	public static String getCurMenuId()
	{
		return mCurMenuId;
	}
}
