/*
 * Builds a tree of menu entries from XML elements and answers the questions the UI asks about each
 * entry. parseItem reads one element's attributes and takes the color domain, size domain and
 * toolbar from the parent item. It then registers the item in a shared id map and recurses into
 * child elements through parseChildren. The query methods test the template, type, runTag and id
 * strings set there, and getRunParam reads key:value pairs from RunParam. resolveTipInfo turns a
 * tip token into display text, sometimes asynchronously through TipListener, and prepareBundle
 * fills launch extras and picks a view ID.
 */
package com.syvitix.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppHost;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.Control.WebCallBridge;
import com.syvitix.tdxUtil.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MenuItem {

  /**
   * Receives the tip text that resolveTipInfo gets asynchronously; the text passed in has already
   * gone through convertToTraditional.
   */
  public interface TipListener {
    void onTipChanged(String itemId, String tipText);
  }

  /**
   * A non-static inner class, so each fallback name is built from the owning item's colorDomain as
   * it stands when loadColors runs; parseItem settles colorDomain before calling it.
   */
  public class ItemColors {
    public String viewBkgColor = "";
    public String rowBkgColor = "";
    public String rowBkgSelColor = "";
    public String titleColor = "";
    public String subTitleColor = "";
    public String tipColor = "";
    public String splitLineColor = "";
    public boolean hasSplitLine = false;

    /**
     * DOM getAttribute returns an empty string for an absent attribute, so each color falls back
     * to the domain plus a suffix. For example, colorDomain Setting with no CLR_RowBkg gives
     * Setting_BackColor1. A null element leaves every field empty and hasSplitLine false.
     */
    public void loadColors(Element theElement) {
      if (null != theElement) {
        viewBkgColor = theElement.getAttribute("CLR_ViewBkg");
        if (viewBkgColor.isEmpty()) {
          viewBkgColor = colorDomain + "_BackColor";
        }
        rowBkgColor = theElement.getAttribute("CLR_RowBkg");
        if (rowBkgColor.isEmpty()) {
          rowBkgColor = colorDomain + "_BackColor1";
        }

        rowBkgSelColor = theElement.getAttribute("CLR_RowBkg_Sel");
        if (rowBkgSelColor.isEmpty()) {
          rowBkgSelColor = colorDomain + "_BackColor1_sel";
        }
        titleColor = theElement.getAttribute("CLR_Title");
        if (titleColor.isEmpty()) {
          titleColor = colorDomain + "_TxtColor";
        }
        subTitleColor = theElement.getAttribute("CLR_SubTitle");
        if (subTitleColor.isEmpty()) {
          subTitleColor = colorDomain + "_SubTxtColor";
        }
        tipColor = theElement.getAttribute("CLR_Tip");
        if (tipColor.isEmpty()) {
          tipColor = colorDomain + "_NoteTxtColor";
        }
        splitLineColor = theElement.getAttribute("CLR_SplitLine");
        if (splitLineColor.isEmpty()) {
          splitLineColor = colorDomain + "_DivideColor";
        }
        // HasSplitLine defaults to true: absent or unparsable text gives true, "0" gives false,
        // and any other integer gives true.
        String HasSplitLine = theElement.getAttribute("HasSplitLine");
        if (HasSplitLine.isEmpty()) {
          hasSplitLine = true;
        } else {
          try {
            int nSplitLine = Integer.parseInt(HasSplitLine);
            if (nSplitLine == 0) {
              hasSplitLine = false;
            } else {
              hasSplitLine = true;
            }
          } catch (Exception ex) {
            hasSplitLine = true;
          }
        }
      }
    }
  }

  public String template = ""; // ListView, Grid, ViewLayout, Tab(fenye), HqZone, ChildListView
  public String id = "";
  public String image = "";
  public String title = "";
  public String subTitle = "";

  public String type = "";// Native, Command, Note, Edit, Segment, NetURL, LocalURL,
  public String runTag = "";
  public String tool = "";
  public String tipInfo = "";

  public String preIf = "";
  public String preParam = "";

  public String colorDomain = "Setting";
  public String sizeDomain = "Setting";
  public String imageRight = "img_hb";
  public String runParam = "";
  public String pageId = "";
  /**
   * The Zones attribute split on commas; stays null when the attribute is empty.
   */
  public String zones[];
  /**
   * RunParam split on semicolons, with each entry expected as key:value and searched by
   * getRunParam; null when RunParam is empty.
   */
  public String runParams[];
  /**
   * Tool split on commas, possibly inherited from the parent; dedupeToolBarUnits blanks duplicates
   * in place, so positions stay stable.
   */
  public String[] mToolBarUnit;

  public ItemColors colors;
  public UIViewBase ownerView;
  public View mChildView;

  /**
   * The origin item passed to parseItem, handed unchanged to every descendant.
   */
  protected MenuItem originItem;

  public int bottomBarFlag = 0; // 底部按钮栏是否显示 0-不显示
  public boolean noTopBar = false;
  public boolean toolInherited = false;
  /**
   * Cache for isTradeItem; once it is set true, the parent walk is not repeated.
   */
  protected boolean tradeFlag = false;

  /**
   * Assigned only at the end of parseItem, after the children have been parsed.
   */
  public MenuItem parent = null;
  /**
   * Created lazily by parseChildren, so it stays null for an item with no element children.
   */
  public ArrayList<MenuItem> children = null;
  public ArrayList<String> names = null;
  protected boolean tradeBar = false; // 是否是交易相关菜单

  protected int hideFlag = 0;// 0-菜单不隐藏

  public String xgslTip = "今日新股";

  public Object userData = null;

  private static int defaultCounter = 0;

  protected AppHost mAppCoreInterface = null;

  /**
   * Each item fetches the host from AppManager on construction; resolveTipInfo uses it to reach
   * data modules by page name.
   */
  public MenuItem() {
    if (mAppCoreInterface == null) {
      mAppCoreInterface = AppManager.getInstanceAsHost();
    }
  }

  /**
   * Fills this item from an element and recursively builds its subtree. Inherited values are
   * copied before the element's own attributes, so the attributes win. theMap receives each item
   * keyed by id, and a later item with the same id replaces an earlier one. A null element leaves
   * the item untouched.
   */
  public void parseItem(MenuItem theFatherItemInfo, Element theElement, HashMap<String, MenuItem> theMap,
                        MenuItem theOriItemInfo) {
    if (null == theElement) {
      return;
    }

    this.id = theElement.getAttribute("ID");
    this.image = theElement.getAttribute("Image");
    this.title = theElement.getAttribute("Title");
    this.subTitle = theElement.getAttribute("subTitle");

    this.type = theElement.getAttribute("Type");
    this.runTag = theElement.getAttribute("RunTag");
    this.tool = theElement.getAttribute("Tool");
    this.tipInfo = theElement.getAttribute("TipInfo");

    this.preIf = theElement.getAttribute("PreIf");
    this.template = theElement.getAttribute("Template");
    this.preParam = theElement.getAttribute("PreParam");
    String strZones = theElement.getAttribute("Zones");
    if (null != strZones && !strZones.isEmpty()) {
      this.zones = strZones.split(",");
    }

    this.runParam = theElement.getAttribute("RunParam");
    if (null != this.runParam && !this.runParam.isEmpty()) {
      this.runParams = this.runParam.split(";");
    }

    // Parent domains come first and are then overridden by SizeDomain and ColorDomain below, all
    // before the colors are loaded.
    if (null != theFatherItemInfo) {
      this.setColorDomain(theFatherItemInfo.colorDomain);
      this.sizeDomain = theFatherItemInfo.sizeDomain;
    }

    String szSizeDomain = theElement.getAttribute("SizeDomain"); // 大小值域
    if (null != szSizeDomain && !szSizeDomain.isEmpty()) {
      this.sizeDomain = szSizeDomain;
    }

    String szColorDomain = theElement.getAttribute("ColorDomain"); // 颜色值域，默认本地项取setting
    if (null != szColorDomain && !szColorDomain.isEmpty()) {
      this.colorDomain = szColorDomain;
    }

    String szRightImage = theElement.getAttribute("ImageRight");
    if (null != szRightImage && !szRightImage.isEmpty()) {
      this.imageRight = szRightImage;
    }

    // A non-numeric HideFlag resets the flag to 0, meaning not hidden; an empty one keeps the
    // current value.
    String szHideFlag = theElement.getAttribute("HideFlag");
    if (szHideFlag != null) {
      try {
        if (!szHideFlag.isEmpty()) {
          this.hideFlag = Integer.parseInt(szHideFlag);
        }
      } catch (Exception ex) {
        this.hideFlag = 0;
      }
    }

    // Same parse rule as HideFlag; any value above 0 makes HasBottomBar return true.
    String strBottomBarFlag = theElement.getAttribute("bottombarFlag");
    if (strBottomBarFlag != null) {
      try {
        if (!strBottomBarFlag.isEmpty()) {
          this.bottomBarFlag = Integer.parseInt(strBottomBarFlag);
        }
      } catch (Exception ex) {
        this.bottomBarFlag = 0;
      }
    }

    // Only a positive integer turns the top bar off; 0, negative numbers and unparsable text leave
    // noTopBar false.
    String strNoTopBarFlag = theElement.getAttribute("NoTopBarFlag");
    if (strNoTopBarFlag != null) {
      try {
        if (!strNoTopBarFlag.isEmpty()) {
          int nNoTopBarFlag = Integer.parseInt(strNoTopBarFlag);
          if (nNoTopBarFlag > 0) {
            this.noTopBar = true;
          }
        }
      } catch (Exception ex) {
        this.noTopBar = false;
      }
    }

    // 若未找到ToolBar则在父菜单找
    if ((this.tool == null || this.tool.isEmpty()) && theFatherItemInfo != null) {
      this.tool = theFatherItemInfo.tool;
      this.toolInherited = true;
    }
    // 拆分工具栏项目
    if (null != this.tool) {
      // An empty Tool gives a one-element array holding an empty string, so getToolBarCount
      // returns 1, not 0.
      mToolBarUnit = this.tool.split(",");
    }
    // colorDomain is final at this point, so the fallback color names use the element's own or
    // inherited domain.
    this.colors = new ItemColors();
    this.colors.loadColors(theElement);
    if (this.id.equals("GrzxCenter") && this.colors == null) {
      this.colors = new ItemColors();
      this.colors.loadColors(theElement);
    }
    this.dedupeToolBarUnits();
    // Registered before parseChildren runs, so the parent is already in the map while its children
    // are added.
    if (theMap != null) {
      theMap.put(id, this);
    }
    this.originItem = theOriItemInfo;
    this.parseChildren(theElement, theMap, theOriItemInfo);
    // A Trade.Credit or Trade.Stock item with the Tab template becomes a trade item when its
    // parent already is one, which also forces the bottom bar on through setTrade.
    if (null != this.id) {
      if (this.id.contains("Trade.")) {
        // 若父目录设置为交易
        if (this.isTradeTab()) {
          if (null != theFatherItemInfo) {
            if (theFatherItemInfo.isTrade()) {
              this.setTrade(true);
            }
          }
        }
      }
    }
    this.parent = theFatherItemInfo;

    // 根据 RunParam 中的 PageID 或者 id 设置 pageid
    this.pageId = getRunParam("PageID");
    if ((null == this.pageId) || this.pageId.isEmpty()) {
      if (id.startsWith("Mobile.")) {
        this.pageId = id;
      } else {
        this.pageId = "Mobile." + id;
      }
    }
  }

  /**
   * Falls back to the bare prefix when pageId is empty, for example on an item that was never
   * parsed.
   */
  public String getPageId() {
    if (null != pageId && !pageId.isEmpty()) {
      return pageId;
    }
    return "Mobile.";
  }

  /**
   * Copies the parsed descriptive fields from another item. The arrays are shared with the source,
   * not duplicated, and colors, parent, children, pageId, noTopBar and the trade flags keep this
   * item's values. A null source does nothing.
   */
  public void copyFrom(MenuItem theItemInfo) {
    if (null == theItemInfo) {
      return;
    }

    this.id = theItemInfo.id;
    this.image = theItemInfo.image;
    this.title = theItemInfo.title;
    this.subTitle = theItemInfo.subTitle;
    this.type = theItemInfo.type;
    this.runTag = theItemInfo.runTag;
    this.tool = theItemInfo.tool;
    this.tipInfo = theItemInfo.tipInfo;
    this.preIf = theItemInfo.preIf;
    this.template = theItemInfo.template;
    this.preParam = theItemInfo.preParam;
    this.zones = theItemInfo.zones;
    this.runParam = theItemInfo.runParam;
    this.runParams = theItemInfo.runParams;
    this.sizeDomain = theItemInfo.sizeDomain;
    this.colorDomain = theItemInfo.colorDomain;
    this.imageRight = theItemInfo.imageRight;
    this.hideFlag = theItemInfo.hideFlag;
    this.bottomBarFlag = theItemInfo.bottomBarFlag;
    this.toolInherited = theItemInfo.toolInherited;
    this.mToolBarUnit = theItemInfo.mToolBarUnit;
    return;
  }

  // 返回Tool字段内，由","分割的项目总数
  public int getToolBarCount() {
    // The count includes blanked duplicates, since dedupeToolBarUnits keeps the array length.
    return this.mToolBarUnit.length;
  }

  public void setColorDomain(String strColorDomain) {
    this.colorDomain = strColorDomain;
  }

  /**
   * Blanks each later repeat of a unit instead of removing it, so indices used with getToolBarUnit
   * keep pointing at the same slots. For example, A,B,A becomes A, B and an empty string. Empty
   * units are skipped as search keys.
   */
  protected void dedupeToolBarUnits() {
    for (int i = 0; i < this.mToolBarUnit.length; i++) {
      String strUnit = this.mToolBarUnit[i];
      if (strUnit == null || strUnit.isEmpty()) {
        continue;
      }
      for (int j = i + 1; j < this.mToolBarUnit.length; j++) {
        if (strUnit.equals(this.mToolBarUnit[j])) {
          this.mToolBarUnit[j] = "";
        }
      }
    }
  }

    /* 常驻页判断 */
  public boolean isResident() {
    // Resident only when the value after the colon is exactly 1, as in RunParam Resident:1.
    String szResidentFlag = getRunParam("Resident");
    if (null != szResidentFlag && szResidentFlag.equals("1")) {
      return true;
    }
    return false;
  }

  /**
   * An out-of-range index gives an empty string, the same result as a blanked duplicate.
   */
  public String getToolBarUnit(int nNo) {
    if (nNo >= 0 && nNo < this.mToolBarUnit.length) {
      return this.mToolBarUnit[nNo];
    }
    return "";
  }


  public boolean HasBottomBar() {
    return bottomBarFlag > 0;
  }

  /*
  返回 true 表示有 topBar，否则表示不需要 TopBar
   */
  public boolean HasTopBar() {
    return !this.noTopBar;
  }

  public boolean hasSizeDomain() {
    if (null != sizeDomain && !sizeDomain.isEmpty()) {
      return true;
    }
    return false;
  }

  public void setHideFlag(int nFlag) {
    hideFlag = nFlag;
  }

  public void setTradeFlag(boolean bJyType) {
    tradeFlag = bJyType;
  }

  /**
   * Walks from this item up through the parent links and reports true if any id contains Trade. A
   * true result is cached in tradeFlag, while false is recomputed on each call.
   */
  public boolean isTradeItem() {

    if (!tradeFlag) {
      MenuItem theItemInfo = this;
      while (null != theItemInfo) {
        if (theItemInfo.id.contains("Trade")) {
          tradeFlag = true;
          return true;
        }
        theItemInfo = theItemInfo.parent;
      }
      return false;
    } else {
      return true;
    }
  }

  public boolean isHidden() {
    return (hideFlag != 0);
  }

  public boolean isListView() {
    if (null != template && template.equals("ListView")) {
      return true;
    }
    return false;
  }

  public boolean isGrid() {
    if (null != template && template.equals("Grid")) {
      return true;
    }
    return false;
  }

  public boolean isHqZone() {
    if (null != template && template.equals("HqZone")) {
      return true;
    }
    return false;
  }

  public boolean isHqSubCtrl() {
    if (null != template && template.equals("HqSubCtrl")) {
      return true;
    }
    return false;
  }

  public boolean isFixTab() {
    if (null != template && template.equals("FixTab")) {
      return true;
    }
    return false;
  }

  public boolean isViewLayout() {
    if (null != template && template.equals("ViewLayout")) {
      return true;
    }
    return false;
  }

  public boolean isTab() {
    if (null != template && template.equals("Tab")) {
      return true;
    }
    return false;
  }

  public boolean isChildListView() {
    if (null != template && template.equals("ChildListView")) {
      return true;
    }
    return false;
  }

  public boolean isChildGridView() {
    if (null != template && template.equals("ChildGridView")) {
      return true;
    }
    return false;
  }

  /**
   * Unlike the template checks around it, this one tests runTag.
   */
  public boolean isHqZones() {
    if (null != runTag && runTag.equals("HqZones")) {
      return true;
    }
    return false;
  }

  public boolean isFrameSec() {
    if (null != template && (template.equals("FrameSec") || template.equals("FrameSec2"))) {
      return true;
    }
    return false;
  }

  public boolean isMutexTabView() {
    if (null != template && template.equals("MutexTabView")) {
      return true;
    }
    return false;
  }

  public boolean isNative() {
    if (null != type && type.equals("Native")) {
      return true;
    }
    return false;
  }

  public boolean isCommand() {
    if (null != type && type.equals("Command")) {
      return true;
    }
    return false;
  }

  public boolean isOemCommand() {
    if (null != type && type.equals("OemCommand")) {
      return true;
    }
    return false;
  }

  public boolean isNote() {
    if (null != type && type.equals("Note")) {
      return true;
    }
    return false;
  }


  /**
   * Needs both the exact id and the Tab template; the view layout variant below also accepts
   * Trade.QQ.
   */
  public boolean isTradeTab() {
    if (null != this.id && isTab() && (this.id.equals("Trade.Credit") || this.id.equals("Trade.Stock"))) {
      return true;
    }
    return false;
  }

  public boolean isTradeViewLayout() {
    if (null != this.id && isViewLayout() && (this.id.equals("Trade.Credit") || this.id.equals("Trade.Stock") || this.id.equals("Trade.QQ"))) {
      return true;
    }
    return false;
  }

  public boolean isEdit() {
    if (null != type && type.equals("Edit")) {
      return true;
    }
    return false;
  }

  public boolean isSegment() {
    if (null != type && type.equals("Segment")) {
      return true;
    }
    return false;
  }

  public boolean isNetUrl() {
    if (null != type && type.equals("NetURL")) {
      return true;
    }
    return false;
  }

  public boolean isLocalUrl() {
    if (null != type && type.equals("LocalURL")) {
      return true;
    }
    return false;
  }

  public boolean isJyUrl() {
    if (null != type && type.equals("JyURL")) {
      return true;
    }
    return false;
  }

  public boolean isTool() {
    return (null != type && type.equals("Tool"));
  }

  /**
   * Turning the flag on forces bottomBarFlag to 1; turning it off leaves bottomBarFlag as it is.
   */
  public void setTrade(boolean bFlag) {
    this.tradeBar = bFlag;

    if (tradeBar) {
      bottomBarFlag = 1; // 交易页自动添加底部按钮栏
    }

  }

  public boolean isTrade() {
    return this.tradeBar;
  }

  // 根据 tipInfo 名称获取动态的内容
  public String getTipInfo(Context context, UIViewBase OwnerView) {
    // Same as resolveTipInfo without a listener, so an asynchronous tip only updates the cached
    // field.
    return this.resolveTipInfo(context, OwnerView, null);
  }

  /**
   * Maps the token in tipInfo to display text, passing most results through convertToTraditional.
   * Returns an empty string when there is no token or the context is null. The application context
   * must be an App, or the cast throws. A token that reaches no return falls through to the owner
   * view's GetZdyTipInfo. This includes #GetColorSet# and the module tokens when there is no host,
   * and #GetTextSize# with an unlisted size.
   */
  public String resolveTipInfo(Context context, UIViewBase OwnerView, final TipListener l) {

    if (tipInfo == null || tipInfo.isEmpty() || context == null) {
      return "";
    }

    App applicationContext = (App) context.getApplicationContext();

    if (this.tipInfo.equals("#GetColor#")) {
      if (AppManager.getInstance().isZldhVersion()) {
        return AppManager.getInstance().convertToTraditional("涨绿跌红");
      } else {
        return AppManager.getInstance().convertToTraditional("涨红跌绿");
      }
    } else if (this.tipInfo.equals("#GetLanguage#")) {
      if (AppManager.getInstance().isFtVersion()) {
        return AppManager.getInstance().convertToTraditional("繁体");
      } else {
        return AppManager.getInstance().convertToTraditional("简体");
      }
    } else if (this.tipInfo.equals("#GetColorSet#")) {
      String theSkin = AppManager.getInstance().getSdkSkin();
      if (null != mAppCoreInterface) {

        // A missing module gives an empty tip instead of falling through to the owner view.
        DataService theModuleIn = mAppCoreInterface.getPage("tdxFrameworkModule");
        if (null == theModuleIn) {
          return "";
        }

        String szColorSet = theModuleIn.requestWithCallback("#GetColorSet#", theSkin, null);
        return AppManager.getInstance().convertToTraditional(szColorSet);
      }
    } else if (this.tipInfo.equals("#GetKLineStyle#")) {
      if (null != mAppCoreInterface) {

        DataService theModuleIn = mAppCoreInterface.getPage("tdxHqModule");
        if (null == theModuleIn) {
          return "";
        }

        String szKLineStyle = theModuleIn.requestWithCallback("#GetKLineStyle#", "", null);
        return AppManager.getInstance().convertToTraditional(szKLineStyle);
      }
    } else if (this.tipInfo.equals("#GetFxMode#")) {
      if (null != mAppCoreInterface) {

        DataService theModuleIn = mAppCoreInterface.getPage("tdxHqModule");
        if (null == theModuleIn) {
          return "";
        }

        String szFxtMode = theModuleIn.requestWithCallback("#GetFxMode#", "", null);
        return AppManager.getInstance().convertToTraditional(szFxtMode);
      }
    } else if (this.tipInfo.equals("#GetLevel2LoginFlag#")) {
      // Any non-zero trade mode counts as logged in.
      if (AppManager.getInstance().getTradeMode() != 0) {
        return "已登录";
      } else {
        return "未登录";
      }
    } else if (this.tipInfo.equals("#GetHqServerName#")) {
      return AppManager.getInstance().convertToTraditional(AppManager.getInstance().getRootView().GetViewStringInfo(RootView.SYS_STR_HQSERVERNAME));
    } else if (this.tipInfo.equals("#GetJyServerName#")) {
      return AppManager.getInstance().convertToTraditional(AppManager.getInstance().getRootView().GetViewStringInfo(RootView.SYS_STR_JYSERVERNAME));
    } else if (this.tipInfo.equals("#GetCopyRight#")) {
      return AppManager.getInstance().convertToTraditional(AppManager.getInstance().getRootView().GetViewStringInfo(RootView.SYS_STR_COPYRIGHTS));
    } else if (this.tipInfo.equals("#GetSoftName#")) {
      return AppManager.getInstance().convertToTraditional(AppManager.getInstance().getRootView().GetViewStringInfo(RootView.SYS_STR_SOFTNAME));
    } else if (this.tipInfo.equals("#GetVersionNo#")) {
      return AppManager.getInstance().convertToTraditional(AppManager.getInstance().getRootView().GetViewStringInfo(RootView.SYS_STR_VERSIONID));
    } else if (this.tipInfo.equals("#GetPublishTime#")) {
      return AppManager.getInstance().convertToTraditional(AppManager.getInstance().getRootView().GetViewStringInfo(RootView.SYS_STR_PUBLISHTIME));
    } else if (this.tipInfo.equals("#GetDeveloperName#")) {
      return AppManager.getInstance().convertToTraditional(AppManager.getInstance()
        .getFrameStringConfig("VERSIONINFO","示例软件有限公司"));
    } else if (this.tipInfo.equals("#GetCurNetType#")) {
      int nNetInfo = AppManager.getInstance().getAndroidCore().checkNetworkInfo();
      if (nNetInfo == 1) {
        return AppManager.getInstance().convertToTraditional("移动网络");
      } else if (nNetInfo == 2) {
        return AppManager.getInstance().convertToTraditional("WIFI");
      }
      return AppManager.getInstance().convertToTraditional("未知");
    } else if (this.tipInfo.equals("#GetHqRefreshTime#")) {
      return AppManager.getInstance().getRootView().GetViewStringInfo(16593);
    } else if (this.tipInfo.equals("#GetJYLockTime#")) {
      return AppManager.getInstance().getRootView().GetViewStringInfo(16595);
    } else if (this.tipInfo.equals("#GetTextSize#")) {
      PreferenceStore preferenceStore = new PreferenceStore(context);
      // -1 is handled like 1; any other unlisted value leaves the chain and reaches the owner
      // view.
      int nCurSize = preferenceStore.getInt("textsize");
      if (nCurSize == 0) {
        return AppManager.getInstance().convertToTraditional("小");
      } else if (nCurSize == 1) {
        return AppManager.getInstance().convertToTraditional("标准");
      } else if (nCurSize == 2) {
        return AppManager.getInstance().convertToTraditional("大");
      } else if (nCurSize == 3) {
        return AppManager.getInstance().convertToTraditional("超大");
      } else if (nCurSize == -1) {
        return AppManager.getInstance().convertToTraditional("标准");
      }
    } else if (this.tipInfo.equals("#GetXgslInfo#")) {

      // Returns the cached xgslTip at once. When the web call answers, the callback recomputes the
      // field and, if a listener was given, reports it with this item's id. Until then callers see
      // the initial text or the last result.
      AppManager.getInstance().postWebCall("GetXgslInfo", "tdxXgslReq", "",
        new WebCallBridge.WebCallback() {
          @Override
          public void onCallBackListener(String tdxMark, String tdxFuncName, int nErrFlag, String tdxResult) {
            xgslTip = MenuItem.this.computeXgslTip(context, tdxResult);
            if (l != null) {
              l.onTipChanged(MenuItem.this.id, AppManager.getInstance().convertToTraditional(xgslTip));
            }
          }
        });

      return AppManager.getInstance().convertToTraditional(xgslTip);

    }
    // 未处理的 tipInfo 交给所属页面自定义
    if (OwnerView != null) {
      return OwnerView.GetZdyTipInfo(this.tipInfo);
    }
    return "";
  }

  /**
   * Builds the tip from the SGSL, ZQSL and XGSL counts in a JSON reply, appending each positive
   * count with its label. Null or unparsable input, or all counts at zero, gives the NULLTS text.
   */
  private String computeXgslTip(Context context, String tdxResult) {

    final String NULLTS = "今日无新股";

    if (tdxResult != null) {
      JSONObject jsObjXgsl = null;
      try {
        jsObjXgsl = new JSONObject(tdxResult);
        if (jsObjXgsl == null) {
          return NULLTS;
        }
      } catch (JSONException e) {
        return NULLTS;
      }
      int nSgsl = jsObjXgsl.optInt("SGSL", 0);
      int nZqsl = jsObjXgsl.optInt("ZQSL", 0);
      int nXgsl = jsObjXgsl.optInt("XGSL", 0);
      String szXgInfo = "";

      if (nSgsl > 0) {
        szXgInfo = szXgInfo + nSgsl + "申购";
      }

      if (nZqsl > 0) {
        szXgInfo = szXgInfo + nZqsl + "中签";
      }

      App applicationContext = (App) context.getApplicationContext();

      if (nXgsl > 0) {
        // Worked case: SGSL 2, ZQSL 0 and XGSL 3 under a Grid parent give 2申购3新股. If ZQSL is also
        // 1, the XGSL part is dropped there, but it is kept under any other parent.
        if (parent == null || parent.isGrid()) { // 无父菜单或网格菜单下，仅在申购或中签为0时显示新股数
          if (nSgsl == 0 || nZqsl == 0) {
            szXgInfo = szXgInfo + nXgsl + "新股";
          }
        } else {
          szXgInfo = szXgInfo + nXgsl + "新股";
        }
      }

      // Each appended part is at least three characters long, so this holds exactly when some
      // count was positive.
      if (szXgInfo.length() > 1) {
        return szXgInfo;
      }
    }

    return NULLTS;
  }

  /**
   * Only element nodes become children; text and comment nodes are skipped. Each child is parsed
   * with this item as its father, which recurses through the whole subtree.
   */
  protected void parseChildren(Element theElement, HashMap<String, MenuItem> theMap, MenuItem theOriItemInfo) {
    NodeList theNodeList = theElement.getChildNodes();
    if (null == theNodeList) {
      return;
    }
    int nNodeNum = theNodeList.getLength();
    if (0 == nNodeNum) {
      return;
    }

    for (int i = 0; i < nNodeNum; i++) {
      Node theNode = theNodeList.item(i);
      if (theNode.getNodeType() == Element.ELEMENT_NODE) {
        Element theChildElement = (Element) theNode;
        MenuItem theItemInfo = new MenuItem();
        theItemInfo.parseItem(this, theChildElement, theMap, theOriItemInfo);
        if (null == children) {
          children = new ArrayList<MenuItem>();
        }
        children.add(theItemInfo);
      }
    }

  }

  /**
   * Returns the text after the first colon of the first entry that contains szKey anywhere, not
   * only as the key. With RunParam PageID:Mobile.Home;Resident:1, the key PageID gives
   * Mobile.Home. A key of ID would match the PageID entry first, and a value with its own colon is
   * cut at that colon. No match, or no runParams, gives an empty string.
   */
  public String getRunParam(String szKey) {
    if (runParams == null || runParams.length == 0 || szKey == null || szKey.isEmpty()) {
      return "";
    }

    for (int i = 0; i < runParams.length; i++) {
      if (runParams[i].contains(szKey)) {
        String[] theValue = runParams[i].split(":");
        if (theValue.length >= 2) {
          return theValue[1];
        }
      }
    }
    return "";
  }

  /**
   * Index of the first direct child whose id equals szName, or -1; grandchildren are not searched.
   */
  public int findChildIndex(String szName) {
    int nNo = -1;

    if (szName == null || szName.isEmpty() || (children == null) || children.size() == 0) {
      return nNo;
    }

    int nNum = children.size();
    for (int i = 0; i < nNum; i++) {
      MenuItem theItemInfo = children.get(i);
      if (theItemInfo.id.equals(szName)) {
        nNo = i;
        break;
      }
    }

    return nNo;
  }

  /**
   * Puts runTag and id into the bundle when one is given, then picks a view ID whether or not a
   * bundle was given. The checks run in order, so an item that matches several gets the first
   * match's value. For example, a Tab template with runTag HqZones gets the Tab value. Native
   * items get 0, and every other item gets the last constant.
   */
  public int prepareBundle(Bundle theData) {
    if (null != theData) {
      theData.putString("webpage", runTag);
      theData.putString("tdxItemInfo", id);
    }

    int nViewID = 0;
    if (isFrameSec()) {
      nViewID = 0x2F2F0000;
    } else if (isViewLayout()) {
      nViewID = 0x2F2C0000;
    } else if (isTab()) {
      nViewID = 0x2F2D0000;
    } else if (isHqZones()) {
      nViewID = 0x2F2E0000;
    } else if (isNative()) {
      // native页面不设置ViewID
    } else {
      nViewID = 0x32010000;
    }
    return nViewID;
  }

}
