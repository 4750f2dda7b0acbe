/*
 * Supplies font size and bold settings for screen areas, read by string key from the root view
 * that AppManager returns. Each area method prefixes its key with a fixed domain and an
 * underscore. It then goes through getFontInfoByDomain or getFontSizeByDomain to getFontInfoByKey
 * or getFontSizeByKey. FontInfo lookups are cached per composed key in fontInfoCache, while size
 * lookups read the root view on every call. A single shared instance is created by initialize and
 * fetched with getInstance.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

import java.util.HashMap;

public class FontScaleManager
{
    protected Context mContext;
    /**
     * Returned for null or empty keys. The one object is shared by every such caller, so a change
     * made to it is seen by all.
     */
    protected FontInfo defaultFontInfo;
    /**
     * Maps a composed key such as "TOPBAR_Title" to the FontInfo built on its first lookup.
     * Entries are only added, never removed or refreshed.
     */
    protected HashMap<String, FontInfo> fontInfoCache;
	private static FontScaleManager instance;

	/**
	 * Holds one area's font settings. The defaults (size 1.0, not bold) are what empty keys get,
	 * and getFontInfoByKey fills only size and bold.
	 */
	public class FontInfo {
        public float size = 1.0f;
        public boolean bold = false;
        public boolean extraFlag = false;
    }
    
    public FontScaleManager(Context context) {
        mContext = context;
        fontInfoCache = new HashMap<String, FontInfo>();
        defaultFontInfo = new FontInfo();
    }

    /**
     * Returns the cached object when present, so callers share it and can alter it. On a miss it
     * reads size and bold from the root view once and stores the result. Later root view changes
     * for that key are therefore not picked up here.
     */
    public FontInfo getFontInfoByKey(String strKey) {
        FontInfo theFontInfo;
        if( strKey == null || strKey.isEmpty() ) {
            theFontInfo = defaultFontInfo;
        }else {
            if(fontInfoCache.containsKey(strKey)) {
                theFontInfo = fontInfoCache.get(strKey);
            } else {
                theFontInfo = new FontInfo();
                theFontInfo.size = AppManager.getInstance().getRootView().GetSizeSetByKey(strKey);
                theFontInfo.bold = AppManager.getInstance().getRootView().GetBoldFlagByKey(strKey);
                fontInfoCache.put(strKey, theFontInfo);
            }
        }

        return theFontInfo;
    }
    
    /**
     * Reads the root view on every call without touching fontInfoCache. It can therefore return a
     * newer size than the FontInfo cached for the same key. Null or empty keys give 1.0.
     */
    public float getFontSizeByKey(String strKey) {
        float fontSize = 1.0f;
        if( strKey == null || strKey.isEmpty() ) {
            fontSize = 1.0f;
        } else {
            fontSize = AppManager.getInstance().getRootView().GetSizeSetByKey(strKey);
        }
        return fontSize;
    }
    
    /**
     * Composes domain + "_" + key, e.g. "SCGrid" and "Code" give "SCGrid_Code". If either part is
     * null or empty, the shared default is returned without a lookup.
     */
    public FontInfo getFontInfoByDomain(String strDomain, String strKey) {
        FontInfo theFontInfo;
        if( strDomain == null || strDomain.isEmpty() || strKey == null || strKey.isEmpty() ) {
            theFontInfo = defaultFontInfo;
        }else {
            theFontInfo = getFontInfoByKey(strDomain + "_" + strKey);
        }
        return theFontInfo;
    }
 
    /**
     * Uses the same key composition as getFontInfoByDomain but without caching. An empty domain or
     * key gives 1.0 before any root view read.
     */
    public float getFontSizeByDomain(String strDomain, String strKey) {
        float fontSize;
        if( strDomain == null || strDomain.isEmpty() || strKey == null || strKey.isEmpty() ) {
            fontSize = 1.0f;
        }else {
            fontSize = getFontSizeByKey(strDomain + "_" + strKey);
        }
        return fontSize;
    }
    
    /**
     * The area wrappers from here on differ only in the domain string. It is matched exactly, case
     * included, so "TOPBAR_X" and "TopBar_X" would be separate cache entries.
     */
    public float getTopBarFontSize(String strKey) {
        return getFontSizeByDomain("TOPBAR",strKey);
    }
    
    public FontInfo getTopBarFontInfo(String strKey) {
        return getFontInfoByDomain("TOPBAR",strKey);
    }

    public float getBottomBarFontSize(String strKey) {
        return getFontSizeByDomain("BOTTOMBAR",strKey);
    }
    
    public FontInfo getBottomBarFontInfo(String strKey) {
        return getFontInfoByDomain("BOTTOMBAR",strKey);
    }
    
    /**
     * BOTTOMBAR2 is its own domain, distinct from BOTTOMBAR and from GGBOTTOMBAR2 further down, so
     * each composes a separate key.
     */
    public float getBottomBar2FontSize(String strKey) {
        return getFontSizeByDomain("BOTTOMBAR2",strKey);
    }
    
    public FontInfo getBottomBar2FontInfo(String strKey) {
        return getFontInfoByDomain("BOTTOMBAR2",strKey);
    }
    
    public float getScrollFontSize(String strKey) {
        return getFontSizeByDomain("SCSCROLL",strKey);
    }
    
    public FontInfo getScrollFontInfo(String strKey) {
        return getFontInfoByDomain("SCSCROLL",strKey);
    }
    
    public float getScrollLabelFontSize(String strKey) {
        return getFontSizeByDomain("SCLABEL",strKey);
    }
    
    public FontInfo getScrollLabelFontInfo(String strKey) {
        return getFontInfoByDomain("SCLABEL",strKey);
    }
    
    public float getGGBarFontSize(String strKey) {
        return getFontSizeByDomain("GGBAR",strKey);
    }
    
    public FontInfo getGGBarFontInfo(String strKey) {
        return getFontInfoByDomain("GGBAR",strKey);
    }
    
    /**
     * SCGridHead and SCGrid compose separate keys; a setting under one is not looked up under the
     * other.
     */
    public float getSCGridHeadFontSize(String strKey) {
        return getFontSizeByDomain("SCGridHead",strKey);
    }
    
    public FontInfo getSCGridHeadFontInfo(String strKey) {
        return getFontInfoByDomain("SCGridHead",strKey);
    }
    
    public float getSCGridFontSize(String strKey) {
        return getFontSizeByDomain("SCGrid",strKey);
    }
    
    public FontInfo getSCGridFontInfo(String strKey) {
        return getFontInfoByDomain("SCGrid",strKey);
    }
    
    public float getSCEditHeadFontSize(String strKey) {
        return getFontSizeByDomain("SCEditHead",strKey);
    }
    
    public FontInfo getSCEditHeadFontInfo(String strKey) {
        return getFontInfoByDomain("SCEditHead",strKey);
    }
    
    public float getSCEditSelFontSize(String strKey) {
        return getFontSizeByDomain("SCEditSel",strKey);
    }
    
    public FontInfo getSCEditSelFontInfo(String strKey) {
        return getFontInfoByDomain("SCEditSel",strKey);
    }
    
    /**
     * For an uncached size in this domain, call getFontSizeByDomain("SCEditUnSel", key) directly.
     */
    public FontInfo getSCEditUnSelFontInfo(String strKey) {
        return getFontInfoByDomain("SCEditUnSel",strKey);
    }
    
    /**
     * Uses the "SCQQTHead" domain, separate from "SCQQT" below, e.g. key "Name" reads
     * "SCQQTHead_Name".
     */
    public FontInfo getSCQQTHeadFontInfo(String strKey) {
        return getFontInfoByDomain("SCQQTHead",strKey);
    }
    
    public float getSCQQTFontSize(String strKey) {
        return getFontSizeByDomain("SCQQT",strKey);
    }
    
    public FontInfo getSCQQTFontInfo(String strKey) {
        return getFontInfoByDomain("SCQQT",strKey);
    }
    
    /**
     * Reads "ZXZS_" plus the key; like every size wrapper, it never writes to fontInfoCache.
     */
    public float getZXZSFontSize(String strKey) {
        return getFontSizeByDomain("ZXZS",strKey);
    }
    
    public FontInfo getZXZSFontInfo(String strKey) {
        return getFontInfoByDomain("ZXZS",strKey);
    }
    
    public float getZXGridHeadFontSize(String strKey) {
        return getFontSizeByDomain("ZXGridHead",strKey);
    }
    
    public FontInfo getZXGridHeadFontInfo(String strKey) {
        return getFontInfoByDomain("ZXGridHead",strKey);
    }
    
    public float getZXGridFontSize(String strKey) {
        return getFontSizeByDomain("ZXGrid",strKey);
    }
    /**
     * Composes keys like "HQZDJSBAR_Title"; its place among the ZXGrid methods has no effect on
     * lookup.
     */
    public FontInfo getHQZDJSBARFontInfo(String strKey) {
        return getFontInfoByDomain("HQZDJSBAR",strKey);
    }
    
    public FontInfo getZXGridFontInfo(String strKey) {
        return getFontInfoByDomain("ZXGrid",strKey);
    }
    
    public float getAHBlockHeadFontSize(String strKey) {
        return getFontSizeByDomain("AHBlockHead",strKey);
    }
    
    public FontInfo getAHBlockHeadFontInfo(String strKey) {
        return getFontInfoByDomain("AHBlockHead",strKey);
    }
    
    public float getAHBlockFontSize(String strKey) {
        return getFontSizeByDomain("AHBlock",strKey);
    }
    
    public FontInfo getAHBlockFontInfo(String strKey) {
        return getFontInfoByDomain("AHBlock",strKey);
    }
    
    public float getZXXGRLTitleFontSize(String strKey) {
        return getFontSizeByDomain("ZXXGRLTitle",strKey);
    }
    
    public FontInfo getZXXGRLTitleFontInfo(String strKey) {
        return getFontInfoByDomain("ZXXGRLTitle",strKey);
    }
    
    public float getZXXGRLHeadFontSize(String strKey) {
        return getFontSizeByDomain("ZXXGRLHead",strKey);
    }
    
    public FontInfo getZXXGRLHeadFontInfo(String strKey) {
        return getFontInfoByDomain("ZXXGRLHead",strKey);
    }
    
    public float getZXXGRLFontSize(String strKey) {
        return getFontSizeByDomain("ZXXGRL",strKey);
    }
    
    public FontInfo getZXXGRLFontInfo(String strKey) {
        return getFontInfoByDomain("ZXXGRL",strKey);
    }
    
    /**
     * Setting, Setting2 and SettingLeft1 to SettingLeft3 are distinct domains, so "Setting_X" and
     * "Setting2_X" are read separately.
     */
    public float getSettingFontSize(String strKey) {
        return getFontSizeByDomain("Setting",strKey);
    }
    
    public FontInfo getSettingFontInfo(String strKey) {
        return getFontInfoByDomain("Setting",strKey);
    }
    
    public float getSetting2FontSize(String strKey) {
        return getFontSizeByDomain("Setting2",strKey);
    }
    
    public FontInfo getSetting2FontInfo(String strKey) {
        return getFontInfoByDomain("Setting2",strKey);
    }
    
    public float getSettingLeft1FontSize(String strKey) {
        return getFontSizeByDomain("SettingLeft1",strKey);
    }
    
    public FontInfo getSettingLeft1FontInfo(String strKey) {
        return getFontInfoByDomain("SettingLeft1",strKey);
    }
    
    /**
     * For a FontInfo in this domain, call getFontInfoByDomain("SettingLeft2", key) directly.
     */
    public float getSettingLeft2FontSize(String strKey) {
        return getFontSizeByDomain("SettingLeft2",strKey);
    }
    
    public float getSettingLeft3FontSize(String strKey) {
        return getFontSizeByDomain("SettingLeft3",strKey);
    }
    
    public FontInfo getSettingLeft3FontInfo(String strKey) {
        return getFontInfoByDomain("SettingLeft3",strKey);
    }
    
    public float getZhgl1FontSize(String strKey) {
        return getFontSizeByDomain("Zhgl1",strKey);
    }
    
    public FontInfo getZhgl1FontInfo(String strKey) {
        return getFontInfoByDomain("Zhgl1",strKey);
    }
    
    public float getZhgl2FontSize(String strKey) {
        return getFontSizeByDomain("Zhgl2",strKey);
    }
    
    public FontInfo getZhgl2FontInfo(String strKey) {
        return getFontInfoByDomain("Zhgl2",strKey);
    }
    
    public float getZXNullFontSize(String strKey) {
        return getFontSizeByDomain("ZXNull",strKey);
    }
    
    public FontInfo getZXNullFontInfo(String strKey) {
        return getFontInfoByDomain("ZXNull",strKey);
    }
    
    /**
     * Domains may contain underscores, so "Pop_News" with key "Title" composes "Pop_News_Title". A
     * domain "Pop" with key "News_Title" composes the same string and shares its cache entry.
     */
    public float getPopNewsFontSize(String strKey) {
        return getFontSizeByDomain("Pop_News",strKey);
    }
    
    public FontInfo getPopNewsFontInfo(String strKey) {
        return getFontInfoByDomain("Pop_News",strKey);
    }
    
    /**
     * Search and Search_History compose different keys, e.g. "Search_Box" versus
     * "Search_History_Box".
     */
    public float getSearchFontSize(String strKey) {
        return getFontSizeByDomain("Search",strKey);
    }
    
    public float getSearchHistoryFontSize(String strKey) {
        return getFontSizeByDomain("Search_History",strKey);
    }
    
    public FontInfo getSearchHistoryFontInfo(String strKey) {
        return getFontInfoByDomain("Search_History",strKey);
    }
    
    public float getMsgBoxFontSize(String strKey) {
        return getFontSizeByDomain("MsgBox",strKey);
    }
    
    public FontInfo getMsgBoxFontInfo(String strKey) {
        return getFontInfoByDomain("MsgBox",strKey);
    }
    
    /**
     * Reads the GGFlaTrdMsgBox domain, not MsgBox, so keys set under MsgBox do not apply here.
     */
    public float getGGFlaTrdMsgBoxFontSize(String strKey) {
        return getFontSizeByDomain("GGFlaTrdMsgBox",strKey);
    }
    
    public FontInfo getGGBtnBarFontInfo(String strKey) {
        return getFontInfoByDomain("GGBtnBar",strKey);
    }

    public float getGGBtnBarFontSize(String strKey) {
        return getFontSizeByDomain("GGBtnBar",strKey);
    }
    
    public float getSCXGRLFontSize(String strKey) {
        return getFontSizeByDomain("SCXGRL",strKey);
    }
    
    public FontInfo getSCXGRLFontInfo(String strKey) {
        return getFontInfoByDomain("SCXGRL",strKey);
    }
    /**
     * JHGrid, JYLogin, SelectBroker and the window domains below follow the same pattern: FontInfo
     * is cached per composed key, and size is read fresh.
     */
    public FontInfo getJHGridFontInfo(String strKey) {
        return getFontInfoByDomain("JHGrid",strKey);
    }
    public float getJHGridFontSize(String strKey) {
        return getFontSizeByDomain("JHGrid",strKey);
    }
    
    public FontInfo getJYLoginFontInfo(String strKey) {
        return getFontInfoByDomain("JYLogin",strKey);
    }
    public float getJYLoginFontSize(String strKey) {
        return getFontSizeByDomain("JYLogin",strKey);
    }
    
    public FontInfo getSelectBrokerFontInfo(String strKey) {
        return getFontInfoByDomain("SelectBroker",strKey);
    }
    public float getSelectBrokerFontSize(String strKey) {
        return getFontSizeByDomain("SelectBroker",strKey);
    }

    public FontInfo getPopupWindowFontInfo(String strKey) {
        return getFontInfoByDomain("PopupWindow",strKey);
    }
    public float getPopupWindowFontSize(String strKey) {
        return getFontSizeByDomain("PopupWindow",strKey);
    }
    public FontInfo getNewsWindowFontInfo(String strKey) {
        return getFontInfoByDomain("NewsWindow",strKey);
    }
    public float getNewsWindowFontSize(String strKey) {
        return getFontSizeByDomain("NewsWindow",strKey);
    }
    public FontInfo getShareWindowFontInfo(String strKey) {
        return getFontInfoByDomain("ShareWindow",strKey);
    }
    public float getShareWindowFontSize(String strKey) {
        return getFontSizeByDomain("ShareWindow",strKey);
    }
    
    public FontInfo getKeyboardFontInfo(String strKey) {
        return getFontInfoByDomain("Keyboard",strKey);
    }
    public float getKeyboardFontSize(String strKey) {
        return getFontSizeByDomain("Keyboard",strKey);
    }
    public FontInfo getGGBottomBar2FontInfo(String strKey) {
        return getFontInfoByDomain("GGBOTTOMBAR2",strKey);
    }
    public float getGGBottomBar2FontSize(String strKey) {
        return getFontSizeByDomain("GGBOTTOMBAR2",strKey);
    }
    /**
     * TradeGrid keys compose as "TradeGrid_" plus the key. Empty input falls back to 1.0 or to the
     * shared default FontInfo.
     */
    public float getTradeGridFontSize(String strKey) {
        return getFontSizeByDomain("TradeGrid",strKey);
    }
    
    public FontInfo getTradeGridFontInfo(String strKey) {
        return getFontInfoByDomain("TradeGrid",strKey);
    }
    
    /**
     * Only the first call creates the instance. Later calls keep it and ignore their context, so
     * the cache survives repeated initialization.
     */
    public static void initialize(Context context) {
    	if(instance == null) {
    		instance = new FontScaleManager(context);
    	}
    }
    
    /**
     * Returns null until initialize has run, so initialize must come first.
     */
    public static FontScaleManager getInstance() {
    	return instance;
    }
    
    /**
     * Uncached, like the other size wrappers; an empty key gives 1.0 without consulting the root
     * view.
     */
    public float getJyConfirmBoxFontSize(String strKey) {
        return getFontSizeByDomain("JyConfirmBox",strKey);
    }
}
