/*
 * Shows a bottom-anchored popup that pages through the children of a MenuItem, with one HqZoneView
 * page per child, a tab row above the pager and a cancel bar below it. showPopup builds the layout
 * once through buildLayout and then toggles the PopupWindow: a call while hidden shows it and dims
 * the host window, and a call while showing dismisses it. Tab clicks, page swipes and the
 * host-type preselection all move the same state, mCurNo and mViewPager. The adapter keeps
 * listViews indexed by page so resumePage can resume the visible page. An item click inside a page
 * closes the popup and passes the item's OpID to a lazily created QuickTradeMenu, which also
 * receives the stock code from setStockCode.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.tdxViewPager;
import com.syvitix.javaControlV2.HqZoneView;
import com.syvitix.javaControlV3.LoopViewPager;
import com.syvitix.javaControlV3.QuickTradeMenu;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.CommonHelper;
import com.syvitix.tdxUtil.NumberParser;

import java.util.ArrayList;

/**
 * Owned by a ZdyToolBase that receives popup-state notifications; one instance keeps its layout,
 * pager and window for its whole life.
 */
class TabPopupTool {

    /**
     * Index of the selected tab and page; it starts at 0, so the first tab is drawn selected on
     * the first build.
     */
    private int mCurNo;
    /**
     * Menu whose children define the tabs and pages. Listeners and the adapter read this field,
     * while the views are built only from the first menu passed in.
     */
    private MenuItem itemInfo;

    private Context mContext;
    private LinearLayout mLayout;
    private PopupWindow mPopupWindow;

    private tdxViewPager mViewPager;
    /**
     * A value of 1 selects the segmented-tab layout with side margins and fixed-width pages; any
     * other value selects a plain row of equal-width tabs.
     */
    private int layoutMode;
    private int unselTextColor;
    private int selTextColor;
    /**
     * Theme drawable keys for mode-1 tab backgrounds, picked by getTabBackgroundKey from a tab's
     * position and whether it is selected.
     */
    private String firstUnselBackground;
    private String firstSelBackground;
    private String lastUnselBackground;
    private String lastSelBackground;
    private String middleUnselBackground;
    private String middleSelBackground;
    /**
     * Zone view for each page index, null where the pager has destroyed that page; instantiateItem
     * grows the list as needed.
     */
    private ArrayList<HqZoneView> listViews = new ArrayList<HqZoneView>();
    /**
     * Tab labels in child order, so label i always belongs to page i; filled by buildLayout in the
     * plain mode or by createTopLayout in mode 1.
     */
    private ArrayList<ActionTextView> tabTextViews;
    private QuickTradeMenu popupTool;
    private int popupWidth;
    /**
     * Drives the show/dismiss toggle in showPopup; the dismiss listener clears it, so closing by
     * an outside touch or by cancel keeps it in sync.
     */
    private boolean popupShowing;
    private ZdyToolBase frameTool;

    /**
     * Stock code and market set code, kept here so that a QuickTradeMenu created later still
     * receives them.
     */
    private int mSetcode;
    private String mstrCode;
    /**
     * Label colours for mode-1 tabs; buildLayout substitutes fallbacks when the theme yields 0.
     */
    private int textUnselColor;
    private int textSelColor;

    /**
     * The tool is used only to report popup state changes through notifyCallback.
     */
    TabPopupTool(Context context, ZdyToolBase tool) {
        mContext = context;
        frameTool = tool;
    }

    /**
     * A null menu is ignored. Each call re-applies the stock code and installs a new state
     * listener on the QuickTradeMenu, replacing the previous one.
     */
    void showPopup(View theParentView, MenuItem theItemInfo) {
        if( theItemInfo==null )
            return;

        if ( popupTool==null )
        {
            // Created on the first show, using the app-wide handler.
            popupTool = new QuickTradeMenu(mContext,null,AppManager.getInstance().getHandler());
        }
        popupTool.setStockCode(mstrCode,mSetcode);
        popupTool.setPopupStateListener(new QuickTradeMenu.PopupStateListener() {
            @Override
            public void onPopupState(int nState) {
                frameTool.notifyCallback("JyWtPoupuWinStateChanged",""+nState);
            }
        });

        // In mode 1 an edge margin is taken off both sides. For example, a 1080 px screen with an
        // LREdge of 30 gives a 1020 px popup and 1020 px pages.
        popupWidth = AppManager.getInstance().GetWidth();
        if ( layoutMode==1 )
            popupWidth -= ( (int)FontScaleManager.getInstance().getTradeGridFontSize("LREdge")*2 );

        //建立菜单
        itemInfo = theItemInfo;
        // buildLayout returns early once mLayout exists, so the window keeps the views built for
        // the first menu.
        buildLayout(theItemInfo);

        // mLayout stays null when the menu has no children, and in that case nothing is shown.
        if ( mLayout!=null )
        {
            // The window is configured once and reused. Its dismiss listener restores full window
            // alpha 20 ms after the popup closes, undoing the dimming applied on show.
            if (mPopupWindow == null) {
                mPopupWindow = new PopupWindow(mContext);
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupShowing = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommonHelper.setWindowAlpha(mContext, 1.0F);
                            }
                        }, 20);
                    }
                });
                mPopupWindow.setContentView(mLayout);
                mPopupWindow.setOutsideTouchable(true);
                // A transparent background drawable combined with outside-touchable lets a touch
                // outside the popup dismiss it.
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                mPopupWindow.setAnimationStyle(ResourceIdHelper.getStyleId(mContext, "BottomPopAnimation"));
                mPopupWindow.setWidth( popupWidth );//设置显示宽度
                mPopupWindow.setFocusable(true);
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置显示高度
            }

            // Toggle: a hidden popup is shown; a showing popup is dismissed instead.
            if (!popupShowing) {
                popupShowing = true;
                mPopupWindow.showAtLocation(theParentView,
                        Gravity.BOTTOM, 0, 0);
                // Resumes the page that was selected last time, if its view still exists.
                resumePage(mCurNo);

                // Dimming is applied 100 ms after the window is shown.
                mLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonHelper.setWindowAlpha(mContext, 0.5F);
                    }
                }, 100);

                // Preselects the first child whose HostType run parameter equals the current trade
                // type. Types 0, 99 and 1 are searched the same way, and any other type keeps the
                // previous tab. For example, with type 1 and children of HostType 0, 1, 1, tab 1
                // is chosen.
                int nHostType= AppManager.getInstance().getCurJyType();
                if( nHostType==0||nHostType==99 )
                {
                    int nNum = itemInfo.children.size();
                    for( int i=0; i<nNum; i++ )
                    {
                        if ( selectHostTypeTab(i,nHostType) )
                            break;
                    }
                }
                else if( nHostType==1 )
                {
                    int nNum = itemInfo.children.size();
                    for( int i=0; i<nNum; i++ )
                    {
                        if ( selectHostTypeTab(i,nHostType) )
                            break;
                    }
                }
            } else {
                popupShowing = false;
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * Returns true on a match so the caller stops at the first one; the actual switch is posted
     * 500 ms later. In mode 1, selectTab runs before mCurNo is assigned because it repaints the
     * old tab from mCurNo and updates it itself.
     */
    private boolean selectHostTypeTab(int i,int hosttype)
    {
        String curhosttype = itemInfo.children.get(i).getRunParam("HostType");
        int type= NumberParser.parseInt(curhosttype);
        if ( type==hosttype )
        {
            int curNo = i;
            mLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ( layoutMode==1 )
                        selectTab(curNo);
                    mCurNo = curNo;
                    mViewPager.setCurrentItem(curNo);
                }
            }, 500);
            return true;
        }
        return false;
    }

    /**
     * Closes only the QuickTradeMenu popup; the tab popup window itself is closed through
     * dismissPopup.
     */
    public void onDestroy() {
        if ( popupTool!=null )
            popupTool.closePopup();
    }

    /**
     * Runs at most once, because of the mLayout check, and a menu without children leaves mLayout
     * null. In mode 1, mLayout holds topLayout, which wraps the title row and the pager on a
     * themed background; otherwise it holds the title row and pager directly. Both modes end with
     * a 1 px divider and the cancel bar.
     */
    private void buildLayout(MenuItem theItemInfo) {
        if ( mLayout!=null || theItemInfo==null
                || theItemInfo.children == null || theItemInfo.children.size() == 0 )
            return;

        //颜色设置
        int mTopBackGroudColor = ThemeManager.getInstance().getColorInDomain(theItemInfo.colorDomain,
                "BtnbackColor");
        unselTextColor = ThemeManager.getInstance().getColorInDomain(theItemInfo.colorDomain,
                "BtnTxtColor");
        selTextColor = ThemeManager.getInstance().getColorInDomain(theItemInfo.colorDomain,
                "BtnTxtColor_Sel");
        int divideColor = ThemeManager.getInstance().getColorInDomain(theItemInfo.colorDomain,
                "UnderlineColor2");

        int titleBackColor = ThemeManager.getInstance().getColorInDomain(theItemInfo.colorDomain,
                "BackColor");
        textSelColor = ThemeManager.getInstance().getColorInDomain(theItemInfo.colorDomain,
                "TxtSelColor");
        textUnselColor = ThemeManager.getInstance().getColorInDomain(theItemInfo.colorDomain,
                "TxtUnSelColor");
        // A colour of 0 counts as unset and falls back to opaque white for selected labels and
        // opaque red for unselected ones.
        if ( textSelColor==0 ) textSelColor = 0xffffffff;
        if ( textUnselColor==0 ) textUnselColor = 0xffff0000;

        LinearLayout topLayout = null;
        if ( layoutMode==1 )
        {
            topLayout = new LinearLayout(mContext);
            topLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams LP_topLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            topLayout.setLayoutParams(LP_topLayout);
        }
        //顶级容器
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        tabTextViews = new ArrayList<ActionTextView>();

        LinearLayout theTopLayout = new LinearLayout(mContext);
        theTopLayout.setGravity(Gravity.CENTER);

        // Title row height in unscaled units, 50 when the font config gives 0.
        int TopH = (int)FontScaleManager.getInstance().getTradeGridFontSize("TopH");
        if ( TopH==0 )
            TopH = 50;
        LinearLayout.LayoutParams LP_top = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppManager.getInstance().toScaledPixel(TopH) );

        if ( layoutMode==1 )
        {
            mLayout.addView(topLayout);
            topLayout.addView(theTopLayout,LP_top);
        }
        else
        {
            mLayout.addView(theTopLayout,LP_top);
        }

        // Weight 1 splits the row width equally among the tab cells.
        LinearLayout.LayoutParams LP_ChildCont = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT );
        LP_ChildCont.weight = 1;
        LP_ChildCont.bottomMargin = 1;

        LinearLayout.LayoutParams LP_Child = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if ( layoutMode==1 )
            theTopLayout.setBackgroundColor( titleBackColor );
        else
            theTopLayout.setBackgroundColor(divideColor); //分割线 画底部边框

        // showPopup assigned itemInfo just before calling here, so it is the same menu as
        // theItemInfo.
        int nNum = itemInfo.children.size();
        if ( layoutMode==1 )
        {
            // In mode 1 the segmented buttons sit in a box 200 units wide, scaled by the screen's
            // X factor and centred at the bottom of the title row.
            LinearLayout.LayoutParams LP_Text = new LinearLayout.LayoutParams((int) (200 * AppManager.getInstance()
                    .getScaleX()), ViewGroup.LayoutParams.WRAP_CONTENT);
            LP_Text.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            View theView = createTopLayout(theItemInfo);
            theView.setLayoutParams(LP_Text);
            theTopLayout.addView(theView);
        }
        else
        {
            for (int i = 0; i < nNum; i++) {
                MenuItem theChiledItemInfo = theItemInfo.children.get(i);

                ActionTextView theTxt = new ActionTextView(mContext, 1);
                tabTextViews.add(theTxt);
                theTxt.setText(theChiledItemInfo.title);
                // The tag carries the tab index that the click listener reads back.
                theTxt.setTag(i);

                theTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches the page and recolours every label so that only the clicked one
                        // carries the selected colour.
                        int nNo = (Integer)v.getTag();
                        //弹窗层界面切换
                        mCurNo = nNo;
                        mViewPager.setCurrentItem(nNo);


                        int nNum = itemInfo.children.size();
                        for (int i=0; i<nNum; i++) {
                            ActionTextView theTxt = tabTextViews.get(i);
                            if ( mCurNo==i ) {
                                theTxt.setTextColor( selTextColor );
                            } else {
                                theTxt.setTextColor( unselTextColor );
                            }
                        }
                    }
                });

                // Every tab gets a transparent background, whatever the count.
                Drawable theBackDrawable = getDrawable(nNum);
                theTxt.setBackgroundDrawable(theBackDrawable);
                // The initial selection follows mCurNo, which is 0 on the first build.
                if (mCurNo == i) {
                    theTxt.setTextColor(selTextColor);
                    theTxt.setSelected(true);
                } else {
                    theTxt.setTextColor(unselTextColor);
                    theTxt.setSelected(false);
                }

                theTxt.setTextSize(AppManager.getInstance().scaleFontSize52(40));
                theTxt.setBackgroundDisabled(true);
                theTxt.setGravity(Gravity.CENTER);
                LinearLayout theContLayout = new LinearLayout(mContext);
                theContLayout.setGravity(Gravity.CENTER);
                LP_Child.gravity = Gravity.CENTER;
                theContLayout.addView(theTxt, LP_Child);

                if ( layoutMode!=1 )
                    theContLayout.setBackgroundColor(mTopBackGroudColor);

                theTopLayout.addView(theContLayout, LP_ChildCont);
            }
        }

        // Custom measuring is enabled and the pager is added with WRAP_CONTENT height.
        mViewPager = new tdxViewPager(mContext);
        mViewPager.setCustomMeasure(true);//关闭tdxViewPager大小自适应
        mViewPager.addOnPageChangeListener(new LoopViewPager.OnPageChangeListenerEx() {
            @Override
            public void onPageSelectedEx(int realposition, int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the tabs, mCurNo and the QuickTradeMenu host type in step with the visible
            // page, then resumes that page. In mode 1, selectTab must run before mCurNo changes,
            // since it reads the old index from mCurNo.
            @Override
            public void onPageSelected(int position) {
                if ( layoutMode==1 )
                    selectTab(position);
                mCurNo = position;
                int nNum = itemInfo.children.size();
                if ( layoutMode!=1 )
                {
                    for (int i = 0; i < nNum; i++) {
                        ActionTextView theTxt = tabTextViews.get(i);
                        if (mCurNo == i) {
                            theTxt.setTextColor(selTextColor);
                            theTxt.setSelected(true);
                        } else {
                            theTxt.setSelected(false);
                            theTxt.setTextColor(unselTextColor);
                        }
                    }
                }

                //根据HostType重新设置交易类型
                String hosttype = itemInfo.children.get(mCurNo).getRunParam("HostType");
                // The host type is forwarded only once the QuickTradeMenu exists; showPopup
                // creates it before the layout is built.
                if ( popupTool!=null )
                    popupTool.setHostType(NumberParser.parseInt(hosttype));
                resumePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // POSITION_NONE in the adapter means this notify causes every page to be recreated.
        TabPagerAdapter theAdapter = new TabPagerAdapter();
        mViewPager.setAdapter( theAdapter );
        theAdapter.notifyDataSetChanged();
        LinearLayout.LayoutParams LP_ViewPager = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if ( layoutMode==1 )
        {
            topLayout.addView(mViewPager,LP_ViewPager);
            topLayout.setBackgroundDrawable( AppManager.getInstance().getDrawable("TradePopTopBackColor") );
        }
        else
        {
            mLayout.addView(mViewPager, LP_ViewPager);
        }

        //层底面板
        LinearLayout.LayoutParams lp_cancel = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getShareWindowFontSize("Height2")));

        // Mode 1 puts equal top and bottom margins around the cancel bar, 15 units when CancelEdge
        // is below 0.1.
        if ( layoutMode==1 )
        {
            float topMarge = FontScaleManager.getInstance().getTradeGridFontSize("CancelEdge");
            if ( topMarge<0.1f )
                topMarge = 15;
            lp_cancel.setMargins(0,AppManager.getInstance().toScaledPixel(topMarge),
                    0,AppManager.getInstance().toScaledPixel(topMarge));
        }

        tdxZdyTextView cancelText = new tdxZdyTextView(mContext);
        cancelText.setText("取 消");
        cancelText.setSkipClickStyle(true);
        cancelText.setTextAlign(0x1100);

        if ( layoutMode==1 )
        {
            cancelText.setBackgroundNames("TradePopBtmBackColor","TradePopBtmBackColor");
            cancelText.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getTradeGridFontInfo("CancelFont")));
            cancelText.setTextColor(ThemeManager.getInstance().getColorInDomain(theItemInfo.colorDomain,"CancelTxtColor"));
        }
        else
        {
            cancelText.setBackgroundColor(mTopBackGroudColor);
            cancelText.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getShareWindowFontInfo("Font2")));
            cancelText.setTextColor(ThemeManager.getInstance().getColorInDomain(theItemInfo.colorDomain,"TxtColor"));
        }
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing triggers the window's dismiss listener, which clears popupShowing and
                // restores the alpha.
                mPopupWindow.dismiss();
            }
        });

        // A 1 px divider separates the pager from the cancel bar.
        View view = new View(mContext);
        view.setBackgroundColor(ThemeManager.getInstance().getColorInDomain(theItemInfo.colorDomain,"DivideColor"));
        LinearLayout.LayoutParams lp_divider = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        mLayout.addView(view, lp_divider);
        mLayout.addView(cancelText, lp_cancel);
    }

    QuickTradeMenu getPopupTool() {
        return popupTool;
    }

    void setStockCode(int nsetcode,String strCode) {
        mSetcode = nsetcode;
        mstrCode = strCode;
        if ( popupTool!=null )
            popupTool.setStockCode(mstrCode,mSetcode);
    }

    /**
     * Builds a fresh HqZoneView for each page on demand and records it in listViews by position.
     * getCount reports 1 before any menu with children is set.
     */
    protected class TabPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return itemInfo == null || itemInfo.children == null ? 1 : itemInfo.children.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object objs) {
            container.removeView(( View)objs);
            if (position < listViews.size() && listViews.get(position) != null
                    && listViews.get(position).GetShowView() == objs)
                listViews.set(position, null);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            HqZoneView theZoneView = new HqZoneView(mContext, null, null);

            if ( layoutMode==1 )
                theZoneView.setFixedWidth(popupWidth);
            // Pads with nulls so set(position) stays in range. For example, position 3 with a list
            // of size 1 appends nulls at 1, 2 and 3.
            while (listViews.size() <= position)
                listViews.add(null);
            listViews.set(position, theZoneView);

            theZoneView.setItemClickListener(new HqZoneView.ItemClickListener() {
                @Override
                public void onItemClick(MenuItem theItemInfo) {
                    if ( mPopupWindow!=null )
                        mPopupWindow.dismiss();

                    // A missing or non-numeric OpID makes parseInt throw; the exception is caught,
                    // so the popup closes with no further action.
                    String szOpId = theItemInfo.getRunParam("OpID");
                    try {
                        int nId = Integer.parseInt(szOpId);
                        popupTool.selectTab(mLayout, nId, theItemInfo.runTag);
                    } catch (Exception e) {
                    }
                }
            });

            //根据数据绑定控件

            theZoneView.bindItems(itemInfo.children.get(position));

            // The shown view, not the HqZoneView, is the page key checked by isViewFromObject and
            // destroyItem.
            container.addView(theZoneView.GetShowView());
            return theZoneView.GetShowView();
        }
    }

    /**
     * Does nothing for an index with no live view, for example a page the pager has already
     * destroyed.
     */
    private void resumePage(int position) {
        if (position >= 0 && position < listViews.size() && listViews.get(position) != null)
            listViews.get(position).onResume();
    }

    private Drawable getDrawable(int num) {
        return new ColorDrawable(0);
    }

    /**
     * Builds the mode-1 title. A single child becomes a plain, non-clickable title that is not
     * added to tabTextViews, so selectTab then finds no tabs. Two or more children become
     * segmented buttons that share the width equally.
     */
    private View createTopLayout(MenuItem theItemInfo)
    {
        LinearLayout topLayout = new LinearLayout(mContext);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);

        int nChildNum = theItemInfo.children.size();
        // Button height in unscaled units, 40 when unset, scaled by the screen's Y factor.
        int TopBtnH = (int)FontScaleManager.getInstance().getTradeGridFontSize("TopBtnH");
        if ( TopBtnH==0 )
            TopBtnH = 40;
        LinearLayout.LayoutParams LP_Child = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int)(TopBtnH*AppManager.getInstance().getScaleY()));
        LP_Child.weight = 1;
        LP_Child.gravity = Gravity.CENTER_VERTICAL;

        if ( nChildNum==1 )
        {
            MenuItem theChildItem = theItemInfo.children.get(0);
            ActionTextView theTextView = new ActionTextView(mContext,1);
            theTextView.setBackgroundDisabled(true);

            String szTitle = theChildItem.title;
            theTextView.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getTopBarFontInfo("Font")));
            theTextView.setText(AppManager.getInstance().convertToTraditional(szTitle));
            theTextView.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
            topLayout.addView(theTextView,LP_Child);
        }
        else
        {
            for( int i=0; i<nChildNum; i++ )
            {
                MenuItem theChildItem = theItemInfo.children.get(i);
                ActionTextView theTextView = new ActionTextView(mContext,1);
                // The view id stores the tab index that the click listener reads back.
                theTextView.setId(i);
                theTextView.setBackgroundDisabled(true);

                theTextView.setTextSize( (int)AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getTopBarFontInfo("FontEdit")) );
                theTextView.setText(AppManager.getInstance().convertToTraditional(theChildItem.title));

                if ( i==mCurNo )
                    theTextView.setTextColor( textSelColor );
                else
                    theTextView.setTextColor( textUnselColor );

                theTextView.setBackgroundDrawable(AppManager.getInstance().
                        getDrawable(getTabBackgroundKey(i, nChildNum)));

                theTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int nNo = v.getId();
                        selectTab(nNo);
                        mCurNo = nNo;
                        mViewPager.setCurrentItem(nNo);
                    }
                });

                tabTextViews.add(theTextView);
                topLayout.addView(theTextView,LP_Child);
            }
        }

        return topLayout;
    }

    /**
     * Repaints only the old and new tabs, and sets mCurNo itself. Out-of-range indexes and the
     * already selected index are ignored.
     */
    private void selectTab( int nPos )
    {
        int nNum = tabTextViews.size();
        if ( nPos>=0 && nPos<nNum && mCurNo!=nPos) {
            ActionTextView theCurTextView = tabTextViews.get(mCurNo);
            theCurTextView.setTextColor( textUnselColor );
            // mCurNo moves before the old tab's key is computed, so getTabBackgroundKey resolves
            // that tab to its unselected variant.
            int nOldPos = mCurNo;
            mCurNo = nPos;

            theCurTextView.setBackgroundDrawable(AppManager.getInstance().
                    getDrawable(getTabBackgroundKey(nOldPos, nNum)));

            ActionTextView theCurTextView1 = tabTextViews.get(mCurNo);
            theCurTextView1.setTextColor( textSelColor );
            theCurTextView1.setBackgroundDrawable(AppManager.getInstance().getDrawable(getTabBackgroundKey(mCurNo, nNum)));
        }
    }

    /**
     * Picks a key by position and selection. For example, with 3 tabs and mCurNo 1: tab 0 gets
     * firstUnsel, tab 1 middleSel and tab 2 lastUnsel. An index out of range yields an empty key,
     * and with a single tab index 0 takes the first branch.
     */
    private String getTabBackgroundKey(int nNo, int nMax) {
        String theBackgroundKey = "";
        if (nNo >=0 && nNo < nMax) {
            if (nNo == 0) {
                theBackgroundKey = nNo==mCurNo ? firstSelBackground : firstUnselBackground;
            } else if (nNo == nMax - 1) {
                theBackgroundKey = nNo==mCurNo ? lastSelBackground : lastUnselBackground;
            } else {
                theBackgroundKey = nNo==mCurNo ? middleSelBackground : middleUnselBackground;
            }
        }
        return theBackgroundKey;
    }

    /**
     * Safe to call before the popup was ever shown, since a null window is skipped.
     */
    public void dismissPopup() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
