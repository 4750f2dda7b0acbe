/*
 * Builds and runs a stock watchlist screen. From top to bottom it shows an optional strip of three
 * index quotes, an optional new-stock calendar bar, a header whose cells choose the sort, and a
 * ListView of stocks fed by ZxgAdapter. setData fills zxgList and the key map zxgMap with the same
 * ColumnData objects. updateQuotes later writes quote fields into those objects through the map,
 * and setIndexQuote fills the top strip. Sorting is deferred through mLocalHandler message 1,
 * which sorts zxgList with SortComparator and redraws. Taps on rows, index cells and the sync row
 * become JSON messages for the ZxgDataCallback or requests to app-level views.
 */
package com.syvitix.zxgListView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.ImageCache;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.Android.UpdateDialog;
import com.syvitix.Android.ZxgSyncPopup;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.HqModule;
import com.syvitix.javaControl.PressStateImageView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxUtil.CommandConstants;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票列表.
 */
public class ZxgListView implements ZxgListView2 {

    private Context mContext = null;
    private LinearLayout mLayout = null;
    private FrameLayout headerFrame = null;
    private LinearLayout emptyLayout = null;
    private LinearLayout.LayoutParams emptyLayoutParams = null;
    /**
     * Receives the height left for a panel below the header when the group title is tapped in
     * group mode; set through setClickListener.
     */
    private HeightCallback heightListener = null;
    private SlideHeaderView scrollerBar = null;
    /**
     * Points at the sync-time label of the most recently built trailing row. It stays null until
     * that row is first built, and updateSyncTime checks for that.
     */
    private TextView syncTextView = null;
    /**
     * Built lazily once by bindRow and appended to the name of every flagged row, so all rows
     * share one span instance.
     */
    private SpannableString tagSpan = null;
    /**
     * Header cells for name, price, change and the rotating metric. Their click handlers choose
     * sort columns 0, 1, 2 and sortIndex + 3.
     */
    private ActionTextView mTxtName, mTxtPrice, mTxtChange, mTxtChangeRate = null;
    /**
     * Right-hand text of the new-stock calendar bar. It stays null when that bar is not built, so
     * setXgCounts checks it first.
     */
    private ActionTextView dateText = null;
    private FontScaleManager.FontInfo titleFont, priceFont, nameFont, codeFont = null;
    /**
     * Row height in pixels, replaced through setRowHeight. It is read when rows are inflated and
     * when the trailing add/sync row sizes its filler.
     */
    private int mCellHeight = 50;
    private int mBtnWidth = 50;

    /**
     * Rows in display order, wrapped by Collections.synchronizedList. The list holds the same
     * ColumnData objects that zxgMap indexes by key(), so a quote written through the map reaches
     * the row wherever sorting has moved it.
     */
    private List<ColumnData> zxgList = null;
    private HashMap<String, ColumnData> zxgMap = null;
    /**
     * Quotes for the three index cells, keyed 0 to 2 by setIndexQuote and read back in that order
     * when an index cell is tapped.
     */
    private SparseArray<ColumnData> zsQuotes = null;

    private int mTxtClr_Zqdm = Color.rgb(121, 121, 121);	//代码字体颜色
    private int mTxtClr_Zqmc = Color.rgb(98, 98, 98);	//名称字体颜色
    private int mTxtClr_Up = Color.rgb(255, 61, 61); //上涨字体颜色
    private int mTxtClr_Down = Color.rgb(40, 195, 117); //下跌字体颜色
    private int mTxtClr_Level = Color.rgb(98, 98, 98); //持平字体颜色

    private int CLR_LISTHEADBKG = Color.rgb(129, 178, 226); //列表表头背景色
    private int CLR_LISTHEADTXT = Color.rgb(255, 255, 255); //列表表头文字颜色

    private int topBackColor = Color.rgb(245, 245, 245); //指数区背景色
    /**
     * The three index cells of the top strip, left to right; setIndexQuote addresses them by the
     * same 0 to 2 number.
     */
    private ArrayList<ZxgRowView2> zsViews = null;

    private int mBkgColor = Color.rgb(255, 255, 255); //背景色
    private int oddRowColor = Color.rgb(249, 249, 249); //隔行背景色

    private int mFgxColor = Color.rgb(255, 255, 255); //分割线颜色

    private int upBkgColor = Color.rgb(255, 61, 61); //涨幅背景标红色颜色
    private int downBkgColor = Color.rgb(11, 171, 91); //涨幅背景标绿颜色
    private int cellBkgColor = Color.rgb(98, 98, 98); //涨幅背景默认颜色

    /**
     * Zero means no fixed theme colour, and setIndexQuote then colours the index change the same
     * way as the price.
     */
    private int mZSZdfColor = Color.argb(0, 0, 0, 0);    //指数涨幅字体颜色

    private int addTxtColor = 0;//添加自选文本色
    private int iconHeight = 0;
    private int iconMarginX = 0;
    private int addTxtTopMargin = 0;
    private int codeTopOffset = 0;//股票代码上边距

    private int dateTxtColor = 0;//新股日历字色
    private int xgrlBarHeight = 0;//新股日历高
    private int spaceOffset = 0;
    private int iconWidth = 0;
    private ListView listView = null;
    private ZxgAdapter adapter = null;
    private float dateTextSize = 0.0f;
    private float addTxtSize = 0.0f;

    private Handler mLocalHandler = null;
    private ZxgDataCallback actionListener = null;
    private ZxgFlagStore zxgManager = null;

    /**
     * Unscaled sizes. LoadXtFontAndEdgeSet replaces topHeight and headHeight, and buildLayout
     * multiplies them by the app's Y scale.
     */
    private float topHeight = 81.5f;
    private float headHeight = 45;
    private float fontSmall = 8.9f;
    private float fontLarge = 17.8f;
    private float cellPadRatio = 19;

    /**
     * Titles of the rotating fourth column, chosen by sortIndex. getColumnText reads the field for
     * the same index, and the column sorts as number sortIndex + 3.
     */
    private String[] sortTitles = {"涨幅", "总市值 ", "市盈率", "换手率", "量比", "涨速"};
    private SortComparator comparator = null;
    /**
     * Height left for the list below the top strip and header. ZxgLinearLayout.onLayout writes it
     * and the trailing row reads it; it is 0 until the first layout pass.
     */
    private int mListViewHeight = 0;
    private LinearLayout.LayoutParams topLayoutParams = null;
    private FrameLayout.LayoutParams headLayoutParams = null;
    private int mListViewDividerHeight = 1;

    /**
     * sortIndex selects the rotating metric. mPosition and scrollTop hold the first visible row
     * and its top offset, saved when scrolling stops, for refresh to restore.
     */
    private int sortIndex = 0;
    private int scrollTop = 0;
    private int mPosition = 0;

    /**
     * Feature switches read from app configuration in the constructor. emptyMode 0 adds a fixed
     * empty placeholder, addMode 1 adds a trailing add/sync row, and showTop, showXgrlBar and
     * showScrollBar choose optional header parts.
     */
    private int emptyMode = 1;
    private int addMode = 0;
    private int zdfColorReversed = 0;
    private int showTop = 1;
    private int titleModeFlag = 1;
    private int showXgrlBar = 0;
    private int showScrollBar = 0;
    private int syncEnable = 1;
    /**
     * headSpace is the gap above the list header and headMargin the inset around it. Both stay 0
     * unless the theme gives a positive Space3 size.
     */
    private int headSpace = 0;
    private int headMargin = 0;
    private int dividerColor2 = Color.argb(0, 0, 0, 0);
    private int headBkgColor2 = Color.argb(0, 0, 0, 0);
    /**
     * Page address shown once in a dialog before the first sync popup; an empty value skips the
     * dialog.
     */
    private String syncTip;


    /**
     * Reads configuration and theme values first, because the list setup and buildLayout use the
     * colours and sizes they set. buildLayout runs last since it needs the list, the adapter and
     * the index view list created here.
     */
    public ZxgListView(Context context) {
        mContext = context;


        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // this object must be built on a thread that has one. Message 1 means sort now. Callers
        // remove any pending 1 before posting a new one, so a burst of updates gives one sort
        // after the last delay.
        mLocalHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        try {
                            // The property asks Java's Arrays sort for its legacy merge sort. The
                            // catch handles the IllegalArgumentException the newer sort can throw
                            // when comparisons are not consistent across elements. In that case a
                            // toast is posted and the list is not redrawn.
                            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                            Collections.sort(zxgList, comparator);
                            adapter.notifyDataSetChanged();
                        } catch (IllegalArgumentException e) {
                            AppManager.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "排序异常", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // addMode and emptyMode read the same key. A value of 1 uses only the trailing add/sync
        // row, 0 uses only the fixed empty placeholder, and any other value gives neither.
        addMode = AppManager.getInstance().getHqIntConfig("HQZXGUPLOAD", 1);

        showTop = AppManager.getInstance().getHqIntConfig("ZXGTOPZS", 1);
        titleModeFlag = AppManager.getInstance().getHqIntConfig("ZXGFZ", 1);
        emptyMode = AppManager.getInstance().getHqIntConfig("HQZXGUPLOAD", 1);
        showXgrlBar = AppManager.getInstance().getFrameIntConfig("ZSHQZXGSHOWXGRL", 0);
        showScrollBar = AppManager.getInstance().getFrameIntConfig("USEZSHQGGMODE", 0);
        syncEnable = AppManager.getInstance().getFrameIntConfig("YHT",1);
        syncTip = AppManager.getInstance().getFrameStringConfig("SYNCZXGTIP","");

        // A missing or non-numeric setting leaves zdfColorReversed at 0. Any nonzero number swaps
        // the up and down backgrounds of the rotating cell in bindRow.
        String strUseZLDH = AppManager.getInstance().getRootView().GetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseZLDH");
        zdfColorReversed = 0;
        try {
            zdfColorReversed = Integer.parseInt(strUseZLDH);
        } catch (Exception ex) {
            zdfColorReversed = 0;
        }

        LoadXtColorSet();
        LoadXtFontAndEdgeSet();

        // setData rebuilds the list and the map together and resetSort empties both, so every
        // object in the map is also in the list.
        zxgList = Collections.synchronizedList(new ArrayList<ColumnData>());
        zxgMap = new HashMap<String, ColumnData>();

        comparator = new SortComparator();

        zsViews = new ArrayList<ZxgRowView2>();
        zsQuotes = new SparseArray<ColumnData>();

        // Without a shared flag store, rows get no flag marks. With one, any flag change redraws
        // the whole list.
        zxgManager = HqModule.zxgManager;
        if (zxgManager != null) {
            zxgManager.setListener(new ZxgFlagStore.ChangeListener() {
                @Override
                public void onChanged() {
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            });
        }

        // mListViewDividerHeight must already be set by LoadXtFontAndEdgeSet at this point. The
        // trailing row subtracts the same divider height once per stock row.
        listView = new ListView(context);
        Drawable theDraw = new ColorDrawable(ThemeManager.getInstance().getZxGridColor("DivideColor"));
        listView.setDivider(theDraw);
        listView.setDividerHeight(mListViewDividerHeight);
        listView.setSelector(android.R.color.transparent);
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);

        adapter = new ZxgAdapter();
        listView.setAdapter(adapter);

        // Only the idle state is handled. The first visible position and the pixel offset of its
        // top edge are saved so refresh can put the list back exactly; a negative offset means
        // that row is partly scrolled off.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                if (arg1 == SCROLL_STATE_IDLE) {
                    mPosition = listView.getFirstVisiblePosition();
                    if (zxgList != null) {
                        View v = listView.getChildAt(0);
                        scrollTop = (v == null) ? 0 : v.getTop();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        });

        buildLayout();
    }

    /**
     * Copies theme colours into fields once. Views read them from these fields when they are built
     * or bound, so this must run before buildLayout.
     */
    protected void LoadXtColorSet() {
        mTxtClr_Zqdm = ThemeManager.getInstance().getZxGridColor("CodeColor");
        mTxtClr_Zqmc = ThemeManager.getInstance().getZxGridColor("NameColor");
        mTxtClr_Up = ThemeManager.getInstance().getZxGridColor("Up");
        mTxtClr_Down = ThemeManager.getInstance().getZxGridColor("Down");
        mTxtClr_Level = ThemeManager.getInstance().getZxGridColor("Level");

        CLR_LISTHEADBKG = ThemeManager.getInstance().getZxGridHeadColor("BackColor");
        CLR_LISTHEADTXT = ThemeManager.getInstance().getZxGridHeadColor("TxtColor");

        topBackColor = ThemeManager.getInstance().getZxzsColor("BackColor");

        mBkgColor = ThemeManager.getInstance().getZxGridColor("BackColor");
        mFgxColor = ThemeManager.getInstance().getZxGridColor("DivideColor");
        oddRowColor = ThemeManager.getInstance().getZxGridColor("OddRowBackColor");

        mZSZdfColor = ThemeManager.getInstance().getZxzsColor("UpDownColor");

        upBkgColor = ThemeManager.getInstance().getMiscColor("ZSZXG_ZdfBkgUp");
        downBkgColor = ThemeManager.getInstance().getMiscColor("ZSZXG_ZdfBkgDown");
        cellBkgColor = ThemeManager.getInstance().getZxGridColor("BackColor");

        addTxtColor = ThemeManager.getInstance().getZxNullColor("TxtColor");
        dateTxtColor = ThemeManager.getInstance().getScxgrlColor("TxtColor");
    }

    @Override
    public void refresh() {
        // Restores the position the scroll listener saved. Before any scroll has stopped, it goes
        // to row 0 with offset 0.
        if (listView != null) {
            listView.setSelectionFromTop(mPosition, scrollTop);
        }
    }

    /**
     * Converts theme sizes to pixels by multiplying with the app's X or Y scale and truncating to
     * int. Example: a Space size of 3 at Y scale 2.5 gives codeTopOffset 7.
     */
    protected void LoadXtFontAndEdgeSet() {

        topHeight = FontScaleManager.getInstance().getZXZSFontSize("Height");

        headHeight = FontScaleManager.getInstance().getZXGridHeadFontSize("Height");
        titleFont = FontScaleManager.getInstance().getZXGridHeadFontInfo("Font");

        priceFont = FontScaleManager.getInstance().getZXGridFontInfo("FontPrice");

        nameFont = FontScaleManager.getInstance().getZXGridFontInfo("Font");
        codeFont = FontScaleManager.getInstance().getZXGridFontInfo("FontCode");
        codeTopOffset = (int) (FontScaleManager.getInstance().getZXGridFontSize("Space") * AppManager.getInstance().getScaleY());

        fontSmall = 17.8f;
        cellPadRatio = 19;

        // The list divider is one unit on the Y scale, truncated, so a scale below 1 gives a
        // zero-height divider.
        mListViewDividerHeight = (int) (1 * AppManager.getInstance().getScaleY());

        // Both icon sizes come from the same IconX value, one scaled on Y and the other on X.
        iconMarginX = (int) (FontScaleManager.getInstance().getZXNullFontSize("IconX") * AppManager.getInstance().getScaleY());
        iconHeight = (int) (FontScaleManager.getInstance().getZXNullFontSize("IconX") * AppManager.getInstance().getScaleX());
        addTxtSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZXNullFontInfo("Font"));
        addTxtTopMargin = (int) (FontScaleManager.getInstance().getZXNullFontSize("Space1") * AppManager.getInstance().getScaleY());

        xgrlBarHeight = (int) (FontScaleManager.getInstance().getSCXGRLFontSize("Height") * AppManager.getInstance().getScaleY());
        // One unit is subtracted from the Space size before scaling.
        spaceOffset = (int) ((FontScaleManager.getInstance().getSCXGRLFontSize("Space") - 1) * AppManager.getInstance().getScaleX());
        // The calendar bar text uses 85% of its scaled theme font size.
        dateTextSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSCXGRLFontInfo("Font")) * 0.85f;
        iconWidth = (int) (FontScaleManager.getInstance().getSCXGRLFontSize("IconX") * AppManager.getInstance().getScaleX());

        // A positive Space3 turns on the two-tone header. Only then are the second colours and the
        // 0.7 scaled-pixel margin loaded; otherwise all three stay 0.
        headSpace = (int) (FontScaleManager.getInstance().getZXZSFontSize("Space3") * AppManager.getInstance().getScaleY());
        if (headSpace > 0) {
            dividerColor2 = ThemeManager.getInstance().getZxGridColor("BackColor2");
            headBkgColor2 = ThemeManager.getInstance().getZxGridColor("DivideColor2");
            headMargin = AppManager.getInstance().toScaledPixel(0.7f);
        }
    }

    @Override
    public View GetShowView() {
        return mLayout;
    }


    @Override
    public void setData(JSONArray theJsonArray) {
        try {
            zxgList.removeAll(zxgList);
            zxgMap.clear();
            JSONArray theZxgInfoArray = null;
            if (theJsonArray != null) {
                int nZxgNum = theJsonArray.length();
                // In empty-placeholder mode the placeholder shows only for an empty array. A
                // height of 0 hides it while the list wraps its content.
                if (emptyMode == 0) {
                    if (nZxgNum == 0) {
                        emptyLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        emptyLayoutParams.height = 0;
                    }
                }
                mLayout.requestLayout();


                for (int i = 0; i < nZxgNum; i++) {
                    theZxgInfoArray = theJsonArray.getJSONArray(i);
                    ColumnData aZxgInfo = new ColumnData();
                    aZxgInfo.defaultValue = i;
                    aZxgInfo.type = theZxgInfoArray.getInt(0);
                    aZxgInfo.code = theZxgInfoArray.getString(1);
                    aZxgInfo.stockName = theZxgInfoArray.getString(2);
                    zxgList.add(aZxgInfo);
                    zxgMap.put(aZxgInfo.key(), aZxgInfo);
                }
                adapter.notifyDataSetChanged();
                // 延迟刷新
                AppManager.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 100);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateQuotes(String szJson) {
        try {
            JSONArray theJsonArray = new JSONArray(szJson);
            int nZxgNum = theJsonArray.length();
            JSONArray theZxgInfoArray = null;
            for (int i = nZxgNum - 1; i >= 0; i--) {
                theZxgInfoArray = theJsonArray.getJSONArray(i);
                // A throwaway object is built only to compute the lookup key the same way setData
                // stored it.
                ColumnData tmpZxgInfo = new ColumnData();
                tmpZxgInfo.type = theZxgInfoArray.getInt(0);
                tmpZxgInfo.code = theZxgInfoArray.getString(1);
                ColumnData theZxgInfo = zxgMap.get(tmpZxgInfo.key());

                if (theZxgInfo != null) {
                    theZxgInfo.stockName = theZxgInfoArray.getString(2);
                    theZxgInfo.closePrice = theZxgInfoArray.getString(3);
                    theZxgInfo.changePercent = theZxgInfoArray.getString(4);
                    theZxgInfo.lastPrice = theZxgInfoArray.getString(5);
                    theZxgInfo.nameText = theZxgInfoArray.getString(6);
                    theZxgInfo.colorIndex = theZxgInfoArray.getInt(7);
                    theZxgInfo.changeAmount = theZxgInfoArray.getString(8);
                    theZxgInfo.marketValue = theZxgInfoArray.getString(9);
                    theZxgInfo.volumeRatio = theZxgInfoArray.getString(10);
                    theZxgInfo.turnoverRate = theZxgInfoArray.getString(11);
                    theZxgInfo.turnover = theZxgInfoArray.optDouble(12);

                    theZxgInfo.speedPercent = theZxgInfoArray.getString(13);
                    theZxgInfo.flags = theZxgInfoArray.getInt(14);
                    theZxgInfo.volume = theZxgInfoArray.getString(15);
                }
            }
            adapter.notifyDataSetChanged();


            mLocalHandler.removeMessages(1);
            mLocalHandler.sendEmptyMessageDelayed(1, 300);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setIndexQuote(int nNo, String szJson) {
        if (nNo >= 0 && nNo < 3) {
            try {
                JSONArray theZxgInfoArray = null;
                theZxgInfoArray = new JSONArray(szJson);
                ColumnData aZxgInfo = new ColumnData();
                aZxgInfo.type = theZxgInfoArray.getInt(0);
                aZxgInfo.code = theZxgInfoArray.getString(1);
                aZxgInfo.stockName = theZxgInfoArray.getString(2);

                String szClose = theZxgInfoArray.getString(3);
                String szZdf = theZxgInfoArray.getString(4);
                String szNow = theZxgInfoArray.getString(5);
                String szZd = theZxgInfoArray.getString(6);

                zsQuotes.put(nNo, aZxgInfo);
                ZxgRowView2 theZxgZs = zsViews.get(nNo);
                theZxgZs.setRowColor(0, mTxtClr_Zqmc); // 指数名称颜色
                theZxgZs.setRowText(0, (aZxgInfo.stockName)); // 指数名称
                theZxgZs.setRowColor(1, GetTdxClr(szNow, szClose)); // 指数价格颜色
                theZxgZs.setRowText(1, (szNow)); // 指数价格
                int nColor = mZSZdfColor;
                if (nColor == 0) {
                    nColor = GetTdxClr(szNow, szClose);
                }
                theZxgZs.setRowColor(2, nColor); // 涨幅颜色
                // The change text puts the absolute change first, then a space, then the
                // percentage.
                theZxgZs.setRowText(2, (szZd + " " + szZdf)); // 涨幅
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setRowHeight(int nHeight) {
        this.mCellHeight = nHeight;
    }

    @Override
    public void setColumnWidth(int nWidth) {
        this.mBtnWidth = nWidth;
    }

    /**
     * Returns the up colour when szData is more than 0.0001 above szData_ref, the down colour when
     * it is more than that below, and the level colour otherwise. A null or non-numeric string
     * also gives the level colour. Example: "10.05" against "10.00" differs by 0.05, so up.
     */
    public int GetTdxClr(String szData, String szData_ref) {
        int color;
        try {
            double fData = Double.parseDouble(szData);
            double fData_Ref = Double.parseDouble(szData_ref);
            color = (((fData - fData_Ref) > 0.0001) ? mTxtClr_Up : ((fData - fData_Ref) < -0.0001) ? mTxtClr_Down : mTxtClr_Level);
        } catch (Exception e) {
            color = mTxtClr_Level;
        }
        return color;
    }

    /**
     * Receives, in pixels, the height left below the header when the group title is tapped.
     */
    public interface HeightCallback {

        void onHeightChanged(int height);
    }

    /**
     * Root column that records, on each layout pass, how much height is left for the list.
     */
    public class ZxgLinearLayout extends LinearLayout {

        public ZxgLinearLayout(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Subtracts the index strip, the header and both header gaps from the bottom edge b.
            // Example: b = 1000, strip 200, header 80, headSpace 10 and headMargin 2 give
            // mListViewHeight 708. The calendar bar is not subtracted here; the trailing row
            // subtracts it itself.
            int nHeightAbove = topLayoutParams.height + headLayoutParams.height + headSpace + headMargin;
            mListViewHeight = b - nHeightAbove;
            super.onLayout(changed, l, t, r, b);
        }

    }

    /**
     * Assembles the root column: index strip, calendar bar, header frame, list and, in
     * empty-placeholder mode, the placeholder. The order of the addView calls is the order on
     * screen. Parts that are not shown have their heights set to 0, so later height sums ignore
     * them.
     */
    private void buildLayout() {
        mLayout = new ZxgLinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBkgColor);

        //顶部指数区
        topLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (topHeight * AppManager.getInstance().getScaleY()));

        LinearLayout LayoutTop = new LinearLayout(mContext);
        LayoutTop.setBackgroundColor(topBackColor);
        LinearLayout.LayoutParams LP_ZsZone = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        LP_ZsZone.weight = 1;

        // Three equal-weight index cells, with a separator image 2 scaled pixels wide after the
        // first and second cells.
        for (int index = 0; index < 3; index++) {
            final ZxgRowView2 zsInfo = new ZxgRowView2(mContext);
            zsViews.add(zsInfo);
            LayoutTop.addView(zsInfo.GetShowView(), LP_ZsZone);

            if (index == 0 || index == 1) {
                LinearLayout.LayoutParams LP_Img1 = new LinearLayout.LayoutParams((int) (2 * AppManager.getInstance().getScaleX()), ViewGroup.LayoutParams.MATCH_PARENT);
                LP_Img1.topMargin = (int) (25 * AppManager.getInstance().getScaleY());
                LP_Img1.bottomMargin = (int) (25 * AppManager.getInstance().getScaleY());
                ImageView img1 = new ImageView(mContext);
                img1.setImageBitmap(AppManager.getInstance().getBitmap("img_zszxg_fgx"));
                LayoutTop.addView(img1, LP_Img1);
            }

            // The tag holds the cell number, which the click handler reads back as the position to
            // open.
            zsInfo.GetShowView().setTag(index);
            zsInfo.GetShowView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message carries every index quote received so far, in cell order, plus
                    // the tapped cell number. Cells with no quote yet are left out of the array.
                    int nZsNum = 3;
                    int position = (Integer) v.getTag();
                    try {
                        if (actionListener != null) {
                            JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
                            JSONArray theJsonCodeInfo = new JSONArray();
                            for (int i = 0; i < nZsNum; i++) {
                                ColumnData theZxgInfo = zsQuotes.get(i);
                                if (theZxgInfo != null) {
                                    JSONObject theJson = new JSONObject();
                                    theJson.put("zqdm", theZxgInfo.code);
                                    theJson.put("ZQNAME", theZxgInfo.stockName);
                                    theJson.put("setcode", theZxgInfo.type);
                                    theJson.put("target", 0);
                                    theJson.put("BEFROM", "自选");
                                    theJsonCodeInfo.put(theJson);
                                }
                            }
                            theMsgCallBack.addArrayParam(theJsonCodeInfo);
                            theMsgCallBack.addIntParam(position);
                            actionListener.onDataReceived(theMsgCallBack.getJson());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // When the strip is hidden its height is set to 0, and onLayout and the group-title height
        // calculation then subtract 0.
        if (showTop != 0) {
            mLayout.addView(LayoutTop, topLayoutParams);
        } else {
            topLayoutParams.height = 0;
        }
        //新股日历
        if (showXgrlBar == 1) {
            View theXgrlBar = buildXgrlBar();
            LinearLayout.LayoutParams LP_theBar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, xgrlBarHeight);
            mLayout.addView(theXgrlBar, LP_theBar);
        } else {
            // Set to 0 so the trailing row's filler height does not subtract a bar that is not
            // there.
            xgrlBarHeight = 0;
        }

        //标题名
        headLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (headHeight * AppManager.getInstance().getScaleY()));

        // Four equal-weight header cells. A tap first clears every arrow through ResetTitle, then
        // marks only the chosen cell.
        LinearLayout LayoutListHead = new LinearLayout(mContext);
        LayoutListHead.setOrientation(LinearLayout.HORIZONTAL);
        LayoutListHead.setBackgroundColor(CLR_LISTHEADBKG);

        LinearLayout.LayoutParams LP_HeadCell = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        LP_HeadCell.weight = 1;

        mTxtName = new ActionTextView(mContext, 1);
        // In group mode the first cell shows the group name and a menu arrow image, and a tap
        // opens a panel instead of sorting.
        if (titleModeFlag == 1) {
            mTxtName.setText(AppManager.getInstance().convertToTraditional(ZdyFxtSettings.GroupState.groupName));
            mTxtName.append(MarketUtil.createImageSpan("lab_popmenu", 0, -15, 15, 0));
        } else {
            mTxtName.setText(AppManager.getInstance().convertToTraditional("名称"));
        }
        mTxtName.setTextSize(AppManager.getInstance().scaleFontSize43Info(titleFont));
        mTxtName.setTextColor(CLR_LISTHEADTXT);
        mTxtName.setBackgroundDisabled(true);
        mTxtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Outside group mode this cell restores the default order. Column 0 has no arrow,
                // so only the plain titles from ResetTitle remain. An empty list skips the sort.
                if (titleModeFlag != 1) {
                    ResetTitle();
                    if(zxgList.size()!=0){
                        comparator.setSortColumn(0);
                        mLocalHandler.removeMessages(1);
                        mLocalHandler.sendEmptyMessageDelayed(1, 100);
                    }
                } else {
                    // The reported height is the screen height minus the top bar, the scroll
                    // title, the index strip, the header and headSpace, less toScaledPixel(6).
                    // Example: 1920 - 150 - 90 - 240 - 120 - 0 gives 1320 before that last margin.
                    if (heightListener != null) {
                        int nScrollTitleHeight = AppManager.getInstance().toScaledPixel
                                (FontScaleManager.getInstance().getSCGridHeadFontSize("Height"));
                        int ViewHegiht = AppManager.getInstance().GetHeight();
                        int nHeight = ViewHegiht - AppManager.getInstance().getTopBarHeight() - nScrollTitleHeight - topLayoutParams.height - headLayoutParams.height - headSpace;
                        heightListener.onHeightChanged(nHeight - AppManager.getInstance().toScaledPixel(6));
                        AppManager.getInstance().getRootView().SetClientOperInfo("ZXGFZ", "ZXGFZ", "", CommandConstants.cmd, "", "");
                    }
                }
            }
        });

        int nLeftPadding = (int) (20 * AppManager.getInstance().getScaleX());

        mTxtPrice = new ActionTextView(mContext, 1);
        mTxtPrice.setText(AppManager.getInstance().convertToTraditional("现价"));
        mTxtPrice.setTextSize(AppManager.getInstance().scaleFontSize43Info(titleFont));
        mTxtPrice.setTextColor(CLR_LISTHEADTXT );
        mTxtPrice.setBackgroundDisabled(true);
        mTxtPrice.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mTxtPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetTitle();
                // The arrow is drawn now from the comparator state the tap produced, while the
                // sort waits 100 ms. Pending sorts are removed first, so quick repeated taps give
                // one sort.
                if(zxgList.size()!=0){
                    comparator.setSortColumn(1);
                    SetTitleTxt(mTxtPrice, AppManager.getInstance().convertToTraditional("现价"), comparator.getSortArrow());
                    mLocalHandler.removeMessages(1);
                    mLocalHandler.sendEmptyMessageDelayed(1, 100);
                }
            }
        });
        mTxtPrice.setPadding(0, 0, nLeftPadding, 0);

        mTxtChange = new ActionTextView(mContext, 1);
        mTxtChange.setText(AppManager.getInstance().convertToTraditional("涨跌"));
        mTxtChange.setTextSize(AppManager.getInstance().scaleFontSize43Info(titleFont));
        mTxtChange.setTextColor(CLR_LISTHEADTXT );
        mTxtChange.setBackgroundDisabled(true);
        mTxtChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetTitle();
                if(zxgList.size()!=0){
                    comparator.setSortColumn(2);
                    SetTitleTxt(mTxtChange, AppManager.getInstance().convertToTraditional("涨跌"), comparator.getSortArrow());
                    mLocalHandler.removeMessages(1);
                    mLocalHandler.sendEmptyMessageDelayed(1, 100);
                }
            }
        });
        mTxtChange.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mTxtChange.setPadding(0, 0, nLeftPadding, 0);

        mTxtChangeRate = new ActionTextView(mContext, 1);
        mTxtChangeRate.setText(AppManager.getInstance().convertToTraditional(sortTitles[sortIndex]));
        mTxtChangeRate.setTextSize(AppManager.getInstance().scaleFontSize43Info(titleFont));
        mTxtChangeRate.setTextColor(CLR_LISTHEADTXT);
        mTxtChangeRate.setBackgroundDisabled(true);
        mTxtChangeRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetTitle();
                if(zxgList.size()!=0){
                    // The rotating cell sorts as column sortIndex + 3, so each of the six metrics
                    // is a separate sort column from 3 to 8.
                    comparator.setSortColumn(sortIndex + 3);
                    SetTitleTxt(mTxtChangeRate, AppManager.getInstance().convertToTraditional(sortTitles[sortIndex]),
                            comparator.getSortArrow());
                    mLocalHandler.removeMessages(1);
                    mLocalHandler.sendEmptyMessageDelayed(1, 100);
                }
            }
        });
        mTxtChangeRate.setGravity(Gravity.CENTER);

        LayoutListHead.addView(mTxtName, LP_HeadCell);
        LayoutListHead.addView(mTxtPrice, LP_HeadCell);
        LayoutListHead.addView(mTxtChange, LP_HeadCell);
        LayoutListHead.addView(mTxtChangeRate, LP_HeadCell);

        // The header row sits headSpace below the frame top and headMargin above its bottom, and
        // the frame's own colour shows in those gaps.
        headLayoutParams.topMargin = headSpace;
        headLayoutParams.bottomMargin = headMargin;

        headerFrame = new FrameLayout(mContext);
        headerFrame.setBackgroundColor(headBkgColor2);
        headerFrame.addView(LayoutListHead, headLayoutParams);

        // Fills the top gap with a strip inset by headMargin above and below. Example: headSpace
        // 10 and headMargin 2 give a 6-pixel strip starting 2 pixels down.
        if (headSpace > 0) {
            LinearLayout theFgxLayout = new LinearLayout(mContext);
            theFgxLayout.setBackgroundColor(dividerColor2);
            FrameLayout.LayoutParams LP_FgxLayout = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, headSpace - headMargin*2);
            LP_FgxLayout.topMargin = LP_FgxLayout.bottomMargin = headMargin;
            headerFrame.addView(theFgxLayout, LP_FgxLayout);
        }
        // The slide header is created even when it is not shown, because clearSelection and
        // setXgCounts call it without a check.
        scrollerBar = new SlideHeaderView(mContext);
        scrollerBar.setOnTitleClickListener(new SlideHeaderView.OnTitleClickListener() {
            @Override
            public void onTitleClick() {
                if (actionListener != null) {
                    JsonMessage theMsgCallBack = new JsonMessage("XGRLVIEW");
                    actionListener.onDataReceived(theMsgCallBack.getJson());
                }
            }
        });
        FrameLayout.LayoutParams LP_Scrollerbar = new FrameLayout.LayoutParams((int) (138 * AppManager.getInstance().getScaleX()),
                (int) (40 * AppManager.getInstance().getScaleY()));
        if (showScrollBar == 1) {
            LP_Scrollerbar.topMargin = headSpace;
            headerFrame.addView(scrollerBar.GetShowView(), LP_Scrollerbar);
        }
        // The frame is tall enough for the header plus both gaps, the same sum
        // ZxgLinearLayout.onLayout subtracts.
        LinearLayout.LayoutParams LP_Zxg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headLayoutParams.height + headSpace + headMargin);
        mLayout.addView(headerFrame,LP_Zxg);

        //自选股
        LinearLayout.LayoutParams LP_List;
        // In empty-placeholder mode the list wraps its rows so the placeholder below it gets
        // space. Otherwise the list fills the rest of the column.
        if (emptyMode == 0) {
            LP_List = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            LP_List = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }
        mLayout.addView(listView, LP_List);
        if (emptyMode == 0) {
            emptyLayout = new LinearLayout(mContext);
            emptyLayout.setOrientation(LinearLayout.VERTICAL);
            // Starts hidden with height 0; setData sets it to wrap content when it receives an
            // empty array.
            emptyLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0
            );
            emptyLayout.setLayoutParams(emptyLayoutParams);
            LinearLayout.LayoutParams LP_AddImg = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (150 * AppManager.getInstance().getScaleY()));
            LP_AddImg.topMargin = (int) (125 * AppManager.getInstance().getScaleY());
            ImageView theAddImg = new ImageView(mContext);
            theAddImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onRefresh();
                    }
                }
            });
            theAddImg.setLayoutParams(LP_AddImg);
            emptyLayout.addView(theAddImg);
            theAddImg.setImageBitmap(ImageCache.getInstance().getBitmap("img_zszxg_addzxg"));
            LinearLayout.LayoutParams LP_AddTxt = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (40 * AppManager.getInstance().getScaleY()));
            final ActionTextView theAddTxt = new ActionTextView(mContext, 1);
            theAddTxt.setText(AppManager.getInstance().convertToTraditional("暂无自选,点击添加"));
            theAddTxt.setLayoutParams(LP_AddTxt);
            emptyLayout.addView(theAddTxt);
            mLayout.addView(emptyLayout);
        }
    }

    /**
     * 新股日历Bar
     */
    private View buildXgrlBar() {
        // A tap anywhere on the bar sends the same XGRLVIEW message as the slide header's title.
        RelativeLayout theLayout = new RelativeLayout(mContext);
        theLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    JsonMessage theMsgCallBack = new JsonMessage("XGRLVIEW");
                    actionListener.onDataReceived(theMsgCallBack.getJson());
                }
            }
        });
        // The divider colour shows only in the 0.7-pixel top margin above each child, because the
        // children are painted with the list background.
        theLayout.setBackgroundColor(ThemeManager.getInstance().getScxgrlColor("DivideColor"));

        RelativeLayout.LayoutParams LP_name = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(150),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        ActionTextView theName = new ActionTextView(mContext, 1);
        RelativeLayout.LayoutParams LP_info = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        theName.setText(AppManager.getInstance().convertToTraditional("新股日历"));
        theName.setBackgroundColor(mBkgColor);
        // The ids let the date text be placed between the label and the icon by the RIGHT_OF and
        // LEFT_OF rules.
        theName.setId(0x2001);
        theName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        theName.setTextColor(dateTxtColor);
        theName.setTextSize(dateTextSize);
        theName.setPadding(AppManager.getInstance().toScaledPixel(7), 0, 0, 0);

        dateText = new ActionTextView(mContext, 1);
        dateText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        dateText.setTextColor(dateTxtColor);
        dateText.setTextSize(dateTextSize);
        dateText.setBackgroundColor(mBkgColor);
        dateText.setId(0x2002);
        dateText.setPadding(0, 0, AppManager.getInstance().toScaledPixel(-2), 0);

        PressStateImageView theImg = new PressStateImageView(mContext);
        theImg.setId(0x2003);
        theImg.setImageBitmap(AppManager.getInstance().getBitmap("img_hb"));
        theImg.setBackgroundColor(mBkgColor);
        theImg.setPadding(0, 0, AppManager.getInstance().toScaledPixel(7), 0);

        RelativeLayout.LayoutParams LP_img = new RelativeLayout.LayoutParams(iconWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        int topOffset = AppManager.getInstance().toScaledPixel(0.7f);
        LP_img.topMargin = topOffset;
        LP_info.topMargin = topOffset;
        LP_name.topMargin = topOffset;

        LP_name.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        LP_img.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        LP_info.addRule(RelativeLayout.RIGHT_OF, theName.getId());
        LP_info.addRule(RelativeLayout.LEFT_OF, theImg.getId());

        theLayout.addView(theName, LP_name);
        theLayout.addView(dateText, LP_info);
        theLayout.addView(theImg, LP_img);
        return theLayout;
    }

    @Override
    public void resetSort() {
        // Empties the rows and restores the first header cell's text without redrawing the list.
        // The comparator's column and order, and the other header cells, keep their state.
        if (zxgList != null) zxgList.removeAll(zxgList);
        if (zxgMap != null) zxgMap.clear();
        if (mTxtName != null) {
            if (titleModeFlag == 1) {
                mTxtName.setText(AppManager.getInstance().convertToTraditional(ZdyFxtSettings.GroupState.groupName));
                mTxtName.append(MarketUtil.createImageSpan("lab_popmenu", 0, -15, 15, 0));
            } else {
                mTxtName.setText(AppManager.getInstance().convertToTraditional("名称"));
            }
        }
    }

    //恢复标题
    private void ResetTitle() {

        // Writes the plain titles back to all four header cells, removing any arrow; the fourth
        // title follows the current sortIndex.
        if (titleModeFlag == 1) {
            mTxtName.setText(AppManager.getInstance().convertToTraditional(ZdyFxtSettings.GroupState.groupName));
            mTxtName.append(MarketUtil.createImageSpan("lab_popmenu", 0, -15, 15, 0));
        } else {
            mTxtName.setText(AppManager.getInstance().convertToTraditional("名称"));
        }
         mTxtPrice.setText(AppManager.getInstance().convertToTraditional("现价"));
        mTxtChange.setText(AppManager.getInstance().convertToTraditional("涨跌"));
        mTxtChangeRate.setText(AppManager.getInstance().convertToTraditional(sortTitles[sortIndex]));
    }

    /**
     * 刷新标题的排序位置index的内容
     */
    private void refreshSortTitle() {
        // Redraws the rotating cell after its metric changes. Example: with sortIndex 2 and sort
        // column 5 the arrow stays. Once sortIndex becomes 3 the cell's column is 6, not 5, so no
        // arrow is shown.
        SetTitleTxt(mTxtChangeRate, AppManager.getInstance().convertToTraditional(sortTitles[sortIndex]),
                comparator.getSortArrowForTitle());
    }

    /**
     * Shows the title followed by the arrow, with only the arrow in red. Any null argument leaves
     * the view unchanged.
     */
    private void SetTitleTxt(ActionTextView theTxtView, String szTitle, String szFlag) {
        if (theTxtView == null || szTitle == null || szFlag == null) return;
        String szCont = szTitle + szFlag;

        int bstart = szCont.indexOf(szFlag);       //设置起始位置
        int bend = bstart + szFlag.length();     //设置结束位置

        SpannableStringBuilder style = new SpannableStringBuilder(szCont);
        //设置起始位置，结束位置，颜色，样式
        style.setSpan(new ForegroundColorSpan(Color.RED), bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//Spannable.SPAN_EXCLUSIVE_EXCLUSIVE 前后都不包括

        theTxtView.setText(style);
    }

    @Override
    public void setClickListener(HeightCallback l) {
        heightListener = l;

    }

    @Override
    public void setColumnInfo(String szColInfo) {

    }

    @Override
    public void updateSyncTime() {
        if (syncTextView != null) {
            String szLastSyncTime = AppManager.getInstance().getRootView().GetZxgLastSyncTime();
            if (szLastSyncTime != null && !szLastSyncTime.isEmpty()) {
                syncTextView.setText("上次同步时间  " + szLastSyncTime);
            } else {
                syncTextView.setText(("点击同步自选股"));
            }
        }
    }

    @Override
    public void setDataCallback(ZxgDataCallback l) {
        actionListener = l;
    }

    /**
     * Raw Comparator over ColumnData used by the handler's sort. Its state is the chosen column
     * and direction, and only header taps change it.
     */
    protected class SortComparator implements Comparator {
        /**
         * Header taps set 0 for the default order, 1 for the price cell, 2 for the change cell and
         * 3 to 8 for the rotating cell. mSortType 1 sorts ascending and -1 descending.
         */
        private int sortColumn = 0; // 排序的列序号
        private int mSortType = 1; // 正序倒序1为正序-1为倒序

        @Override
        public int compare(Object o1, Object o2) {
            return compareZxg((ColumnData) o1, (ColumnData) o2);
        }

        /**
         * Choosing column 0 restores the default ascending order. Choosing another new column
         * starts it descending. Tapping the same column again moves from descending to ascending,
         * and a third tap falls back to column 0 ascending.
         */
        public void setSortColumn(int nColNo) {
            if (nColNo == 0) {
                sortColumn = 0;
                mSortType = 1;
            } else if (sortColumn != nColNo) // 如果当前列名不等于排序列名,那么切换
            {
                mSortType = -1; // 降序
                sortColumn = nColNo;
            } else // 当前列名等于排序列名
            {
                toggleSortOrder();
            }
        }

        /**
         * Arrow for the rotating cell only. It is empty for columns 0 to 2 and for a column that
         * belongs to a different metric from the one now shown.
         */
        public String getSortArrowForTitle() {
            if (sortColumn < 3) return "";

            if (sortColumn != sortIndex + 3) return "";
            return mSortType == 1 ? "↑" : "↓";
        }

        /**
         * Arrow for the cell just tapped: none for the default column, otherwise up for ascending
         * and down for descending.
         */
        public String getSortArrow() {
            if (sortColumn == 0) return "";
            return mSortType == 1 ? "↑" : "↓";
        }

        public void toggleSortOrder() {
            if (mSortType == -1) {
                mSortType = 1;
            } else {
                sortColumn = 0;
                mSortType = 1;
            }
        }

        /**
         * Compares the two rows' float values for sortColumn. A difference within ±0.0001 counts
         * as equal, and mSortType flips the sign. Example: 1.5 against 1.2 with mSortType -1
         * returns -1, so the larger value sorts first. A NaN makes both tests false, so the rows
         * compare equal.
         */
        public int compareZxg(ColumnData lhs, ColumnData rhs) {
            int result = 0;
            ColumnData ZxgInfo1 = lhs;
            ColumnData ZxgInfo2 = rhs;
            if (lhs != rhs) {
                float fValue1 = ZxgInfo1.getFloatValue(sortColumn);
                float fValue2 = ZxgInfo2.getFloatValue(sortColumn);
                if ((fValue1 - fValue2) > 0.0001) result = (1 * mSortType);
                else if ((fValue1 - fValue2) < -0.0001) result = (-1 * mSortType);
            }
            return result;
        }
    }

    /**
     * Caches the child views of one inflated item_view2 row, so a recycled row is rebound without
     * new lookups.
     */
    public class ViewHolder {
        LinearLayout itemLayout = null;
        TextView nameView = null;
        tdxZdyTextView codeView = null;
        TextView priceView = null;
        TextView changeView = null;
        LinearLayout zdfLayout = null;
        TextView zdfView = null;
    }

    /**
     * Text for the rotating cell, chosen by sortIndex in the same order as sortTitles. Null data
     * or an index outside 0 to 5 gives an empty string.
     */
    private CharSequence getColumnText(ColumnData theZxgInfo) {
        CharSequence cszText = "";
        if (theZxgInfo == null) return cszText;

        switch (sortIndex) {
            case 0:
                cszText = theZxgInfo.changePercent; //涨幅
                break;
            case 1:
                // Only the 万亿 suffix is shrunk, to 80% of the scaled price font. Example: "1.2万亿"
                // finds the suffix at index 3, so characters 3 to 5 get the smaller size.
                if (theZxgInfo.marketValue.contains("万亿")) {
                    int nIndex = theZxgInfo.marketValue.indexOf("万亿");
                    SpannableString sp = new SpannableString(theZxgInfo.marketValue);
                    cszText = sp;
                    float fSize = AppManager.getInstance().scaleFontSize43(priceFont.size);
                    sp.setSpan(new AbsoluteSizeSpan((int) (fSize * 0.8f)), nIndex, theZxgInfo.marketValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    cszText = theZxgInfo.marketValue;
                }
                break;
            case 2:
                cszText = theZxgInfo.volumeRatio; //市盈率
                break;
            case 3:
                cszText = theZxgInfo.turnoverRate; //换手率;
                break;
            case 4:
                cszText = theZxgInfo.volume;
                break;
            case 5:
                cszText = theZxgInfo.speedPercent;
                break;
            default:
                break;
        }

        return cszText;
    }

    /**
     * Divides a pixel size by the display's scaledDensity, giving the sp value that
     * TextView.setTextSize takes by default. Example: 42 pixels at density 3.0 gives 14.
     */
    public float GetTdxSize(float size) {
        DisplayMetrics dm;
        dm = mContext.getResources().getDisplayMetrics();
        float value = dm.scaledDensity;
        return (float) (size / value * 1.0);
    }

    @Override
    public void clearSelection() {
        scrollerBar.autoScrollDelayed();
    }

    /**
     * Uses View.scrollTo on the ListView. The mPosition and scrollTop values saved for refresh are
     * not changed.
     */
    @Override
    public void scrollToTop() {
        listView.scrollTo(0, 0);
    }

    @Override
    public void setXgCounts(int nSggs, int nXggs, int nZqgs) {
        scrollerBar.setXgCount(nXggs);
        if (dateText != null) {
            dateText.setText(AppManager.getInstance()
                    .convertToTraditional(String.format("今日 %d申购 %d中签 %d新股", nSggs, nZqgs, nXggs)));
        }
    }

    // 当前自选列表的代码信息
    private JSONArray buildCodeJson() {
        // Lists the rows in current display order, so after a sort the position sent with this
        // array still names the tapped row. Each entry has code, name, type, a zero target and a
        // source tag.
        JSONArray theJsonCodeInfo = new JSONArray();
        try {
            int nZxgNum = 0;
            if (zxgList != null) {
                nZxgNum = zxgList.size();
            }
            for (int i = 0; i < nZxgNum; i++) {
                ColumnData theZxgInfo = zxgList.get(i);
                JSONObject theJson = new JSONObject();
                theJson.put("zqdm", theZxgInfo.code);
                theJson.put("ZQNAME", theZxgInfo.stockName);
                theJson.put("setcode", theZxgInfo.type);
                theJson.put("target", 0);
                theJson.put("BEFROM", "自选");
                theJsonCodeInfo.put(theJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return theJsonCodeInfo;
    }

    /**
     * Adapter over zxgList. With addMode 1 it reports one extra position after the last stock,
     * used for the add/sync row.
     */
    private class ZxgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (addMode == 1) {
                return zxgList.size() + 1;
            }

            return zxgList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are bound straight from zxgList by position, so getItem and getItemId are not
            // used for data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // For a position past the end of zxgList the get call throws, and the caught exception
            // marks the trailing row as type 1. Any stock position gives 0.
            int type = 1;
            try {
                ColumnData zxgInfo = zxgList.get(position);
                type = 0;
            } catch (Exception e) {
            }
            return type;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Without addMode every position is a stock row, so the type check is skipped.
            int type = 0;
            ViewHolder theViewHolder = null;

            if (addMode == 1) {
                type = getItemViewType(position);
            }

            if (type == 0) {
                // A recycled trailing row carries no tag, so it gives null here and a new stock
                // row is inflated instead.
                if (convertView != null) {
                    theViewHolder = (ViewHolder) convertView.getTag();
                }
                // 无可复用的convertView，创建新的
                if (theViewHolder == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    // The layout and view ids are looked up by name at run time through
                    // ResourceIdHelper, so item_view2 must define item, zqmc, zqdm, xj, cj,
                    // zdfLayout and zdf.
                    convertView = inflater.inflate(ResourceIdHelper.getLayoutId(mContext, "item_view2"), null);
                    theViewHolder = new ViewHolder();
                    convertView.setTag(theViewHolder);
                    theViewHolder.itemLayout = (LinearLayout) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "item"));
                    theViewHolder.nameView = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "zqmc"));
                    theViewHolder.codeView = (tdxZdyTextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "zqdm"));
                    theViewHolder.priceView = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "xj"));
                    theViewHolder.changeView = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "cj"));
                    theViewHolder.zdfLayout = (LinearLayout) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "zdfLayout"));
                    theViewHolder.zdfView = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "zdf"));

                    // The row height and fonts are applied only when a row is inflated. Rows
                    // created before setRowHeight keep the height they were built with.
                    theViewHolder.itemLayout.getLayoutParams().height = mCellHeight;
                    theViewHolder.nameView.setTextColor(mTxtClr_Zqmc);
                    theViewHolder.nameView.setSingleLine();
                    LinearLayout.LayoutParams LP_zqmc = (LinearLayout.LayoutParams) theViewHolder.nameView.getLayoutParams();
                    // The name takes the upper 60% of the row and is bottom-aligned. The code sits
                    // below it, pulled up by codeTopOffset through a negative top margin.
                    if (LP_zqmc != null) LP_zqmc.height = (int) (mCellHeight * 0.6f);
                    int nEdgeZqmc = (int) (FontScaleManager.getInstance().getZXGridFontSize("Edge") * AppManager.getInstance().getScaleX());
                    theViewHolder.nameView.setPadding(nEdgeZqmc, 0, AppManager.getInstance().getFontWidthB() * 0, 0);
                    theViewHolder.nameView.setGravity(Gravity.BOTTOM | Gravity.LEFT);

                    theViewHolder.codeView.setTextColor(mTxtClr_Zqdm);
                    theViewHolder.codeView.setPaddingSymmetric(nEdgeZqmc, AppManager.getInstance().toScaledPixel(5));
                    theViewHolder.codeView.setTextAlign(0x10001);
                    theViewHolder.codeView.setTextSize(AppManager.getInstance().scaleFontSize43Info(codeFont));
                    LinearLayout.LayoutParams LP_zqdm = (LinearLayout.LayoutParams) theViewHolder.codeView.getLayoutParams();
                    if (LP_zqdm != null) LP_zqdm.topMargin = -codeTopOffset;
                    theViewHolder.codeView.setPadding(nEdgeZqmc, 0, AppManager.getInstance().getFontWidthB(), 0);

                    theViewHolder.priceView.setSingleLine();
                    theViewHolder.priceView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    theViewHolder.priceView.setTextSize(GetTdxSize(AppManager.getInstance().scaleFontSize43Info(priceFont)));
                    // The top padding term is multiplied by 0 and comes to 0; the right padding is
                    // 12 units on the X scale.
                    theViewHolder.priceView.setPadding(0, (int) (cellPadRatio * 0 * AppManager.getInstance().getScaleX()), (int) (12 * AppManager.getInstance().getScaleX()), 0);

                    theViewHolder.changeView.setSingleLine();
                    theViewHolder.changeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    theViewHolder.changeView.setTextSize(GetTdxSize(AppManager.getInstance().scaleFontSize43Info(priceFont)));
                    theViewHolder.changeView.setPadding(0, (int) (cellPadRatio * 0 * AppManager.getInstance().getScaleX()), (int) (20 * AppManager.getInstance().getScaleX()), 0);

                    theViewHolder.zdfView.setTextColor(0xffffffff);
                    theViewHolder.zdfView.setSingleLine();
                    theViewHolder.zdfView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams LP_zdf = (LinearLayout.LayoutParams) theViewHolder.zdfView.getLayoutParams();
                    if (LP_zdf != null) {
                        // The rotating cell's view is inset by Edge2 on the sides and Space2 above
                        // and below, so its background shows as a block smaller than the cell.
                        int nEdgeZdfSK = (int) (FontScaleManager.getInstance().getZXGridFontSize("Edge2") * AppManager.getInstance().getScaleX());
                        int nSpaceZdfSK = (int) (FontScaleManager.getInstance().getZXGridFontSize("Space2") * AppManager.getInstance().getScaleY());
                        LP_zdf.topMargin = nSpaceZdfSK;
                        LP_zdf.bottomMargin = nSpaceZdfSK;
                        LP_zdf.rightMargin = LP_zdf.leftMargin = nEdgeZdfSK;
                    }
                    theViewHolder.zdfView.setTextSize(GetTdxSize(
                            AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZXGridFontInfo("FontUpDown"))));
                    theViewHolder.zdfView.setPadding(0, (int) (0 * (cellPadRatio - fontSmall) * AppManager.getInstance().getScaleX()), (int) (2 * AppManager.getInstance().getScaleX()), 0);
                }

                // Odd positions get the alternate background, and the touch handler restores the
                // same colour from the same position.
                if (position % 2 != 0) {
                    theViewHolder.itemLayout.setBackgroundColor(oddRowColor);
                } else {
                    theViewHolder.itemLayout.setBackgroundColor(mBkgColor);
                }

                // Shows the pressed colour on down and restores the stripe on up or cancel.
                // Returning false leaves the event to the click and long-click listeners set in
                // bindRow.
                theViewHolder.itemLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            v.setBackgroundColor(ThemeManager.getInstance().getZxGridColor("BackColor_Sel"));

                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            if (position % 2 != 0) {
                                v.setBackgroundColor(oddRowColor);
                            } else {
                                v.setBackgroundColor(mBkgColor);
                            }

                        }
                        return false;
                    }
                });

                bindRow(theViewHolder, position);
            } else if (type == 1 && addMode == 1) /* 新加项类型*/ {

                // The trailing row is built again on every call and never recycled. It holds an
                // optional filler and then the sync row.
                LinearLayout layout = new LinearLayout(mContext);
                layout.setOrientation(LinearLayout.VERTICAL);

                Log.d("XXF", "==mListViewHeight==" + mListViewHeight);
                // Keeps the division below from dividing by zero.
                if (mCellHeight == 0) {
                    mCellHeight = 1;
                }
                // The filler appears only while the stock rows and the sync row fit in the list
                // height, and it pushes the sync row to the bottom. Example: height 800, row 100,
                // 3 stocks, divider 1, no calendar bar: 800 / 100 - 1 = 7 ≥ 3, so the filler is
                // 800 - 400 - 3 = 397.
                if ((mListViewHeight / mCellHeight - 1) >= zxgList.size()) {

                    LinearLayout addLayout = new LinearLayout(mContext);
                    addLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams Lp_naddParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            mListViewHeight - mCellHeight * (zxgList.size() + 1) - (zxgList.size()) * mListViewDividerHeight - xgrlBarHeight);
                    addLayout.setLayoutParams(Lp_naddParams);

                    // With no stocks the filler also holds the add image and prompt, and a tap on
                    // the image calls onRefresh.
                    if (zxgList.size() <= 0) {
                        LinearLayout.LayoutParams LP_AddImg = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (int) (150 * AppManager.getInstance().getScaleY()));
                        LP_AddImg.topMargin = (int) (125 * AppManager.getInstance().getScaleY());
                        LP_AddImg.gravity = Gravity.CENTER;
                        ImageView theAddImg = new ImageView(mContext);
                        theAddImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (actionListener != null) {
                                    actionListener.onRefresh();
                                }
                            }
                        });
                        theAddImg.setLayoutParams(LP_AddImg);
                        addLayout.addView(theAddImg);
                        theAddImg.setImageBitmap(ImageCache.getInstance().getBitmap("img_zszxg_addzxg"));
                        LinearLayout.LayoutParams LP_AddTxt = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (int) (40 * AppManager.getInstance().getScaleY()));
                        LP_AddTxt.topMargin = addTxtTopMargin;
                        final ActionTextView theAddTxt = new ActionTextView(mContext, 1);
                        theAddTxt.setText(AppManager.getInstance().convertToTraditional("暂无自选,点击添加"));
                        theAddTxt.setLayoutParams(LP_AddTxt);
                        theAddTxt.setTextSize(addTxtSize);
                        theAddTxt.setTextColor(addTxtColor);
                        addLayout.addView(theAddTxt);
                    }

                    layout.addView(addLayout);

                    LinearLayout.LayoutParams LP_divider1layout = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1);

                    // A one-pixel line in the divider colour separates the filler from the sync
                    // row.
                    final ActionTextView View1 = new ActionTextView(mContext, 0);
                    View1.setBackgroundColor(ThemeManager.getInstance().getZxGridColor("DivideColor"));
                    layout.addView(View1, LP_divider1layout);
                }

                // The sync row is one cell high. A left column holds the 同步 label over the last
                // sync time, and a right column holds an image; both are padded by the grid Edge
                // size.
                LinearLayout nBottomLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams nBottomParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        mCellHeight
                );

                nBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout nBottomLeftLayout = new LinearLayout(mContext);
                nBottomLeftLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams nBottomLeftParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        mCellHeight
                );
                nBottomLeftLayout.setPadding((int) (FontScaleManager.getInstance().getZXGridFontSize("Edge") * AppManager.getInstance().getScaleX()), 0, 0, 0);
                nBottomLeftLayout.setLayoutParams(nBottomLeftParams);

                LinearLayout.LayoutParams nBottomLefttxtTbParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f
                );
                TextView txtTb = new TextView(mContext);
                txtTb.setTextColor(mTxtClr_Zqmc);
                txtTb.setSingleLine();
                txtTb.setText("同步");
                txtTb.setTextSize(GetTdxSize(AppManager.getInstance().scaleFontSize43Info(nameFont)));
                txtTb.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                nBottomLeftLayout.addView(txtTb, nBottomLefttxtTbParams);


                // A new sync label is created each time the trailing row is built. updateSyncTime
                // only updates the most recent one.
                syncTextView = new TextView(mContext);
                syncTextView.setTextColor(mTxtClr_Zqdm);
                // If the saved time contains the date formatted here, the prompt is shown instead
                // of the time.
                String szLastSyncTime = AppManager.getInstance().getRootView().GetZxgLastSyncTime();
                if (szLastSyncTime != null && !szLastSyncTime.isEmpty()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    String date = sdf.format(new Date(0));

                    if (szLastSyncTime.contains(date)) {
                        syncTextView.setText("点击同步自选股");
                    } else
                        syncTextView.setText("上次同步时间  " + szLastSyncTime);
                } else {
                    syncTextView.setText(("点击同步自选股"));
                }
                syncTextView.setSingleLine();
                syncTextView.setGravity(Gravity.TOP | Gravity.LEFT);
                syncTextView.setTextSize(GetTdxSize(AppManager.getInstance().scaleFontSize43Info(codeFont)));
                LinearLayout.LayoutParams nBottomLeftZqdmParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f
                );
                nBottomLeftLayout.addView(syncTextView, nBottomLeftZqdmParams);
                nBottomLayout.addView(nBottomLeftLayout);

                LinearLayout nBottomRightLayout = new LinearLayout(mContext);
                nBottomRightLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams LP_BottomRightLayout = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                LP_BottomRightLayout.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

                LinearLayout.LayoutParams LP_AddImg = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                LP_AddImg.gravity = Gravity.RIGHT;

                nBottomRightLayout.setPadding(0, 0, (int) (FontScaleManager.getInstance().getZXGridFontSize("Edge") * AppManager.getInstance().getScaleX()), 0);
                final ImageView theAddImg = new ImageView(mContext);
                theAddImg.setLayoutParams(LP_AddImg);
                theAddImg.setImageBitmap(ImageCache.getInstance().getBitmap("img_zxgtb_hb"));
                nBottomRightLayout.addView(theAddImg);
                nBottomLayout.addView(nBottomRightLayout, LP_BottomRightLayout);


                // With syncEnable 1 the user must be logged in. If not, a login view request goes
                // to the app handler, with its item and arg1 chosen by LOGINVIEWMODE. When logged
                // in, a non-empty syncTip is shown once in a dialog whose button opens the sync
                // popup; later taps open the popup directly.
                nBottomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (syncEnable == 1) {
                            if (AppManager.getInstance().getMsgZxManager() == null || !AppManager.getInstance().getMsgZxManager().isLoggedIn()) {
                                Message msg = new Message();
                                Bundle data = new Bundle();
                                data.putString("tdxItemInfo", "GRZLYHTDL");
                                msg.what = 1342177281;
                                if (AppManager.getInstance().getFrameIntConfig("LOGINVIEWMODE", 0) == 2) {
                                    msg.arg1 = 1897070592;
                                    data.putString("tdxItemInfo", "GRZL");
                                } else {
                                    msg.arg1 = 1661140992;
                                }
                                msg.arg2 = 2;
                                msg.setData(data);
                                AppManager.getInstance().getHandler().sendMessage(msg);
                            }
                            else{
                                PreferenceStore references = new PreferenceStore(mContext);
                                // The FirstClick preference defaults to true and is set to false
                                // before the dialog shows, so the tip appears at most once for the
                                // stored preferences.
                                if (!TextUtils.isEmpty(syncTip) && references.getBooleanOrDefault("FirstClick",true)){
                                    references.setBoolean("FirstClick",false);

                                    final UpdateDialog dialog = new UpdateDialog(mContext);
                                    dialog.setPageUrl(syncTip);
                                    dialog.setHideButtons(true);
                                    dialog.show("", new UpdateDialog.ButtonListener() {
                                        @Override
                                        public void onButtonClick(int nBtnId) {
                                            showSyncPopup();
                                        }
                                    });
                                }else {
                                    showSyncPopup();
                                }
                            }
                        } else {
                            // When syncEnable is not 1, the popup opens only if the module query
                            // returns a non-empty value, and it opens without the dimming that
                            // showSyncPopup adds.
                            String szCurZxgSyncZh = AppManager.getInstance().queryModules("query_zxgsynczh", null);
                            if (szCurZxgSyncZh == null || szCurZxgSyncZh.isEmpty()) {
                                AppManager.getInstance().ToastTs("交易未登录,不能使用同步功能.");
                                return;
                            }
                            final ZxgSyncPopup pw = new ZxgSyncPopup(mContext);
                            pw.initView();
                            pw.showAtLocation(AppManager.getInstance().getViewManager().getCurrentView().GetShowView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }

                    }
                });
                layout.addView(nBottomLayout, nBottomParams);

                return layout;
            }


            return convertView;
        }
    }

    /**
     * Binds one stock row. Positions outside zxgList return before any listener is set. The data
     * comes from the map entry for the row's key, so a duplicate key shows the object loaded last.
     */
    protected void bindRow(final ViewHolder theViewHolder, final int position) {
        // 绑定行数据
        if (theViewHolder == null || position < 0 || position >= zxgList.size()) return;
        // A tap sends GGVIEW with the full code list and this row's position.
        theViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
                    theMsgCallBack.addArrayParam(buildCodeJson());
                    theMsgCallBack.addIntParam(position);
                    actionListener.onDataReceived(theMsgCallBack.getJson());
                }
            }
        });
        // Outside OEM mode, a long press opens a view with the list and position, and only when
        // rows exist. In OEM mode it sends zxglongpress with type, code and name. Returning true
        // stops the tap listener from also firing.
        theViewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!AppManager.getInstance().isOemMode()) {
                    if (zxgList != null && zxgList.size() > 0) {
                        Bundle aData = new Bundle();
                        aData.putString("scrolldata", buildCodeJson().toString());
                        aData.putInt("position", position);
                        AppManager.getInstance().openView(793313280, 2, aData);
                    }
                } else {
                    JsonMessage theMsgCallBack = new JsonMessage("zxglongpress");
                    ColumnData theZxgInfo = zxgList.get(position);
                    theMsgCallBack.addIntParam(theZxgInfo.type);
                    theMsgCallBack.addStringParam(theZxgInfo.code);
                    theMsgCallBack.addStringParam(theZxgInfo.stockName);
                    if (actionListener != null) {
                        actionListener.onDataReceived(theMsgCallBack.getJson());
                    }
                }
                return true;
            }
        });

        ColumnData theZxgInfo = zxgList.get(position);
        ColumnData holoderInfo = zxgMap.get(theZxgInfo.key());
        if (holoderInfo == null) return;

        // Built once and reused. The single T character is drawn as the zxg_t drawable, 9 scaled
        // pixels wide, with vertical bounds from -12 to 9 scaled pixels.
        if (tagSpan == null) {
            tagSpan = new SpannableString("T");
            DynamicDrawableSpan drawableSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                @Override
                public Drawable getDrawable() {
                    Drawable drawable = AppManager.getInstance().getDrawable("zxg_t");
                    drawable.setBounds(0, -(int) (12 * AppManager.getInstance().getScaleY()), (int) (9 * AppManager.getInstance().getScaleY()), (int) (9 * AppManager.getInstance().getScaleY()));
                    return drawable;
                }
            };
            if (drawableSpan != null) {
                tagSpan.setSpan(drawableSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        theViewHolder.nameView.setText(holoderInfo.stockName);
        // The flag mark goes after the name only when a shared flag store reports it for this row.
        if (zxgManager != null && zxgManager.hasZxgFlag(holoderInfo) && tagSpan != null) {
            theViewHolder.nameView.append(tagSpan);
        }

        // 名称越长字号越小
        if (5 == MarketUtil.getDisplayWidth(holoderInfo.stockName)) {
            theViewHolder.nameView.setTextSize(GetTdxSize(AppManager.getInstance().scaleFontSize52(nameFont.size * 0.86f)));
        } else if (6 == MarketUtil.getDisplayWidth(holoderInfo.stockName)) {
            theViewHolder.nameView.setTextSize(GetTdxSize(AppManager.getInstance().scaleFontSize52(nameFont.size * 0.75f)));
        } else if (7 == MarketUtil.getDisplayWidth(holoderInfo.stockName)) {
            theViewHolder.nameView.setTextSize(GetTdxSize(AppManager.getInstance().scaleFontSize52(nameFont.size * 0.65f)));
        } else if (7 < MarketUtil.getDisplayWidth(holoderInfo.stockName)) {
            theViewHolder.nameView.setTextSize(GetTdxSize(AppManager.getInstance().scaleFontSize52(nameFont.size * 0.55f)));
        } else {
            theViewHolder.nameView.setTextSize(GetTdxSize(AppManager.getInstance().scaleFontSize43Info(nameFont)));
        }
        theViewHolder.codeView.setText(holoderInfo.code);
        // Bit value 2 of flags adds the zxg_r image after the code, and the flag store can add
        // zxg_rp as well.
        if ((holoderInfo.flags & 2) != 0) {
            theViewHolder.codeView.addImage("zxg_r");
        }
        if (zxgManager != null && zxgManager.hasOtherFlag(holoderInfo)) {
            theViewHolder.codeView.addImage("zxg_rp");
        }

        // Price and change are both coloured by the sign of changeAmount, with a ±0.0001 dead
        // band. An unparsable value leaves the level colour.
        theViewHolder.priceView.setTextColor(mTxtClr_Level);
        try {
            float fZd = Float.parseFloat(holoderInfo.changeAmount);
            if (fZd > 0.0001) {
                theViewHolder.priceView.setTextColor(mTxtClr_Up);
            } else if (fZd < -0.0001) {
                theViewHolder.priceView.setTextColor(mTxtClr_Down);
            }
        } catch (Exception ex) {

        }
        theViewHolder.priceView.setText(holoderInfo.lastPrice);

        theViewHolder.changeView.setTextColor(mTxtClr_Level);
        try {
            float fZd = Float.parseFloat(holoderInfo.changeAmount);
            if (fZd > 0.0001) {
                theViewHolder.changeView.setTextColor(mTxtClr_Up);
            } else if (fZd < -0.0001) {
                theViewHolder.changeView.setTextColor(mTxtClr_Down);
            }
        } catch (Exception ex) {

        }
        theViewHolder.changeView.setText(holoderInfo.changeAmount);

        theViewHolder.zdfView.setText(getColumnText(holoderInfo));

        // The background of the rotating cell follows the sign of changeAmount for sortIndex 0 and
        // of speedPercent for sortIndex 5. For speedPercent the % is stripped first, so "-0.35%"
        // parses to -0.35 and gets the down background. A nonzero zdfColorReversed swaps the up
        // and down backgrounds. A parse failure falls back to a plain cellBkgColor fill.
        if (sortIndex == 0) {
            try {
                String szBkgName = "bkg_zxgzdf_level";
                float fZd = Float.parseFloat(holoderInfo.changeAmount);
                if (fZd > 0.0001) {
                    if (zdfColorReversed == 0) {
                        szBkgName = "bkg_zxgzdf_up";
                    } else {
                        szBkgName = "bkg_zxgzdf_down";
                    }
                } else if (fZd < -0.0001) {
                    if (zdfColorReversed == 0) {
                        szBkgName = "bkg_zxgzdf_down";
                    } else {
                        szBkgName = "bkg_zxgzdf_up";
                    }
                }

                theViewHolder.zdfView.setBackgroundDrawable(AppManager.getInstance().getDrawable(szBkgName));

            } catch (Exception ex) {
                theViewHolder.zdfView.setBackgroundColor(cellBkgColor);
            }

        } else if (sortIndex == 5) {
            try {
                String szBkgName = "bkg_zxgzdf_level";
                String szZhangsu = holoderInfo.speedPercent.replace("%", "");
                float fzs = Float.parseFloat(szZhangsu);
                if (fzs > 0.0001) {
                    if (zdfColorReversed == 0) {
                        szBkgName = "bkg_zxgzdf_up";
                    } else {
                        szBkgName = "bkg_zxgzdf_down";
                    }
                } else if (fzs < -0.0001) {
                    if (zdfColorReversed == 0) {
                        szBkgName = "bkg_zxgzdf_down";
                    } else {
                        szBkgName = "bkg_zxgzdf_up";
                    }
                }

                theViewHolder.zdfView.setBackgroundDrawable(AppManager.getInstance().getDrawable(szBkgName));

            } catch (Exception ex) {
                theViewHolder.zdfView.setBackgroundColor(cellBkgColor);
            }
        } else {
            theViewHolder.zdfView.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_zxgzdf_level"));
        }
        // Tapping the rotating cell in any row moves every row to the next metric, wrapping from 5
        // to 0. The sort column does not change, so the header arrow shows only when it matches
        // the new metric.
        theViewHolder.zdfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortIndex++;
                if (sortIndex >= sortTitles.length) sortIndex = 0;
                refreshSortTitle();

                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Dims the whole window to half opacity while the sync popup is open, reusing one attributes
     * object, and anchors the popup to the bottom centre of the current view.
     */
    private void showSyncPopup() {
        final ZxgSyncPopup pw = new ZxgSyncPopup(mContext);

        final WindowManager.LayoutParams lp = AppManager.getInstance().getWindow().getAttributes();
        // 设置背景颜色变暗
        lp.alpha = 0.5f;
        AppManager.getInstance().getWindow().setAttributes(lp);
        // The dismiss listener runs however the popup closes, so full opacity always comes back.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                AppManager.getInstance().getWindow().setAttributes(lp);
            }
        });
        pw.initView();
        pw.showAtLocation(AppManager.getInstance().getViewManager().getCurrentView().GetShowView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


}
