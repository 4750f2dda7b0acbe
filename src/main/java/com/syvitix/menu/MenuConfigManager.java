/*
 * Builds the menu model from XML layout files and caches page views by menu item id. loadUIConfig
 * reads UIConfig.xml, using a copy under the current qs folder when one exists. It fills the
 * frame, side and tool item lists, the id-to-item map and the skin list. A frame entry can take
 * its definition from UIConfigHQ, UIConfigHQ2 or UIConfigTrade instead. Every frame item is marked
 * with setTrade(true), and isItemCached accepts only items whose isTrade() is true, so only those
 * views enter the cache. One shared instance is made by init and read through getInstance, which
 * returns null until init has run.
 */
package com.syvitix.menu;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.tdxUtil.MarketUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MenuConfigManager {
    /**
     * Top-level frame entries in document order; getFirstItemInfo falls back to index 0, so an
     * empty list makes that fallback throw.
     */
    protected ArrayList<MenuItem> frameItems = null;
    /**
     * Id-to-item lookup shared by every load step; parseItem receives this map, and addItemInfo
     * replaces any entry with the same id.
     */
    protected HashMap<String, MenuItem> itemMap = null;

    protected ArrayList<MenuItem> sideItems = null;

    protected ArrayList<MenuItem> toolItems = null;

    /**
     * Value of the Frame element's FirstItem attribute, the last fallback in getFirstItemId.
     */
    protected String firstItemId = "";
    /**
     * Holds either a fixed start item id or the sentinel "@#!USELASTMENUID", which switches
     * start-up to the stored last menu id; the constructor overwrites this default with the stored
     * "SetMenuId" value.
     */
    protected String firstMenuId = "@#!USELASTMENUID";
    protected MenuItem selectedItem = null;
    protected MenuItem lastSelectedItem = null;
    protected SkinManager skinConfig = null;
    /**
     * Views keyed by menu item id; cacheView, isViewCached and the two clear methods only act on
     * it while cacheEnabled is true.
     */
    protected HashMap<String, UIViewBase> viewCache = null;
    /**
     * Set once in the constructor and never changed afterwards, so caching is on or off for the
     * instance's whole life.
     */
    protected boolean cacheEnabled = false;

    /**
     * Mode last read by loadHqItem; stays 0 until an HQ include file has been looked up.
     */
    private int hqMode = 0;
    private Context mContext;
    /**
     * Read from the Skin element's initSkin attribute by loadSkinAttributes, then applied by
     * loadSkins, so attributes must be read before the skin list.
     */
    private String initSkinName;

    protected PreferenceStore prefStore = null;

    /**
     * Created by the first init call only; later calls with another context are ignored.
     */
    private static MenuConfigManager instance;

    public MenuConfigManager(Context context) {
        mContext = context;
        frameItems = new ArrayList<MenuItem>();
        sideItems = new ArrayList<MenuItem>();
        toolItems = new ArrayList<MenuItem>();
        itemMap = new HashMap<>();
        skinConfig = new SkinManager();
        viewCache = new HashMap<String, UIViewBase>();
        // The frame setting defaults to 1, so caching is on unless CACHEFRAMEVIEW is configured as
        // 0 or below.
        int nCacheFalg = AppManager.getInstance().getFrameIntConfig("CACHEFRAMEVIEW", 1);
        if (nCacheFalg > 0) {
            cacheEnabled = true;
        }

        prefStore = new PreferenceStore(mContext);
        firstMenuId = prefStore.getString("SetMenuId");

        // 注册各菜单键对应的功能号
        FuncIdRegistry.putFuncId("HQ", 790757376);
        // Each key maps to a function id; several keys share one value, such as ZX and OLDZX, ZXG
        // and ZXGV2, or ZDYHQSC and HqZones, so those menu keys lead to the same function.
        FuncIdRegistry.putFuncId("ZX", 839057408);
        FuncIdRegistry.putFuncId("FIND", 792068096);
        FuncIdRegistry.putFuncId("ZXG", 790429696);
        FuncIdRegistry.putFuncId("ZXGV2", 790429696);
        FuncIdRegistry.putFuncId("ZJLLV2", 547356672);
        FuncIdRegistry.putFuncId("HQZXGEDIT", 790495232);
        FuncIdRegistry.putFuncId("HQSC", 788987904);
        FuncIdRegistry.putFuncId("HQPM", 537395200);
        FuncIdRegistry.putFuncId("HQGG", 738197504);
        FuncIdRegistry.putFuncId("HQGG2", 793116672);
        FuncIdRegistry.putFuncId("HQXSKX", 792920064);
        FuncIdRegistry.putFuncId("QDLevel2", 792133632);
        FuncIdRegistry.putFuncId("HQXGRL", 790560768);
        FuncIdRegistry.putFuncId("HQZLJK", 792788992);
        FuncIdRegistry.putFuncId("HQZLJKV2", 794624000);
        FuncIdRegistry.putFuncId("FXTZQ", 792854528);
        FuncIdRegistry.putFuncId("FXTQK", 792985600);
        FuncIdRegistry.putFuncId("FXTCK", 794296320);
        FuncIdRegistry.putFuncId("FTSZ", 794492928);
        FuncIdRegistry.putFuncId("ZBXTSZ", 793182208);
        FuncIdRegistry.putFuncId("DJTX", 1661992960);
        FuncIdRegistry.putFuncId("CXGGTX", 1664090112);
        FuncIdRegistry.putFuncId("WLZT", 810549248);
        FuncIdRegistry.putFuncId("BBXX", 812646400);
        FuncIdRegistry.putFuncId("ZZSZ", 1658847232);
        FuncIdRegistry.putFuncId("PFSZ", 822083584);
        FuncIdRegistry.putFuncId("YYSZ", 824180736);
        FuncIdRegistry.putFuncId("ZDYS", 823132160);
        FuncIdRegistry.putFuncId("FXMS", 827326464);
        FuncIdRegistry.putFuncId("YHFK", 825229312);
        FuncIdRegistry.putFuncId("ZDYHQSC", 789774336);
        FuncIdRegistry.putFuncId("ZDYHQSCZONE", 791543808);
        FuncIdRegistry.putFuncId("ZDYTabEdit", 791674880);
        FuncIdRegistry.putFuncId("FixTabEdit", 792199168);
        FuncIdRegistry.putFuncId("HqZones", 789774336);
        FuncIdRegistry.putFuncId("OLDZX", 839057408);
        FuncIdRegistry.putFuncId("BKZS", 538968064);
        FuncIdRegistry.putFuncId("BKZSSUB", 543162368);
        FuncIdRegistry.putFuncId("LZBKXX", 790626304);
        FuncIdRegistry.putFuncId("SCWEBMENU", 788529152);
        FuncIdRegistry.putFuncId("SEARCHGG", 789905408);
        FuncIdRegistry.putFuncId("GGQQ", 791150592);
        FuncIdRegistry.putFuncId("FULLTICK", 620756992);
        FuncIdRegistry.putFuncId("GGHORIZONTAL", 789053440);
        FuncIdRegistry.putFuncId("TextSize", 829423616);
        FuncIdRegistry.putFuncId("AHBlock", 792723456);

        // Buy and sell keys come in pairs, and some pairs share ids: asgtbuy and asgtsell match
        // ggbuy and ggsell, while hgtbuy, hgtsell, sgtbuy and sgtsell match bgbuy and bgsell.
        FuncIdRegistry.putFuncId("buy", 1378222080);
        FuncIdRegistry.putFuncId("sell", 1378287616);
        FuncIdRegistry.putFuncId("JyFst", 1376911360);
        FuncIdRegistry.putFuncId("JyCh", 1370488832);
        FuncIdRegistry.putFuncId("gznhg", 1378156544);
        FuncIdRegistry.putFuncId("ggbuy", 1377107968);
        FuncIdRegistry.putFuncId("ggsell", 1377173504);
        FuncIdRegistry.putFuncId("asgtbuy", 1377107968);
        FuncIdRegistry.putFuncId("asgtsell", 1377173504);
        FuncIdRegistry.putFuncId("bgbuy", 1377239040);
        FuncIdRegistry.putFuncId("bgsell", 1377304576);
        FuncIdRegistry.putFuncId("hgtbuy", 1377239040);
        FuncIdRegistry.putFuncId("hgtsell", 1377304576);
        FuncIdRegistry.putFuncId("mgbuy", 1377370112);
        FuncIdRegistry.putFuncId("mgsell", 1377828864);
        FuncIdRegistry.putFuncId("sgtbuy", 1377239040);
        FuncIdRegistry.putFuncId("sgtsell", 1377304576);
        FuncIdRegistry.putFuncId("JyFst", 1376911360);

        FuncIdRegistry.putFuncId("GRZL", 1666187264);
        FuncIdRegistry.putFuncId("XTSZ", 790691840);
        FuncIdRegistry.putFuncId("XXZX", 1657798656);
        FuncIdRegistry.putFuncId("DYHTX", 1661534208);
        FuncIdRegistry.putFuncId("ZHGL", 1663041536);
        FuncIdRegistry.putFuncId("WDSC", 1669332992);
        FuncIdRegistry.putFuncId("XGMM", 1661337600);
        FuncIdRegistry.putFuncId("ZXKF", 1880752128);
        FuncIdRegistry.putFuncId("WDZX", 1880817664);
        FuncIdRegistry.putFuncId("WDTG", 1879113728);
        FuncIdRegistry.putFuncId("NOTICE", 1896153088);
        FuncIdRegistry.putFuncId("WDTGCHAT", 1880883200);
        FuncIdRegistry.putFuncId("ZNKF", 1880752128);
        FuncIdRegistry.putFuncId("RGKF", 1880817664);
        FuncIdRegistry.putFuncId("GRZL2", 1666187264);
        FuncIdRegistry.putFuncId("SSGG", 268566528);

        FuncIdRegistry.putFuncId("LEVEL2", 1661140992);
        FuncIdRegistry.putFuncId("VERSIONINFO", 268697600);
        FuncIdRegistry.putFuncId("GJXX", 829489152);
        FuncIdRegistry.putFuncId("CHATROOM", 1879244800);
        FuncIdRegistry.putFuncId("LOACLFILELISTS", 1879769088);
        FuncIdRegistry.putFuncId("DYNEWS", 1896218624);
        FuncIdRegistry.putFuncId("DYREMIND", 1896284160);
        FuncIdRegistry.putFuncId("DYMAKEDEAL", 1896349696);
        FuncIdRegistry.putFuncId("ZXINGWARNING", 1896415232);
        FuncIdRegistry.putFuncId("XZQS", 1897005056);
    }

    //-----区分哪个页面需要缓存
    public boolean isItemCached(String szKey) {
        // True only when caching is on, the key names an item in itemMap, and that item's
        // isTrade() is true, which loadFrameItems and switchHqMode set for frame items.
        boolean bIsCached = false;

        if (szKey != null && !szKey.isEmpty() && cacheEnabled) {
            MenuItem theItemInfo = itemMap.get(szKey);
            if (theItemInfo != null) {
                //实体类中的属性
                if (theItemInfo.isTrade())//为true开启缓存
                    bIsCached = true;
            }
        }
        return bIsCached;
    }

    //根据页面id获取缓存的信息
    public UIViewBase getCachedView(String szKey) {
        // Returns null when caching is off or the key is null or empty, so callers must build a
        // fresh view in those cases.
        return cacheEnabled && (szKey != null && !szKey.isEmpty()) ? viewCache.get(szKey) : null;
    }

    //缓存页面
    public void cacheView(String szKey, UIViewBase theCacheView) {
        // Views for items that fail isItemCached are ignored, so only frame pages are kept.
        if (cacheEnabled && isItemCached(szKey)) {
            if (theCacheView != null) {
                UIViewBase theOldView = viewCache.get(szKey);
                // Storing the same view again does nothing; a different view for the key first has
                // the old one exited, so at most one live view exists per key.
                if (theOldView == null || !theOldView.equals(theCacheView)) {
                    if (theOldView != null) {
                        theOldView.ExitView();
                    }
                    viewCache.put(szKey, theCacheView);
                }
            }
        }
    }

    //该页面是否被缓存
    public boolean isViewCached(UIViewBase theView) {
        // containsValue scans every cached view, so the cost grows with the cache size.
        return !(theView == null) && cacheEnabled && viewCache.containsValue(theView);
    }

    //清理页面的缓存信息
    public void clearCachedViews() {
        if (cacheEnabled) {
            // Every cached view gets ExitView before the map is emptied, so no cached page stays
            // live after this call.
            Iterator<Map.Entry<String, UIViewBase>> iter = viewCache.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, UIViewBase> entry = iter.next();
                String key = entry.getKey();
                Object val = entry.getValue();
                if (val instanceof UIViewBase) {
                    UIViewBase theView = (UIViewBase) val;
                    theView.ExitView();
                }
            }
            viewCache.clear();
        }
    }

    //退出不在视图栈中的缓存页面，并清空缓存
    public void clearCachedViewsExcept(Stack<UIViewBase> theViewStack) {
        // Views still on the given stack are kept alive but are still dropped from the cache; with
        // a null stack no view is exited, yet the cache is still emptied.
        if (cacheEnabled) {
            Iterator<Map.Entry<String, UIViewBase>> iter = viewCache.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, UIViewBase> entry = iter.next();
                String key = entry.getKey();
                Object val = entry.getValue();
                if (val instanceof UIViewBase) {
                    UIViewBase theView = (UIViewBase) val;
                    if (theViewStack != null && !theViewStack.contains(theView)) {
                        theView.ExitView();
                    }
                }
            }
            viewCache.clear();
        }
    }

    public SkinManager getSkinConfig() {
        return skinConfig;
    }

    public void addItemInfo(MenuItem theItemInfo) {
        if (theItemInfo != null) {
            // Keyed by the item's id field; a later item with the same id replaces the earlier
            // one.
            itemMap.put(theItemInfo.id, theItemInfo);
        }
    }

    public MenuItem getItemInfo(String strKey) {
        // A null key is answered with null instead of being looked up.
        return strKey == null ? null : itemMap.get(strKey);
    }

    /**
     * Same lookup as getItemInfo.
     */
    public MenuItem findItemById(String strID) {

        return getItemInfo(strID);
    }

    /**
     * Same lookup as getItemInfo.
     */
    public MenuItem lookupItemById(String strID) {
        return getItemInfo(strID);
    }

    /**
     * Same lookup as getItemInfo.
     */
    public MenuItem fetchItemById(String strID) {
        return getItemInfo(strID);
    }

    public int getFrameItemCount() {
        return frameItems.size();
    }

    public MenuItem getFrameItem(int nNo) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getFrameItemCount() - 1.
        return frameItems.get(nNo);
    }

    public String getFirstItemId() {
        // Resolution order: the configured id, or the stored last menu id when the sentinel is
        // set; then firstItemId if that id has no item or its item is not a frame item. Example:
        // sentinel set, stored last id names a side item, so the result is firstItemId.
        String strSetFirstItem = firstMenuId;  // 缺省的
        if (strSetFirstItem != null && !strSetFirstItem.isEmpty()  // 如果设置的菜单ID为@#!USELASTMENUID，使用存储的上次菜单ID
                && strSetFirstItem != null && strSetFirstItem.equals("@#!USELASTMENUID")) {
            strSetFirstItem = getLastMenuId();
        }
        MenuItem theSetfirstItem = itemMap.get(strSetFirstItem);
        if (theSetfirstItem == null) {
            strSetFirstItem = firstItemId;
        } else if (!frameItems.contains(theSetfirstItem)) {
            strSetFirstItem = firstItemId;
        }

        return strSetFirstItem;
    }

    /**
     * When even firstItemId names no item, the first frame item is used; with no frame items
     * getFrameItem(0) throws.
     */
    public MenuItem getFirstItemInfo() {
        String szItemInfoID = getFirstItemId();
        MenuItem theItemInfo = itemMap.get(szItemInfoID);
        if (theItemInfo == null) {
            theItemInfo = getFrameItem(0);
        }
        return theItemInfo;
    }

    /**
     * Linear scan of sideItems for the first item whose id is exactly "GrzxHead"; null when none
     * matches.
     */
    public MenuItem getGrzxHeadItem() {
        MenuItem theMenuItem = null;
        int nNum = sideItems.size();
        for (int i = 0; i < nNum; i++) {
            MenuItem theMenu = sideItems.get(i);
            if (theMenu.id.equals("GrzxHead")) {
                theMenuItem = theMenu;
                break;
            }
        }
        return theMenuItem;
    }

    /**
     * Same scan as getGrzxHeadItem, for the id "GrzxCenter".
     */
    public MenuItem getGrzxCenterItem() {
        MenuItem theMenuItem = null;
        int nNum = sideItems.size();
        for (int i = 0; i < nNum; i++) {
            MenuItem theMenu = sideItems.get(i);
            if (theMenu.id.equals("GrzxCenter")) {
                theMenuItem = theMenu;
                break;
            }
        }
        return theMenuItem;
    }

    /**
     * Same scan as getGrzxHeadItem, for the id "GrzxBottom".
     */
    public MenuItem getGrzxBottomItem() {
        MenuItem theMenuItem = null;
        int nNum = sideItems.size();
        for (int i = 0; i < nNum; i++) {
            MenuItem theMenu = sideItems.get(i);
            if (theMenu.id.equals("GrzxBottom")) {
                theMenuItem = theMenu;
                break;
            }
        }
        return theMenuItem;
    }

    //加载大框架的页面配置文件
    public void loadUIConfig() {
        // On any parser, open or parse failure the method returns early and leaves the existing
        // lists and maps unchanged.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;

        try {
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return;
        }

        // The copy for the current qs id takes priority; the shared syscfg copy is used only when
        // that file is absent.
        String szCurFile = AppManager.getInstance().GetUserDataPath() + "syscfg/qs" + AppManager.getInstance().getCurQsId() + "/UIConfig.xml";
        if (!MarketUtil.fileExists(szCurFile)) {
            szCurFile = AppManager.getInstance().GetUserDataPath() + "syscfg/UIConfig.xml";
        }
        File f = new File(szCurFile);
        InputStream is = null;
        try {
            is = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        Document doc = null;
        try {
            doc = db.parse(is);
        } catch (SAXException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Element root = doc.getDocumentElement();

        // getElementsByTagName searches all descendants, so item(0) is the first Frame element in
        // document order, not necessarily a direct child of the root.
        NodeList theElementFrame = root.getElementsByTagName("Frame");
        if (theElementFrame != null && theElementFrame.getLength() > 0) {
            Element theFrameNode = (Element) theElementFrame.item(0);
            if (theFrameNode != null) {
                firstItemId = theFrameNode.getAttribute("FirstItem");
                NodeList theFrameList = theFrameNode.getChildNodes();
                loadFrameItems(theFrameList);
            }
        }

        theElementFrame = root.getElementsByTagName("LeftSide");
        if (theElementFrame != null && theElementFrame.getLength() > 0) {
            Element theElement = (Element) theElementFrame.item(0);
            MenuItem theItemInfo = new MenuItem();
            // The LeftSide element itself is parsed with itemMap before its children are read as
            // side items.
            theItemInfo.parseItem(null, theElement, itemMap, theItemInfo);
        }

        // theElementFrame still holds the LeftSide result here, so the same element's children
        // become sideItems.
        if (theElementFrame != null && theElementFrame.getLength() > 0) {
            NodeList theSideList = theElementFrame.item(0).getChildNodes();
            loadSideItems(theSideList);
        }

        theElementFrame = root.getElementsByTagName("Tool");
        if (theElementFrame != null && theElementFrame.getLength() > 0) {
            NodeList theSideList = theElementFrame.item(0).getChildNodes();
            loadToolItems(theSideList);
        }

        theElementFrame = root.getElementsByTagName("SecViewDef");
        // Definitions under SecViewDef are parsed but placed in none of the three item lists.
        if (theElementFrame != null && theElementFrame.getLength() > 0) {
            NodeList theSideList = theElementFrame.item(0).getChildNodes();
            loadSecViewDefs(theSideList);
        }

        NodeList theElementSkin = root.getElementsByTagName("Skin");
        if (theElementSkin != null && theElementSkin.getLength() > 0) {
            // Attributes are read before the child skins because loadSkins applies the initSkin
            // value it finds.
            NamedNodeMap skinAttr = theElementSkin.item(0).getAttributes();//获取当前的皮肤属性
            loadSkinAttributes(skinAttr);
            NodeList theSkinList = theElementSkin.item(0).getChildNodes();
            loadSkins(theSkinList);
        }
    }

    protected void loadFrameItems(NodeList theFrameList) {
        // Removing the list from itself empties it, so a reload does not append to the old
        // entries.
        frameItems.removeAll(frameItems);
        if (theFrameList == null) {
            return;
        }
        int nNodeNum = theFrameList.getLength();
        if (nNodeNum == 0) {
            return;
        }

        for (int i = 0; i < nNodeNum; i++) {
            Node theNode = theFrameList.item(i);
            // Text and comment nodes between elements are skipped; only elements become items.
            if (theNode.getNodeType() == Node.ELEMENT_NODE) {
                Element theElement = (Element) theNode;
                MenuItem theItemInfo = null;
                String szID = theElement.getAttribute("ID");
                if (szID.equals("HQ")) {
                    String szRunParam = theElement.getAttribute("RunParam");
                    // Example: RunParam "Include:2;X:1" splits into "Include:2" and "X:1", giving
                    // mode 2 for loadHqItem.
                    if (szRunParam != null && szRunParam.contains("Include")) {
                        String[] RunParams = szRunParam.split(";");
                        String szIncludeType = getRunParamValue(RunParams, "Include");
                        if (szIncludeType != null && !szIncludeType.isEmpty() && !szIncludeType.equals("0")) {
                            try {
                                // A non-numeric value throws before an item is created, so
                                // theItemInfo stays null and the inline element is parsed instead.
                                int UIConfigMode = Integer.parseInt(szIncludeType);
                                theItemInfo = new MenuItem();
                                if (!loadHqItem(theItemInfo, UIConfigMode)) {
                                    theItemInfo = null;
                                }
                            } catch (Exception e) {
                                ;
                            }
                        }
                    }
                } else if (szID.equals("Trade")) {
                    String szRunParam = theElement.getAttribute("RunParam");
                    if (szRunParam != null && szRunParam.contains("Include")) {
                        String[] RunParams = szRunParam.split(";");
                        String szIncludeType = getRunParamValue(RunParams, "Include");
                        // The Trade entry only takes the external file when its Include value is
                        // exactly "1"; any other value uses the inline element.
                        if (szIncludeType != null && szIncludeType.equals("1")) {
                            theItemInfo = new MenuItem();
                            if (!loadTradeItem(theItemInfo)) {
                                theItemInfo = null;
                            }
                        }
                    }
                }
                // Covers every element that was not replaced by an include file, including HQ or
                // Trade when the include load failed.
                if (theItemInfo == null) {
                    theItemInfo = new MenuItem();
                    theItemInfo.parseItem(null, theElement, itemMap, theItemInfo);
                }

                // This flag is what isItemCached checks, so every frame item becomes eligible for
                // view caching.
                theItemInfo.setTrade(true);
                frameItems.add(theItemInfo);
            }
        }
    }

    protected boolean loadHqItem(MenuItem theItemInfo, int nUIConfigHQMode) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;

        try {
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return false;
        }

        String strConfigHQ = "UIConfigHQ.xml";
        PreferenceStore theSharedReferences = new PreferenceStore(mContext);
        // The stored UICONFIGHQMODE value is read with the argument only as the default, and
        // hqMode is updated even if loading fails later.
        hqMode = theSharedReferences.getIntOrDefault("UICONFIGHQMODE", nUIConfigHQMode);
        // Mode 2 selects UIConfigHQ2.xml; every other mode uses UIConfigHQ.xml.
        if (hqMode == 2) {
            strConfigHQ = "UIConfigHQ2.xml";
        }

        String szCurFile = AppManager.getInstance().GetUserDataPath() + "syscfg/qs" + AppManager.getInstance().getCurQsId() + "/" + strConfigHQ;
        if (!MarketUtil.fileExists(szCurFile)) {
            szCurFile = AppManager.getInstance().GetUserDataPath() + "syscfg/" + strConfigHQ;
        }
        File f = new File(szCurFile);
        InputStream is = null;
        try {
            is = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        Document doc = null;
        try {
            doc = db.parse(is);
        } catch (SAXException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        NodeList theElementHQ = doc.getElementsByTagName("HQ");
        if (theElementHQ != null && theElementHQ.getLength() > 0) {
            Element theHqNode = (Element) theElementHQ.item(0);
            String theHqZoneInfo = theHqNode.getAttribute("hqzone");
            // The hqzone attribute is passed to other modules only when present and non-empty.
            if (theHqZoneInfo != null && !theHqZoneInfo.isEmpty()) { //配置文件中有hqzone信息时保存
                AppManager.getInstance().requestFromModules("SetHqZoneInfo", theHqZoneInfo, null);
            }
            NodeList theHQList = theElementHQ.item(0).getChildNodes();
            int nNodeNum = theHQList.getLength();
            if (nNodeNum == 0) {
                return false;
            }
            // The first direct child element with ID "HQ" fills the given item; returns false when
            // no such child exists or the HQ element has no children.
            for (int i = 0; i < nNodeNum; i++) {
                Node theNode = theHQList.item(i);
                if (theNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element theElement = (Element) theNode;
                    String szID = theElement.getAttribute("ID");
                    if (szID.equals("HQ")) {
                        theItemInfo.parseItem(null, theElement, itemMap, theItemInfo);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected boolean loadTradeItem(MenuItem theItemInfo) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;

        try {
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return false;
        }

        // Same qs-first lookup as loadUIConfig, for UIConfigTrade.xml.
        String szCurFile = AppManager.getInstance().GetUserDataPath() + "syscfg/qs" + AppManager.getInstance().getCurQsId() + "/UIConfigTrade.xml";
        if (!MarketUtil.fileExists(szCurFile)) {
            szCurFile = AppManager.getInstance().GetUserDataPath() + "syscfg/UIConfigTrade.xml";
        }
        File f = new File(szCurFile);
        InputStream is = null;
        try {
            is = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        Document doc = null;
        try {
            doc = db.parse(is);
        } catch (SAXException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        NodeList theElementTrade = doc.getElementsByTagName("Trade");
        if (theElementTrade != null && theElementTrade.getLength() > 0) {

            NodeList theHQList = theElementTrade.item(0).getChildNodes();
            int nNodeNum = theHQList.getLength();
            if (nNodeNum == 0) {
                return false;
            }
            // The first direct child element with ID "Trade" fills the given item; any other child
            // is ignored.
            for (int i = 0; i < nNodeNum; i++) {
                Node theNode = theHQList.item(i);
                if (theNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element theElement = (Element) theNode;
                    String szID = theElement.getAttribute("ID");
                    if (szID.equals("Trade")) {
                        theItemInfo.parseItem(null, theElement, itemMap, theItemInfo);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected String getRunParamValue(String[] theRunParams, String szKey) {
        // Never returns null; missing input or no match gives "".
        if (theRunParams == null || theRunParams.length == 0 || szKey == null || szKey.isEmpty()) {
            return "";
        }
        for (int i = 0; i < theRunParams.length; i++) {
            // Matches the first entry that contains the key anywhere and returns the text between
            // the first and second colons; "Include:1:x" yields "1", and an entry without a colon
            // is skipped.
            if (theRunParams[i].contains(szKey)) {
                String[] theValue = theRunParams[i].split(":");
                if (theValue.length >= 2) {
                    return theValue[1];
                }
            }
        }
        return "";
    }

    protected void loadSideItems(NodeList theSideList) {
        // Emptied first so each load rebuilds the side list from scratch, in document order.
        sideItems.removeAll(sideItems);
        if (theSideList == null) {
            return;
        }
        int nNodeNum = theSideList.getLength();
        if (nNodeNum == 0) {
            return;
        }

        for (int i = 0; i < nNodeNum; i++) {
            Node theNode = theSideList.item(i);
            if (theNode.getNodeType() == Node.ELEMENT_NODE) {
                Element theElement = (Element) theNode;
                MenuItem theItemInfo = new MenuItem();
                theItemInfo.parseItem(null, theElement, itemMap, theItemInfo);

                sideItems.add(theItemInfo);
            }
        }
    }

    protected void loadToolItems(NodeList theToolList) {
        // Emptied first so each load rebuilds the tool list from scratch, in document order.
        toolItems.removeAll(toolItems);
        if (theToolList == null) {
            return;
        }
        int nNodeNum = theToolList.getLength();
        if (nNodeNum == 0) {
            return;
        }

        for (int i = 0; i < nNodeNum; i++) {
            Node theNode = theToolList.item(i);
            if (theNode.getNodeType() == Node.ELEMENT_NODE) {
                Element theElement = (Element) theNode;
                MenuItem theItemInfo = new MenuItem();
                theItemInfo.parseItem(null, theElement, itemMap, theItemInfo);

                toolItems.add(theItemInfo);
            }
        }
    }

    protected void loadSkins(NodeList theSkinList) {
        // Skins are cleared even when the new list turns out empty.
        skinConfig.clearSkins();
        if (theSkinList == null) {
            return;
        }
        int nNodeNum = theSkinList.getLength();
        if (nNodeNum == 0) {
            return;
        }

        for (int i = 0; i < nNodeNum; i++) {
            Node theNode = theSkinList.item(i);
            if (theNode.getNodeType() == Node.ELEMENT_NODE) {
                Element theElement = (Element) theNode;
                // Absent attributes come back from getAttribute as empty strings, so each skin is
                // added with "" for any missing field.
                String strID = theElement.getAttribute("ID");
                String strTitle = theElement.getAttribute("Title");
                String strWebColor = theElement.getAttribute("webcolor");
                String strGgWebColor = theElement.getAttribute("ggwebcolor");

                skinConfig.addSkin(strID, strTitle, strWebColor, strGgWebColor);
            }
        }
        // initSkinName keeps its earlier value when a later Skin element lacks initSkin, so a
        // reload can reapply the previous initial skin.
        if (!TextUtils.isEmpty(initSkinName)) {
            skinConfig.setCurrentSkin(initSkinName);
        }
    }

    protected void loadSkinAttributes(NamedNodeMap skinAttr) {
        if (skinAttr == null) {
            return;
        }
        for (int i = 0; i < skinAttr.getLength(); i++) {
            Node theNode = skinAttr.item(i);
            if (theNode == null || TextUtils.isEmpty(theNode.getNodeName())) {
                continue;
            }
            // Only the initSkin attribute is used; other Skin attributes are skipped.
            if (theNode.getNodeName().equals("initSkin")) {
                initSkinName = theNode.getNodeValue();
            }
        }

    }

    protected void loadSecViewDefs(NodeList theSecViewDefList) {
        if (theSecViewDefList == null) {
            return;
        }
        int nNodeNum = theSecViewDefList.getLength();
        if (nNodeNum == 0) {
            return;
        }

        // Each element is parsed with itemMap passed in, and the resulting item is added to no
        // list here.
        for (int i = 0; i < nNodeNum; i++) {
            Node theNode = theSecViewDefList.item(i);
            if (theNode.getNodeType() == Node.ELEMENT_NODE) {
                Element theElement = (Element) theNode;
                MenuItem theItemInfo = new MenuItem();
                theItemInfo.parseItem(null, theElement, itemMap, theItemInfo);
            }
        }

    }

    public void reload() {
        // Cached views are exited before the maps are cleared and the configuration is read again.
        clearCachedViews();

        itemMap.clear();
        frameItems.clear();
        sideItems.clear();
        toolItems.clear();

        loadUIConfig();
    }

    public int getHqMode() {
        return hqMode;
    }

    public void switchHqMode(int nUIConfigMode) {
        // The new HQ item only replaces the old one when an HQ item is mapped and sits in
        // frameItems; otherwise the freshly loaded item is dropped.
        MenuItem theOldItemInfo = itemMap.get("HQ");
        MenuItem theItemInfo = new MenuItem();
        if (loadHqItem(theItemInfo, nUIConfigMode)) {
            theItemInfo.setTrade(true);
            if (theOldItemInfo != null) {
                int nIndex = frameItems.indexOf(theOldItemInfo);
                if (nIndex >= 0) {
                    frameItems.remove(theOldItemInfo);
                    // Inserted at the old index so the tab order of the frame stays the same.
                    frameItems.add(nIndex, theItemInfo);
                    itemMap.put(theItemInfo.id, theItemInfo);
                    // Cached frame views not on the view stack are exited, so the HQ tab is built
                    // again from the new item when it is next opened.
                    AppManager.getInstance().getViewManager().saveViewStack();
                }
            }
        } else {
            // Shown when the HQ include file could not be read or has no HQ child; the current
            // frame stays as it was.
            AppManager.getInstance().ToastTs("切换多股模式失败");
        }
    }

    public static void init(Context context) {
        // Later init calls keep the first instance and ignore the new context.
        if (instance == null) {
            instance = new MenuConfigManager(context);
        }
    }

    public static MenuConfigManager getInstance() {
        // Returns null until init has been called.
        return instance;
    }

    public void saveLastMenuId(String szId) {
        // The last menu id is only stored while the sentinel is set; a null id is saved as "".
        if (firstMenuId != null && firstMenuId.equals("@#!USELASTMENUID")) {
            // 只有firstMenuId是@#!USELASTMENUID才存储
            String s = szId;
            if (s == null)
                s = "";

            prefStore.setString("LastMenuId", s);
        }
    }

    public String getLastMenuId() {
        // Gives "" unless the sentinel is set, so getFirstItemId then finds no item and falls back
        // to firstItemId.
        if (firstMenuId == null || !firstMenuId.equals("@#!USELASTMENUID")) {
            return "";
        }

        return prefStore.getString("LastMenuId");
    }

    public void setFirstMenuId(String szFirstItemID) {
        this.firstMenuId = szFirstItemID;
        // Persisted under "SetMenuId", which the constructor reads back; passing the sentinel
        // switches start-up to the last visited menu.
        prefStore.setString("SetMenuId", this.firstMenuId);
    }

    public boolean isUsingLastMenuId() {
        // True only when the sentinel value is set.
        return firstMenuId != null && firstMenuId.equals("@#!USELASTMENUID");
    }
}
