/*
 * Looks up theme colors by name through the root view held by AppManager, returning the int that
 * GetColorByNameV2 gives for a key. Each domain getter only supplies a fixed prefix to
 * getColorInDomain, which joins prefix and key with an underscore before the lookup, so one key
 * can mean different colors in different screen areas. A single shared instance is created by
 * initInstance and read back with getInstance, which yields null until initInstance has run. Null
 * names return 0 without touching AppManager.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

public class ThemeManager {
	
	/**
	 * Shared instance; set once by initInstance and never replaced after that.
	 */
	private static ThemeManager instance;

	/**
	 * Context kept from construction; protected so subclasses can reach it.
	 */
	protected Context mContext;
	  
	/**
	 * Public, so further instances can be built besides the shared one; each reads the same root
	 * view colors.
	 */
	public ThemeManager(Context context) {
	     mContext = context;
	}
	
	/**
	 * Looks up strKey exactly as given, with no domain prefix; a null key returns 0, which Android
	 * treats as fully transparent.
	 */
	public int getColor(String strKey)
	{
		if(strKey == null)
		{
			return 0;
		}
		else
		{
			return AppManager.getInstance().getRootView().GetColorByNameV2(strKey);
		}
	}
	
	/**
	 * Example: domain "TOPBAR" and key "BackColor" look up "TOPBAR_BackColor". If either is null
	 * the result is 0 and AppManager is not called.
	 */
	public int getColorInDomain(String strDomain, String strKey)
	{
		if((strDomain != null) && (strKey != null))
		{
			// Only the local copy of strKey changes; the caller's string is untouched.
			strKey = strDomain + "_" + strKey;
			return AppManager.getInstance().getRootView().GetColorByNameV2(strKey);
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Key "X" becomes "Default_X"; the other getters do not fall back to this domain on their own.
	 */
	public int getDefaultColor(String strKey)
	{
		return getColorInDomain("Default", strKey);
	}
	
	public int getTopBarColor(String strKey)
	{
		return getColorInDomain("TOPBAR", strKey);
	}
	
	public int getBottomBarColor(String strKey)
	{
		return getColorInDomain("BOTTOMBAR", strKey);
	}
	
	public int getPanKouColor(String strKey)
	{
		return getColorInDomain("GGKPanKou", strKey);
	}
	
	public int getScrollColor(String strKey)
	{
		return getColorInDomain("SCSCROLL", strKey);
	}
	
	public int getLabelColor(String strKey)
	{
		return getColorInDomain("SCLABEL", strKey);
	}
	
	/**
	 * Grid head and grid body use separate prefixes, "SCGridHead" and "SCGrid", so the same key
	 * can differ between them.
	 */
	public int getGridHeadColor(String strKey)
	{
		return getColorInDomain("SCGridHead", strKey);
	}
	
	public int getGridColor(String strKey)
	{
		return getColorInDomain("SCGrid", strKey);
	}
	
	public int getZxzsColor(String strKey)
	{
		return getColorInDomain("ZXZS", strKey);
	}
	
	public int getZxGridHeadColor(String strKey)
	{
		return getColorInDomain("ZXGridHead", strKey);
	}
	
	public int getZxGridColor(String strKey)
	{
		return getColorInDomain("ZXGrid", strKey);
	}
	
	/**
	 * "ZXXGRLTitle", "ZXXGRLHead" and "ZXXGRL" are three separate prefixes; a key in one does not
	 * apply to the others.
	 */
	public int getZxxgrlTitleColor(String strKey)
	{
		return getColorInDomain("ZXXGRLTitle", strKey);
	}
	
	public int getZxxgrlHeadColor(String strKey)
	{
		return getColorInDomain("ZXXGRLHead", strKey);
	}

	public int getZxxgrlColor(String strKey)
	{
		return getColorInDomain("ZXXGRL", strKey);
	}
	
	public int getHq1Color(String strKey)
	{
		return getColorInDomain("GGHQ1", strKey);
	}
	
	public int getGgBarColor(String strKey)
	{
		return getColorInDomain("GGBAR", strKey);
	}
	
	public int getGgBarSecColor(String strKey)
	{
		return getColorInDomain("GGBARSEC", strKey);
	}
	
	public int getGgkTabColor(String strKey)
	{
		return getColorInDomain("GGKTab", strKey);
	}
	
	public int getZdzqColor(String strKey)
	{
		return getColorInDomain("ZDZQ", strKey);
	}
	
	public int getGgkColor(String strKey)
	{
		return getColorInDomain("GGK", strKey);
	}
	
	public int getGgkLandscapeColor(String strKey)
	{
		// Landscape colors use their own prefix, "GGKLandscapeMode", rather than a variant of the
		// "GGK" key.
		return getColorInDomain("GGKLandscapeMode", strKey);
	}
	
	public int getSettingColor(String strKey)
	{
		return getColorInDomain("Setting", strKey);
	}
	
	public int getMsgBoxColor(String strKey)
	{
		return getColorInDomain("MsgBox", strKey);
	}
	
	public int getQqtHeadColor(String strKey)
	{
		return getColorInDomain("SCQQTHead", strKey);
	}
	
	public int getQqtColor(String strKey)
	{
		return getColorInDomain("SCQQT", strKey);
	}
	
	public int getEditHeadColor(String strKey)
	{
		return getColorInDomain("SCEditHead", strKey);
	}
	
	public int getEditSelColor(String strKey)
	{
		return getColorInDomain("SCEditSel", strKey);
	}
	
	public int getEditUnSelColor(String strKey)
	{
		return getColorInDomain("SCEditUnSel", strKey);
	}
	
	public int getTradeLoginColor(String strKey)
	{
		return getColorInDomain("TradeLogin", strKey);
	}
	
	public int getPhoneVerificationColor(String strKey)
	{
		return getColorInDomain("PhoneVerification", strKey);
	}
	
	/**
	 * This is a separate prefix from "TradeLogin": key "X" becomes "TradeLogin2_X".
	 * getTradeLoginColor can never produce that name, because it always inserts an underscore
	 * after "TradeLogin".
	 */
	public int getTradeLogin2Color(String strKey)
	{
		return getColorInDomain("TradeLogin2", strKey);
	}
	
	public int getTradeBarColor(String strKey)
	{
		return getColorInDomain("TradeBar", strKey);
	}
	
	public int getMiscColor(String strKey)
	{
		return getColorInDomain("Misc", strKey);
	}
	
	public int getZhglColor(String strKey)
	{
		return getColorInDomain("Zhgl", strKey);
	}
	
	public int getZxNullColor(String strKey)
	{
		return getColorInDomain("ZXNull", strKey);
	}
	
	public int getPopNewsColor(String strKey)
	{
		return getColorInDomain("Pop_News", strKey);
	}
	
	/**
	 * Because prefixes are joined with "_", getSearchColor("History_X") and
	 * getSearchHistoryColor("X") both look up "Search_History_X".
	 */
	public int getSearchColor(String strKey)
	{
		return getColorInDomain("Search", strKey);
	}
	
	public int getSearchHistoryColor(String strKey)
	{
		return getColorInDomain("Search_History", strKey);
	}
	
	public int getTradeTransferColor(String strKey)
	{
		return getColorInDomain("TradeTransfer", strKey);
	}
	
	public int getGgBtnBarColor(String strKey)
	{
		return getColorInDomain("GGBtnBar", strKey);
	}
	
	
	public int getGgFlaTrdMsgBoxColor(String strKey)
	{
		return getColorInDomain("GGFlaTrdMsgBox", strKey);
	}
	
	
	public int getGgFlaTrdColor(String strKey)
	{
		return getColorInDomain("GGFlaTrd", strKey);
	}
	
	public int getTradeSearchColor(String strKey)
	{
		return getColorInDomain("TradeSearch", strKey);
	}
	
	public int getTradeSearchHistoryColor(String strKey)
	{
		return getColorInDomain("TradeSearch_History", strKey);
	}
	
	public int getJhGridColor(String strKey)
	{
		return getColorInDomain("JHGrid", strKey);
	}
	
	public int getNewsMoreColor(String strKey)
	{
		return getColorInDomain("NewsMore", strKey);
	}
	
	public int getChangePasswordColor(String strKey)
	{
		return getColorInDomain("ChangePassword", strKey);
	}
	
	public int getRepayFormColor(String strKey)
	{
		return getColorInDomain("RepayForm", strKey);
	}
	
	
	public int getHq4Color(String strKey)
	{
		return getColorInDomain("GGHQ4", strKey);
	}
	
	public int getZbsetColor(String strKey)
	{
		return getColorInDomain("ZBSET", strKey);
	}
	
	public int getHq5Color(String strKey)
	{
		return getColorInDomain("GGHQ5", strKey);
	}
	
	/**
	 * The lookup is by exact string, so the prefix "GGBOTTOMBTab" must match the theme's names
	 * character for character.
	 */
	public int getGgBottomTabColor(String strKey)
	{
		return getColorInDomain("GGBOTTOMBTab", strKey);
	}
	public int getHqDpydjlColor(String strKey)
	{
		return getColorInDomain("HQDPYDJL", strKey);
	}
	
	public int getHqDpydldColor(String strKey) 
	{
		return getColorInDomain("HQDPYDLD", strKey);
	}
	
	public int getZxgEditBottomColor(String strKey) 
	{
		return getColorInDomain("ZXGEditBottom", strKey);
	}
	
	public int getNoticeBoxColor(String strKey)
	{
		return getColorInDomain("NoticeBox", strKey);
	}

	public int getLevel2BarColor(String strKey)
	{
		return getColorInDomain("Level2Bar", strKey);
	}
	
	public int getLevel2Color(String strKey)
	{
		return getColorInDomain("Level2", strKey);
	}
	
	public int getDpjlColor(String strKey)
	{
		return getColorInDomain("DPJL", strKey);
	}
	
	public int getTradeDetailColor(String strKey)
	{
		return getColorInDomain("TradeDetail", strKey);
	}
	
	public int getScxgrlColor(String pszKey)
	{
		return getColorInDomain("SCXGRL",pszKey);
	}
	
	/**
	 * Underscores inside the prefix are kept as they are: key "A" becomes "XSKX_K1_A".
	 */
	public int getXskxK1Color(String pszKey)
	{
		return getColorInDomain("XSKX_K1", pszKey);
	}
	
	public int getPzdjszColor(String pszKey)
	{
		return getColorInDomain("PZDJSZ", pszKey);
	}
	
	public int getGgjjxwColor(String pszKey)
	{
		return getColorInDomain("GGJJXW", pszKey);
	}
	
	public int getGgcqczColor(String pszKey)
	{
		return getColorInDomain("GGCQCZ", pszKey);
	}
	
	public int getHpZxgListColor(String pszKey)
	{
		return getColorInDomain("HpZxgList", pszKey);
	} 
	
	/**
	* 根据字段名获取对应模块中选择券商相关内容的色值
	* @param strKey 字段名
	* @return 相应的色值
	*/
	public int getSelectBrokerColor(String strKey)
	{
		return getColorInDomain("SelectBroker", strKey);
	}
	
	public int getToastColor(String strKey)
	{
		return getColorInDomain("Toast", strKey);
	}
	
	public int getAccountChangeColor(String strKey)
	{
		return getColorInDomain("AccountChange", strKey);
	}
	
	public int getStartBannerColor(String strKey)
	{
		return getColorInDomain("StartBanner", strKey);
	}
	
	public int getSwitchAccountColor(String strKey)
	{
		return getColorInDomain("SwitchAccount", strKey);
	}
	
	public int getPopupWindowColor(String strKey)
	{
		return getColorInDomain("PopupWindow", strKey);
	}

	public int getNewsWindowColor(String strKey)
	{
		return getColorInDomain("NewsWindow", strKey);
	}

	/**
	 * Distinct from getBottomBarColor: key "X" becomes "GGBOTTOMBAR_X", not "BOTTOMBAR_X".
	 */
	public int getGgBottomBarColor(String strKey)
	{
		return getColorInDomain("GGBOTTOMBAR", strKey);
	}

	public int getLbzdGridHeadColor(String strKey)
	{
		return getColorInDomain("LBZDGridHead", strKey);
	}

	public int getLbzdGridColor(String strKey)
	{
		return getColorInDomain("LBZDGrid", strKey);
	}
	public int getDstxColor(String pszKey)
	{
		return getColorInDomain("DSTX",pszKey);
	}
	
	public int getZxczColor(String strKey)
	{
		return getColorInDomain("ZXCZ",strKey);
	}
	
	/**
	 * Creates the shared instance only on the first call; later calls keep the first context and
	 * ignore the new one.
	 */
	public static void initInstance(Context context) { 
		if (instance == null)
			{
			 	instance = new ThemeManager(context); 
			}
		} 
	         
	
	/**
	 * Returns null until initInstance has run, so callers must initialize first.
	 */
	public static ThemeManager getInstance() { 
		return instance;
		}
	
	public int getKeyboardColor(String strKey)
	{
		return getColorInDomain("Keyboard", strKey);
	}
	
	public int getPullToRefreshColor(String strKey)
	{
		return getColorInDomain("PullToRefresh", strKey);
	}
	
	/**
	 * @brief 获取交易确认色值表
	 * @param strKey，对应交易确认色值key
	 */	
	public int getJyConfirmBoxColor(String strKey)
	{
		return getColorInDomain("JyConfirmBox", strKey);
	}
	/**
	 * Same pattern as the other getters: key "X" is looked up as "JumpInto_X".
	 */
	public int getJumpIntoColor(String strKey) {
		return getColorInDomain("JumpInto", strKey);
	}
}
