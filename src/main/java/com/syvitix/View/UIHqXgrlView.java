/*
 * Builds a scrolling screen of IPO calendar tables and fills them from a JSON array of stock
 * records. setBundleData picks the market type first. InitView then lays out labelled sections,
 * each made of a TableListView2 plus a placeholder text view whose height is zero until its list
 * is empty, and sends JAMSG_GETXGXX to ask for data. The answer comes back through onNotify as
 * JAMSG_SETXGXX, and SetXgrlHK or SetXgrlAB sorts each record into one section by comparing its
 * dates with the current date. The inner XgrlStockInfo class parses one record and formats it as a
 * table row.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TableListView2;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.tdxUtil.MarketUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqXgrlView extends UIViewBase {
	/**
	 * Bundle key read by setBundleData; when its value equals HKXG, the whole screen switches to
	 * the HK layout, HK row formats and HK date rules.
	 */
	public static final String KEY_XGRL  = "xgrl";
	public static final String HKXG      = "HKXG";

	/**
	 * Message id sent from InitView to request the data. The reply id, JAMSG_SETXGXX, is handled
	 * in onNotify.
	 */
	public  static final int JAMSG_GETXGXX= 1;
	public  static final int JAMSG_SETXGXX= JAMSG_GETXGXX+1;
	/**
	 * Suffix added in toJjfxRow to a price or PE ratio taken from the reference fields, because
	 * the actual value is not yet positive.
	 */
	public  static final String FLAG_MAYBE = "估";
	/**
	 * Each header array has four titles, one for each display column that the row builders write
	 * before the trailing setcode value.
	 */
	private static final String[] JRSGHEAD = {"申购代码","发行价","市盈率","申购上限"};
	private static final String[] JRZQSGHEAD = {"申购代码","发行价","市盈率","申购上限"};
	private static final String[] JRZQHEAD = {"股票代码","发行价","市盈率","上市日期"};
	private static final String[] JRXGHEAD = {"股票代码","发行价","市盈率","申购日期"};
	private static final String[] JJFXHEAD  = {"股票代码","发行价","市盈率","申购日期"};

	/**
	 * HK headers use the same four-column shape, but the second and third columns hold priceText
	 * and maxSg instead of price and PE ratio.
	 */
	private static final String[] JRSGHEAD_HK = {"申购代码","招股价","入场费","上市日期"};
	private static final String[] JRZQHEAD_HK = {"股票代码","招股价","入场费","上市日期"};
	private static final String[] JRXGHEAD_HK = {"股票代码","招股价","入场费","申购日期"};
	private static final String[] JJFXHEAD_HK  = {"股票代码","招股价","入场费","申购日期"};
  
	/**
	 * Font infos filled by LoadXtFontAndEdgeSet in the constructor; InitView reads their sizes, so
	 * they must be loaded before InitView runs.
	 */
	private FontScaleManager.FontInfo mFont_LabelText;
	private FontScaleManager.FontInfo mFont_ListHeadTxt;
	private FontScaleManager.FontInfo mFont_ListTxt;
	private FontScaleManager.FontInfo mFont_SmTxt;
	private FontScaleManager.FontInfo mFont_Zqmc;
	private FontScaleManager.FontInfo mFont_zqdm;

	/**
	 * Defaults only; LoadXtColorSet replaces every one of these from ThemeManager during
	 * construction.
	 */
	private int mLabelTxtColor      = Color.rgb(254, 254, 254);
	private int mLabelColor         = Color.rgb(75, 145, 215);
	private int mListHeadBkgColor   = Color.rgb(229, 242, 251);
	private int mListBkgColor       = Color.WHITE;
	private int CLR_ROWBKG           = Color.WHITE;
	private int CLR_HEADTXT          = Color.rgb(111, 111, 111);
	private int mListTextColor      = Color.rgb(98, 98, 98);
	private int mListFgxColor       = Color.rgb(230, 230, 230);
	private int mNameColor          = Color.rgb(98, 98, 98);
	private int mGuTxtColor          = Color.rgb(124, 124, 124);
	private int mSubTextColor       = Color.rgb(124, 124, 124);
	private int mSmTxtBKGColor      = Color.rgb(236, 236, 236);
	private int mSmTxtColor         = Color.rgb(169, 169, 169);
	/**
	 * Placeholder height. It is reloaded from FontScaleManager ("HeightNoInfo") and then scaled by
	 * scaleY in the constructor, so this literal is never used.
	 */
	private float mHeightSmTxt       = 64.4f;

////////////////////////////可配置项////////////////////////////////////////////////////////////
	private float mEdge_LabelHeight    = 45;
	/**
	 * Row and head heights start unscaled from FontScaleManager. InitView multiplies them by
	 * scaleY in place, and the list setters cast the result to int.
	 */
	private float mEdge_ListRowHeight   = 66.7f;
	private float mEdge_ListHeadHeight   = 39.6f;

	/**
	 * Market type from the bundle; "" means the default layout. Both InitView and
	 * XgrlStockInfo.parseJson branch on it, so it must be set before either runs.
	 */
	private String mXgrlType = "";
	/**
	 * Pixel margins already scaled by scaleX; InitView subtracts another 15*scaleX from each
	 * before applying it to the lists.
	 */
	private int mEdge_leftMargin = 0;
	private int mEdge_rightMargin = 0;
	/**
	 * Set from the hq config "JRZQSG" (1 enables it). It controls both whether the
	 * bond-subscription section is shown and whether SetXgrlAB routes nType 1 records into that
	 * section.
	 */
	private boolean mbSupJrZqSg = false; //今日债券申购数据
	/**
	 * Each placeholder keeps a reference to its own LayoutParams. Because addView(view) reuses a
	 * child's existing params, the Set methods can show or hide a placeholder just by writing its
	 * height.
	 */
	private LinearLayout.LayoutParams mLP_NULLSgsm;
	private LinearLayout.LayoutParams mLP_NULLZqSgsm;
	private LinearLayout.LayoutParams mLP_NullZqsm;
	private LinearLayout.LayoutParams mLP_NullXgsm;
	private LinearLayout.LayoutParams mLP_NullJjfx;
	/**
	 * Empty-state text views, one per section, paired by name with the LayoutParams above.
	 */
	private ActionTextView mTxtNullSgsm;
	private ActionTextView mTxtNullZqSgsm;
	private ActionTextView mTxtNullZqsm;
	private ActionTextView mTxtNullXgsm;
	private ActionTextView mTxtNullJjfx;
	/**
	 * Section tables created in InitView. The Set methods replace their rows on every data update.
	 */
	private TableListView2 mFLJrsg;
	private TableListView2 mFLJrZqsg;
	private TableListView2 mFLJrgbzq;
	private TableListView2 mFLJrxg;
	private TableListView2  mFLJjfx;
	/**
	 * Builds the placeholder views and loads theme colors, fonts and edges. mXgrlType is still ""
	 * at this point, so the top bar text set here is the default one; setBundleData may overwrite
	 * it later.
	 */
	public UIHqXgrlView(Context aContext){
		super(aContext);
		mNativeClass = "CUIHqxgrlView";
		mPhoneTobBarTxt = "新股日历";
		mPhoneTopbarType = 3;

		mbUseZdyTitle = true;

		// getHqIntConfig returns 0 when the key is absent, so the bond section is off unless the
		// value is exactly 1.
		mbSupJrZqSg = AppManager.getInstance().getHqIntConfig("JRZQSG",0) == 1;

		// Colors must be loaded before the placeholders below read mSmTxtBKGColor and mSmTxtColor.
		// Fonts must be loaded before mFont_SmTxt.size is read.
		LoadXtColorSet();
		LoadXtFontAndEdgeSet();

		// Truncated to a whole pixel count while still stored as a float. For example, a loaded
		// 64.4 with scaleY 1.5 gives 96.6, which becomes 96.
		mHeightSmTxt = (int)(mHeightSmTxt*AppManager.getInstance().getScaleY());
		// Height 0 keeps every placeholder hidden until a Set method finds its list empty.
		mLP_NULLSgsm = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0);
		mLP_NULLZqSgsm = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0);
		mLP_NullZqsm = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0);
		mLP_NullXgsm = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0);
		mLP_NullJjfx = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0);

		mTxtNullSgsm = new ActionTextView(aContext,1);
		mTxtNullSgsm.setText(AppManager.getInstance().convertToTraditional("今日无新股申购"));
		mTxtNullSgsm.setLayoutParams(mLP_NULLSgsm);
		mTxtNullSgsm.setBackgroundColor(mSmTxtBKGColor);
		mTxtNullSgsm.setTextColor(mSmTxtColor);
		mTxtNullSgsm.setTextSize(mFont_SmTxt.size);

		mTxtNullZqSgsm = new ActionTextView(aContext,1);
		mTxtNullZqSgsm.setText(AppManager.getInstance().convertToTraditional("今日无债券申购"));
		mTxtNullZqSgsm.setLayoutParams(mLP_NULLZqSgsm);
		mTxtNullZqSgsm.setBackgroundColor(mSmTxtBKGColor);
		mTxtNullZqSgsm.setTextColor(mSmTxtColor);
		mTxtNullZqSgsm.setTextSize(mFont_SmTxt.size);

		mTxtNullZqsm = new ActionTextView(aContext,1);
		mTxtNullZqsm.setText(AppManager.getInstance().convertToTraditional("今日无新股中签"));
		mTxtNullZqsm.setLayoutParams(mLP_NullZqsm);
		mTxtNullZqsm.setBackgroundColor(mSmTxtBKGColor);
		mTxtNullZqsm.setTextColor(mSmTxtColor);
		mTxtNullZqsm.setTextSize(mFont_SmTxt.size);

		mTxtNullXgsm = new ActionTextView(aContext,1);
		mTxtNullXgsm.setText(AppManager.getInstance().convertToTraditional("今日无新股上市"));
		mTxtNullXgsm.setLayoutParams(mLP_NullXgsm);
		mTxtNullXgsm.setBackgroundColor(mSmTxtBKGColor);
		mTxtNullXgsm.setTextColor(mSmTxtColor);
		mTxtNullXgsm.setTextSize(mFont_SmTxt.size);

		mTxtNullJjfx = new ActionTextView(aContext,1);
		mTxtNullJjfx.setText(AppManager.getInstance().convertToTraditional("暂无即将发行新股"));
		mTxtNullJjfx.setLayoutParams(mLP_NullJjfx);
		mTxtNullJjfx.setBackgroundColor(mSmTxtBKGColor);
		mTxtNullJjfx.setTextColor(mSmTxtColor);
		mTxtNullJjfx.setTextSize(mFont_SmTxt.size);
		// mTdxBaseItemInfo supplies the "XGRL_XGSG" and "XGRL_ZQCX" URLs that the header buttons
		// open.
		if(MenuConfigManager.getInstance() != null) {
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("HQXGRL");
		}
		mbUseZdyTitle = true;
	}

	@Override
	public View InitView(Handler aHandler,Context aContext)
	{
		// Let the base class set up the handler and context before any child views are built.
		super.InitView(aHandler, aContext);

		ScrollView theScollLayout = new ScrollView(aContext);
		theScollLayout.setBackgroundColor(mListBkgColor);

		LinearLayout theAllContainer = new LinearLayout(aContext);
		theAllContainer.setBackgroundColor(mListBkgColor);
		theAllContainer.setOrientation(LinearLayout.VERTICAL);

		// Registers the scroll view as this view's shown view. The content container is attached
		// to it only at the end of this method.
		SetShowView(theScollLayout);

		// Left text inset for section labels, 15 units scaled horizontally.
		int nLeftPadding = (int)(15.f*AppManager.getInstance().getScaleX());

		float ftextsize = AppManager.getInstance().scaleFontSize43Info(mFont_LabelText);
		// Scaled in place, so the stored fields hold pixel values from here on.
		mEdge_ListHeadHeight   = (int)(mEdge_ListHeadHeight*AppManager.getInstance().getScaleY());
		mEdge_ListRowHeight    = (int)(mEdge_ListRowHeight*AppManager.getInstance().getScaleY());
		// Label rows use the unscaled label height times scaleY, e.g. 45 * 2.0 gives 90 pixels.
		LinearLayout.LayoutParams LP_txtLabel = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(mEdge_LabelHeight*AppManager.getInstance().getScaleY()));

		LinearLayout jrsgLayout = new LinearLayout(aContext);
		jrsgLayout.setOrientation(LinearLayout.HORIZONTAL);
		jrsgLayout.setBackgroundColor(mLabelColor);

		LinearLayout jrzqLayout = new LinearLayout(aContext);
		jrzqLayout.setOrientation(LinearLayout.HORIZONTAL);
		jrzqLayout.setBackgroundColor(mLabelColor);

		// One drawable instance is shared by both jump buttons, so its bounds are set once here.
		Drawable toJyDrawable = AppManager.getInstance().getDrawable("xgrl_to_jy");
		// A square icon with each side 0.6 of the unscaled label height passed through
		// toScaledPixel, e.g. 0.6 * 45 = 27 before scaling.
		toJyDrawable.setBounds(0,0, AppManager.getInstance().toScaledPixel(0.6f*mEdge_LabelHeight), AppManager.getInstance().toScaledPixel(0.6f*mEdge_LabelHeight));


		// The label takes half the screen width. LP_right uses MATCH_PARENT so the button fills
		// the rest of the horizontal row.
		LinearLayout.LayoutParams LP_left = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/2, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_right = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		/////////////////////申购日历/////////////////////////////////////////////////////////////
		ActionTextView txtJrsg = new ActionTextView(aContext,1);
		txtJrsg.setText(AppManager.getInstance().convertToTraditional("今日申购"));
		txtJrsg.setPadding(nLeftPadding,0,0,0);
		txtJrsg.setTextSize(ftextsize);
		txtJrsg.setTextColor(mLabelTxtColor);
		txtJrsg.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		txtJrsg.setBackgroundColor(mLabelColor);

		ActionTextView jrsgToJy = new ActionTextView(aContext,1);

		// The button sits on the same label color; its background handling is turned off through
		// setBackgroundDisabled.
		jrsgToJy.setBackgroundDisabled(true);
		jrsgToJy.setText(AppManager.getInstance().convertToTraditional("新股申购"));
		jrsgToJy.setCompoundDrawables(null, null, toJyDrawable, null);
		jrsgToJy.setCompoundDrawablePadding(AppManager.getInstance().toScaledPixel(1.0f));

		jrsgToJy.setTextSize(ftextsize);
		jrsgToJy.setTextColor(mLabelTxtColor);
		jrsgToJy.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		jrsgToJy.setBackgroundColor(mLabelColor);
		jrsgToJy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is looked up at click time from the menu item's run parameters and
				// opened through GoToWeb.
				String szUrlSG = mTdxBaseItemInfo.getRunParam("XGRL_XGSG");
				GoToWeb(szUrlSG,"新股申购");
			}
		});

		LinearLayout.LayoutParams LP_JrsglList = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Each side margin is the configured edge minus 15*scaleX, truncated. For example, an edge
		// of 30 px with scaleX 1.5 gives (int)(30 - 22.5) = 7. An edge smaller than 15*scaleX
		// gives a negative margin.
		LP_JrsglList.setMargins((int)(mEdge_leftMargin-15.f*AppManager.getInstance().getScaleX()),0,(int)(mEdge_rightMargin-15.f*AppManager.getInstance().getScaleX()),0);
		mFLJrsg = new TableListView2(aContext);
		mFLJrsg.setListType(mXgrlType);
		mFLJrsg.setHeadHeight((int)mEdge_ListHeadHeight);
		mFLJrsg.setHeadBkgColor(mListHeadBkgColor);
		mFLJrsg.setCellHeight((int)mEdge_ListRowHeight);
		mFLJrsg.setRowBkgColor(CLR_ROWBKG);
		mFLJrsg.setListFgxColor(mListFgxColor);
		mFLJrsg.setListTextColor(mListTextColor);
		mFLJrsg.setGuTxtColor(mGuTxtColor);
		mFLJrsg.setNameColor(mNameColor);
		mFLJrsg.setHeadTextColor(CLR_HEADTXT);
		mFLJrsg.setSubTextColor(mSubTextColor);
		mFLJrsg.setListHeadTextSize(mFont_ListHeadTxt.size);
		mFLJrsg.setNameTextSize(mFont_Zqmc.size);
		mFLJrsg.setCodeTextSize(mFont_zqdm.size);
		mFLJrsg.setListTextSize(mFont_ListTxt.size);

		//////////////////////////今日债券申购/////////////////////////////////////////////////////
		ActionTextView txtJrZqsg = new ActionTextView(aContext,1);
		txtJrZqsg.setText(AppManager.getInstance().convertToTraditional("今日债券申购"));
		txtJrZqsg.setPadding(nLeftPadding,0,0,0);
		txtJrZqsg.setTextColor(mLabelTxtColor);
		txtJrZqsg.setTextSize(ftextsize);
		txtJrZqsg.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		txtJrZqsg.setBackgroundColor(mLabelColor);
		mFLJrZqsg = new TableListView2(aContext);
		// setGoToHq(true) is set only on the bond-subscription and new-listing tables.
		mFLJrZqsg.setGoToHq(true);
		mFLJrZqsg.setListType(mXgrlType);
		mFLJrZqsg.setHeadHeight((int)mEdge_ListHeadHeight);
		mFLJrZqsg.setHeadBkgColor(mListHeadBkgColor);
		mFLJrZqsg.setCellHeight((int)mEdge_ListRowHeight);
		mFLJrZqsg.setRowBkgColor(CLR_ROWBKG);
		mFLJrZqsg.setListFgxColor(mListFgxColor);
		mFLJrZqsg.setListTextColor(mListTextColor);
		mFLJrZqsg.setGuTxtColor(mGuTxtColor);
		mFLJrZqsg.setNameColor(mNameColor);
		mFLJrZqsg.setHeadTextColor(CLR_HEADTXT);
		mFLJrZqsg.setSubTextColor(mSubTextColor);
		mFLJrZqsg.setListHeadTextSize(mFont_ListHeadTxt.size);
		mFLJrZqsg.setNameTextSize(mFont_Zqmc.size);
		mFLJrZqsg.setCodeTextSize(mFont_zqdm.size);
		mFLJrZqsg.setListTextSize(mFont_ListTxt.size);

		//////////////////////中签日历//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		ActionTextView txtJrzq = new ActionTextView(aContext,1);
		txtJrzq.setText(AppManager.getInstance().convertToTraditional("今日公布中签"));
		txtJrzq.setPadding(nLeftPadding,0,0,0);
		txtJrzq.setTextColor(mLabelTxtColor);
		txtJrzq.setTextSize(ftextsize);
		txtJrzq.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		txtJrzq.setBackgroundColor(mLabelColor);

		ActionTextView jrzqToJy = new ActionTextView(aContext,1);
		jrzqToJy.setBackgroundDisabled(true);
		jrzqToJy.setText(AppManager.getInstance().convertToTraditional("中签查询"));
		jrzqToJy.setCompoundDrawables(null, null, toJyDrawable, null);
		jrzqToJy.setCompoundDrawablePadding(AppManager.getInstance().toScaledPixel(1.0f));
		jrzqToJy.setTextSize(ftextsize);
		jrzqToJy.setTextColor(mLabelTxtColor);
		jrzqToJy.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		jrzqToJy.setBackgroundColor(mLabelColor);
		jrzqToJy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String szUrlZqcx = mTdxBaseItemInfo.getRunParam("XGRL_ZQCX");
				GoToWeb(szUrlZqcx,"中签查询");
			}
		});

		mFLJrgbzq = new TableListView2(aContext);
		mFLJrgbzq.setListType(mXgrlType);
		mFLJrgbzq.setHeadHeight((int)mEdge_ListHeadHeight);
		mFLJrgbzq.setHeadBkgColor(mListHeadBkgColor);
		mFLJrgbzq.setCellHeight((int)mEdge_ListRowHeight);
		mFLJrgbzq.setRowBkgColor(CLR_ROWBKG);
		mFLJrgbzq.setListFgxColor(mListFgxColor);
		mFLJrgbzq.setListTextColor(mListTextColor);
		mFLJrgbzq.setGuTxtColor(mGuTxtColor);
		mFLJrgbzq.setNameColor(mNameColor);
		mFLJrgbzq.setHeadTextColor(CLR_HEADTXT);
		mFLJrgbzq.setSubTextColor(mSubTextColor);
		mFLJrgbzq.setListHeadTextSize(mFont_ListHeadTxt.size);
		mFLJrgbzq.setNameTextSize(mFont_Zqmc.size);
		mFLJrgbzq.setCodeTextSize(mFont_zqdm.size);
		mFLJrgbzq.setListTextSize(mFont_ListTxt.size);
		ActionTextView txtJrxg = new ActionTextView(aContext,1);
		txtJrxg.setText(AppManager.getInstance().convertToTraditional("今日新股"));
		txtJrxg.setPadding(nLeftPadding,0,0,0);
		txtJrxg.setTextColor(mLabelTxtColor);
		txtJrxg.setTextSize(ftextsize);
		txtJrxg.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		txtJrxg.setBackgroundColor(mLabelColor);
		mFLJrxg = new TableListView2(aContext);
		mFLJrxg.setListType(mXgrlType);
		mFLJrxg.setGoToHq(true);
		mFLJrxg.setHeadHeight((int)mEdge_ListHeadHeight);
		mFLJrxg.setHeadBkgColor(mListHeadBkgColor);
		mFLJrxg.setCellHeight((int)mEdge_ListRowHeight);
		mFLJrxg.setRowBkgColor(CLR_ROWBKG);
		mFLJrxg.setListFgxColor(mListFgxColor);
		mFLJrxg.setListTextColor(mListTextColor);
		mFLJrxg.setGuTxtColor(mGuTxtColor);
		mFLJrxg.setNameColor(mNameColor);
		mFLJrxg.setHeadTextColor(CLR_HEADTXT);
		mFLJrxg.setSubTextColor(mSubTextColor);
		mFLJrxg.setListHeadTextSize(mFont_ListHeadTxt.size);
		mFLJrxg.setNameTextSize(mFont_Zqmc.size);
		mFLJrxg.setCodeTextSize(mFont_zqdm.size);
		mFLJrxg.setListTextSize(mFont_ListTxt.size);

		ActionTextView txtJjfx = new ActionTextView(aContext,1);
		txtJjfx.setText(AppManager.getInstance().convertToTraditional("即将发行"));
		txtJjfx.setPadding(nLeftPadding,0,0,0);
		txtJjfx.setTextColor(mLabelTxtColor);
		txtJjfx.setTextSize(ftextsize);
		txtJjfx.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		txtJjfx.setBackgroundColor(mLabelColor);

		////////////////////即将发行////////////////////////////////////////////////////////////////////////////////
		mFLJjfx = new TableListView2(aContext);
		mFLJjfx.setListType(mXgrlType);
		mFLJjfx.setHeadHeight((int)mEdge_ListHeadHeight);
		mFLJjfx.setHeadBkgColor(mListHeadBkgColor);
		mFLJjfx.setCellHeight((int)mEdge_ListRowHeight);
		mFLJjfx.setRowBkgColor(CLR_ROWBKG);
		mFLJjfx.setListFgxColor(mListFgxColor);
		mFLJjfx.setListTextColor(mListTextColor);
		mFLJjfx.setGuTxtColor(mGuTxtColor);
		mFLJjfx.setNameColor(mNameColor);
		mFLJjfx.setHeadTextColor(CLR_HEADTXT);
		mFLJjfx.setSubTextColor(mSubTextColor);
		mFLJjfx.setListHeadTextSize(mFont_ListHeadTxt.size);
		mFLJjfx.setNameTextSize(mFont_Zqmc.size);
		mFLJjfx.setCodeTextSize(mFont_zqdm.size);
		mFLJjfx.setListTextSize(mFont_ListTxt.size);

		// HK layout: the labels have no jump buttons, the bond-subscription section is never
		// added, and the order is subscribe, listing, upcoming, then allotment.
		if(mXgrlType.equals(HKXG)){
			jrsgLayout.addView(txtJrsg,LP_left);
			jrzqLayout.addView(txtJrzq,LP_left);

			mFLJrsg.setHeaderList(JRSGHEAD_HK);
			mFLJrgbzq.setHeaderList(JRZQHEAD_HK);
			mFLJrxg.setHeaderList(JRXGHEAD_HK);
			mFLJjfx.setHeaderList(JJFXHEAD_HK);

			// In HK mode the allotment section is relabelled, and its empty text is replaced,
			// because SetXgrlHK fills it with records not yet listed.
			txtJrzq.setText(AppManager.getInstance().convertToTraditional("未上市"));
			mTxtNullZqsm.setText(AppManager.getInstance().convertToTraditional("暂无相关数据"));

			theAllContainer.addView(jrsgLayout,LP_txtLabel);
			theAllContainer.addView(mFLJrsg.GetShowView(),LP_JrsglList);
			theAllContainer.addView(mTxtNullSgsm);

			theAllContainer.addView(txtJrxg,LP_txtLabel);
			theAllContainer.addView(mFLJrxg.GetShowView(),LP_JrsglList);
			theAllContainer.addView(mTxtNullXgsm);

			theAllContainer.addView(txtJjfx,LP_txtLabel);
			theAllContainer.addView(mFLJjfx.GetShowView(),LP_JrsglList);
			theAllContainer.addView(mTxtNullJjfx);

			// Each section is a label, then a list, then a placeholder. The placeholder is added
			// without params so it keeps the LayoutParams field that the Set methods resize.
			theAllContainer.addView(jrzqLayout,LP_txtLabel);
			theAllContainer.addView(mFLJrgbzq.GetShowView(),LP_JrsglList);
			theAllContainer.addView(mTxtNullZqsm);
		}else {
			// Default layout: each label row gets a right-side jump button that opens a web page.
			jrsgLayout.addView(txtJrsg,LP_left);
			jrsgLayout.addView(jrsgToJy,LP_right);

			jrzqLayout.addView(txtJrzq,LP_left);
			jrzqLayout.addView(jrzqToJy,LP_right);

			mFLJrsg.setHeaderList(JRSGHEAD);
			mFLJrZqsg.setHeaderList(JRZQSGHEAD);
			mFLJrgbzq.setHeaderList(JRZQHEAD);
			mFLJrxg.setHeaderList(JRXGHEAD);
			mFLJjfx.setHeaderList(JJFXHEAD);

			theAllContainer.addView(jrsgLayout,LP_txtLabel);
			theAllContainer.addView(mFLJrsg.GetShowView(),LP_JrsglList);
			theAllContainer.addView(mTxtNullSgsm);

			// When the option is off, the bond table is configured but never attached. SetXgrlAB
			// then sends nothing to it, because it only routes bonds there when the same flag is
			// true.
			if(mbSupJrZqSg){
				theAllContainer.addView(txtJrZqsg,LP_txtLabel);
				theAllContainer.addView(mFLJrZqsg.GetShowView(),LP_JrsglList);
				theAllContainer.addView(mTxtNullZqSgsm);
			}

			theAllContainer.addView(jrzqLayout,LP_txtLabel);
			theAllContainer.addView(mFLJrgbzq.GetShowView(),LP_JrsglList);
			theAllContainer.addView(mTxtNullZqsm);

			theAllContainer.addView(txtJrxg,LP_txtLabel);
			theAllContainer.addView(mFLJrxg.GetShowView(),LP_JrsglList);
			theAllContainer.addView(mTxtNullXgsm);

			theAllContainer.addView(txtJjfx,LP_txtLabel);
			theAllContainer.addView(mFLJjfx.GetShowView(),LP_JrsglList);
			theAllContainer.addView(mTxtNullJjfx);
		}

		// The request carries mXgrlType as a parameter, so the reply's records match the chosen
		// market.
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 3, mXgrlType);
		OnViewNotify(JAMSG_GETXGXX,param);

		// The container is attached last. The data request above is asynchronous and comes back
		// through onNotify.
		theScollLayout.addView(theAllContainer);
		return theScollLayout;
	}
	/*************跳转网页*/
	public void GoToWeb(String szWebUrl,String szName)
	{
		// Packs the page name and URL with fromweb=true, then hands them to the trading action
		// protocol under "TM_OPENJYWEBVIEW".
		Bundle aData = new Bundle();
		aData.putBoolean("fromweb", true);
		aData.putString("name", szName);
		aData.putString("webpage", szWebUrl);
		V2JyFuncProtocol jyAction = new V2JyFuncProtocol(mContext);
		jyAction.ProcessJyActionEx("TM_OPENJYWEBVIEW",aData,null);
	}
	/**
	 * Reads every list and label color from the theme, overwriting the field defaults. The
	 * placeholder background, row background and list background all come from the same
	 * "BackColor" key.
	 */
	protected void LoadXtColorSet()
	{
		mLabelColor = ThemeManager.getInstance().getZxxgrlTitleColor("BackColor");
		mLabelTxtColor      = ThemeManager.getInstance().getZxxgrlTitleColor("TxtColor");
		mListHeadBkgColor   = ThemeManager.getInstance().getZxxgrlHeadColor("BackColor");

		mListBkgColor       = ThemeManager.getInstance().getZxxgrlColor("BackColor");

		// Placeholders share the list background color, so only their text sets them apart from
		// the list.
		mSmTxtBKGColor      = ThemeManager.getInstance().getZxxgrlColor("BackColor");
		mSmTxtColor         = ThemeManager.getInstance().getZxxgrlColor("SubTxtColor");

		CLR_ROWBKG           = ThemeManager.getInstance().getZxxgrlColor("BackColor");
		CLR_HEADTXT          = ThemeManager.getInstance().getZxxgrlHeadColor("TxtColor");
		mListTextColor      = ThemeManager.getInstance().getZxxgrlColor("OtherColor");
		mListFgxColor       = ThemeManager.getInstance().getZxxgrlColor("DivideColor");
		mSubTextColor       = ThemeManager.getInstance().getZxxgrlColor("CodeColor");
		mNameColor          = ThemeManager.getInstance().getZxxgrlColor("NameColor");
		mGuTxtColor          = ThemeManager.getInstance().getZxxgrlColor("GuTxtColor");
	}

	/**
	 * Loads the unscaled heights, font infos and the scaled side margins. Heights are scaled
	 * later, either in the constructor or in InitView.
	 */
	protected void LoadXtFontAndEdgeSet()
	{
		mEdge_LabelHeight    = FontScaleManager.getInstance().getZXXGRLTitleFontSize("Height");
		mEdge_ListHeadHeight   =  FontScaleManager.getInstance().getZXXGRLHeadFontSize("Height");
		mEdge_ListRowHeight    =  FontScaleManager.getInstance().getZXXGRLFontSize("Height");

		mFont_LabelText = FontScaleManager.getInstance().getZXXGRLTitleFontInfo("Font");
		mFont_ListHeadTxt =  FontScaleManager.getInstance().getZXXGRLHeadFontInfo("Font");
		mFont_Zqmc = FontScaleManager.getInstance().getZXXGRLFontInfo("FontName");
		mFont_zqdm = FontScaleManager.getInstance().getZXXGRLFontInfo("FontCode");

		mFont_ListTxt = FontScaleManager.getInstance().getZXXGRLFontInfo("FontOther");

		// This value is scaled by scaleY in the constructor right after this method returns.
		mHeightSmTxt = FontScaleManager.getInstance().getZXXGRLFontSize("HeightNoInfo");
		mFont_SmTxt = FontScaleManager.getInstance().getZXXGRLFontInfo("FontNoInfo");

		// Both margins come from the same "Edge" size. They are scaled here, unlike the heights.
		mEdge_leftMargin = (int)(FontScaleManager.getInstance().getZXXGRLFontSize("Edge")*AppManager.getInstance().getScaleX());
		mEdge_rightMargin = (int)(FontScaleManager.getInstance().getZXXGRLFontSize("Edge")*AppManager.getInstance().getScaleX());
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr){
		 // Only the data reply is handled here; every message, including this one, is also passed
		 // on to the base class.
		 switch (nMsgID){
			 case JAMSG_SETXGXX:
				 if(mXgrlType.equals(HKXG))
					SetXgrlHK(param);
				 else
					SetXgrlAB(param);
				 break;
		 }
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	/**
	 * HK sorting. Each record lands in at most one section, checked in order: listing today,
	 * subscription window open, subscription in the future, or past its window and not yet listed.
	 * Records that match none of these are dropped.
	 */
	public void SetXgrlHK(tdxParam param){
		// Parameter 0 is the current date as an integer and parameter 1 is the JSON array text. A
		// non-numeric date throws NumberFormatException, which the JSONException handler below
		// does not catch.
		int nCurDate = Integer.parseInt(param.getParamByNo(0));
		String szJsonParam = param.getParamByNo(1);
		try {
			JSONArray theJsonArray = new JSONArray(szJsonParam);
			int nGpnum = theJsonArray.length();
			// A single XgrlStockInfo is reused for every record. parseJson assigns all the fields
			// read here on each call, so no values carry over except priceText, which HK mode
			// rebuilds every time.
			XgrlStockInfo theXgsgCfg = new XgrlStockInfo();
			JSONArray theSgJsonArray = new JSONArray();
			JSONArray theZqJsonArray = new JSONArray();
			JSONArray theXgJsonArray = new JSONArray();
			JSONArray theJjfxJsonArray = new JSONArray();
			for(int i = 0;i < nGpnum;i++){
				String szJsonInfo = theJsonArray.getString(i);
				// Records whose text is not a valid JSON object make parseJson return false and
				// are skipped, without stopping the loop.
				if(theXgsgCfg.parseJson(szJsonInfo)){
					// The latest of the subscription and allotment dates, used by the last branch
					// below. A value under 1 means neither date is set.
					int tmpDate = MarketUtil.MAX(theXgsgCfg.sgDate,theXgsgCfg.successDate);
					// Branches are tested in order. For example, with today 10, sgDate 8,
					// successDate 12 and publicDate 15, the first test fails and the window test 8
					// <= 10 <= 12 succeeds, so the record goes to the subscription list.
					if(theXgsgCfg.publicDate == nCurDate){
						theXgJsonArray.put(theXgsgCfg.toXgRowHk());
					}else if(theXgsgCfg.sgDate != 0 && theXgsgCfg.sgDate <= nCurDate
							&& theXgsgCfg.successDate != 0 && nCurDate <= theXgsgCfg.successDate){
						theSgJsonArray.put(theXgsgCfg.toSgRowHk());
					}else if(theXgsgCfg.sgDate != 0 && nCurDate < theXgsgCfg.sgDate){
						// A set subscription date that is still ahead of today puts the record in
						// the upcoming list.
						theJjfxJsonArray.put(theXgsgCfg.toJjfxRowHk());
					}else if ((tmpDate < 1 || tmpDate > 0 && nCurDate > tmpDate)
							&& nCurDate < theXgsgCfg.publicDate){
						// Reached when no dates are set, or when today is past tmpDate, and
						// listing is still ahead. With sgDate 5, successDate 8, today 9 and
						// publicDate 12, if MAX gives 8 then 9 > 8 and 9 < 12, so the record is
						// placed here.
						theZqJsonArray.put(theXgsgCfg.toBondRowHk());
					}
				}
			}

			// Rows are replaced on every update. An empty array clears the table and gives the
			// placeholder its full height.
			mFLJrsg.setRowsFromJson(theSgJsonArray);
			if(theSgJsonArray.length() == 0){
				mLP_NULLSgsm.height = (int)mHeightSmTxt;
			}else{
				mLP_NULLSgsm.height = 0;
			}

			mFLJrxg.setRowsFromJson(theXgJsonArray);
			if(theXgJsonArray.length() == 0){
				mLP_NullXgsm.height = (int)mHeightSmTxt;
			}else{
				mLP_NullXgsm.height = 0;
			}

			mFLJrgbzq.setRowsFromJson(theZqJsonArray);
			if(theZqJsonArray.length() == 0){
				mLP_NullZqsm.height = (int)mHeightSmTxt;
			}else{
				mLP_NullZqsm.height = 0;
			}

			mFLJjfx.setRowsFromJson(theJjfxJsonArray);
			if(theJjfxJsonArray.length() == 0){
				mLP_NullJjfx.height = (int)mHeightSmTxt;
			}else{
				mLP_NullJjfx.height = 0;
			}
		} catch (JSONException e) {
			// A JSONException before the tables are set leaves every table and placeholder as it
			// was before this call.
			e.printStackTrace();
		}
	}

	/**
	 * A/B sorting matches exact dates, not ranges. In order: listing today, subscription today
	 * (split into bond or stock), allotment today, then a future subscription date. Any other
	 * record is dropped.
	 */
	public void SetXgrlAB(tdxParam param){
		int nCurDate = Integer.parseInt(param.getParamByNo(0));
		String szJsonParam = param.getParamByNo(1);
		try {
			JSONArray theJsonArray = new JSONArray(szJsonParam);
			int nGpnum = theJsonArray.length();
			XgrlStockInfo theXgsgCfg = new XgrlStockInfo();
			JSONArray theSgJsonArray = new JSONArray();
			JSONArray theJrZqSgJsonArray = new JSONArray();
			JSONArray theZqJsonArray = new JSONArray();
			JSONArray theXgJsonArray = new JSONArray();
			JSONArray theJjfxJsonArray = new JSONArray();
			for(int i = 0;i < nGpnum;i++){
				String szJsonInfo = theJsonArray.getString(i);
				if(theXgsgCfg.parseJson(szJsonInfo)){
					// publicDate is tested first, so a record that lists today is never shown
					// under subscription, even when its other dates also match.
					if(theXgsgCfg.publicDate == nCurDate){
						theXgJsonArray.put(theXgsgCfg.toXgRow());
					}else if(theXgsgCfg.sgDate == nCurDate){
						// nType 1 marks a bond. Bonds are split out only when the bond section is
						// enabled; otherwise they join the stock subscription list.
						if(mbSupJrZqSg && theXgsgCfg.mType == 1){
							theJrZqSgJsonArray.put(theXgsgCfg.toBondSgRow());
						}else {
							theSgJsonArray.put(theXgsgCfg.toSgRow());
						}
					}else if(theXgsgCfg.successDate == nCurDate){
						// Records whose allotment date is today go to the allotment table, with
						// the listing date as the fourth column.
						theZqJsonArray.put(theXgsgCfg.toBondRow());
					}else if(theXgsgCfg.sgDate != 0 && nCurDate < theXgsgCfg.sgDate){
						// For example, with today 10 and sgDate 14, none of the equality tests
						// match, so the record becomes an upcoming issue.
						theJjfxJsonArray.put(theXgsgCfg.toJjfxRow());
					}
				}
			}

			mFLJrsg.setRowsFromJson(theSgJsonArray);
			if(theSgJsonArray.length() == 0){
				mLP_NULLSgsm.height = (int)mHeightSmTxt;
			}else{
				mLP_NULLSgsm.height = 0;
			}

			// The bond table is filled even when it is not attached. With the option off, the
			// array is always empty here.
			mFLJrZqsg.setRowsFromJson(theJrZqSgJsonArray);
			if(theJrZqSgJsonArray.length() == 0){
				mLP_NULLZqSgsm.height = (int)mHeightSmTxt;
			}else{
				mLP_NULLZqSgsm.height = 0;
			}

			mFLJrxg.setRowsFromJson(theXgJsonArray);
			if(theXgJsonArray.length() == 0){
				mLP_NullXgsm.height = (int)mHeightSmTxt;
			}else{
				mLP_NullXgsm.height = 0;
			}

			mFLJrgbzq.setRowsFromJson(theZqJsonArray);
			if(theZqJsonArray.length() == 0){
				mLP_NullZqsm.height = (int)mHeightSmTxt;
			}else{
				mLP_NullZqsm.height = 0;
			}

			mFLJjfx.setRowsFromJson(theJjfxJsonArray);
			if(theJjfxJsonArray.length() == 0){
				mLP_NullJjfx.height = (int)mHeightSmTxt;
			}else{
				mLP_NullJjfx.height = 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Zero becomes "--"; any other value, negative included, is printed as a decimal, e.g. 5 gives
	 * "5".
	 */
	public String FixIntZero(int nValue){
		return nValue == 0?"--":(""+nValue);
	}

	/**
	 * Any value below 0.00001, including zero and negatives, becomes "--". Otherwise the Double's
	 * own string is used, e.g. 12.5 gives "12.5" and 3.0 gives "3.0".
	 */
	public String FixDoubleZero(Double fValue){
		return fValue < 0.00001 ?"--":(""+fValue);
	}

	/**
	 * Holds one parsed record and turns it into table rows. Each row is a JSONArray of four
	 * display cells followed by mSetcode, and the first cell joins its parts with CRLF.
	 */
	public class XgrlStockInfo{
		public int  mSetcode = 0;
		public String mstrCode    = "";
		public String mstrName    = "";

		/**
		 * Date fields are integers compared numerically against the current date. A value of 0
		 * means the date is unset.
		 */
		public int sgDate = 0;//"SGDate":"申购日期",
		public Double sgPrice = Double.valueOf(0);//"SGPrice":"申购价格",
		public Double peIssue = Double.valueOf(0);//"PE_Issue": "市盈率"
		public int publicDate = 0;//"PublicDate":"上市日期"
		public Double successRate = Double.valueOf(0);//成功率
		public int sgCode = 0;//申购代码
		public Double maxSg = Double.valueOf(0);//"MaxSG":"最大申购量(上限)",
		public int successDate = 0;//"SuccessDate":"中签缴款日期",
		public Double sgPriceMaybe = Double.valueOf(0);//SGPrice_Maybe":"申购参考价",
		public Double peIssueMaybe = Double.valueOf(0);//  "PE_Issue_Maybe":"申购参考市盈率",
		public Double maxSgMaybe = Double.valueOf(0);//  "MaxSG_Maybe":"申购参考金额",
		/**
		 * Built only in HK mode by parseJson. The A/B row builders do not read it.
		 */
		public String priceText = "";
		public String codeText = "";
		public int mType = 0;//1 债券 其他股票
		/**
		 * Reads every field with opt calls, so missing keys become 0 or "" instead of failing.
		 * Only text that is not a JSON object returns false.
		 */
		public boolean parseJson(String szJsonInfo){
			try {
				JSONObject theJsonObj = new JSONObject(szJsonInfo);
				mSetcode  = theJsonObj.optInt("setcode");
				mstrCode = theJsonObj.optString("code");
				mstrName = theJsonObj.optString("name");
				sgDate = theJsonObj.optInt("SGDate");
				sgPrice = theJsonObj.optDouble("SGPrice",0);
				peIssue = theJsonObj.optDouble("PE_Issue",0);
				publicDate = theJsonObj.optInt("PublicDate");
				successRate = theJsonObj.optDouble("SuccessRate",0);
				sgCode = theJsonObj.optInt("SGCode");
				maxSg = theJsonObj.optDouble("MaxSG",0);
				successDate = theJsonObj.optInt("SuccessDate");
				sgPriceMaybe = theJsonObj.optDouble("SGPrice_Maybe",0);
				peIssueMaybe = theJsonObj.optDouble("PE_Issue_Maybe",0);
				maxSgMaybe = theJsonObj.optDouble("MaxSG_Maybe",0);
				// Drives the bond split in SetXgrlAB; any value other than 1 is treated as a
				// stock.
				mType = theJsonObj.optInt("nType",0);
				// Reads the outer view's mXgrlType, so the code text and price formats follow the
				// market chosen in setBundleData.
				if(mXgrlType.equals(HKXG)){
					// Zero-padded to five digits in HK mode (123 gives "00123") and to six
					// otherwise (123 gives "000123").
					codeText = String.format("%05d",sgCode);
					// A positive successRate is shown as a low~high price range passed through
					// formatNumber with 2. Otherwise the raw sgPrice string is used, e.g. 5.0
					// gives "5.0".
					if(0.00001 <successRate){
						priceText = MarketUtil.formatNumber(successRate,2)+"~"+MarketUtil.formatNumber(sgPrice,2);
					}else{
						priceText = ""+sgPrice;
					}
				}else
					codeText = String.format("%06d",sgCode);
			} catch (JSONException e) {
				e.printStackTrace();
				// Returning false makes the caller skip this record; the fields may be partly
				// overwritten by then.
				return false;
			}
			return true;
		}

		/**
		 * Stock subscription row: the name, padded subscription code and stock code stacked in one
		 * cell, then price, PE ratio and the limit with the "万股" unit. A zero limit shows as
		 * "--万股".
		 */
		public JSONArray toSgRow(){
			JSONArray theJsonArray = new JSONArray();
			theJsonArray.put(mstrName+"\r\n"+codeText+"\r\n"+mstrCode);
			theJsonArray.put(FixDoubleZero(sgPrice));
			theJsonArray.put(FixDoubleZero(peIssue));
			// The unit is appended even when FixDoubleZero has already returned "--".
			theJsonArray.put(FixDoubleZero(maxSg)+"万股");
			// mSetcode is appended after the four display columns, so each row has five elements.
			theJsonArray.put(mSetcode);
			return  theJsonArray;
		}

		//今日债券申购
		public JSONArray toBondSgRow(){
			// Bond rows have no price, PE ratio or limit, so fixed text and "--" fill those
			// columns.
			JSONArray theJsonArray = new JSONArray();
			theJsonArray.put(mstrName+"\r\n"+codeText+"\r\n"+mstrCode);
			theJsonArray.put("发债");
			theJsonArray.put("--");
			theJsonArray.put("--");
			theJsonArray.put(mSetcode);
			return  theJsonArray;
		}

		/**
		 * Allotment row: the name and code, then price and PE ratio, with the listing date in the
		 * fourth column.
		 */
		public JSONArray toBondRow(){
			JSONArray theJsonArray = new JSONArray();
			theJsonArray.put(mstrName+"\r\n"+mstrCode);
			theJsonArray.put(FixDoubleZero(sgPrice));
			theJsonArray.put(FixDoubleZero(peIssue));
			theJsonArray.put(FixIntZero(publicDate));
			theJsonArray.put(mSetcode);
			return  theJsonArray;
		}

		/**
		 * Listing-today row, with the subscription date in the fourth column to match the JRXGHEAD
		 * titles.
		 */
		public JSONArray toXgRow(){
			JSONArray theJsonArray = new JSONArray();
			theJsonArray.put(mstrName+"\r\n"+mstrCode);
			theJsonArray.put(FixDoubleZero(sgPrice));
			theJsonArray.put(FixDoubleZero(peIssue));
			theJsonArray.put(FixIntZero(sgDate));
			theJsonArray.put(mSetcode);
			return  theJsonArray;
		}
		/**
		 * Upcoming row that falls back to the reference values. For example, sgPrice 0 with
		 * sgPriceMaybe 9.5 gives "9.5估", and if both are 0 it gives "--估".
		 */
		public JSONArray toJjfxRow(){
			JSONArray theJsonArray = new JSONArray();
			theJsonArray.put(mstrName+"\r\n"+mstrCode);
			// Compared after unboxing; values parsed by optDouble are never null.
			if(0 < sgPrice){
				theJsonArray.put(FixDoubleZero(sgPrice));
			}else{
				theJsonArray.put(FixDoubleZero(sgPriceMaybe)+FLAG_MAYBE);
			}
			if(0 < peIssue){
				theJsonArray.put(FixDoubleZero(peIssue));
			}else{
				theJsonArray.put(FixDoubleZero(peIssueMaybe)+FLAG_MAYBE);
			}

			theJsonArray.put(FixIntZero(sgDate));
			theJsonArray.put(mSetcode);
			return  theJsonArray;
		}

		/**
		 * HK subscription row, using priceText and maxSg in place of price and PE ratio, with the
		 * listing date last.
		 */
		public JSONArray toSgRowHk(){
			JSONArray theJsonArray = new JSONArray();
			theJsonArray.put(mstrName+"\r\n"+codeText+"\r\n"+mstrCode);
			theJsonArray.put(priceText);
			theJsonArray.put(FixDoubleZero(maxSg));
			theJsonArray.put(FixIntZero(publicDate));
			theJsonArray.put(mSetcode);
			return  theJsonArray;
		}

		/**
		 * HK not-yet-listed row. Its cells are built the same way as the HK subscription row,
		 * minus the padded code.
		 */
		public JSONArray toBondRowHk(){
			JSONArray theJsonArray = new JSONArray();
			theJsonArray.put(mstrName+"\r\n"+mstrCode);
			theJsonArray.put(priceText);
			theJsonArray.put(FixDoubleZero(maxSg));
			theJsonArray.put(FixIntZero(publicDate));
			theJsonArray.put(mSetcode);
			return  theJsonArray;
		}

		/**
		 * HK listing-today row, with the subscription date in the fourth column.
		 */
		public JSONArray toXgRowHk(){
			JSONArray theJsonArray = new JSONArray();
			theJsonArray.put(mstrName+"\r\n"+mstrCode);
			theJsonArray.put(priceText);
			theJsonArray.put(FixDoubleZero(maxSg));
			theJsonArray.put(FixIntZero(sgDate));
			theJsonArray.put(mSetcode);
			return  theJsonArray;
		}
		/**
		 * HK upcoming row; its cells are built the same way as toXgRowHk.
		 */
		public JSONArray toJjfxRowHk(){
			JSONArray theJsonArray = new JSONArray();
			theJsonArray.put(mstrName+"\r\n"+mstrCode);
			theJsonArray.put(priceText);
			theJsonArray.put(FixDoubleZero(maxSg));
			theJsonArray.put(FixIntZero(sgDate));
			theJsonArray.put(mSetcode);
			return  theJsonArray;
		}

	}

	/**
	 * Must run before InitView and before any data arrives, because the layout and the parsing
	 * both read mXgrlType.
	 */
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		// A null or empty bundle keeps the default market type and title.
		if (data != null && !data.isEmpty()) {
			// A missing key falls back to "", which selects the default layout.
			mXgrlType = data.getString(KEY_XGRL,"");

			// Only the top bar text changes here; the layout switch happens later, when InitView
			// reads mXgrlType.
			if(mXgrlType.equals(HKXG)){
				mPhoneTobBarTxt = "港股新股日历";
			}
		}
	}
}
