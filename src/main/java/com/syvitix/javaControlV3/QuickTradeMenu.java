/*
 * Builds a bottom bar of trade tabs for one stock (buy, sell, cancel, holdings and an optional
 * mode switch) and opens trade screens for it in a popup that all instances share. A tab click
 * runs closePopup and then selectTab, which dispatches on TabInfo.mId to the buy, sell, holdings
 * or cancel handler. Each handler either posts a web call through jumpToQsTrade, opens a web page
 * through mHandler, or checks trade login and then builds a buy or sell view that fills
 * popupContainer inside mPopupWindow. hostType (0 or 99 for normal, 1 for margin) picks the tab
 * list, the bundle flags and the view type. setStockCode and setItemHeight must be called before
 * trading or layout, because mszCode feeds every bundle and mHeight starts at 0.
 */
package com.syvitix.javaControlV3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControlV2.HorizontalListView;
import com.syvitix.javaControlV2.PopupListWindow;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class QuickTradeMenu {

	/**
	 * Root view returned by GetShowView; it holds tabGrid and anchors both the trade popup and the
	 * buy/sell option menus.
	 */
	private RelativeLayout mlayout = null;
	/**
	 * Single content container reused for every trade view; it is emptied before each new view is
	 * added and again in closePopup.
	 */
	private LinearLayout popupContainer = null;
	private UIViewBase mOwnerView = null;
	private Context mContext 	= null;
	private Handler mHandler 	= null;
	/**
	 * Static, so every instance shares one popup; its dismiss listener is set again on every show,
	 * for the instance that shows it.
	 */
	private static PopupWindow mPopupWindow	= null;
	/**
	 * Never null, because setStockCode ignores null; in mode one its length and first digit pick
	 * the view type.
	 */
	private String mszCode 		= "";
	private int mSetcode 	= 0;
	/**
	 * -1 means no tab is highlighted; selectTab sets it and getTabTextColor reads it, and
	 * switching the host type does not reset it.
	 */
	private int mSelectedNo = -1;
	/**
	 * Tab ids are 0 buy, 1 sell, 2 holdings, 3 cancel and 5 switch; they are added in id order 0,
	 * 1, 3, 2, so a position is not the same as its id.
	 */
	private ArrayList<TabInfo> tabList = null;
	/**
	 * Same ids as tabList; used when hostType is 1.
	 */
	private ArrayList<TabInfo> marginTabList = null;
	private HorizontalListView tabGrid = null;
	private TabAdapter tabAdapter = null;
	private static WebView sharedWebView = null;
	private UIViewBase   buyView	= null;	//买入View
	private UIViewBase   sellView	= null;	//卖出View
	/**
	 * Stays 0 until setItemHeight is called; it is also the vertical offset for the buy/sell
	 * option menus.
	 */
	private int mHeight 		= 0;	//菜单栏item的高度
    private LinearLayout.LayoutParams containerParams = null;
	/**
	 * The value 99 is handled like 0 everywhere; any other value except 1 gives a null tab list
	 * and zero tabs.
	 */
	private int hostType = 0; //0-普通交易模式 1-融资融券模式
	/**
	 * Read from the HQSDJYMODE config. At 1 or more, tab names are used as drawable keys and each
	 * tab shows an icon with a title; -1 gives each function its own colours; 2 and 3 also change
	 * icon orientation.
	 */
	private int tradeMode = 0;
	private int popupHeight = 0; //交易操作框高度
	/**
	 * Set from the JUMPTOQSTRADE config. When true, normal-mode trade, holdings and cancel actions
	 * go through jumpToQsTrade instead of native views.
	 */
	private boolean jumpToQsTrade = false;

	public QuickTradeMenu(Context context,UIViewBase OwnerView,Handler ahandler)
	{
		mContext = context;
		mHandler = ahandler;
		mOwnerView = OwnerView;
		// tradeMode must be read before InitData, because InitData chooses the tab names from it.
		tradeMode =  AppManager.getInstance().getHqIntConfig("HQSDJYMODE", 0);
		InitData();
	}

	private void InitData()
	{
		mlayout = new RelativeLayout(mContext);
		
		popupContainer = new LinearLayout(mContext);
		popupContainer.setOrientation(LinearLayout.VERTICAL);
   	    containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
   	    containerParams.setMargins((int)(3*AppManager.getInstance().getScaleY()), (int)(2.5*AppManager.getInstance().getScaleY()),
   	    		(int)(3*AppManager.getInstance().getScaleY()),(int)(2.5*AppManager.getInstance().getScaleY()));  //设置边框  左上右下
   	    // The starting host type comes from AppManager's current trade type, so the bar opens in
   	    // whichever mode the app is already in.
   	    hostType = AppManager.getInstance().getCurJyType();
		tabList = new ArrayList<>();
		
		if(tradeMode >= 1)
		{
			// In these modes each name is a drawable key passed to setBackgrounds in getView; the
			// visible titles are set there separately.
			tabList.add(new TabInfo("hqsdmr",0));
			tabList.add(new TabInfo("hqsdmc",1));
			tabList.add(new TabInfo("hqsdcd",3));
			tabList.add(new TabInfo("hqsdcc",2));
		}else
		{
			tabList.add(new TabInfo("买入",0));
			tabList.add(new TabInfo("卖出",1));
			tabList.add(new TabInfo("撤单",3));
			tabList.add(new TabInfo("持仓",2));
		}
		// With GGJYYCQHAN at 0, a switch tab with id 5 is added; selectTab has no case for it, and
		// the touch listener built in getView handles it instead.
		if(AppManager.getInstance().getHqIntConfig("GGJYYCQHAN", 0)==0)
		{
			tabList.add(new TabInfo("切换", 5));
		}
		
		marginTabList = new ArrayList<>();
		if(tradeMode >= 1)
		{
			marginTabList.add(new TabInfo("hqsdmr",0));
			marginTabList.add(new TabInfo("hqsdmc",1));
			marginTabList.add(new TabInfo("hqsdcd",3));
			marginTabList.add(new TabInfo("hqsdcc",2));
		}else
		{
			marginTabList.add(new TabInfo("融买",0));
			marginTabList.add(new TabInfo("融卖",1));
			marginTabList.add(new TabInfo("撤单",3));
			marginTabList.add(new TabInfo("持仓",2));
		}
		if(AppManager.getInstance().getHqIntConfig("GGJYYCQHAN", 0)==0)
		{
			marginTabList.add(new TabInfo("切换", 5));
		}
		
		tabGrid = new HorizontalListView(mContext,mHandler);
		tabGrid.setBackgroundColor(ThemeManager.getInstance().getDefaultColor("BackColor"));
		tabAdapter = new TabAdapter();
		tabGrid.setAdapter(tabAdapter);
		tabGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Any open trade popup is dismissed first, which lets the dismiss listener exit
				// the old buy or sell view before a new one is chosen.
				closePopup();
				onTabClick(arg1, arg2);
			}
		});
		
		mlayout.setBackgroundColor(ThemeManager.getInstance().getGgBtnBarColor("BackColor"));
		mlayout.addView(tabGrid);
		//改变全局操作框大小
		popupHeight = (int)(45*AppManager.getInstance().getScaleY())*2+(int)(8*AppManager.getInstance().getScaleY())+(int)(25*AppManager.getInstance().getScaleY());
		if (AppManager.getInstance().getHqIntConfig("JUMPTOQSTRADE", 0) != 0) {
			jumpToQsTrade = true;
		}
	}
	
	/**
	 * Checks login for the current hostType; buy, sell, holdings and cancel all pass through here
	 * before opening anything.
	 */
	private boolean ensureTradeLogin(String szCzParam)
	{
		return checkTradeLogin(szCzParam, hostType);
	}
	
	/**
	 * Returns true only when the given host type is logged in and the trade session is not locked.
	 * When not logged in, it starts a login carrying "sdjy" and the action tag, so the login flow
	 * can resume that action, and returns false. When locked, it calls lockJy and returns false.
	 */
	private boolean checkTradeLogin(String szCzParam, int szCurHostType)
	{
		boolean theResult = false;
	    if(AppManager.getInstance().isJyLogin(szCurHostType) == false)
	    {
			Bundle bData = new Bundle();
			// The extra login flag follows the hostType field, not the szCurHostType parameter.
			if(hostType == 1) {
				bData.putInt("yhxxdlfs", 1);
			}
			bData.putString("jyloginedaction", "sdjy");
			bData.putString("jyloginedparam", szCzParam);
			AppManager.getInstance().dispatchJyLogin(bData);
	    }
	    else
	    {
	    	if(SessionManager.getInstance().isTradeLocked())
	    	{
	    		AppManager.getInstance().lockJy();
	    	}
	    	else
	    	{
	    		theResult = true;
	    	}
	    }
	    return theResult;
	}
	
	/**
	 * 0 becomes 1 and 1 becomes 0, while any other value, including 99, becomes 1. The adapter is
	 * then refreshed so getCount and getView switch lists, and modules are told the new mode.
	 */
	public void toggleHostType()
	{
		//交易模式切换
		if(hostType == 0)
		{
			//切换到融资融券模式
			hostType = 1;
		}else if(hostType == 1)
		{
			//切换到普通交易模式
			hostType = 0;
		}else
		{
			hostType = 1;
		}
		tabAdapter.notifyDataSetChanged();
		notifyHostType();
	}
	
	/**
	 * Any value is accepted; a value other than 0, 1 or 99 leaves the bar with no tabs.
	 */
	public void setHostType(int szCurHostType)
	{
		this.hostType = szCurHostType;
		tabAdapter.notifyDataSetChanged();
		notifyHostType();
	}
	
	public void notifyHostType()
	{
		// Sends the host type to the modules as a decimal string, with this menu as the requester.
		AppManager.getInstance().requestFromModules("set_curjyzhinfo",(hostType + ""), this);
	}
	

	public void refreshTabs() {
		if (tabAdapter != null) {
			tabAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Because mPopupWindow is static, this dismisses the popup even when another instance showed
	 * it; its dismiss listener then clears the views of the instance that showed it last.
	 */
	public void closePopup() {
		if (mPopupWindow != null) {
			popupContainer.removeAllViews();
			mPopupWindow.dismiss();
		}
	}
	
	/**
	 * Buy and sell views created here route their OEM messages to this method. Only a MSGTYPE of
	 * QuickWtClose, matched case-insensitively, has an effect, and the result is always "".
	 */
	public String handleOemMessage(JSONObject jsonMsg) 
	{
    	String szMsgType = jsonMsg.optString("MSGTYPE");
    	if(szMsgType == null || szMsgType.isEmpty())
    	{
    		return "";
    	}
		if (szMsgType.equalsIgnoreCase("QuickWtClose")) {
			closePopup();
		}
		return "";
	}
	
	/**
	 * Mirrors TabAdapter.getCount: 0 or 99 maps to tabList, 1 maps to marginTabList, and anything
	 * else gives null.
	 */
	public ArrayList<TabInfo> getTabList()
	{
		if((hostType == 0) || (hostType == 99))
		{
			return tabList; //初始普通交易模式
		}else if(hostType == 1)
		{
			return marginTabList; //切换融资融券模式
		}else
		{
			return null;
		}
	}
	
	public void onTabClick(View view, int position)
	{
		selectTab(view, position, null);
	}

	/**
	 * szRunTag picks the margin sub-action (for example TM_RZMR); onTabClick passes null, which
	 * shows the option menu instead.
	 */
	public void selectTab(View view, int position, String szRunTag)
	{
		ArrayList<TabInfo> tabInfoList = getTabList();
		// A null list or a position at or past the end returns before the selection changes.
		if((tabInfoList == null) || (tabInfoList.size() <= position))
		{
			return;
		}
		mSelectedNo = position;
		tabAdapter.notifyDataSetChanged();
		// When the QUICKJYTOJYSY frame config is 1 and the query_jylogin module query for "99"
		// returns "0", a click opens the bottom bar's Trade page unless jumpToQsTrade is set. The
		// highlight has already moved by this point.
		if(AppManager.getInstance().getFrameIntConfig("QUICKJYTOJYSY", 0) == 1 && AppManager.getInstance().queryModules("query_jylogin", "99").equals("0"))
		{
			if (jumpToQsTrade) {

			} else {
				AppManager.getInstance().getViewManager().getBottomBar().onClickImgBtn("Trade", true);
				return;
			}
		}
		// The click is dispatched on mId, not on position; id 5 and unknown ids do nothing here.
		int nFunID = tabInfoList.get(position).mId;
		switch(nFunID)
		{
		case 0:  //买入
			onBuyClick(szRunTag);
			break;
		case 1:  //卖出
			onSellClick(szRunTag);
			break;
		case 2:  //持仓
			openHoldingQuery();
			break;
		case 3:  //撤单
			openCancelQuery();
			break;
		}
	}
	/**
	 * Stores the URL in AppManager, then hands the page name and URL to mHandler in a message
	 * whose what, arg1 and arg2 carry fixed codes; mHandler must be non-null.
	 */
	public void openWebPage(String szUrl, String szFunName)
	{
		AppManager	appManager	= AppManager.getInstance();
		appManager.setWebPage(szUrl);
		Bundle bData = new Bundle();
		bData.putString("name", szFunName);
		bData.putString("webpage", szUrl);
		Message msg = new Message();
		msg.what 	  	= 1342177281;
		msg.arg1 	  	= 839254016;
		msg.arg2 	  	= 2;
		msg.setData(bData);
		mHandler.sendMessage(msg);
	}
	
	public void openHoldingQuery()
	{
		 
		// With jumpToQsTrade set, margin mode does nothing; normal mode opens the "Stock.ch"
		// screen with empty trade info.
		if (jumpToQsTrade) {
			if (hostType != 1) {
				jumpToQsTrade("Stock.ch", "");
			}
		} else {
			// Each host type has its own config key for the holdings page, and both keys default
			// to the same local path.
			if (ensureTradeLogin("TM_CC")) {
				String szFileUrl = "";
				if (hostType == 1) {
					szFileUrl = AppManager.getInstance().getHqStringConfig("HQGGCC_XY", "jyhtml/works/stock/ggcc.html");
				} else {
					szFileUrl = AppManager.getInstance().getHqStringConfig("HQGGCC_PT", "jyhtml/works/stock/ggcc.html");
				}
				openWebPage(szFileUrl, "持仓查询");
			}
		}
	}
	
	public void openCancelQuery()
	{
		 
		// This is the normal-mode default; in margin mode, HQGGCD_XY defaults to a different path.
		String szFileUrl = "jyhtml/works/stock/cd.html";

		if (jumpToQsTrade) {
			if (hostType != 1) {
				jumpToQsTrade("Stock.cd", "");

			}
		} else {
			if (ensureTradeLogin("TM_CD")) {
				if (hostType == 1) {
					szFileUrl = AppManager.getInstance().getHqStringConfig("HQGGCD_XY", "jyhtml/works/xy_query/cd.html");
				} else {
					szFileUrl = AppManager.getInstance().getHqStringConfig("HQGGCD_PT", szFileUrl);
				}
				openWebPage(szFileUrl, "撤单查询");
			}
		}
	}
	
	/**
	 * Also used for sell orders: callers pass 0 for buy and 1 for sell. The "sdjy" flag and the
	 * current code and setcode are always included.
	 */
	public Bundle buildBuyBundle(int nMmflag)
	{
		Bundle bData = new Bundle();
		bData.putInt("mmflag", nMmflag);
		bData.putBoolean("sdjy", true);
		bData.putString("zqdm", mszCode);
		bData.putInt("setcode", mSetcode);
		return bData;
	}
	
	/**
	 * Same as buildBuyBundle plus rzrqflag=true; it is used for margin buys (TM_RZMR) and short
	 * sells (TM_RQMC).
	 */
	public Bundle buildMarginBuyBundle(int nMmflag)
	{
		Bundle bData = new Bundle();
		bData.putInt("mmflag", nMmflag);
		bData.putBoolean("sdjy", true);
		bData.putString("zqdm", mszCode);
		bData.putBoolean("rzrqflag", true);
		bData.putInt("setcode", mSetcode);
		return bData;				
	}
	
	public void onBuyClick(String szRunTag)
	{
		// Normal mode either sends code, setcode and mmflag 0 as JSON to "Stock.buy" or opens the
		// native buy view tagged TM_MRWT.
		if((hostType == 0) || (hostType == 99))
		{
			if (jumpToQsTrade) {
				JSONObject theJsonInfo = new JSONObject();
				try {
					theJsonInfo.put("zqdm", mszCode);
					theJsonInfo.put("setcode", mSetcode);
					theJsonInfo.put("mmflag", 0);
					jumpToQsTrade("Stock.buy", theJsonInfo.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				//普通交易
				showBuyView(buildBuyBundle(0), "TM_MRWT");
			}
		}else if(hostType == 1)
		{
			// In margin mode, no tag shows the two-option menu. TM_DBPMR uses the plain bundle,
			// TM_RZMR uses the margin bundle, and any other tag is ignored.
			if(TextUtils.isEmpty(szRunTag))
			{
				//融资融券
				showBuyMenu();
			}else
			{
				//融资融券
				if(szRunTag.equals("TM_DBPMR"))
				{
					//担保品买入
					showBuyView(buildBuyBundle(0), szRunTag);
				}else if(szRunTag.equals("TM_RZMR"))
				{
					//融资买入
					showBuyView(buildMarginBuyBundle(0), szRunTag);
				}
			}
		}
	}
	
	private void showBuyView(Bundle jyData, String szWtType)
	{
		// Login is checked before anything is built; if it fails, the login or unlock flow started
		// by checkTradeLogin takes over.
		if(!ensureTradeLogin(szWtType))
		{
			return;
		}
		int theViewType = 1378222080;
		if(hostType == 1)
		{
			theViewType = 1376780288;
		}
		// In mode one the view type depends on the code. A null or non-numeric code, a 5-digit
		// code and a 6-digit code each get their own type, and 6-digit codes also get a ggsdjy tag
		// from the first digit. For example, "600000" starts with '6' and gets TM_HGTMR, "200001"
		// gets TM_BGMR, and "000001" gets TM_SGTMR. Any other numeric length shows a toast and
		// opens nothing.
		if (AppManager.getInstance().isModeOne()) {//闪电交易
			if (mszCode == null || !MarketUtil.isAllDigits(mszCode)) {
				theViewType = 1377370112;
			} else if (mszCode.length() == 5) {
				theViewType = 1377107968;
			} else if (mszCode.length() == 6) {
				if ((mszCode.charAt(0) == '6')) {
					theViewType = 1377239040;
					if(jyData != null)
					{
						jyData.putString("ggsdjy", "TM_HGTMR");
					}
				} else if ((mszCode.charAt(0) == '2')||(mszCode.charAt(0) == '9')) {
					theViewType = 1377239040;
					if(jyData != null)
					{
						jyData.putString("ggsdjy", "TM_BGMR");
					}
				} else {
					if(mszCode.charAt(0) == '2'
							|| mszCode.charAt(0) == '9'
							|| mszCode.charAt(0) == '6'
					)
					{
						AppManager.getInstance().ToastTs("不支持此类型闪电交易");
						return;
					}
					theViewType = 1377239040;
					if(jyData != null)
					{
						jyData.putString("ggsdjy", "TM_SGTMR");
					}
				}
			} else {
				AppManager.getInstance().ToastTs("不支持此类型闪电交易");
				return;
			}
		}
		
        LinearLayout.LayoutParams LP_View = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Closes any popup that is showing before the field is replaced, so its dismiss listener
		// exits the previous view.
		closePopup();
		buyView = ViewManager.createView(mContext, theViewType,jyData);
		// Routes the view's OEM messages back here, so a QuickWtClose from inside the view closes
		// this popup.
		buyView.SetTdxViewOemListener(new UIViewBase.OemListener() {
			@Override
			public String handleOemMessage(JSONObject jsonMsg) {
				return QuickTradeMenu.this.handleOemMessage(jsonMsg);
			}
		});
		buyView.setBundleData(jyData);
		// mViewType on the created view is set again using the same code rules as theViewType
		// above, and it falls back to the host-type default outside mode one.
		if (AppManager.getInstance().isModeOne()) {//闪电交易
			if (mszCode == null || !MarketUtil.isAllDigits(mszCode)) {
				buyView.mViewType = 1377370112;
			} else if (mszCode.length() == 5) {
				buyView.mViewType = 1377107968;
			} else if (mszCode.length() == 6) {
				if ((mszCode.charAt(0) == '6')) {
					buyView.mViewType = 1377239040;
				} else if ((mszCode.charAt(0) == '2') || (mszCode.charAt(0) == '9')) {
					buyView.mViewType = 1377239040;
				} else {
					if(mszCode.charAt(0) == '2'
							|| mszCode.charAt(0) == '9'
							|| mszCode.charAt(0) == '6'
					)
					{
						AppManager.getInstance().ToastTs("不支持此类型闪电交易");
						return;
					}
					buyView.mViewType = 1377239040;
				}
			}
		}else
		{
			if((hostType == 0) || (hostType == 99))
			{
				buyView.mViewType = 1378222080;
			}else if(hostType == 1)
			{
				buyView.mViewType = 1376780288;
			}
		}
		
		popupContainer.removeAllViews();
		// The view's InitView result fills the container, and the popup is shown at the fixed
		// popupHeight computed in InitData.
		popupContainer.addView(buyView.InitView(mHandler, mContext), LP_View);
		showPopup(popupContainer, popupHeight);
	}

	private void showBuyMenu()
	{
		// Each row is 60 scaled units and the menu is a quarter of the screen wide. Its height is
		// rows × row height + 3 scaled units; for example, with a scale of 2 that is 2*120 + 6 =
		// 246.
		int nItemHeight = AppManager.getInstance().toScaledPixel(60);
		int nWidth = (int)(AppManager.getInstance().GetWidth()*0.25);
		final ArrayList<TabInfo> menuTabInfoList = new ArrayList<>(0);

		// This entry carries action TM_MRWT but is opened with tag TM_DBPMR, which uses the plain,
		// non-margin bundle.
		menuTabInfoList.add(new TabInfo("买担保品","TM_MRWT"));  //现在买担保品用普通交易模式的买入页面
		menuTabInfoList.add(new TabInfo("融资买入","TM_RZMR"));

		ArrayList<String> theListMenuName = new ArrayList<>(0);
		for (int i = 0; i < menuTabInfoList.size(); i++) {
			theListMenuName.add(menuTabInfoList.get(i).mszName);
		}
		PopupListWindow popupWindow = new PopupListWindow(mContext, nItemHeight, false);
		popupWindow.setItems(theListMenuName);
		popupWindow.setNodeName("XY");
		popupWindow.setWidth(nWidth);
		popupWindow.setHeight(theListMenuName.size() * nItemHeight + AppManager.getInstance().toScaledPixel(3));
		// Placed at the left edge, mHeight above the bottom of mlayout, under the first tab.
		popupWindow.showAtLocation(mlayout, Gravity.BOTTOM | Gravity.LEFT, 0, mHeight);

		popupWindow.setListener(new PopupListWindow.OptionListener() {

			@Override
			public void onItemSelected(int nNo, String szNodeName, String szMenuName) {
			}


			@Override
			public void onClick(View arg0) {
				// The row view's tag holds its index; an index at or past the list size is
				// ignored.
				Integer nPos = (Integer)arg0.getTag();
				if (nPos < menuTabInfoList.size()) {
					if (menuTabInfoList.get(nPos).mszAction.equals("TM_RZMR")) {
						showBuyView(buildMarginBuyBundle(0), "TM_RZMR");
					} else if (menuTabInfoList.get(nPos).mszAction.equals("TM_MRWT")) {
						showBuyView(buildBuyBundle(0), "TM_DBPMR");
					}
				}
			}
		});
	}
	
	private void onSellClick(String szRunTag)
	{
		// Mirrors onBuyClick with mmflag 1: "Stock.sell" or TM_MCWT in normal mode, and TM_DBPMC
		// or TM_RQMC in margin mode.
		if((hostType == 0) || (hostType == 99))
		{
			if (jumpToQsTrade) {
				JSONObject theJsonInfo = new JSONObject();
				try {
					theJsonInfo.put("zqdm", mszCode);
					theJsonInfo.put("setcode", mSetcode);
					theJsonInfo.put("mmflag", 1);

					jumpToQsTrade("Stock.sell", theJsonInfo.toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				//普通交易
				showSellView(buildBuyBundle(1), "TM_MCWT");
			}
		}else if(hostType == 1)
		{
			if(TextUtils.isEmpty(szRunTag))
			{
				//融资融券
				showSellMenu();
			}else
			{
				//融资融券
				if(szRunTag.equals("TM_DBPMC"))
				{
					//担保品卖出
					showSellView(buildBuyBundle(1), szRunTag);
				}else if(szRunTag.equals("TM_RQMC"))
				{
					//融券卖出
					showSellView(buildMarginBuyBundle(1), szRunTag);
				}
			}
		}
	}

		
	private void showSellView(Bundle jyData,String szWtType)
	{
		// Same rules as showBuyView, with the sell view types and ggsdjy tags TM_HGTMC, TM_BGMC
		// and TM_SGTMC.
		if(!ensureTradeLogin(szWtType))
		{
			return;
		}
		int theViewType = 1378287616;
		if(hostType == 1)
		{
			theViewType = 1376845824;
		}
		if (AppManager.getInstance().isModeOne()) { //闪电交易
			if (mszCode == null || !MarketUtil.isAllDigits(mszCode)) {
				theViewType = 1377828864;
			} else if (mszCode.length() == 5) {
				theViewType = 1377173504;
			} else if (mszCode.length() == 6) {
				if ((mszCode.charAt(0) == '6')) {
					theViewType = 1377304576;
					if(jyData != null)
					{
						jyData.putString("ggsdjy", "TM_HGTMC");
					}
				} else if ((mszCode.charAt(0) == '2')||(mszCode.charAt(0) == '9')) {
					theViewType = 1377304576;
					if(jyData != null)
					{
						jyData.putString("ggsdjy", "TM_BGMC");
					}
				} else {
					if(mszCode.charAt(0) == '2'
							|| mszCode.charAt(0) == '9'
							|| mszCode.charAt(0) == '6'
					)
					{
						AppManager.getInstance().ToastTs("不支持此类型闪电交易");
						return;
					}
					theViewType = 1377304576;
					if(jyData != null)
					{
						jyData.putString("ggsdjy", "TM_SGTMC");
					}
				}
			} else {
				AppManager.getInstance().ToastTs("不支持此类型闪电交易");
				return;
			}
		}
		
		LinearLayout.LayoutParams LP_View = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// As in showBuyView, closing first lets the dismiss listener exit the previous views
		// before sellView is replaced.
		closePopup();
		sellView  = ViewManager.createView(mContext, theViewType,jyData);
		sellView.SetTdxViewOemListener(new UIViewBase.OemListener() {
			@Override
			public String handleOemMessage(JSONObject jsonMsg) {
				return QuickTradeMenu.this.handleOemMessage(jsonMsg);
			}
		});
		sellView.setBundleData(jyData);
		if (AppManager.getInstance().isModeOne()) {//闪电交易
			if (mszCode == null || !MarketUtil.isAllDigits(mszCode)) {
				sellView.mViewType = 1377828864;
			} else if (mszCode.length() == 5) {
				sellView.mViewType = 1377173504;
			} else if (mszCode.length() == 6) {
				if ((mszCode.charAt(0) == '6')) {
					sellView.mViewType = 1377304576;
				} else if ((mszCode.charAt(0) == '2') || (mszCode.charAt(0) == '9')) {
					sellView.mViewType = 1377304576;
				} else {
					if(mszCode.charAt(0) == '2'
							|| mszCode.charAt(0) == '9'
							|| mszCode.charAt(0) == '6'
					)
					{
						AppManager.getInstance().ToastTs("不支持此类型闪电交易");
						return;
					}
					sellView.mViewType = 1377304576;
				}
			}
		}else
		{
			if((hostType == 0) || (hostType == 99))
			{
				sellView.mViewType = 1378287616;
			}else if(hostType == 1)
			{
				sellView.mViewType = 1376845824;
			}
		}

		popupContainer.removeAllViews();
        popupContainer.addView(sellView.InitView(mHandler, mContext), LP_View);
		showPopup(popupContainer, popupHeight);
	}

	private void showSellMenu()
	{
		int nItemHeight = AppManager.getInstance().toScaledPixel(60);
		int nWidth = (int)(AppManager.getInstance().GetWidth()*0.25);
		final ArrayList<TabInfo> menuTabInfoList = new ArrayList<>(0);
		
		// This entry carries action TM_MCWT but opens with tag TM_DBPMC and the plain bundle.
		menuTabInfoList.add(new TabInfo("卖担保品","TM_MCWT"));  //现在卖担保品用普通交易模式的卖出页面
		menuTabInfoList.add(new TabInfo("融券卖出","TM_RQMC"));
	
        ArrayList<String> theListMenuName = new ArrayList<>(0);
		for (int i = 0; i < menuTabInfoList.size(); i++) {
			theListMenuName.add(menuTabInfoList.get(i).mszName);
		}
        PopupListWindow popupWindow = new PopupListWindow(mContext, nItemHeight, false);
	    popupWindow.setItems(theListMenuName);
	    popupWindow.setNodeName("XY");
		popupWindow.setWidth(nWidth);
	    popupWindow.setHeight(theListMenuName.size() * nItemHeight + AppManager.getInstance().toScaledPixel(3));
	    // nYoff is passed as the x offset and centres the menu on the second tab. For example,
	    // screen width 1080 with 5 margin tabs gives 1.5*1080/5 = 324; subtracting half of 270
	    // gives 189.
	    int nYoff = (int)(1.5*AppManager.getInstance().GetWidth()/marginTabList.size()-nWidth/2);
	    popupWindow.showAtLocation(mlayout, Gravity.BOTTOM | Gravity.LEFT, nYoff, mHeight);

	    popupWindow.setListener(new PopupListWindow.OptionListener() {

	        @Override
	        public void onItemSelected(int nNo, String szNodeName,String szMenuName) {
	          }
	    
	        @Override
	        public void onClick(View arg0) {
				Integer nPos = (Integer)arg0.getTag();
				if (nPos < menuTabInfoList.size()) {
					if (menuTabInfoList.get(nPos).mszAction.equals("TM_RQMC")) {
						showSellView(buildMarginBuyBundle(1), "TM_RQMC");
					} else if (menuTabInfoList.get(nPos).mszAction.equals("TM_MCWT")) {
						showSellView(buildBuyBundle(1), "TM_DBPMC");
					}
				}
	        }
	    });
	}
	
	/**
	 * Builds each tab fresh on every call, ignoring convertView. getItem and getItemId return
	 * placeholders, so clicks rely only on the position.
	 */
	private class TabAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Must stay in step with getTabList; a count larger than the list would make getView
			// read past its end.
			if((hostType == 0) || (hostType == 99))
			{
				return tabList.size(); //初始普通交易模式
			}else if(hostType == 1)
			{
				return marginTabList.size(); //切换融资融券模式
			}else
			{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * Chooses the switch icon for the current mode; values other than 1 use the normal-mode
		 * icon.
		 */
		public Drawable getSwitchDrawable() {
				if((hostType == 0) || (hostType == 99))
				{
					return AppManager.getInstance().getDrawable("gg_jy_pt");
				}else if(hostType == 1)
				{
					return AppManager.getInstance().getDrawable("gg_jy_xy");
				}else
				{
					return AppManager.getInstance().getDrawable("gg_jy_pt");
				}
		}

		/**
		 * Only the tab at mSelectedNo gets the selected text colour.
		 */
		public int getTabTextColor(int position)
		{
			if(mSelectedNo == position)
			{
				return ThemeManager.getInstance().getGgBtnBarColor("TextColor_Sel");
			}else
			{
				return ThemeManager.getInstance().getGgBtnBarColor("TxtColor");
			}
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ArrayList<TabInfo> tabInfoList = getTabList();
			// Each tab is the screen width divided by tabList's size and mHeight tall; for
			// example, 1080/5 gives 216 pixels.
			LinearLayout.LayoutParams LP_layout = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/tabList.size(), mHeight);
			LinearLayout layout = new LinearLayout(mContext);
			layout.setGravity(Gravity.CENTER);
			layout.setBackgroundColor(ThemeManager.getInstance().getGgBtnBarColor("BackColor"));
			ActionTextView textView = new ActionTextView(mContext,1);
			textView.setTextSize(AppManager.getInstance().scaleFontSize52Info(FontScaleManager.getInstance().getGGBtnBarFontInfo("Font")));
			if(tradeMode >= 1)
			{
				textView.setBackgroundDisabled(true);
			}else
			{
				textView.setBackgroundDisabled(false);
			}
			textView.setGravity(Gravity.CENTER);
			if(tabInfoList != null)
			{
				// The switch tab shows the mode icon in a box 0.92 × mHeight tall and 1.49 times
				// as wide; for example, mHeight 100 gives 92 × 137.
				if(tabInfoList.get(position).mId == 5)
				{
					textView.setBackgroundDrawable(getSwitchDrawable());
					final LinearLayout lySwitch = new LinearLayout(mContext);
					LinearLayout.LayoutParams LP_Switch = new LinearLayout.LayoutParams((int)(1.49*(0.92*mHeight)), (int)(0.92*mHeight));
					lySwitch.setGravity(Gravity.CENTER);
					lySwitch.addView(textView, LP_Switch);
						// Toggles the host type on touch and returns false, so the event is not
						// consumed and the grid's click listener still runs.
						lySwitch.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View arg0, MotionEvent arg1) {
								toggleHostType();
								return false;
							}
						});
					layout.removeAllViews();
					layout.addView(lySwitch, LP_layout);
				}else
				{
					if(tradeMode >= 1)
					{
						textView.setBackgrounds(tabInfoList.get(position).mszName, tabInfoList.get(position).mszName);
						LinearLayout.LayoutParams LP_Childlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mHeight);
						LinearLayout childLayout = new LinearLayout(mContext);
						childLayout.setGravity(Gravity.CENTER);
						childLayout.setLayoutParams(LP_Childlayout);
						
						final ActionTextView textViewTitle = new ActionTextView(mContext, 1);
						textViewTitle.setTextColor(getTabTextColor(position));
						LinearLayout.LayoutParams LP_titlelayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						
						// Buy and sell tabs use the Icon1 size and Font1, with a left margin
						// before the title; they are stacked vertically only when tradeMode is 3.
						// Other tabs use Icon2 and Font2, with a top margin, and are side by side
						// only when tradeMode is 2.
						if(tabInfoList.get(position).mId == 0 || tabInfoList.get(position).mId == 1)
						{
							LinearLayout.LayoutParams LP_Childlayout1 = new LinearLayout.LayoutParams(
									(int) (FontScaleManager.getInstance().getGGBtnBarFontSize("Icon1X") * AppManager.getInstance().getScaleX()), 
									(int) (FontScaleManager.getInstance().getGGBtnBarFontSize("Icon1Y") * AppManager.getInstance().getScaleY()));
							if(tradeMode == 3)
							{
								childLayout.setOrientation(LinearLayout.VERTICAL);
							}else
							{
								childLayout.setOrientation(LinearLayout.HORIZONTAL);
							}
							childLayout.addView(textView, LP_Childlayout1);
							textViewTitle.setTextSize(AppManager.getInstance().scaleFontSize52Info(FontScaleManager.getInstance().getGGBtnBarFontInfo("Font1")));
							LP_titlelayout.leftMargin = (int) (FontScaleManager.getInstance().getGGBtnBarFontSize("Space1") * AppManager.getInstance().getScaleX());
						}else
						{
							LinearLayout.LayoutParams LP_Childlayout1 = new LinearLayout.LayoutParams(
									(int) (FontScaleManager.getInstance().getGGBtnBarFontSize("Icon2X") * AppManager.getInstance().getScaleX()), 
									(int) (FontScaleManager.getInstance().getGGBtnBarFontSize("Icon2Y") * AppManager.getInstance().getScaleY()));
							if(tradeMode == 2)
							{
								childLayout.setOrientation(LinearLayout.HORIZONTAL);
							}else
							{
								childLayout.setOrientation(LinearLayout.VERTICAL);
							}
							childLayout.addView(textView, LP_Childlayout1);
							textViewTitle.setTextSize(AppManager.getInstance().scaleFontSize52Info(FontScaleManager.getInstance().getGGBtnBarFontInfo("Font2")));
							LP_titlelayout.topMargin = (int) (FontScaleManager.getInstance().getGGBtnBarFontSize("Space2") * AppManager.getInstance().getScaleY());
						}
						// Titles are set here because mszName holds a drawable key in this mode;
						// buy and sell titles change in margin mode, and each function gets its
						// own background colour.
						if(tabInfoList.get(position).mId == 0)
						{
							textViewTitle.setText("买入");
							if(hostType == 1)
							{
								textViewTitle.setText("融买");
							}
							layout.setBackgroundColor(ThemeManager.getInstance().getGgBtnBarColor("BuyBackColor"));
						}else if(tabInfoList.get(position).mId == 1)
						{
							textViewTitle.setText("卖出");
							if(hostType == 1)
							{
								textViewTitle.setText("融卖");
							}
							layout.setBackgroundColor(ThemeManager.getInstance().getGgBtnBarColor("SellBackColor"));
						}else if(tabInfoList.get(position).mId == 2)
						{
							textViewTitle.setText("持仓");
							layout.setBackgroundColor(ThemeManager.getInstance().getGgBtnBarColor("CcBackColor"));
						}else if(tabInfoList.get(position).mId == 3)
						{
							textViewTitle.setText("撤单");
							layout.setBackgroundColor(ThemeManager.getInstance().getGgBtnBarColor("CdBackColor"));
						}
						textViewTitle.setBackgroundDisabled(false);
						
						if(tabInfoList.get(position).mId == 0 || tabInfoList.get(position).mId == 1)
						{
							textViewTitle.setGravity(Gravity.LEFT);
						}else
						{
							textViewTitle.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
						}
						childLayout.addView(textViewTitle, LP_titlelayout);
						layout.removeAllViews();
						layout.addView(childLayout, LP_layout);
						
						// 持仓项总带分隔线，撤单项仅在 tradeMode 为 1 时带
						if(tabInfoList.get(position).mId == 2 || (tabInfoList.get(position).mId == 3 && tradeMode == 1))
						{
							// The separator is Icon3X scaled wide and half a tab tall, centred
							// vertically after the tab's content.
							LinearLayout.LayoutParams LP_textView1 = new LinearLayout.LayoutParams(
									(int) (FontScaleManager.getInstance().getGGBtnBarFontSize("Icon3X") * AppManager.getInstance().getScaleX()), mHeight/2);
							LP_textView1.gravity = Gravity.CENTER_VERTICAL;
							TextView textView1 = new TextView(mContext);
							textView1.setBackgroundColor(ThemeManager.getInstance().getGgBtnBarColor("LineBackColor"));
							layout.addView(textView1,LP_textView1);
						}
					}else
					{
						textView.setText(tabInfoList.get(position).mszName);
						textView.setTextColor(getTabTextColor(position));
						// In tradeMode -1, per-function text colours replace the selected or
						// unselected colour set just above.
						if(tradeMode == -1)
						{
							if(tabInfoList.get(position).mId == 0)
							{
								textView.setTextColor(ThemeManager.getInstance().getGgBtnBarColor("BuyTxtColor"));
								layout.setBackgroundColor(ThemeManager.getInstance().getGgBtnBarColor("BuyBackColor"));
							}else if(tabInfoList.get(position).mId == 1)
							{
								textView.setTextColor(ThemeManager.getInstance().getGgBtnBarColor("SellTxtColor"));
								layout.setBackgroundColor(ThemeManager.getInstance().getGgBtnBarColor("SellBackColor"));
							}else if(tabInfoList.get(position).mId == 2)
							{
								textView.setTextColor(ThemeManager.getInstance().getGgBtnBarColor("CcTxtColor"));
								layout.setBackgroundColor(ThemeManager.getInstance().getGgBtnBarColor("CcBackColor"));
							}else if(tabInfoList.get(position).mId == 3)
							{
								textView.setTextColor(ThemeManager.getInstance().getGgBtnBarColor("CdTxtColor"));
								layout.setBackgroundColor(ThemeManager.getInstance().getGgBtnBarColor("CdBackColor"));
							}
						}
						layout.removeAllViews();
						layout.addView(textView, LP_layout);
					}
				}
			}else
			{
					// No list means an unknown host type; only an empty text view is shown.
					layout.removeAllViews();
					layout.addView(textView, LP_layout);
			}
			return layout;
		}
	}

	public void showPopup(View showView,int nHeight)
	{
		// The popup sits above the keyboard height from computeKbHeight; on API levels above 19,
		// the soft keyboard height is added as well.
		int nOffsetHeight = AppManager.getInstance().computeKbHeight();
		if (Build.VERSION.SDK_INT > 19)
		{
			nOffsetHeight = nOffsetHeight + AppManager.getInstance().getSoftKeyboardHeight();
		}
		ShowPopView(showView,nHeight,nOffsetHeight);
	}
	
	private void ShowPopView(View showView,int nPopHeight,int nOffsetHeight)
	{
		// Does nothing when the view is null. The shared window is created once at full screen
		// width and is not focusable.
		if(showView != null)
		{
			if (mPopupWindow == null) {
				mPopupWindow = new PopupWindow(AppManager.getInstance().GetWidth(), nPopHeight);
				mPopupWindow.setFocusable(false);
			}
			// The listener is replaced on every show, so dismissal notifies and clears the views
			// of the instance that showed the popup most recently.
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						onPopupDismissed();
						if (buyView != null) {
							buyView.ExitView();
							buyView = null;
						}
						if (sellView != null) {
							sellView.ExitView();
							sellView = null;
						}
					}
			});
			// Height is set on every show, because the shared window may have been created with
			// another instance's height.
			mPopupWindow.setHeight(nPopHeight);
        	mPopupWindow.setContentView(showView);
        	mPopupWindow.showAtLocation(mlayout, Gravity.BOTTOM, 0,  nOffsetHeight);
	       	onPopupShown();
		}
	}

	public void setStockCode(String szCode,int nSetcode) {
		// A null code keeps the previous one, but the setcode is always replaced.
		if(szCode!=null) {
			mszCode = szCode;
		}
		mSetcode = nSetcode;
	}

	public void setItemHeight(int nHeight) {
		mHeight = nHeight;
	}
	
	/**
	 * Bar tabs use the name-and-id constructor, which leaves mszAction null; menu entries use the
	 * name-and-action constructor, which leaves mId at 0.
	 */
	public class TabInfo
	{
		public String mszName;
		public int mId;
		public String mszAction;
		public TabInfo(String szName,int nId) {
			mszName = szName;
			mId = nId;
		}

		public TabInfo(String szName,String szAction){
			mszName = szName;
			mszAction = szAction;
		}
	}
	
	public View GetShowView() {
		return mlayout;
	}

	/**
	 * Sends a fixed notify code to the owner view and state 1 to the listener; onPopupDismissed
	 * below sends a different code and state 0.
	 */
	protected void onPopupShown() {
		if (mOwnerView != null) {
			mOwnerView.SendNotify(1342177437, 0, 0, 0);
		}
		if (popupStateListener != null) {
			popupStateListener.onPopupState(1);
		}
	}

	protected void onPopupDismissed() {
		if (mOwnerView != null) {
			mOwnerView.SendNotify(1342177439, 0, 0, 0);
		}
		if (popupStateListener != null) {
			popupStateListener.onPopupState(0);
		}
	}

	/**
	 * 把价格通知给买入和卖出界面
	 * @param strPrice 价格
	 */
	public void updatePrice(String strPrice) {
		// A null price is ignored; otherwise it goes to whichever of the buy and sell views
		// currently exist.
		if (strPrice != null) {
			if (buyView != null) {
				buyView.SendNotify(1342177438, strPrice, "", 0);
			}
			if (sellView != null) {
				sellView.SendNotify(1342177438, strPrice, "", 0);
			}
		}
	}

	/**
	 * 外部触发交易操作
	 */
	public void dispatchTradeAction(String szWtType) {
		if (szWtType == null || szWtType.isEmpty()) {
			return;
		}

		// Buy and sell tags open native views directly, without the jumpToQsTrade or hostType
		// checks used on tab clicks. Holdings and cancel go through their query methods, which do
		// apply those checks, and unknown tags are ignored.
		if (szWtType.equals("TM_CC")) {
			openHoldingQuery();
		} else if (szWtType.equals("TM_CD")) {
			openCancelQuery();
		} else if (szWtType.equals("TM_MRWT")) {
			showBuyView(buildBuyBundle(0), "TM_MRWT");
		} else if (szWtType.equals("TM_MCWT")) {
			showSellView(buildBuyBundle(1), "TM_MCWT");
		} else if (szWtType.equals("TM_RZMR")) {
			showBuyView(buildMarginBuyBundle(0), "TM_RZMR");
		} else if (szWtType.equals("TM_DBPMR")) {
			showBuyView(buildBuyBundle(0), "TM_DBPMR");
		} else if (szWtType.equals("TM_RQMC")) {
			showSellView(buildMarginBuyBundle(1), "TM_RQMC");
		} else if (szWtType.equals("TM_DBPMC")) {
			showSellView(buildBuyBundle(1), "TM_DBPMC");
		}
	}

	public void setPopupStateListener(PopupStateListener listener) {
		popupStateListener = listener;
	}
	/**
	 * Optional; when null, only the owner view hears about popup show and dismiss.
	 */
	private PopupStateListener popupStateListener;

	/**
	 * Receives 1 when the trade popup is shown and 0 when it is dismissed.
	 */
	public interface PopupStateListener {
		void onPopupState(int nState);
	}

	/**
	 * An empty screen id is ignored and null trade info becomes "". The id and info are wrapped in
	 * a JSON object and posted as a web call addressed to that same id.
	 */
	protected void jumpToQsTrade(String szUIID, String szTradeInfo) {
		if (szUIID == null || szUIID.isEmpty()) {
			return;
		}
		if (szTradeInfo == null) {
			szTradeInfo = "";
		}

		JSONObject theJsonInfo = new JSONObject();
		try {
			theJsonInfo.put("tdxUIID", szUIID);
			theJsonInfo.put("tdxTradeInfo", szTradeInfo);

			AppManager.getInstance().postWebCall(szUIID, "tdxJumpQsTrade", theJsonInfo.toString(), null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
