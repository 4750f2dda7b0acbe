/*
 * Builds a scrolling page of menu-driven sections (lists, icon grids, quote zones, sub-controls,
 * fixed tabs and an account-change entry) from the children of a MenuItem, inside a
 * pull-to-refresh scroll view that sits under an overlay container for pinned tab headers.
 * bindItems walks the top-level children and passes each one to createView, which picks a builder
 * by item type. The builders record what they make in shared lists: list rows go into listItems
 * for re-theming and text refresh, quote zones go into mZoneList for refresh and notify-driven
 * updates, and fixed tabs go into topFloats so they hear every scroll. Clicks go to the external
 * ItemClickListener when one is set, otherwise to the ItemDispatcher. Colors must be configured
 * before building, because builders read the color fields when each view is created.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.syvitix.AndroidCore.AppHost;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewFactory;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.ParentScrollView;
import com.syvitix.javaControl.PullToRefreshScrollLayout;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.MarketUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Random;

/**
 * Not a View itself: callers place the result of GetShowView() into their own hierarchy and
 * forward lifecycle calls (onResume, ExitView, onNotify) to it.
 */
public class HqZoneView {

    /**
     * Holds every ListItemView made by createListView and createSimpleListView, nested rows
     * included; updateColors, onResume and ExitView iterate it. Nothing removes entries, so a
     * second bindItems call keeps the earlier rows in the list.
     */
    private ArrayList<ListItemView> listItems;
    /**
     * Passed by reference to the external view factory in createHqView, which appends the zones it
     * builds; onNotify addresses zones by their index in this list, so the index follows creation
     * order.
     */
    private ArrayList<NoFuncControlView> mZoneList;
    /**
     * FixTabViews built without restored state; each gets the current scroll position and
     * topFloatContainer on every scroll so it can pin its header.
     */
    private ArrayList<ScrollFloatListener> topFloats;
    /**
     * Stays null until a PullMode of "1" triggers loadProverbs; after that it is non-null even if
     * the file could not be read.
     */
    private ArrayList<String> proverbs;

    private Context mContext;
    protected UIViewBase mOwnerView;
    protected AppHost mAppCoreInterface;
    /**
     * Fallback target for clicks when no itemClickListener has been set.
     */
    protected ItemDispatcher theZdyListViewClickProcess;
    /**
     * The refreshable view of mPullToRefreshScrollView; it holds mLayout, and its scroll offset
     * drives zone invalidation and tab pinning.
     */
    protected ParentScrollView scrollView;
    private PullToRefreshScrollLayout mPullToRefreshScrollView;
    protected LinearLayout mLayout;
    /**
     * Returned by GetShowView; stacks the pull-to-refresh layout first and topFloatContainer
     * second, so pinned headers draw above the scrolling content.
     */
    private FrameLayout rootFrame;
    private LinearLayout topFloatContainer;

    private TradeLoginEntryView changeInfoView;

    /**
     * Defaults used until applyColorConfig overwrites them; builders read these fields when a view
     * is created, so later changes reach existing views only through updateColors.
     */
    protected int bkgColor = Color.rgb(220, 220, 220);
    protected int cellBkgColor = Color.rgb(100, 100, 100);
    protected int cellTxtColor = Color.rgb(100, 100, 100);
    protected int titleTxtColor = Color.rgb(25, 25, 25);
    protected int subTxtColor = Color.rgb(25, 25, 25);
    protected int lineColor = Color.rgb(25, 25, 25);
    protected int itemBkgColor = Color.rgb(255, 255, 255);
    /**
     * When true, each list row gets a bottom margin of about one scaled pixel, letting the list
     * container's itemBkgColor show through as a divider line.
     */
    protected boolean hasBottomSpace = false;
    /**
     * Set once a change-info entry is built; onResume refreshes that entry only when this is true.
     */
    private boolean hasChangeInfoView = false;
    private ItemClickListener itemClickListener;
    /**
     * Zero means the screen width is used; a value above 1 replaces the screen width in grid cell
     * sizing under the JYSYJGG setting, so it must be set before bindItems to take effect.
     */
    private int fixedWidth = 0;

    /**
     * When registered, receives item clicks in place of the ItemDispatcher; it is also the only
     * receiver of the change-info entry's click.
     */
    public interface ItemClickListener {
        public void onItemClick(MenuItem theItemInfo);
    }

    /**
     * bFromClick is true when a tab selection triggered the call and false for ordinary scrolling.
     */
    public interface ScrollFloatListener {
        public void onScroll(int scrollY, LinearLayout theLayout, boolean bFromClick);
    }

    /**
     * Builds the whole scaffolding; content stays empty until bindItems is called.
     */
    public HqZoneView(Context context, AppHost theAppCoreIn, UIViewBase theOwnerView) {
        mContext = context;
        mOwnerView = theOwnerView;
        mAppCoreInterface = theAppCoreIn;
        listItems = new ArrayList<ListItemView>();
        mZoneList = new ArrayList<NoFuncControlView>();
        topFloats = new ArrayList<ScrollFloatListener>();
        // 创建外层的FrameLayout
        rootFrame = new FrameLayout(mContext);
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // One params object serves both for mLayout inside the scroll view and for the pull layout
        // inside rootFrame.
        LinearLayout.LayoutParams LP_Child = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置刷新参数
        mPullToRefreshScrollView = new PullToRefreshScrollLayout(mContext);
        // The header text size is set through reflection because the loading layout may not offer
        // setHeaderTextSize; a missing method just leaves the library's size, with 30 passed
        // through scaleDpFontSize43.
        ILoadingLayout theILoadingLayout = mPullToRefreshScrollView.getLoadingLayoutProxy();
        Method theSetTxtSize;
        try {
            theSetTxtSize = theILoadingLayout.getClass().getMethod("setHeaderTextSize", float.class);
            if(theSetTxtSize != null) {
                theSetTxtSize.setAccessible(true);
                theSetTxtSize.invoke(theILoadingLayout, AppManager.getInstance().scaleDpFontSize43(30f));
            }
        } catch (NoSuchMethodException e) {
            // 没有该方法时不设置字号
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // A configured value of 0 counts as unset and falls back to the default text color, so a
        // fully transparent black cannot be chosen here.
        int nColor = ThemeManager.getInstance().getPullToRefreshColor("TxtColor");
        if(nColor == 0){
            nColor = ThemeManager.getInstance().getDefaultColor("TxtColor");
        }
        mPullToRefreshScrollView.getLoadingLayoutProxy().setTextTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        mPullToRefreshScrollView.getLoadingLayoutProxy().setTextColor(MarketUtil.createTextColorList(nColor, nColor, nColor, nColor));
        // Starts disabled; bindItems switches to pull-from-start only when the item's PullMode run
        // param is "1".
        mPullToRefreshScrollView.setMode(Mode.DISABLED);  //刷新模式设为禁用
        // 监听下拉状态
        mPullToRefreshScrollView.setOnPullEventListener(new OnPullEventListener<ParentScrollView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ParentScrollView> refreshView,
                                    State state, Mode direction) {
                switch (state) {
                    case PULL_TO_REFRESH:
                        if (proverbs != null && proverbs.size() != 0) {
                            Random rand = new Random();
                            String szLabel = proverbs.get(rand.nextInt(proverbs.size()));
                            mPullToRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(szLabel);
                            mPullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel(szLabel);
                            mPullToRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel(szLabel);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // A pull-down asks every zone to refresh and closes the header 1000 ms later on the app
        // handler, whether or not any data has arrived.
        mPullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ParentScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ParentScrollView> refreshView) {
                AppManager.getInstance().getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        //模拟刷新完毕，设置刷新事件完毕
                        mPullToRefreshScrollView.onRefreshComplete();
                    }
                }, 1000);
                onHqRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ParentScrollView> refreshView) {
            }
        });

        topFloatContainer = new LinearLayout(mContext);
        topFloatContainer.setOrientation(LinearLayout.VERTICAL);
        // The cast relies on PullToRefreshScrollLayout using a ParentScrollView as its refreshable
        // view.
        scrollView = (ParentScrollView) mPullToRefreshScrollView.getRefreshableView();
        scrollView.setFadingEdgeLength(0);
        scrollView.addView(mLayout, LP_Child);
        // Each scroll invalidates every quote zone with 50 passed to invalidateEx, then reports
        // scrollY to every pinned-tab listener with bFromClick false.
        scrollView.setOnScrollListener(new ParentScrollView.OnScrollListener() {

            @Override
            public void onScrolled(int scrollY) {
                int nNum = mZoneList.size();
                for (int i = 0; i < nNum; i++) {
                    mZoneList.get(i).invalidateEx(50);
                }
                // 通知吸顶视图当前滚动位置
                int nTopFloatNum = topFloats.size();
                for (int i=0; i<nTopFloatNum; i++) {
                    ScrollFloatListener theTopFloat = topFloats.get(i);
                    theTopFloat.onScroll(scrollY, topFloatContainer, false);
                }
            }
        });

        theZdyListViewClickProcess = new ItemDispatcher(context);

        // Paints the default background here; bindItems paints it again once the item colors are
        // known.
        mLayout.setBackgroundColor(bkgColor);

        rootFrame.addView(mPullToRefreshScrollView, LP_Child);
        rootFrame.addView(topFloatContainer);
    }

    /**
     * Returns the outer frame rather than mLayout, so the pinned-header overlay travels with the
     * content.
     */
    public View GetShowView(){
        return rootFrame;
    }

    public void setFixedWidth(int width) {
        fixedWidth = width;
    }

    /**
     * Field names do not map one to one: rowBkgSelColor feeds cellTxtColor, which list rows use as
     * their pressed color; tipColor feeds lineColor, used as the tip color; splitLineColor feeds
     * itemBkgColor, used as the list container background. With null colors nothing changes and
     * the earlier values stay.
     */
    private void applyColorConfig(MenuItem theItemInfo) {
        if (theItemInfo.colors != null) {
            bkgColor = ThemeManager.getInstance().getColor(theItemInfo.colors.viewBkgColor);
            cellBkgColor = ThemeManager.getInstance().getColor(theItemInfo.colors.rowBkgColor);
            cellTxtColor = ThemeManager.getInstance().getColor(theItemInfo.colors.rowBkgSelColor);
            titleTxtColor = ThemeManager.getInstance().getColor(theItemInfo.colors.titleColor);
            subTxtColor = ThemeManager.getInstance().getColor(theItemInfo.colors.subTitleColor);
            lineColor = ThemeManager.getInstance().getColor(theItemInfo.colors.tipColor);
            itemBkgColor = ThemeManager.getInstance().getColor(theItemInfo.colors.splitLineColor);
        }
    }

    /**
     * Re-themes content that is already built. It walks two levels only: every direct LinearLayout
     * child of mLayout has its own children painted cellBkgColor, which covers list titles and
     * rows as well as the content inside grid wrappers. Then every recorded list row gets its
     * colors again plus ResetColorSet, and its tagged container gets itemBkgColor.
     */
    public void updateColors(MenuItem theItemInfo) {
        applyColorConfig(theItemInfo);
        if (mLayout != null) {
            mLayout.setBackgroundColor(bkgColor);
            int group = mLayout.getChildCount();
            for (int i=0; i<group; i++) {
                View view = mLayout.getChildAt(i);
                if (view != null && view instanceof LinearLayout) {
                    int childGroup = ((LinearLayout) view).getChildCount();
                    for (int j=0; j<childGroup; j++) {
                        View childView = ((LinearLayout) view).getChildAt(j);
                        if (childView != null) {
                            childView.setBackgroundColor(cellBkgColor);
                        }
                    }
                }
            }
        }
        // Goes over nested rows too, since createSimpleListView adds its rows to the same
        // listItems.
        for (int i = 0; i < listItems.size(); i++) {
            ListItemView theListItem = listItems.get(i);
            if (theListItem != null) {
                theListItem.setNormalColor(cellBkgColor);
                theListItem.setPressedColor(cellTxtColor);
                theListItem.setTitleColor(titleTxtColor);
                theListItem.setSubTitleColor(subTxtColor);
                theListItem.setTipColor(lineColor);
                theListItem.ResetColorSet();
                // The tag is the LinearLayout that holds the row, stored by createListView or
                // createSimpleListView.
                Object theLayout = theListItem.GetShowView().getTag();
                if (theLayout != null && theLayout instanceof View) {
                    ((View)theLayout).setBackgroundColor(itemBkgColor);
                }
            }
        }
        if (scrollView != null) {
            scrollView.setBackgroundColor(bkgColor);
        }
        if (mPullToRefreshScrollView != null){
            mPullToRefreshScrollView.setBackgroundColor(bkgColor);
        }
    }

    /**
     * Returns without changing anything when there are no children. Colors must be applied before
     * the loop because every builder reads the color fields at creation. Sections are appended
     * after any existing ones.
     */
    public void bindItems(MenuItem theItemInfo){
        if(theItemInfo == null || theItemInfo.children == null || theItemInfo.children.size() == 0){
            return;
        }
        if (theItemInfo.colors != null) {
            applyColorConfig(theItemInfo);
            // hasSplitLine is read only when colors are present; otherwise hasBottomSpace keeps
            // its earlier value.
            hasBottomSpace = theItemInfo.colors.hasSplitLine;
        }

        // The null check makes the proverb file load at most once, even across repeated binds.
        String szMode = theItemInfo.getRunParam("PullMode");
        if (szMode != null && szMode.equals("1")) {
            mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
            if (proverbs == null) {
                loadProverbs();
            }
        }

        // All three layers get the page color, so no gap between sections or during overscroll
        // shows a different background.
        mLayout.setBackgroundColor(bkgColor);
        scrollView.setBackgroundColor(bkgColor);
        mPullToRefreshScrollView.setBackgroundColor(bkgColor);

        int nZoneNum = theItemInfo.children.size();
        // Each child is built with its previous sibling so a list right after a grid drops its top
        // margin: for children [grid, list] the list gets no margin, while for [list, list] the
        // second list does.
        for(int i=0; i<nZoneNum;i++){
            MenuItem theLastChildItem = null;
            if(i > 0){
                theLastChildItem = theItemInfo.children.get(i - 1);
            }
            MenuItem theChildItem = theItemInfo.children.get(i);
            View theContView = createView(theChildItem, theLastChildItem, null);
            if(theContView != null) {
                mLayout.addView(theContView);
            }
        }
    }

    /**
     * Type checks run in a fixed order and the first match wins; when nothing matches, null comes
     * back and bindItems skips the child. thedefaultData is non-null only when a FixTabView builds
     * its content, and it decides whether a nested tab restores state or registers for scroll
     * events.
     */
    private View createView(final MenuItem theChildItem, MenuItem theLastChildItem, Bundle thedefaultData) {
        View theView = null;
        if (theChildItem.isListView()) {
            theView = createListView(theChildItem);
            // 给listview添加布局，去设置旁边的间隔
            LinearLayout.LayoutParams LP_List = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top margin is the domain's "Space" size times scaleY: a Space of 20 at scaleY
            // 1.5 gives 30 px.
            if(theLastChildItem == null || !theLastChildItem.isGrid()) {
                LP_List.topMargin = (int)(FontScaleManager.getInstance().getFontSizeByDomain(theChildItem.sizeDomain, "Space") * AppManager.getInstance().getScaleY());
            }
            LP_List.rightMargin = 0;
            theView.setLayoutParams(LP_List);
        } else if (theChildItem.isGrid()) {
            // The grid sits in a wrapper painted with the domain BackColor, so its top "Space" and
            // bottom "Space2" margins show in that color.
            int nColorBkg = ThemeManager.getInstance().getColorInDomain(theChildItem.colorDomain, "BackColor");
            LinearLayout theGridLayout = new LinearLayout(mContext);
            theGridLayout.setBackgroundColor(nColorBkg);
            View theListView = createGridView(theChildItem);
            LinearLayout.LayoutParams LP_List = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LP_List.topMargin = (int)(FontScaleManager.getInstance().getFontSizeByDomain(theChildItem.sizeDomain, "Space") * AppManager.getInstance().getScaleY());
            LP_List.bottomMargin = (int)(FontScaleManager.getInstance().getFontSizeByDomain(theChildItem.sizeDomain, "Space2") * AppManager.getInstance().getScaleY());
            LP_List.rightMargin = 0;
            // createGridView returns null when the item has no children; the wrapper is then added
            // with no content.
            if (theListView != null) {
                theGridLayout.addView(theListView, LP_List);
            }
            LinearLayout.LayoutParams LP_Grid = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            theGridLayout.setLayoutParams(LP_Grid);
            theView = theGridLayout;
        } else if (theChildItem.isHqSubCtrl()) {
            ItemViewFactory subCtrl = new ItemViewFactory(mContext, theChildItem, mOwnerView);
            theView = subCtrl.createView();
        } else if (theChildItem.isHqZone()) {
            int nColorBkg = ThemeManager.getInstance().getColorInDomain(theChildItem.colorDomain, "BackColor");
            theView = createHqView(theChildItem);
            theView.setBackgroundColor(nColorBkg);
            LinearLayout.LayoutParams LP_Grid = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            theView.setLayoutParams(LP_Grid);
        } else if (theChildItem.isFixTab()) {
            int nColorBkg = ThemeManager.getInstance().getColorInDomain(theChildItem.colorDomain, "BackColor");
            View theShowView = createFixTabView(theChildItem, thedefaultData);
            theShowView.setBackgroundColor(nColorBkg);
            LinearLayout.LayoutParams LP_Tab = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            theShowView.setLayoutParams(LP_Tab);
            theView = theShowView;
        } else if (theChildItem.runTag.equals("ZJZHChangeInfo")){
            int nColorBkg = ThemeManager.getInstance().getColorInDomain(theChildItem.colorDomain, "BackColor2");
            // Only one change-info entry is kept; a second matching item replaces the reference,
            // and onResume then refreshes only the later one.
            changeInfoView = new TradeLoginEntryView(mContext);
            hasChangeInfoView = true;
            changeInfoView.setItemInfo(theChildItem);
            // The click forwards this child item, not the row, and only to itemClickListener;
            // without a listener the click has no effect.
            changeInfoView.setClickCallback(new TradeLoginEntryView.ClickCallback() {
                @Override
                public void onClick() {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(theChildItem);
                    }
                }
            });
            theView = changeInfoView.createView();
            theView.setBackgroundColor(nColorBkg);
            LinearLayout.LayoutParams LP_acc = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            theView.setLayoutParams(LP_acc);
        }
        return theView;
    }

    /**
     * Lays the children out in rows of ColNum cells and pads the last row with blank cells, with
     * an optional title strip above. Cell sizing depends on the JYSYJGG frame setting: fixed sizes
     * with spacing when it is 1, equal weights otherwise.
     */
    private View createGridView(MenuItem theItemInfo){
        if(theItemInfo == null || theItemInfo.children == null || theItemInfo.children.size() == 0){
            return null;
        }
        int nGridTextColor = ThemeManager.getInstance().getColorInDomain(theItemInfo.colorDomain, "TxtColor");
        FontScaleManager.FontInfo theFontInfo = FontScaleManager.getInstance().getFontInfoByDomain(theItemInfo.sizeDomain, "Font");
        float fIconHeight = FontScaleManager.getInstance().getFontSizeByDomain(theItemInfo.sizeDomain, "IconX");
        float theFontSize = AppManager.getInstance().scaleFontSize43Info(theFontInfo);

        LinearLayout theLayout = new LinearLayout(mContext);
        theLayout.setOrientation(LinearLayout.VERTICAL);

        // Defaults to 4 columns; a ColNum value that does not parse keeps 4.
        int nColNum = 4;
        String szColNum = theItemInfo.getRunParam("ColNum");
        if(szColNum != null && !szColNum.isEmpty()) {
            try {
                nColNum = Integer.parseInt(szColNum);
            } catch (Exception e) {}
        }

        boolean bTitleFlag = false;
        String szTitleFlag = theItemInfo.getRunParam("Title");
        if(szTitleFlag != null && szTitleFlag.equals("1")){
            bTitleFlag = true;
        }
        int nGridNum = theItemInfo.children.size();
        // Ceiling division: 10 items in 4 columns give (10 + 3) / 4 = 3 rows, and the last row
        // holds 2 items and 2 blank cells.
        int nRowNum = (nGridNum + nColNum -1 ) / nColNum;
        // The title strip's background is the divider color, and the title is inset by about 0.9
        // scaled pixel at top and bottom, so the divider shows as thin lines above and below it.
        if(bTitleFlag) {
            // 加入模块简称说明
            FontScaleManager.FontInfo theTitleFontInfo = FontScaleManager.getInstance().getFontInfoByDomain(theItemInfo.sizeDomain, "FontTitle");
            float theFontTitleSize = AppManager.getInstance().scaleFontSize43Info(theTitleFontInfo);
            float fTitleHeight    = FontScaleManager.getInstance().getFontSizeByDomain(theItemInfo.sizeDomain, "TitleHeight");
            int nTitleBkgColor = ThemeManager.getInstance().getColorInDomain(theItemInfo.colorDomain, "TitleBackColor");
            int nTitleTextColor = ThemeManager.getInstance().getColorInDomain(theItemInfo.colorDomain, "TitleTextColor");
            int nDividerColor = ThemeManager.getInstance().getColorInDomain(theItemInfo.colorDomain, "DivideColor");
            LinearLayout theTitleLayout = new LinearLayout(mContext);
            theTitleLayout.setBackgroundColor(nDividerColor);
            LinearLayout.LayoutParams LP_TitleLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int)(AppManager.getInstance().getScaleY()*fTitleHeight));
            LinearLayout.LayoutParams LP_Title = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int nDividerWidth = AppManager.getInstance().toScaledPixel(0.9f);
            LP_Title.bottomMargin = nDividerWidth;
            LP_Title.topMargin = nDividerWidth;

            ActionTextView theTitle = new ActionTextView(mContext, 1);
            theTitle.setTextSize(theFontTitleSize);
            theTitle.setText(theItemInfo.title);
            theTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            float fSpaceX = FontScaleManager.getInstance().getFontSizeByDomain(theItemInfo.sizeDomain, "SpaceX");
            theTitle.setPadding(AppManager.getInstance().toScaledPixel(fSpaceX), 0, 0, 0);
            theTitle.setBackgroundColor(nTitleBkgColor);
            theTitle.setTextColor(nTitleTextColor);
            theTitleLayout.addView(theTitle, LP_Title);
            theLayout.addView(theTitleLayout, LP_TitleLayout);
        }

        LinearLayout.LayoutParams LP_TopRowLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams LP_RowLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Default cell: height IconX times scaleY; the else branch below adds weight 1 so the
        // cells share the row width equally.
        LinearLayout.LayoutParams LP_GridCell = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int)(AppManager.getInstance().getScaleY()*fIconHeight));
        // Fixed cells: width = (screen width − (cols + 1) × margin) / cols. With width 1080,
        // margin 20 at scaleX 1 and 4 columns this gives (1080 − 100) / 4 = 245 px. The height is
        // IconXY times scaleY, or 1.1 × width (269 px here) when IconXY is below 1 or fixedWidth
        // is set.
        if (AppManager.getInstance().getFrameIntConfig("JYSYJGG", 0) == 1) {
            float fSpaceX = FontScaleManager.getInstance().getFontSizeByDomain(theItemInfo.sizeDomain, "SpaceX");
            // A SpaceX below 1 counts as unset and becomes 20.
            if (fSpaceX < 1) {
                fSpaceX = 20;
            }
            int nLeftMarge = (int)(AppManager.getInstance().getScaleX() * fSpaceX);
            int nWidth = (AppManager.getInstance().GetWidth() - (nColNum + 1) * nLeftMarge) / nColNum;
            if (fixedWidth > 1) {
                nWidth = (fixedWidth - (nColNum + 1) * nLeftMarge) / nColNum;
            }
            int nHeight = (int)FontScaleManager.getInstance().getFontSizeByDomain(theItemInfo.sizeDomain, "IconXY");
            if (nHeight < 1) {
                nHeight = (int)(nWidth * 1.1);
            } else {
                nHeight = (int) (nHeight * AppManager.getInstance().getScaleY());
            }
            if (fixedWidth > 1) {
                nHeight = (int)(nWidth * 1.1);
            }
            LP_GridCell = new LinearLayout.LayoutParams(nWidth, nHeight);
            LP_GridCell.leftMargin = nLeftMarge;
        } else {
            LP_GridCell.weight = 1.0f;
        }
        for(int i=0; i<nRowNum; i++) {
            LinearLayout theRowLayout = new LinearLayout(mContext);
            theRowLayout.setGravity(Gravity.CENTER_VERTICAL);
            theRowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The shared top-row params get the SpaceY margin only when a title is shown, which
            // separates the first row from the title strip.
            if (i == 0 && bTitleFlag) {
                float fSpace = FontScaleManager.getInstance().getFontSizeByDomain(theItemInfo.sizeDomain, "SpaceY");
                LP_TopRowLayout.topMargin = AppManager.getInstance().toScaledPixel(fSpace);
            }
            // Under the setting every row but the last gets a SpaceY bottom margin (35 when
            // unset), scaled by getScaleX. The last row gets fresh params with no margin, and
            // LP_TopRowLayout is not used on this path.
            if (AppManager.getInstance().getFrameIntConfig("JYSYJGG", 0) == 1) {
                if (i != nRowNum - 1) {
                    float fSpaceY = FontScaleManager.getInstance().getFontSizeByDomain(theItemInfo.sizeDomain, "SpaceY");
                    if (fSpaceY < 1) {
                        fSpaceY = 35;
                    }
                    LP_RowLayout.bottomMargin = (int) (fSpaceY * AppManager.getInstance().getScaleX());
                    theLayout.addView(theRowLayout, LP_RowLayout);
                } else {
                    // 最后一行不加底部间隔
                    LinearLayout.LayoutParams LP_RowBomLayout = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    theLayout.addView(theRowLayout, LP_RowBomLayout);
                }
            } else {
                // Without the setting the first row takes the title spacing and the other rows
                // take plain params with no margin.
                if (i == 0) {
                    theLayout.addView(theRowLayout, LP_TopRowLayout);
                } else {
                    theLayout.addView(theRowLayout, LP_RowLayout);
                }
            }

            // Cell numbers run row-major: cell j of row i is child i × cols + j; past the last
            // child, blank views keep the columns aligned.
            for(int j=0; j< nColNum; j++) {
                int nCurNo = i*nColNum + j;
                if(nCurNo >= nGridNum) {
                    tdxZdyTextView theNullViwe = new tdxZdyTextView(mContext);
                    theRowLayout.addView(theNullViwe, LP_GridCell);
                    continue;
                }
                MenuItem theChildItem = theItemInfo.children.get(nCurNo);
                if(theChildItem != null){
                    InfoItemView theGridItem = new InfoItemView(mContext);
                    theGridItem.bindItem(theChildItem);
                    theGridItem.setTextColor(nGridTextColor);
                    theGridItem.SetTextSize(theFontSize);
                    // Under the JYSYJGG setting, trade items may get the "biankuang" drawable as
                    // their cell background.
                    if(AppManager.getInstance().getFrameIntConfig("JYSYJGG", 0) == 1 && theItemInfo.isTradeItem()) {
                        if (AppManager.getInstance().getBitmap("").equals(AppManager.getInstance().getBitmap("biankuang"))) {
                            //do nothing
                        } else {
                            theGridItem.GetShowView().setBackgroundDrawable(AppManager.getInstance().getDrawable("biankuang"));
                        }
                    }
                    // Style 1 cells ignore the shared cell size: they wrap their height, take
                    // weight 1 and use top margins of 10 on the first row and 5 on later rows,
                    // plus 10 below.
                    if(theGridItem.getItemStyle() != 1){
                        theRowLayout.addView(theGridItem.GetShowView(), LP_GridCell);
                    }else{
                        LinearLayout.LayoutParams LP_GridCell2 = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (i == 0) {
                            LP_GridCell2.topMargin = AppManager.getInstance().toScaledPixel(10);
                        } else {
                            LP_GridCell2.topMargin = AppManager.getInstance().toScaledPixel(5);
                        }
                        LP_GridCell2.bottomMargin = AppManager.getInstance().toScaledPixel(10);
                        LP_GridCell2.weight = 1.0f;
                        theRowLayout.addView(theGridItem.GetShowView(), LP_GridCell2);
                    }
                    theGridItem.setOnItemClickListener(new ListItemView.ItemClickListener(){
                        public void onItemClick(MenuItem theItemInfo) {
                            if(itemClickListener != null) {
                                itemClickListener.onItemClick(theItemInfo);
                            } else {
                                theZdyListViewClickProcess.openItem(theItemInfo);
                            }
                        }
                    });
                }
            }
        }
        return theLayout;
    }

    /**
     * Returns an empty layout rather than null when there are no children, so createView can
     * always set layout params on the result.
     */
    private View createListView(MenuItem theItemInfo){
        LinearLayout theLayout = new LinearLayout(mContext);
        if(theItemInfo == null || theItemInfo.children == null || theItemInfo.children.size() == 0){
            return theLayout;
        }
        theLayout.setOrientation(LinearLayout.VERTICAL);
        theLayout.setBackgroundColor(itemBkgColor);

        LinearLayout.LayoutParams LP_ListRow = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(hasBottomSpace) {
            LP_ListRow.bottomMargin = (int)(1 * AppManager.getInstance().getScaleY());
        }

        //查看是否有列表标题
        boolean bHasTitle = true;
        String strShowTitleFalg = theItemInfo.getRunParam("ShowTitle");
        if (strShowTitleFalg == null || strShowTitleFalg.isEmpty() || strShowTitleFalg.equals("0"))
        {
            bHasTitle = false;
        }
        FontScaleManager.FontInfo theFontTitle = null;

        if(bHasTitle){
            //查找字号
            int nHeight = (int) (FontScaleManager.getInstance().getSetting2FontSize("Height") * AppManager.getInstance().getScaleY());
            if(theItemInfo.hasSizeDomain()){
                nHeight = (int) (FontScaleManager.getInstance().getFontSizeByDomain(theItemInfo.sizeDomain, "Height") * AppManager.getInstance().getScaleY());
                theFontTitle = FontScaleManager.getInstance().getFontInfoByDomain(theItemInfo.sizeDomain, "FontFunc");
            }
            LinearLayout.LayoutParams LP_Title = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int)(nHeight*0.6f));
            ActionTextView theTitle = new ActionTextView(mContext, 1);
            theTitle.setText(theItemInfo.title);
            theTitle.setTextColor(titleTxtColor);
            theTitle.setBackgroundColor(bkgColor);
            theTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            if(theFontTitle!= null)
            {
                theTitle.setTextSize(AppManager.getInstance().scaleFontSize43Info(theFontTitle));
            }
            theLayout.addView(theTitle, LP_Title);
        }

        int nListNum = theItemInfo.children.size();
        for(int i=0; i < nListNum; i++){
            MenuItem theChildItem = theItemInfo.children.get(i);
            ListItemView theListItem = new ListItemView(mContext, mOwnerView);
            listItems.add(theListItem); // 需要调用onResume刷新文字
            // Rows that own a nested list or grid toggle that nested view's visibility instead of
            // opening; mChildView is assigned below, before any click can arrive.
            theListItem.setClickListener(new ListItemView.ItemClickListener(){
                public void onItemClick(MenuItem theItemInfo) {
                    if (!theItemInfo.isChildListView() && !theItemInfo.isChildGridView()) {
                        if(itemClickListener != null) {
                            itemClickListener.onItemClick(theItemInfo);
                        } else {
                            theZdyListViewClickProcess.openItem(theItemInfo);
                        }
                    } else {
                        if (theItemInfo.mChildView != null) {
                            if (theItemInfo.mChildView.isShown()) {
                                theItemInfo.mChildView.setVisibility(View.GONE);
                            } else {
                                theItemInfo.mChildView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
            theListItem.setItemInfo(theChildItem);
            theListItem.setNormalColor(cellBkgColor);
            theListItem.setPressedColor(cellTxtColor);
            theListItem.setTitleColor(titleTxtColor);
            theListItem.setSubTitleColor(subTxtColor);
            theListItem.setTipColor(lineColor);
            theLayout.addView(theListItem.GetShowView(), LP_ListRow);
            // 记下所在的布局，换肤时使用
            theListItem.GetShowView().setTag(theLayout);

            // The nested view goes right after its row with the same row params; a nested grid
            // starts hidden because createColumnTable marks it GONE, while a nested list starts
            // visible.
            if (theChildItem.isChildListView()) {
                View theChildListView = createSimpleListView(theChildItem);
                if (theChildListView != null) {
                    theLayout.addView(theChildListView, LP_ListRow);
                    theChildItem.mChildView = theChildListView;
                }
            } else if (theChildItem.isChildGridView()) {
                View theChildListView = createColumnTable(theChildItem);
                if (theChildListView != null) {
                    theLayout.addView(theChildListView, LP_ListRow);
                    theChildItem.mChildView = theChildListView;
                }
            }
        }
        return theLayout;
    }

    /**
     * A one-level list: no title and no nesting, and every row click opens its item. Returns null
     * when there are no children, so the caller adds nothing.
     */
    private View createSimpleListView(MenuItem theItemInfo){
        if(theItemInfo == null || theItemInfo.children == null || theItemInfo.children.size() == 0){
            return null;
        }
        LinearLayout theLayout = new LinearLayout(mContext);
        theLayout.setOrientation(LinearLayout.VERTICAL);
        theLayout.setBackgroundColor(itemBkgColor);

        LinearLayout.LayoutParams LP_ListRow = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(hasBottomSpace) {
            LP_ListRow.bottomMargin = (int)(1 * AppManager.getInstance().getScaleY());
        }

        int nListNum = theItemInfo.children.size();
        for(int i=0; i < nListNum; i++){
            MenuItem theChildItem = theItemInfo.children.get(i);
            ListItemView theListItem = new ListItemView(mContext, mOwnerView);
            listItems.add(theListItem); // 需要调用onResume刷新文字
            theListItem.setClickListener(new ListItemView.ItemClickListener(){
                public void onItemClick(MenuItem theItemInfo) {
                    if(itemClickListener != null) {
                        itemClickListener.onItemClick(theItemInfo);
                    } else {
                        theZdyListViewClickProcess.openItem(theItemInfo);
                    }
                }
            });
            theListItem.setItemInfo(theChildItem);
            theListItem.setNormalColor(cellBkgColor);
            theListItem.setPressedColor(cellTxtColor);
            theListItem.setTitleColor(titleTxtColor);
            theListItem.setSubTitleColor(subTxtColor);
            theListItem.setTipColor(lineColor);
            theLayout.addView(theListItem.GetShowView(), LP_ListRow);
            // 记下所在的布局，换肤时使用
            theListItem.GetShowView().setTag(theLayout);
        }
        return theLayout;
    }
    /**
     * Builds a hidden table of text cells. The per-row cell counts come from the comma-separated
     * ColDistribute, with ColNum (default 3) for missing or unparsable entries, over at most 30
     * rows. For ColDistribute "2,3" and 7 children the rows hold 2, 3 and 2 cells, and the method
     * returns right after placing the seventh.
     */
    private View createColumnTable(MenuItem theItemInfo) {
        if (theItemInfo == null || theItemInfo.children == null || theItemInfo.children.size() == 0) {
            return null;
        }

        LinearLayout theLayout = new LinearLayout(mContext);
        theLayout.setVisibility(View.GONE);
        theLayout.setOrientation(LinearLayout.VERTICAL);

        int nChildNum = theItemInfo.children.size();
        String szColNum = theItemInfo.getRunParam("ColNum");
        int nColNum = 3;
        if (szColNum != null && !szColNum.isEmpty()) {
            try {
                nColNum = Integer.parseInt(szColNum);
            } catch(Exception e) {}
        }
        String szColDistribute = theItemInfo.getRunParam("ColDistribute");
        String[] strColNums = null;
        if (szColDistribute != null) {
            strColNums = szColDistribute.split(",");
        }
        ArrayList<Integer> theColNumsList = new ArrayList<Integer>();
        // Always fills exactly 30 counts, one for each possible row.
        for (int i = 0; i < 30; i++) {
            if (strColNums != null && strColNums.length > i) {
                try {
                    theColNumsList.add(Integer.parseInt(strColNums[i]));
                } catch (Exception e) {
                    theColNumsList.add(nColNum);
                }
            } else{
                theColNumsList.add(nColNum);
            }
        }

        int nCount = 0;
        // Rows are 60 × scaleY tall; cells share the row width by weight 1 on a base width of 120
        // × scaleY.
        LinearLayout.LayoutParams LP_ListRow = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int)(60 * AppManager.getInstance().getScaleY()));
        LinearLayout.LayoutParams LP_Child = new LinearLayout.LayoutParams(
                (int)(120 * AppManager.getInstance().getScaleY()), ViewGroup.LayoutParams.MATCH_PARENT);
        LP_Child.weight = 1.0f;
        for (int i = 0; i < 30; i++) {
            LinearLayout theRowLayout = new LinearLayout(mContext);
            theRowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < theColNumsList.get(i); j++) {
                // nCount walks the children across rows, so each child appears once, in order.
                MenuItem theChildItem = theItemInfo.children.get(nCount);
                nCount ++;
                if (theChildItem != null) {
                    ActionTextView theTextView = new ActionTextView(mContext, 0);
                    theTextView.setTag(theChildItem);
                    theTextView.setBackgroundDisabled(true);
                    theTextView.setGravity(Gravity.CENTER);
                    theTextView.setText(AppManager.getInstance().convertToTraditional(""));
                    theTextView.setTextSize(AppManager.getInstance().scaleFontSize43(36));
                    theTextView.setTextColor(Color.argb(255, 38, 38, 38));
                    theTextView.setBackgroundColor(Color.argb(200, 255, 255, 255));
                    theTextView.setText(theChildItem.title);
                    theTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item comes from the tag set when the cell was built, not from
                            // the loop variable.
                            MenuItem theItemInfo = (MenuItem) v.getTag();
                            if (theItemInfo != null) {
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(theItemInfo);
                                } else {
                                    theZdyListViewClickProcess.openItem(theItemInfo);
                                }
                            }
                        }
                    });
                    theRowLayout.addView(theTextView, LP_Child);
                    // Returns as soon as the last child is placed, so no empty rows are added
                    // after it.
                    if (nCount >= nChildNum) {
                        theLayout.addView(theRowLayout, LP_ListRow);
                        return theLayout;
                    }
                }
            }
            theLayout.addView(theRowLayout, LP_ListRow);
        }
        return theLayout;
    }
    /**
     * Looks up the module by name, casts its handle to ViewFactory and passes mZoneList so the new
     * zones register there. If any link is missing it returns an empty LinearLayout, so createView
     * can still style the result.
     */
    private View createHqView(MenuItem theItemInfo) {
        if (mAppCoreInterface != null) {
            DataService theModuleIn = mAppCoreInterface.getPage("tdxHqModule");
            if (theModuleIn != null) {
                ViewFactory theHQIn = (ViewFactory) theModuleIn.getHandle();
                if (theHQIn != null) {
                    return theHQIn.createView(theItemInfo, mZoneList, mOwnerView, 0x1001);
                }
            }
        }
        return new LinearLayout(mContext);
    }

    /**
     * The content factory calls back into createView, so a tab's content can be any section type;
     * tabs built with saved data restore it and are not registered in topFloats.
     */
    private View createFixTabView(final MenuItem theItemInfo, Bundle theData) {
        FixTabView theFixTabView = new FixTabView(mContext);
        theFixTabView.setContentFactory(new FixTabView.ContentFactory() {

            @Override
            public View createContentView(MenuItem theItemInfo, Bundle thedefaultData) {
                return createView(theItemInfo, null, thedefaultData);
            }

            // On a tab click, the pinned header is first brought in line with the current scroll
            // position; if the page is scrolled past the tab's top, it scrolls back so the tab
            // starts at the top of the viewport.
            @Override
            public void onTabShown(FixTabView theFixTabView, boolean bFromClick) {
                if (bFromClick) {
                    theFixTabView.onScroll(scrollView.getScrollY(), topFloatContainer, true);
                    if(scrollView.getScrollY() > theFixTabView.GetShowView().getTop()) {
                        scrollView.scrollTo(0, theFixTabView.GetShowView().getTop());
                    }
                    // 原来页面已经可见则不移动
                }
            }
        });
        View theView = theFixTabView.createView(theItemInfo);
        // Stores the FixTabView on its own view so it can be found from the view.
        theView.setTag(theFixTabView);
        if (theData == null) {
            topFloats.add(theFixTabView);
        } else {
            theFixTabView.restoreState(theData);
        }
        return theView;
    }

    /**
     * Parameters arrive as strings and are parsed as integers; a zone number indexes mZoneList in
     * creation order, so a malformed number or an out-of-range index throws. Every case, handled
     * or not, returns 0.
     */
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {

            case 0x1000D02E: {
                // First parameter is the height, second the zone index; requestLayout lets the new
                // height reach the page.
                int nHeight = Integer.parseInt(param.getParamByNo(0));
                int nZoneNo = Integer.parseInt(param.getParamByNo(1));
                NoFuncControlView aHqscZone = mZoneList.get(nZoneNo);
                aHqscZone.callFunction("SetZoneHeight", nHeight);
                mLayout.requestLayout();
            }
            break;
            case 0x1000D02F: {
                // Here the zone index comes first, followed by the title text.
                int nZoneNo = Integer.parseInt(param.getParamByNo(0));
                String szTitle = param.getParamByNo(1);
                mZoneList.get(nZoneNo).callFunction("SetZoneTitle", szTitle);
            }
            break;
            case 0x1000D046: {
                // First parameter is the zone index, second the toolbar flag passed to the zone
                // unchanged.
                int nZoneNo = Integer.parseInt(param.getParamByNo(0));
                int nZoneToolBarFlag = Integer.parseInt(param.getParamByNo(1));
                NoFuncControlView aHqscZone = mZoneList.get(nZoneNo);
                aHqscZone.callFunction("SetZoneNoToolBarFlag", nZoneToolBarFlag);
            }
            break;
            case 0x1000D053: {
                // First parameter is the zone index, second the more-button flag passed to the
                // zone unchanged.
                int nZoneNo = Integer.parseInt(param.getParamByNo(0));
                int nBottomMoreBtnFlag = Integer.parseInt(param.getParamByNo(1));
                NoFuncControlView aHqscZone = mZoneList.get(nZoneNo);
                aHqscZone.callFunction("SetZoneMoreBtnFlag", nBottomMoreBtnFlag);
            }
            break;
        }
        return 0;
    }

    /**
     * Refreshes the text of every recorded row, nested rows included, and the change-info entry
     * when one was built.
     */
    public void onResume() {
        int nSize = listItems.size();
        for(int i = 0; i < nSize; i++){
            listItems.get(i).refreshText();
        }
        if (hasChangeInfoView && changeInfoView != null) {
            changeInfoView.refreshView();
        }
    }

    /**
     * Asks every recorded row to submit its tip value when the page is left.
     */
    public void ExitView() {
        int nSize = listItems.size();
        for (int i = 0; i < nSize; i++) {
            listItems.get(i).submitTipValue();
        }
    }

    /**
     * Called on pull-down and open to callers; refreshes every zone built by the factory.
     */
    public void onHqRefresh() {
        int nNum = mZoneList.size();
        for (int i = 0; i < nNum; i++) {
            mZoneList.get(i).RefreshCtrl();
        }
    }

    /**
     * Reads GBK text from syscfg/invest_proverbs.txt under the user data path, one proverb per
     * non-empty line. The list is created before reading, so a missing or unreadable file leaves
     * it empty or partly filled and prevents another attempt.
     */
    private void loadProverbs() {
        proverbs = new ArrayList<String>();
        String szPath = AppManager.getInstance().GetUserDataPath() + "syscfg"
                + File.separator + "invest_proverbs.txt";
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(new File(szPath)), Charset.forName("GBK")));
            String words;
            while ((words = bufferedReader.readLine()) != null) {
                if (!words.isEmpty()) {
                    proverbs.add(words);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overrides the dispatcher for all clicks handled afterwards, including those on views that
     * are already built.
     */
    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
}
