/*
 * Builds and runs a watch-list screen with up to three quote tiles at the top and an optional bar
 * below them. Under these sit a header with a fixed first cell and sideways-scrolling column
 * cells, and a list whose rows pair a fixed name/code column with scrolling data columns. The
 * constructor reads configuration, theme colors and sizes. buildLayout must then run before the
 * panel is laid out or given data, because it creates topParams, listView, scrollBar, zsViews and
 * the adapter. setData fills stockList and stockMap, and updateQuotes patches entries already in
 * stockMap; both queue a delayed message on mLocalHandler that either re-sorts and redraws or only
 * redraws. On-screen order comes from the sorter when a sort column is set, and otherwise from the
 * row menu's mapping through getRealPosition; user actions leave the panel as JSON through
 * actionListener.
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
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.Android.ZxgSyncPopup;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.ImageCache;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.HqModule;
import com.syvitix.javaControl.PressStateImageView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControlV2.ObservableHorizontalScrollView;
import com.syvitix.javaControlV2.tdxZdyHVScrollView;
import com.syvitix.tdxUtil.CommandConstants;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.NumberParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZxgListPanel implements ZxgListView2 {

    /**
     * Supplies the scrolling part of one row. Position -1 asks for the header cells and any other
     * position asks for that row's data cells. Each list row gets its own holder, and one extra
     * holder (headerContent) serves the header.
     */
    private class RowContentHolder implements com.syvitix.javaControlV2.tdxZdyHVScrollView.ItemViewProvider {
        /**
         * Created on the first header request and then reused, so every later header request
         * refills this same LinearLayout.
         */
        private LinearLayout headerRow;
        private View contentRow;
        /**
         * Value of colVersion when contentRow's cells were last built. A mismatch means
         * applyColumnInfo ran since then and the cells must be rebuilt.
         */
        private int contentVersion;

        @Override
        public View getItemView(int pos) {
            View view1;
            int nColNum = mColInfoList.size();
            if (pos == -1) {
                if (headerRow != null) {
                    // The children are cleared and rebuilt in place rather than replaced by a new
                    // layout, so a parent that already holds headerRow shows the new cells.
                    // clearSelection relies on this when the columns change.
                    headerRow.removeAllViews();
                } else {
                    headerRow = new LinearLayout(mContext);
                    headerRow.setOrientation(LinearLayout.HORIZONTAL);
                }
                for (int i = 0; i < nColNum; i++) {
                    ColumnInfo colInfo = mColInfoList.get(i);

                    ActionTextView conTV = new ActionTextView(mContext, 1);
                    conTV.setTextSize(com.syvitix.AndroidCore.AppManager.getInstance().scaleFontSize43Info(headerFont));
                    conTV.setText(colInfo.name);
                    conTV.setTextColor(CLR_LISTHEADTXT);
                    conTV.setBackgroundDisabled(true);
                    conTV.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    // The tag is the column index, not colId. resetTitleText finds the sorted
                    // header cell with findViewWithTag(sortColumnTag), so the two must stay in
                    // step.
                    conTV.setTag(i);
                    conTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int index = (int) view.getTag();
                            // This runs before sortColumnTag is updated, so it restores the
                            // previously sorted cell's plain name. With no earlier sort (tag -1),
                            // no cell matches and the name header is reset instead.
                            resetTitleText(headerRow);
                            ZxgListPanel.this.sortColumnTag = index;
                            // With an empty list, only sortColumnTag changes: the sorter keeps its
                            // old column and no arrow is drawn.
                            if (stockList.size() != 0) {
                                sorter.setSortColumn(colInfo.colId);
                                SetTitleTxt((ActionTextView) view, com.syvitix.AndroidCore.AppManager.getInstance().convertToTraditional(colInfo.name), sorter.getSortArrow());

                                // Removing any pending message 1 first means several clicks within
                                // 100 ms cause a single sort pass.
                                mLocalHandler.removeMessages(1);
                                mLocalHandler.sendEmptyMessageDelayed(1, 100);
                            }
                        }
                    });
                    // Header cells take their width from the parsed column info, while data cells
                    // in createContentRow all use dataColWidth.
                    LinearLayout.LayoutParams lp_con = new LinearLayout.LayoutParams(colInfo.width, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp_con.gravity = Gravity.CENTER_VERTICAL;

                    headerRow.addView(conTV, lp_con);
                }
                view1 = headerRow;
            } else {
                if (contentRow == null) {
                    contentRow = createContentRow();
                    // Records which column layout this row was built for, so a later
                    // applyColumnInfo is detected on the next call.
                    contentVersion = colVersion;
                } else if (contentVersion != colVersion) {
                    // The column list changed since this row was built: swap in fresh cells while
                    // keeping the same attached row layout.
                    LinearLayout fresh = (LinearLayout) createContentRow();
                    ((LinearLayout) contentRow).removeAllViews();
                    // A view can have only one parent, so each cell is detached from the temporary
                    // layout before being added to contentRow. Otherwise addView would throw.
                    while (fresh.getChildCount() > 0) {
                        View cell = fresh.getChildAt(0);
                        fresh.removeViewAt(0);
                        ((LinearLayout) contentRow).addView(cell);
                    }
                    contentVersion = colVersion;
                }
                fillRowValues(pos);
                view1 = contentRow;
            }
            return view1;
        }

        private View createContentRow() {
            // All data cells share one width, dataColWidth as it stands when the row is built.
            LinearLayout.LayoutParams lp_con = new LinearLayout.LayoutParams(dataColWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            lp_con.gravity = Gravity.CENTER_VERTICAL;

            LinearLayout hvLayout = new LinearLayout(mContext);
            hvLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (int i = 0; i < mColInfoList.size(); i++) {
                tdxZdyTextView conTV = new tdxZdyTextView(mContext);
                conTV.setSkipClickStyle(true);
                conTV.setPaddingRect(0, 0, com.syvitix.AndroidCore.AppManager.getInstance().getFontWidthD(), 0);
                // fillRowValues finds each cell by this colId tag. colIds must therefore be
                // distinct in mColInfoList, or findViewWithTag returns the first match for both.
                conTV.setTag(mColInfoList.get(i).colId);

                conTV.setTextAlign(272);
                hvLayout.addView(conTV, lp_con);
            }

            return hvLayout;
        }

        private void fillRowValues(int pos) {

            // The adapter position is mapped through getRealPosition, so with an unsorted list the
            // row menu's ordering decides which entry fills this row.
            ZxgStockInfo hqggInfo = stockList.get(getRealPosition(pos));

            for (int i = 0; i < mColInfoList.size(); i++) {
                int colId = mColInfoList.get(i).colId;
                tdxZdyTextView conTV = contentRow.findViewWithTag(colId);

                // For colId 14 a non-empty flagText replaces the column text. The color still
                // comes from getColumn(14).
                if (colId == 14 && hqggInfo.flagText != null && !hqggInfo.flagText.isEmpty()) {
                    conTV.setText(hqggInfo.flagText);
                } else {
                    conTV.setText(hqggInfo.getColumn(colId).text);
                }
                conTV.setTextSize(priceTextSize);
                conTV.setTextColor(hqggInfo.getColumn(colId).color);
            }
        }
    }

    /**
     * Rows in display order. Each entry is the same object stored in stockMap under its key, and
     * the list is synchronized because it is read and sorted from handler callbacks.
     */
    private final List<ZxgStockInfo> stockList;
    /**
     * Keyed by getKey(). setData only adds to this map and reuses existing objects; the row menu's
     * delete action is the only place an entry is removed.
     */
    private final HashMap<String, ZxgStockInfo> stockMap;
    /**
     * A sort column of 0 means unsorted. Then getRealPosition, showRowMenu and buildListJson use
     * the row menu's mapping instead of the sorted order.
     */
    private ColumnSortComparator sorter;

    private ZxgDataCallback actionListener = null;
    private ZxgListAdapter listAdapter;
    private tdxZdyHVScrollView.CustomListView listView;
    private tdxZdyHVScrollView scrollView;
    private LinearLayout.LayoutParams topParams = null;
    private LinearLayout.LayoutParams listParams;

    private LinearLayout.LayoutParams addZxgParams;
    private TextView syncTimeView;

    private Context mContext;
    private ZxgFlagStore dataHub;

    /**
     * Exactly three tile views are added in buildLayout, and their index is the nNo accepted by
     * setIndexQuote.
     */
    private final ArrayList<ZxgRowView2> zsViews;
    /**
     * Last parsed quote per tile index 0 to 2, read when a tile is clicked.
     */
    private final SparseArray<ColumnData> zsQuotes;

    /**
     * Overwritten by setRowHeight. It sets the first-column name height (60%) and the trailing row
     * height, and it is the row unit in the trailing row's fit calculation.
     */
    private int mCellHeight = 50; //单元格高度
    private float priceTextSize;
    private float nameTextSize;
    private FontScaleManager.FontInfo codeFont;

    private int mTxtClr_Zqdm = Color.rgb(121, 121, 121);		// 证券代码文字颜色
    private int mTxtClr_Zqmc = Color.rgb(98, 98, 98);		// 证券名称文字颜色
    private int mTxtClr_Up = Color.rgb(255, 61, 61);
    private int mTxtClr_Down = Color.rgb(40, 195, 117);
    private int mTxtClr_Level = Color.rgb(98, 98, 98);

    private int CLR_LISTHEADBKG= Color.rgb(129,178,226);
    private int CLR_LISTHEADTXT =  Color.WHITE;

    private int headerBackColor = Color.rgb(245, 245, 245);
    private int mBkgColor = Color.WHITE; // 背景颜色
    private int mFgxColor = Color.WHITE; // 分割线颜色
    /**
     * A value of 0, the default and possibly also the theme value, makes the third tile line use
     * the same up/down color as the price line.
     */
    private int mZSZdfColor = Color.argb(0, 0, 0, 0);

    private int addTxtColor = 0;
    private int addTxtTopMargin = 0;
    private float addTxtSize = 0;

    /**
     * Built once in bindRow and shared by every row that shows the drawable span.
     */
    private SpannableString tSpan;

    private float headerHeight = 45;
    private FontScaleManager.FontInfo headerFont;
    private ActionTextView mTxtZqmc;

    /**
     * Left and right inset of the first column and the trailing row, in pixels after horizontal
     * scaling.
     */
    private float edgeWidth;
    private int firstColWidth;
    /**
     * Width of each scrolling data cell. It starts as a three-way split in LoadXtFontAndEdgeSet
     * and is recomputed in applyColumnInfo.
     */
    private int dataColWidth;

    /**
     * Receives the list height available below the header when the name header is clicked in
     * titleMode 1.
     */
    private ZxgListView.HeightCallback titleCallback;

    /**
     * Chooses which sync flow the trailing row's click runs: 1 for the popup after a login check,
     * anything else for the module-query flow.
     */
    private int syncMode = 1;

    /**
     * Only reads configuration and prepares containers. No child views are built until
     * buildLayout, except the empty rootLayout.
     */
    public ZxgListPanel(Context context) {
        mContext = context;
        showAddMode = com.syvitix.AndroidCore.AppManager.getInstance().getHqIntConfig("HQZXGUPLOAD", 1);
        showTopZs = com.syvitix.AndroidCore.AppManager.getInstance().getHqIntConfig("ZXGTOPZS", 1);
        titleMode = com.syvitix.AndroidCore.AppManager.getInstance().getHqIntConfig("ZXGFZ", 1);

        //0-不显示 1-显示
        showXgrlBar = com.syvitix.AndroidCore.AppManager.getInstance().getFrameIntConfig("ZSHQZXGSHOWXGRL", 0);
        showScrollBar = com.syvitix.AndroidCore.AppManager.getInstance().getFrameIntConfig("USEZSHQGGMODE", 0);

        syncMode = com.syvitix.AndroidCore.AppManager.getInstance().getFrameIntConfig("YHT", 1);
        prefStore = new PreferenceStore(context);

        mColInfoList = new ArrayList<>();

        stockList = Collections.synchronizedList(new ArrayList<>());
        stockMap = new HashMap<>();
        sorter = new ColumnSortComparator();
        zsViews = new ArrayList<>();
        zsQuotes = new SparseArray<>();

        // Created here so GetShowView returns a valid container even before buildLayout fills it.
        rootLayout = new ListContainer(mContext);

        dataHub = HqModule.zxgManager;
        if (dataHub != null) {
            // Any change reported by the shared flag store triggers a redraw, which lets bindRow
            // re-evaluate the per-row images from dataHub.
            dataHub.setListener(new ZxgFlagStore.ChangeListener() {
                @Override
                public void onChanged() {
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        LoadXtColorSet();
        LoadXtFontAndEdgeSet();
    }

    /**
     * Height left for the list after the views above it. It is written on every layout pass and
     * read when building the trailing row.
     */
    private int mListViewHeight = 0;

    /**
     * Tracks the list's usable height on each layout pass, before the children are positioned.
     */
    public class ListContainer extends LinearLayout {

        public ListContainer(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

            // For example, topParams.height 200, a scaled header of 90, dividerHeight 10 and
            // dividerMargin 2 sum to 302. A bottom of 1500 then gives mListViewHeight 1198. This
            // dereferences topParams, so layout must not happen before buildLayout.
            int nHeightAbove = topParams.height + com.syvitix.AndroidCore.AppManager.getInstance().toScaledPixel(headerHeight) + dividerHeight + dividerMargin;

            // 更新 mListViewHeight
            mListViewHeight = bottom - nHeightAbove;
            // 调用基类的 onLayout
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * Builds the clickable bar with a left label, a right image and a text view stretched between
     * them. The text view is kept in dateView for setXgCounts.
     */
    private View createXgrlBar() {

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
        // Each child gets a top margin of 0.7 scaled pixels below, so this background shows as a
        // thin strip above the children's own background.
        theLayout.setBackgroundColor(ThemeManager.getInstance().getScxgrlColor("DivideColor"));

        RelativeLayout.LayoutParams LP_name = new RelativeLayout.LayoutParams(com.syvitix.AndroidCore.AppManager.getInstance().toScaledPixel(150.0f), ViewGroup.LayoutParams.MATCH_PARENT);
        ActionTextView theName = new ActionTextView(mContext, 1);
        RelativeLayout.LayoutParams LP_info = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        theName.setText(com.syvitix.AndroidCore.AppManager.getInstance().convertToTraditional("新股日历"));
        theName.setBackgroundColor(mBkgColor);
        // The ids let the relative rules below place dateView to the right of this label and to
        // the left of the image.
        theName.setId(8193);
        theName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        theName.setTextColor(xgrlTxtColor);
        theName.setTextSize(xgrlTextSize);
        theName.setPadding(com.syvitix.AndroidCore.AppManager.getInstance().toScaledPixel(7.0f), 0, 0, 0);
        dateView = new ActionTextView(mContext, 1);
        dateView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        dateView.setTextColor(xgrlTxtColor);
        dateView.setTextSize(xgrlTextSize);
        dateView.setBackgroundColor(mBkgColor);
        dateView.setId(8194);
        dateView.setPadding(0, 0, com.syvitix.AndroidCore.AppManager.getInstance().toScaledPixel(-2.0f), 0);
        PressStateImageView theImg = new PressStateImageView(mContext);
        theImg.setId(8195);
        theImg.setImageBitmap(com.syvitix.AndroidCore.AppManager.getInstance().getBitmap("img_hb"));
        theImg.setBackgroundColor(mBkgColor);
        theImg.setPadding(0, 0, com.syvitix.AndroidCore.AppManager.getInstance().toScaledPixel(7.0f), 0);
        RelativeLayout.LayoutParams LP_img = new RelativeLayout.LayoutParams(xgrlIconWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        int topMarginPx = com.syvitix.AndroidCore.AppManager.getInstance().toScaledPixel(0.7f);
        LP_img.topMargin = topMarginPx;
        LP_info.topMargin = topMarginPx;
        LP_name.topMargin = topMarginPx;
        LP_name.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        LP_img.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        LP_info.addRule(RelativeLayout.RIGHT_OF, theName.getId());
        LP_info.addRule(RelativeLayout.LEFT_OF, theImg.getId());

        theLayout.addView(theName, LP_name);
        theLayout.addView(dateView, LP_info);
        theLayout.addView(theImg, LP_img);

        return theLayout;
    }

    /**
     * Index (not colId) of the header cell showing the sort arrow. It is -1 when no column is
     * sorted, which makes resetTitleText fall back to the name header.
     */
    private int sortColumnTag = -1;
    /**
     * Created lazily on the first long-press. While it is null, getRealPosition returns the index
     * unchanged.
     */
    private ItemMenuWindow rowMenu;

    private ListContainer rootLayout;

    @Override
    public View GetShowView() {
        return rootLayout;
    }

    /**
     * Replaces the default colors set in the field initializers with theme values. It must run
     * before buildLayout and the adapter, which copy these colors into views.
     */
    protected void LoadXtColorSet() {
        mTxtClr_Zqdm = ThemeManager.getInstance().getZxGridColor("CodeColor");
        mTxtClr_Zqmc = ThemeManager.getInstance().getZxGridColor("NameColor");
        mTxtClr_Up = ThemeManager.getInstance().getZxGridColor("Up");
        mTxtClr_Down = ThemeManager.getInstance().getZxGridColor("Down");
        mTxtClr_Level = ThemeManager.getInstance().getZxGridColor("Level");
        CLR_LISTHEADBKG = ThemeManager.getInstance().getZxGridHeadColor("BackColor");
        CLR_LISTHEADTXT = ThemeManager.getInstance().getZxGridHeadColor("TxtColor");
        headerBackColor = ThemeManager.getInstance().getZxzsColor("BackColor");

        mBkgColor = ThemeManager.getInstance().getZxGridColor("BackColor");
        mFgxColor = ThemeManager.getInstance().getZxGridColor("DivideColor");

        mZSZdfColor = ThemeManager.getInstance().getZxzsColor("UpDownColor");

        addTxtColor = ThemeManager.getInstance().getZxNullColor("TxtColor");

        xgrlTxtColor = ThemeManager.getInstance().getScxgrlColor("TxtColor");

        mBackColor_sel = ThemeManager.getInstance().getZxGridColor("BackColor_Sel");
    }

    private float topHeight = 81.5f;

    /**
     * Loads scaled sizes from the font settings. dividerMargin and divideBackColor are set only
     * when the divider height is positive; otherwise they keep their defaults of 0 and
     * transparent.
     */
    protected void LoadXtFontAndEdgeSet() {
        topHeight = FontScaleManager.getInstance().getZXZSFontSize("Height");

        headerHeight = FontScaleManager.getInstance().getZXGridHeadFontSize("Height");
        headerFont = FontScaleManager.getInstance().getZXGridHeadFontInfo("Font");
        priceTextSize = com.syvitix.AndroidCore.AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZXGridFontInfo("FontPrice"));
        nameTextSize = com.syvitix.AndroidCore.AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZXGridFontInfo("Font"));
        codeFont = FontScaleManager.getInstance().getZXGridFontInfo("FontCode");

        // Used in the adapter as a negative top margin on the code view, pulling it up under the
        // name.
        rowSpace = (int) (FontScaleManager.getInstance().getZXGridFontSize("Space") * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY());
        mListViewDividerHeight = (int) (1 * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY());

        addTxtSize = com.syvitix.AndroidCore.AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZXNullFontInfo("Font"));
        addTxtTopMargin = (int) (FontScaleManager.getInstance().getZXNullFontSize("Space1") * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY());

        xgrlBarHeight = (int) (FontScaleManager.getInstance().getSCXGRLFontSize("Height") * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY());
        xgrlTextSize = com.syvitix.AndroidCore.AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSCXGRLFontInfo("Font")) * 0.85f;
        xgrlIconWidth = (int) (FontScaleManager.getInstance().getSCXGRLFontSize("IconX") * com.syvitix.AndroidCore.AppManager.getInstance().getScaleX());

        dividerHeight = (int) (FontScaleManager.getInstance().getZXZSFontSize("Space3") * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY());
        if (dividerHeight > 0) {
            divideBackColor = ThemeManager.getInstance().getZxGridColor("BackColor2");
            dividerMargin = com.syvitix.AndroidCore.AppManager.getInstance().toScaledPixel(0.7f);
        }
        float nEdgeSize = FontScaleManager.getInstance().getZXGridFontSize("Edge");
        edgeWidth = nEdgeSize * com.syvitix.AndroidCore.AppManager.getInstance().getScaleX();

        firstColWidth = com.syvitix.AndroidCore.AppManager.getInstance().toScaledPixel(140f);
        // Initial three-way split: with GetWidth 1080 and firstColWidth 180, each data cell is 300
        // pixels.
        dataColWidth = (com.syvitix.AndroidCore.AppManager.getInstance().GetWidth() - firstColWidth) / 3;
    }

    @Override
    public void setColumnInfo(String szColInfo) {
        if (szColInfo != null && !szColInfo.isEmpty()) {
            String strColInfo = prefStore.getString("ZXGCOLINFO");
            if (TextUtils.isEmpty(strColInfo)) {
                prefStore.setString("ZXGCOLINFO", szColInfo);
            } else {
                szColInfo = strColInfo;
            }

            applyColumnInfo(szColInfo);
        }
    }

    /**
     * Rebuilds mColInfoList from a JSON array of column descriptions and keeps only entries that
     * parse and have showFlag set.
     */
    private void applyColumnInfo(String szColInfo) {
        mColInfoList.clear();
        // Bumping the version makes each RowContentHolder rebuild its cells on its next
        // getItemView call.
        colVersion++;
        try {
            JSONArray theJson = new JSONArray(szColInfo);
            for (int i = 0; i < theJson.length(); i++) {
                String theColInfo = theJson.getString(i);
                ColumnInfo theV2ColInfo = new ColumnInfo();
                // parseObject receives dataColWidth as it was before this call. The recomputed
                // width below only affects cells created later.
                if (theV2ColInfo.parseObject(theColInfo, dataColWidth) && theV2ColInfo.showFlag) {
                    mColInfoList.add(theV2ColInfo);
                }
            }
            // 数据列最多按3列平分宽度
            int nColNum = mColInfoList.size();
            // At most three columns share the width. With 1080 total, 180 fixed and 2 columns,
            // each cell is 450; with 5 columns or none, the width stays at (1080 - 180) / 3 = 300.
            if (nColNum <= 0 || nColNum > 3) {
                nColNum = 3;
            }
            dataColWidth = (com.syvitix.AndroidCore.AppManager.getInstance().GetWidth() - firstColWidth) / nColNum;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {
        if (listView != null) {
            listView.setSelectionFromTop(mPosition, scrollOffset);
        }
    }

    @Override
    public void clearSelection() {
        scrollBar.autoScrollDelayed();
        String strColInfo = prefStore.getString("ZXGCOLINFO");
        boolean colChanged = prefStore.getBooleanOrDefault("COLCHANGED", false);
        if (colChanged) {
            applyColumnInfo(strColInfo);

            if (headerContent != null) {
                headerContent.getItemView(-1);
            }

            prefStore.setBoolean("COLCHANGED", false);
            // Removing the list's child rows without a layout request makes the list build new
            // rows, which then go through getItemView with the new colVersion.
            listView.removeAllViewsInLayout();
        }
    }

    @Override
    public void scrollToTop() {
        listView.scrollTo(0, 0);
    }

    @Override
    public void setColumnWidth(int nWidth) {
    }

    @Override
    public void setRowHeight(int nHeight) {
        mCellHeight = nHeight;
    }

    @Override
    public void setDataCallback(ZxgDataCallback callback) {
        this.actionListener = callback;
    }

    @Override
    public void setIndexQuote(int nNo, String szJson) {
        // 设置指数数据
        if (nNo < 0 || nNo >= 3) return;

        try {
            JSONArray theZxgInfoArray = new JSONArray(szJson);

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
            theZxgZs.setRowColor(0, mTxtClr_Zqmc);
            theZxgZs.setRowText(0, aZxgInfo.stockName);
            // Price color compares szNow with szClose: greater is up, smaller is down, equal or
            // non-numeric is level.
            theZxgZs.setRowColor(1, GetTdxClr(szNow, szClose));
            theZxgZs.setRowText(1, szNow);

            // A configured color of 0 means no fixed color, so the third line follows the price
            // line's up/down color.
            int nColor = mZSZdfColor;
            if (nColor == 0) {
                nColor = GetTdxClr(szNow, szClose);
            }
            theZxgZs.setRowColor(2, nColor);
            theZxgZs.setRowText(2, szZd + " " + szZdf);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateQuotes(String szJson) {
        // 设置自选数据列表的更新行情数据
        try {
            JSONArray theJsonArray = new JSONArray(szJson);
            int nZxgNum = theJsonArray.length();
            // Iteration order does not matter here because each element only updates its own map
            // entry.
            for (int i = (nZxgNum - 1); i >= 0; i--) {
                String theZxgInfoStr = theJsonArray.getString(i);
                JSONObject theZxgInfoJson = new JSONObject(theZxgInfoStr);

                ZxgStockInfo tmpZxgInfo = new ZxgStockInfo();
                tmpZxgInfo.setCode = theZxgInfoJson.getInt("setcode");
                tmpZxgInfo.code = theZxgInfoJson.getString("Code");

                // Quotes for keys that setData never added are ignored, so updates cannot add
                // rows.
                ZxgStockInfo theZxgInfo = stockMap.get(tmpZxgInfo.getKey());
                if (theZxgInfo != null) theZxgInfo.updateFrom(theZxgInfoJson);
            }

            // Unsorted lists only need a redraw (message 2). A sorted list must re-sort after new
            // values (message 1). Both are delayed 100 ms, and a pending message of the same kind
            // is dropped.
            if (sorter.getSortColumn() == 0) {
                mLocalHandler.removeMessages(2);
                mLocalHandler.sendEmptyMessageDelayed(2, 100);
            } else {
                mLocalHandler.removeMessages(1);
                mLocalHandler.sendEmptyMessageDelayed(1, 100);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setData(JSONArray theJsonArray) {
        // 设置自选数据列表
        try {
            stockList.clear();

            if (theJsonArray != null) {
                int nZxgNum = theJsonArray.length();
                // With showAddMode 0, the separate add view and the list swap space. An empty
                // array shows the add view at its natural height, and otherwise the add view
                // collapses to 0 and the list fills the panel.
                if (showAddMode == 0) {
                    if (nZxgNum == 0) {
                        addZxgParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        listParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    } else {
                        addZxgParams.height = 0;
                        listParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    }
                }
                // Notify the requester that the layout needs to be updated
                rootLayout.requestLayout();

                for (int i = 0; i < nZxgNum; i++) {
                    JSONArray theZxgInfoArray = theJsonArray.getJSONArray(i);

                    ZxgStockInfo aZxgInfo = new ZxgStockInfo();
                    // sortIndex records the order of the incoming array. The row menu, deletion
                    // and buildListJson rely on it.
                    aZxgInfo.sortIndex = i;
                    aZxgInfo.setCode = theZxgInfoArray.getInt(0);
                    aZxgInfo.code = theZxgInfoArray.getString(1);
                    aZxgInfo.name = theZxgInfoArray.getString(2);

                    // Reuses the existing object, so quote fields from earlier updateQuotes calls
                    // survive a reload. A code repeated in the array yields the same object twice
                    // in stockList.
                    if (stockMap.containsKey(aZxgInfo.getKey())) {
                        ZxgStockInfo tmpZxgInfo = stockMap.get(aZxgInfo.getKey());
                        // The reused object takes the new index, so a code that moved in the
                        // incoming array keeps its quote data but reports its new place.
                        tmpZxgInfo.sortIndex = i;
                        stockList.add(tmpZxgInfo);
                    } else {
                        stockList.add(aZxgInfo);
                        stockMap.put(aZxgInfo.getKey(), aZxgInfo);
                    }
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                // The row menu's mapping is resized to the new row count.
                if (rowMenu != null) {
                    rowMenu.resetMapping(nZxgNum);
                }
                // A reload restores the incoming order, so a sorted view needs a sort pass to show
                // the previous sort again.
                if (sorter.getSortColumn() != 0) {
                    mLocalHandler.removeMessages(1);
                    mLocalHandler.sendEmptyMessageDelayed(1, 100);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that constructs
     * the panel. Message 1 sorts then redraws, and message 2 only redraws.
     */
    private Handler mLocalHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                case 1:
                    try {
                        // The legacy merge sort property is set before sorting, and the catch
                        // below handles an IllegalArgumentException thrown by the sort.
                        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                        Collections.sort(stockList, sorter);
                        listAdapter.notifyDataSetChanged();
                    } catch (IllegalArgumentException e) {

                        // The toast is posted through the app handler instead of being shown
                        // directly from this callback.
                        com.syvitix.AndroidCore.AppManager.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(mContext, "排序异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    break;
                case 2:
                    listAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private PreferenceStore prefStore;
    private ActionTextView dateView;

    @Override
    public void setXgCounts(int nSggs, int nXggs, int nZqgs) {

        scrollBar.setXgCount(nXggs);
        if (dateView != null) {
            dateView.setText(com.syvitix.AndroidCore.AppManager.getInstance().convertToTraditional(String.format("今日 %d申购 %d中签 %d新股", nSggs, nZqgs, nXggs)));
        }
    }

    @Override
    public void resetSort() {
        // Clears the rows, notifies the adapter, and resets the name header to its unsorted
        // text.
        if (stockList != null) {
            stockList.clear();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }

        // The sorter's column and sortColumnTag are left as they are; only the name header text is
        // reset.
        if (mTxtZqmc != null) {
            if (titleMode == 1) {
                mTxtZqmc.setText(com.syvitix.AndroidCore.AppManager.getInstance().convertToTraditional(ZdyFxtSettings.GroupState.groupName));
                mTxtZqmc.append(MarketUtil.createImageSpan("lab_popmenu", 0, -15, 15, 0));
            } else {
                mTxtZqmc.setText(com.syvitix.AndroidCore.AppManager.getInstance().convertToTraditional("名称"));
            }
        }
    }

    @Override
    public void setClickListener(ZxgListView.HeightCallback callback) {
        this.titleCallback = callback;
    }


    @Override
    public void updateSyncTime() {
        if (syncTimeView != null) {
            String szLastSyncTime = com.syvitix.AndroidCore.AppManager.getInstance().getRootView().GetZxgLastSyncTime();
            if (szLastSyncTime!= null && !szLastSyncTime.isEmpty()) {
                syncTimeView.setText("上次同步时间  " + szLastSyncTime);
            } else {
                syncTimeView.setText("点击同步自选股");
            }
        }
    }

    // 创建界面布局
    protected void buildLayout() {

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(mBkgColor);

        // 顶部指数
        topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (topHeight * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY()));

        LinearLayout LayoutTop = new LinearLayout(mContext);
        LayoutTop.setBackgroundColor(headerBackColor);

        LinearLayout.LayoutParams LP_ZsZone = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LP_ZsZone.weight = 1.0f;

        // Three tiles are separated by thin images after the first and second tile. Each tile is
        // tagged with its index for the click handler.
        for (int zsIndex = 0; zsIndex < 3; zsIndex++) {
            ZxgRowView2 zsInfo = new ZxgRowView2(mContext);
            zsViews.add(zsInfo);

            LayoutTop.addView(zsInfo.GetShowView(), LP_ZsZone);

            if (zsIndex == 0 || zsIndex == 1) {
                LinearLayout.LayoutParams LP_Img1 = new LinearLayout.LayoutParams((int) (2 * com.syvitix.AndroidCore.AppManager.getInstance().getScaleX()), ViewGroup.LayoutParams.MATCH_PARENT);
                LP_Img1.topMargin = (int) (25 * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY());
                LP_Img1.bottomMargin = (int) (25 * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY());
                ImageView img1 = new ImageView(mContext);
                img1.setImageBitmap(com.syvitix.AndroidCore.AppManager.getInstance().getBitmap("img_zszxg_fgx"));
                LayoutTop.addView(img1, LP_Img1);
            }

            zsInfo.GetShowView().setTag(zsIndex);
            zsInfo.GetShowView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //索引作为起始位置
                    int zIndex = (int) v.getTag();

                    try {
                        if (actionListener != null) {
                            JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
                            JSONArray theJsonCodeInfo = new JSONArray();

                            // Only tiles with a stored quote are included. The int parameter is
                            // the tile index, not the entry's position in the array, so the two
                            // differ when an earlier tile has no quote.
                            for (int i = 0; i < 3; i++) {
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
                            theMsgCallBack.addIntParam(zIndex);

                            actionListener.onDataReceived(theMsgCallBack.getJson());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if (showTopZs != 0) {
            rootLayout.addView(LayoutTop, topParams);
        } else {
            // A zero height lets ListContainer and onTitleClick subtract nothing for a hidden
            // strip.
            topParams.height = 0;
        }

        //新股日历
        if (showXgrlBar == 1) {
            View theXgrlBar = createXgrlBar();
            LinearLayout.LayoutParams LP_theBar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, xgrlBarHeight);

            rootLayout.addView(theXgrlBar, LP_theBar);
        } else {
            // Zeroed so the trailing row's filler height does not subtract a bar that is not
            // shown.
            xgrlBarHeight = 0;
        }

        listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        FrameLayout theListLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams lp_list = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams LP_scrollerH;

        scrollView = new tdxZdyHVScrollView(mContext);
        scrollView.setItemColors(mBkgColor, mBackColor_sel);

        LinearLayout.LayoutParams lp_firstCol = new LinearLayout.LayoutParams(firstColWidth, com.syvitix.AndroidCore.AppManager.getInstance().toScaledPixel(headerHeight));
        scrollView.setFirstColumnParams(lp_firstCol);

        // 项目行高缩放
        int scaledRowHeightPx = com.syvitix.AndroidCore.AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getZXGridFontSize("Height"));
        // Sets the height of the scrolling rows, which is separate from mCellHeight.
        scrollView.setItemHeight(scaledRowHeightPx);

        scrollView.setScrollStateListener(new com.syvitix.javaControlV2.tdxZdyHVScrollView.ScrollStateListener() {
        });

        //自选股名称
        mTxtZqmc = new ActionTextView(mContext, 1);
        mTxtZqmc.setTextColor(CLR_LISTHEADTXT);
        mTxtZqmc.setBackgroundDisabled(true);
        float headerFontSize = com.syvitix.AndroidCore.AppManager.getInstance().scaleFontSize43Info(headerFont);
        mTxtZqmc.setTextSize(headerFontSize);
        // In titleMode 1 the name header shows the group name followed by an image span. Otherwise
        // it shows a fixed label and acts as the reset-sort button through onTitleClick.
        if (titleMode == 1) {
            mTxtZqmc.setText(com.syvitix.AndroidCore.AppManager.getInstance().convertToTraditional(ZdyFxtSettings.GroupState.groupName));
            mTxtZqmc.append(MarketUtil.createImageSpan("lab_popmenu", 0, -15, 15, 0));
        } else {
            mTxtZqmc.setText(com.syvitix.AndroidCore.AppManager.getInstance().convertToTraditional("名称"));
        }
        mTxtZqmc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClick(v);
            }
        });

        headerContent = new RowContentHolder();
        // headerContent is kept so clearSelection and onTitleClick can rebuild or reset the
        // scrolling header cells later.
        View showView = scrollView.createLayout(mTxtZqmc, headerContent);

        // The ids 4114 and 4115 pick out the header row and the list view inside the layout
        // returned by createLayout.
        View firstRowView = showView.findViewById(4114);
        firstRowView.setBackgroundColor(CLR_LISTHEADBKG);

        listView = showView.findViewById(4115);
        listView.setDivider(new ColorDrawable(mFgxColor));
        listView.setSelector(android.R.color.transparent);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(1);
        listView.setFadingEdgeLength(0);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollStatus) {

                // The position and top offset of the first visible row are saved when scrolling
                // stops. refresh reapplies them.
                if (scrollStatus == SCROLL_STATE_IDLE) {
                    mPosition = listView.getFirstVisiblePosition();
                    if (stockList != null) {
                        View v = listView.getChildAt(0);
                        scrollOffset = (v == null) ? 0 : v.getTop();
                    }
                }
                // Stored for isScrolling; SCROLL_STATE_IDLE is 0.
                scrollState = scrollStatus;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-presses on the trailing sync row are consumed without a menu, because its
                // position equals stockList.size().
                if (position < stockList.size()) {
                    showRowMenu(view, position);
                }
                return true;
            }
        });

        LP_scrollerH = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.syvitix.AndroidCore.AppManager.getInstance().toScaledPixel(headerHeight));
        firstRowView.setLayoutParams(LP_scrollerH);

        // Uses dataColWidth as it is at build time, so setColumnInfo should run before this if a
        // different column count is wanted.
        scrollView.setOtherColumnWidth(dataColWidth);

        listAdapter = new ZxgListAdapter();
        scrollView.setAdapter(listAdapter);

        theListLayout.addView(showView, lp_list);

        // 右侧滚动条
        scrollBar = new SlideHeaderView(mContext);

        // scrollBar is always created, so setXgCounts and clearSelection can call it. It is
        // placed in the list frame only when showScrollBar is 1.
        scrollBar.setOnTitleClickListener(new SlideHeaderView.OnTitleClickListener() {
            @Override
            public void onTitleClick() {
                if (actionListener != null) {

                    JsonMessage theMsgCallBack = new JsonMessage("XGRLVIEW");
                    actionListener.onDataReceived(theMsgCallBack.getJson());
                }
            }
        });
        FrameLayout.LayoutParams LP_Scrollerbar = new FrameLayout.LayoutParams((int) (138 * com.syvitix.AndroidCore.AppManager.getInstance().getScaleX()), (int) (40 * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY()));

        if (showScrollBar == 1) {
            theListLayout.addView(scrollBar.GetShowView(), LP_Scrollerbar);
        }

        if (dividerHeight > 0) {
            LinearLayout theFgxLayout = new LinearLayout(mContext);
            theFgxLayout.setBackgroundColor(divideBackColor);
            // The strip plus its two margins adds up to dividerHeight. For example, 10 with a
            // margin of 2 gives a 6-pixel strip with 2 pixels above and below, matching the sum
            // ListContainer subtracts.
            LinearLayout.LayoutParams LP_FgxLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight - dividerMargin * 2);
            LP_FgxLayout.topMargin = LP_FgxLayout.bottomMargin = dividerMargin;
            rootLayout.addView(theFgxLayout, LP_FgxLayout);
        }
        rootLayout.addView(theListLayout, listParams);

        if (showAddMode == 0) {
            LinearLayout mAddZxgView = new LinearLayout(mContext);
            mAddZxgView.setOrientation(LinearLayout.VERTICAL);

            // Starts collapsed. setData gives it height only when an empty array arrives.
            addZxgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            mAddZxgView.setLayoutParams(addZxgParams);

            LinearLayout.LayoutParams LP_AddImg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (150 * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY()));
            LP_AddImg.topMargin = (int) (125 * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY());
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
            mAddZxgView.addView(theAddImg);
            theAddImg.setImageBitmap(ImageCache.getInstance().getBitmap("img_zszxg_addzxg"));
            LinearLayout.LayoutParams LP_AddTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY()));
            ActionTextView theAddTxt = new ActionTextView(mContext, 1);
            theAddTxt.setText(com.syvitix.AndroidCore.AppManager.getInstance().convertToTraditional("暂无自选,点击添加"));
            theAddTxt.setLayoutParams(LP_AddTxt);
            mAddZxgView.addView(theAddTxt);


            rootLayout.addView(mAddZxgView);
        }
    }

    private void onTitleClick(View v) {
        // Outside titleMode 1, the name header clears the sorted column's arrow, drops the sort
        // column and queues a sort pass with no sort column.
        if (titleMode != 1) {
            if (headerContent != null) {
                resetTitleText(headerContent.headerRow);
            }
            sortColumnTag = -1;
            sorter.setSortColumn(0);
            resetTitleText(v);

            if (stockList.size() != 0) {
                mLocalHandler.removeMessages(1);
                mLocalHandler.sendEmptyMessageDelayed(1, 100);
            }
        } else if (titleCallback != null) {
            int nScrollTitleHeight = com.syvitix.AndroidCore.AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getSCGridHeadFontSize("Height"));
            int ViewHegiht = com.syvitix.AndroidCore.AppManager.getInstance().GetHeight();
            // For example, screen 2000 minus top bar 150, scroll title 80, topParams 200, header
            // 90 and divider 10 leaves 1470. The callback then gets 1470 minus 6 scaled pixels.
            int nHeight = ViewHegiht - com.syvitix.AndroidCore.AppManager.getInstance().getTopBarHeight() - nScrollTitleHeight - topParams.height - com.syvitix.AndroidCore.AppManager.getInstance().toScaledPixel(headerHeight) - dividerHeight;
            titleCallback.onHeightChanged(nHeight - com.syvitix.AndroidCore.AppManager.getInstance().toScaledPixel(6f));
            // After passing the height, reports the operation to the root view.
            com.syvitix.AndroidCore.AppManager.getInstance().getRootView().SetClientOperInfo("ZXGFZ", "ZXGFZ", "", CommandConstants.cmd, "", "");
        }
    }

    /**
     * Looks inside view for the child tagged sortColumnTag. If that child is a header cell, its
     * plain column name is restored. Otherwise the name header is reset to its titleMode text,
     * which is what happens when sortColumnTag is -1.
     */
    private void resetTitleText(View view) {
        if (view != null) {
            View v = view.findViewWithTag(sortColumnTag);

            if (v != null && v instanceof ActionTextView) {
                ((ActionTextView) v).setText(mColInfoList.get(sortColumnTag).name);
            } else if (titleMode == 1) {
                mTxtZqmc.setText(com.syvitix.AndroidCore.AppManager.getInstance().convertToTraditional(ZdyFxtSettings.GroupState.groupName));
                mTxtZqmc.append(MarketUtil.createImageSpan("lab_popmenu", 0, -15, 15, 0));
            } else {
                mTxtZqmc.setText(com.syvitix.AndroidCore.AppManager.getInstance().convertToTraditional("名称"));
            }
        }
    }

    /**
     * Compares two numeric strings with a tolerance of 0.0001. "10.50" against "10.49" gives up,
     * "10.50" against "10.50005" gives level, and any string that fails to parse gives level.
     */
    public int GetTdxClr(String szData, String szData_ref) {
        int nColor;
        try {
            double fData = Double.parseDouble(szData);
            double fDataRef = Double.parseDouble(szData_ref);
            if (fData - fDataRef > 0.0001) {
                nColor = mTxtClr_Up;
            } else if (fData - fDataRef < -0.0001) {
                nColor = mTxtClr_Down;
            } else {
                nColor = mTxtClr_Level;
            }
        } catch (Exception e) {
            nColor = mTxtClr_Level;
        }
        return nColor;
    }

    // 标题后追加红色排序标记
    private void SetTitleTxt(ActionTextView theTxtView, String szTitle, String szFlag) {
        if (theTxtView != null && szTitle != null && szFlag != null) {
            String szCont = szTitle + szFlag;
            int bstart = szCont.indexOf(szFlag);
            int bend = bstart + szFlag.length();
            SpannableStringBuilder style = new SpannableStringBuilder(szCont);
            style.setSpan(new ForegroundColorSpan(Color.RED), bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            theTxtView.setText(style);
        }
    }


    private int rowSpace = 0;
    private int xgrlTxtColor = 0;

    private int xgrlBarHeight = 0;
    private int xgrlIconWidth = 0;
    private float xgrlTextSize = 0;

    private int mListViewDividerHeight = 1;
    private int scrollOffset = 0;
    private int mPosition = 0;

    private int showAddMode = 0;
    private int showTopZs = 1;
    private int titleMode = 1;
    private int showXgrlBar = 0;
    private int showScrollBar = 0;

    private int dividerHeight = 0;
    private int dividerMargin = 0;
    private int divideBackColor = Color.argb(0, 0, 0, 0);

    private RowContentHolder headerContent;
    private SlideHeaderView scrollBar;
    private int colVersion = 0;

    private int mBackColor_sel;

    /**
     * Attached as the tag of each list row built by the adapter, so bindRow can reach the
     * first-column views and the row's scrolling content.
     */
    public static class ViewHolder {
        ActionTextView nameView;
        tdxZdyTextView codeView;

        com.syvitix.javaControlV2.tdxZdyHVScrollView.ItemViewProvider rowContent;
    }

    /**
     * Rows at positions below stockList.size() are data rows. When showAddMode is 1, one more
     * position holds the trailing sync row.
     */
    private class ZxgListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With showAddMode 1 the count includes the trailing row, so an empty list still
            // reports 1.
            if (showAddMode == 1) {
                return stockList.size() + 1;
            } else {
                return stockList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= 0 && position < stockList.size() && stockList.size() > 0) {
                return 0;
            } else return 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;

            int type = 0;
            if(showAddMode == 1) {
                type = getItemViewType(position);
            }

            if (type == 0) {
                // A recycled row is re-pointed at the new position. During a measure pass it is
                // returned as is, without rebinding, which skips the work of filling cells.
                if (convertView instanceof com.syvitix.javaControlV2.tdxZdyHVScrollView.RowLayout) {
                    ((com.syvitix.javaControlV2.tdxZdyHVScrollView.RowLayout) convertView).setItemPosition(position);
                    if (parent instanceof ListView && ((tdxZdyHVScrollView.CustomListView) parent).getOnMeasure()) {
                        view = convertView;
                        return view;
                    }
                } else if (convertView == null || !((tdxZdyHVScrollView.CustomListView) parent).getOnMeasure()) {
                    ViewHolder holder = new ViewHolder();

                    RowContentHolder content = new RowContentHolder();
                    LinearLayout firstColLayout = new LinearLayout(mContext);
                    firstColLayout.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout.LayoutParams lp_mc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mCellHeight * 0.6f));
                    LinearLayout.LayoutParams lp_dm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    // A negative top margin overlaps the code view with the name's lower area by
                    // rowSpace pixels.
                    lp_dm.topMargin = -1 * rowSpace;

                    lp_mc.leftMargin = lp_dm.leftMargin = (int) edgeWidth;

                    //证券名称
                    ActionTextView zqmcTV = new ActionTextView(mContext, 1);
                    zqmcTV.setBackgroundDisabled(true);
                    zqmcTV.setPaddings(0, 0, 0, 0);
                    zqmcTV.setTextSize(nameTextSize);
                    zqmcTV.setTextColor(mTxtClr_Zqmc);
                    zqmcTV.setLayoutParams(lp_mc);
                    zqmcTV.setGravity(Gravity.LEFT | Gravity.BOTTOM);

                    //证券代码
                    tdxZdyTextView zqdmTV = new tdxZdyTextView(mContext);
                    zqdmTV.setTextColor(mTxtClr_Zqdm);
                    zqdmTV.setPaddingSymmetric(0, com.syvitix.AndroidCore.AppManager.getInstance().toScaledPixel(5f));
                    zqdmTV.setTextAlign(65537);
                    zqdmTV.setTextSize(com.syvitix.AndroidCore.AppManager.getInstance().scaleFontSize43Info(codeFont));
                    zqdmTV.setLayoutParams(lp_dm);
                    firstColLayout.addView(zqmcTV);
                    firstColLayout.addView(zqdmTV);

                    holder.codeView = zqdmTV;
                    holder.nameView = zqmcTV;
                    holder.rowContent = content;

                    // createRow joins the fixed first column and the holder's scrolling cells into
                    // one row.
                    convertView = scrollView.createRow(firstColLayout, content, position);
                    convertView.setTag(holder);
                }

                bindRow(convertView, position);
                view = convertView;
            } else if (type == 1) {
                // 列表末尾附加的同步行
                view = new LinearLayout(mContext);

                ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
                if (mCellHeight == 0) {
                    // Guards the division below. A row height of 0 becomes 1 instead of throwing.
                    mCellHeight = 1;
                }
                // The filler is added only when all rows fit. For example, mListViewHeight 1000
                // and mCellHeight 100 give 9 slots; with 3 rows the filler is 1000 - 400 - 3 *
                // divider - bar height, so 597 with a 1-pixel divider and no bar. This pushes the
                // sync row to the bottom.
                if ((mListViewHeight / mCellHeight - 1) >= stockList.size()) {
                    LinearLayout addLayout = new LinearLayout(mContext);
                    addLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams Lp_naddParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mListViewHeight - mCellHeight * (stockList.size() + 1) - stockList.size() * mListViewDividerHeight - xgrlBarHeight);
                    addLayout.setLayoutParams(Lp_naddParams);

                    // With no data rows, the filler also holds the add image and text, and tapping
                    // the image calls onRefresh.
                    if (stockList.size() <= 0) {
                        LinearLayout.LayoutParams LP_AddImg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (150 * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY()));
                        LP_AddImg.topMargin = (int) (125 * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY());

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
                        LinearLayout.LayoutParams LP_AddTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY()));
                        LP_AddTxt.topMargin = addTxtTopMargin;
                        ActionTextView theAddTxt = new ActionTextView(mContext, 1);
                        theAddTxt.setText(com.syvitix.AndroidCore.AppManager.getInstance().convertToTraditional("暂无自选,点击添加"));
                        theAddTxt.setLayoutParams(LP_AddTxt);
                        theAddTxt.setTextSize(addTxtSize);
                        theAddTxt.setTextColor(addTxtColor);
                        addLayout.addView(theAddTxt);
                    }

                    ((LinearLayout) view).addView(addLayout);

                    LinearLayout.LayoutParams LP_divider1layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    ActionTextView View1 = new ActionTextView(mContext, 0);
                    View1.setBackgroundColor(ThemeManager.getInstance().getZxGridColor("DivideColor"));
                    ((LinearLayout) view).addView(View1, LP_divider1layout);
                }

                LinearLayout nBottomLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams nBottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCellHeight);
                nBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout nBottomLeftLayout = new LinearLayout(mContext);
                nBottomLeftLayout.setOrientation(LinearLayout.VERTICAL);

                LinearLayout.LayoutParams nBottomLeftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mCellHeight);
                nBottomLeftLayout.setPadding((int) edgeWidth, 0, 0, 0);
                nBottomLeftLayout.setLayoutParams(nBottomLeftParams);

                LinearLayout.LayoutParams nBottomLefttxtTbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                TextView txtTb = new TextView(mContext);
                txtTb.setTextColor(mTxtClr_Zqmc);
                txtTb.setSingleLine();
                txtTb.setText("同步");
                txtTb.setTextSize(com.syvitix.AndroidCore.AppManager.getInstance().GetTextSize(nameTextSize));
                txtTb.setGravity(Gravity.LEFT | Gravity.BOTTOM);


                nBottomLeftLayout.addView(txtTb, nBottomLefttxtTbParams);

                syncTimeView = new TextView(mContext);
                syncTimeView.setTextColor(mTxtClr_Zqdm);
                String szLastSyncTime = com.syvitix.AndroidCore.AppManager.getInstance().getRootView().GetZxgLastSyncTime();
                if (szLastSyncTime != null && !szLastSyncTime.isEmpty()) {
                    // 同步时间为初始日期时视为未同步
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    String date = sdf.format(new Date(0));

                    if (szLastSyncTime.contains(date)){
                        syncTimeView.setText("点击同步自选股");
                    } else {
                        syncTimeView.setText("上次同步时间  " + szLastSyncTime);
                    }
                } else {
                    syncTimeView.setText("点击同步自选股");
                }
                syncTimeView.setSingleLine();
                syncTimeView.setGravity(Gravity.LEFT | Gravity.TOP);
                syncTimeView.setTextSize(com.syvitix.AndroidCore.AppManager.getInstance().GetTextSize(com.syvitix.AndroidCore.AppManager.getInstance().scaleFontSize43Info(codeFont)));
                LinearLayout.LayoutParams nBottomLeftZqdmParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                nBottomLeftLayout.addView(syncTimeView, nBottomLeftZqdmParams);

                nBottomLayout.addView(nBottomLeftLayout);

                LinearLayout nBottomRightLayout = new LinearLayout(mContext);
                nBottomRightLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams LP_BottomRightLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LP_BottomRightLayout.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                LinearLayout.LayoutParams LP_AddImg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                LP_AddImg.gravity = Gravity.RIGHT;

                nBottomRightLayout.setPadding(0, 0, (int) edgeWidth, 0);
                ImageView theAddImg = new ImageView(mContext);
                theAddImg.setLayoutParams(LP_AddImg);
                theAddImg.setImageBitmap(ImageCache.getInstance().getBitmap("img_zxgtb_hb"));

                nBottomRightLayout.addView(theAddImg);

                nBottomLayout.addView(nBottomRightLayout, LP_BottomRightLayout);

                nBottomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // In syncMode 1, the user must be logged in to the message manager. A
                        // logged-in user first causes a {"ClickSync":1} notification, then the
                        // sync popup opens with the window dimmed.
                        if (syncMode == 1) {
                            if (com.syvitix.AndroidCore.AppManager.getInstance().getMsgZxManager() != null && com.syvitix.AndroidCore.AppManager.getInstance().getMsgZxManager().isLoggedIn()) {
                                if (actionListener != null) {
                                    try {
                                        actionListener.onDataReceived(new JSONObject().put("ClickSync", 1));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                ZxgSyncPopup pw = new ZxgSyncPopup(mContext);

                                // 背景变暗
                                final WindowManager.LayoutParams lp = com.syvitix.AndroidCore.AppManager.getInstance().getWindow().getAttributes();
                                // The same attributes object is reused in the dismiss listener to
                                // set alpha back to 1, so dimming always ends when the popup
                                // closes.
                                lp.alpha = 0.5f;
                                com.syvitix.AndroidCore.AppManager.getInstance().getWindow().setAttributes(lp);

                                pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        lp.alpha = 1.0f;
                                        com.syvitix.AndroidCore.AppManager.getInstance().getWindow().setAttributes(lp);
                                    }
                                });//在dismiss中恢复透明度

                                pw.initView();

                                pw.showAtLocation(com.syvitix.AndroidCore.AppManager.getInstance().getViewManager().getCurrentView().GetShowView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                String strZxgSyncTs = com.syvitix.AndroidCore.AppManager.getInstance().getFrameStringConfig("ZXGSYNCTS", "一户通未登录,不能使用同步功能.");
                                if (strZxgSyncTs != null && !strZxgSyncTs.isEmpty()) {
                                    com.syvitix.AndroidCore.AppManager.getInstance().ToastTs(strZxgSyncTs);
                                }
                                // When not logged in, a message is sent to the app handler.
                                // LOGINVIEWMODE 2 selects a different arg1 and item string;
                                // otherwise the defaults set above are used.
                                Message msg = new Message();
                                Bundle data = new Bundle();
                                data.putString("tdxItemInfo", "GRZLYHTDL");
                                msg.what = 1342177281;
                                if (com.syvitix.AndroidCore.AppManager.getInstance().getFrameIntConfig("LOGINVIEWMODE", 0) == 2) {
                                    msg.arg1 = 1897070592;
                                    data.putString("tdxItemInfo", "GRZL");
                                } else {
                                    msg.arg1 = 1661140992;
                                }
                                msg.arg2 = 2;
                                msg.setData(data);
                                com.syvitix.AndroidCore.AppManager.getInstance().getHandler().sendMessage(msg);
                            }
                        } else {
                            // In other sync modes, the popup opens without dimming, and only when
                            // the module query returns a non-empty account.
                            String szCurZxgSyncZh = com.syvitix.AndroidCore.AppManager.getInstance().queryModules("query_zxgsynczh", null);
                            if (szCurZxgSyncZh != null && !szCurZxgSyncZh.isEmpty()) {
                                ZxgSyncPopup pw = new ZxgSyncPopup(mContext);

                                pw.initView();

                                pw.showAtLocation(com.syvitix.AndroidCore.AppManager.getInstance().getViewManager().getCurrentView().GetShowView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                com.syvitix.AndroidCore.AppManager.getInstance().ToastTs("交易未登录,不能使用同步功能.");
                            }
                        }
                    }
                });

                ((LinearLayout) view).addView(nBottomLayout, nBottomParams);
            } else {
                view = convertView;
            }

            return view;
        }
    }

    /**
     * && binds tighter than ||, so this is true while scrolling, or when the scroll mode is 17
     * with more than 10 rows. For example, mode 17 with 11 idle rows gives true, and with 10 rows
     * gives false.
     */
    boolean isScrolling() {
        return scrollState != 0
                || scrollView.getScrollMode() == 17
                && stockList.size() > 10;
    }

    /**
     * Last state passed to onScrollStateChanged; 0 means idle.
     */
    private int scrollState = 0;

    /**
     * Rebinds a row for the given adapter position: click action, colors, data cells, horizontal
     * scroll position, name, code and marker images.
     */
    private void bindRow(View convertView, final int position) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is passed on, and buildCodeJson lists rows in display
                // order, so the index matches the array sent.
                onRowClick(position);
            }
        });

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder != null) {

            holder.nameView.setTextColor(mTxtClr_Zqmc);
            holder.codeView.setTextColor(mTxtClr_Zqdm);

            com.syvitix.javaControlV2.tdxZdyHVScrollView.ItemViewProvider content = holder.rowContent;
            // Fills this row's data cells for the same position, rebuilding them first if the
            // columns changed.
            content.getItemView(position);

            ObservableHorizontalScrollView parentScrollView = convertView.findViewById(4113);

            // The row's horizontal scroller, id 4113, is aligned with the shared scroll position
            // so all rows and the header stay in step.
            scrollView.syncScrollPosition(parentScrollView);

            ZxgStockInfo theZxgInfo = stockList.get(getRealPosition(position));
            // The map lookup returns the stored object for the same key; if the key is missing,
            // only colors and data cells are bound.
            ZxgStockInfo theZxgInfo1 = stockMap.get(theZxgInfo.getKey());
            if (theZxgInfo1 != null) {
                if (tSpan == null) {

                    // The one-character string is replaced by a drawable span, built on first use
                    // and then reused for every row.
                    tSpan = new SpannableString("T");
                    DynamicDrawableSpan drawableSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                        @Override
                        public Drawable getDrawable() {
                            Drawable drawable =  com.syvitix.AndroidCore.AppManager.getInstance().getDrawable("zxg_t");
                            drawable.setBounds(0, -(int) (12 * com.syvitix.AndroidCore.AppManager.getInstance().getScaleY()), (int) (com.syvitix.AndroidCore.AppManager.getInstance().getScaleY() * 9), (int) (com.syvitix.AndroidCore.AppManager.getInstance().getScaleY() * 9));
                            return drawable;
                        }
                    };
                    if(drawableSpan != null) {
                        tSpan.setSpan(drawableSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }

                holder.nameView.setText(theZxgInfo1.name);

                // Long names are shrunk by their display width, see scaleFontSize.
                holder.nameView.setTextSize(scaleFontSize(theZxgInfo1.name, nameTextSize));

                if(dataHub != null && dataHub.hasZxgStock(theZxgInfo1) && tSpan != null){
                    holder.nameView.append(tSpan);
                }

                holder.codeView.setText(theZxgInfo1.code);
                if (dataHub != null && dataHub.hasOtherStock(theZxgInfo1)) {
                    holder.codeView.addImage("zxg_rp");
                }

                // Types checked by isUsStockType get one image and skip every flag check below.
                if (MarketUtil.isUsStockType(theZxgInfo1.setCode)) {
                    holder.codeView.addImage("img_zxg_us");
                } else {
                    if (MarketUtil.isIndexType(theZxgInfo1.setCode)) {
                        holder.codeView.addImage("img_zxg_hk");
                    }
                    // 融资融券标识
                    int nFlag = NumberParser.parseInt(theZxgInfo1.flag);
                    if ((nFlag & 2) != 0) {
                        holder.codeView.addImage("img_zxg_rzrq");
                    }
                    // 港股通标识
                    if (MarketUtil.isHkConnectType(theZxgInfo1.setCode)
                            || (nFlag & 8) != 0
                            || (nFlag & 4) != 0
                    ) {
                        holder.codeView.addImage("img_zxg_ggt");
                    }
                    if ((nFlag & 0x200) != 0
                            || (nFlag & 0x400) != 0) {
                        holder.codeView.addImage("img_zxg_qq");
                    }

                    // 新股标识
                    if ((nFlag & 0x100) != 0) {
                        holder.codeView.addImage("img_zxg_xg");
                    } else if ((nFlag & 0x800) != 0) {
                        holder.codeView.addImage("img_zxg_cxg");
                    }
                }
            }
        }

    }

    /**
     * Display width 5 scales by 0.86, 6 by 0.75, 7 by 0.65 and anything over 7 by 0.55, while 4 or
     * less is unchanged. For example, size 30 with width 6 becomes 22.5.
     */
    private float scaleFontSize(String szTxt, float initSize) {

        if (5 == MarketUtil.getDisplayWidth(szTxt)) {
            initSize = 0.86f * initSize;
        } else if (6 == MarketUtil.getDisplayWidth(szTxt)) {
            initSize = 0.75f * initSize;
        } else if (7 == MarketUtil.getDisplayWidth(szTxt)) {
            initSize = 0.65f * initSize;
        } else if (7 < MarketUtil.getDisplayWidth(szTxt)) {
            initSize = 0.55f * initSize;
        }

        return initSize;
    }

    /**
     * Reports the full row list together with the clicked display position as a GGVIEW message.
     */
    private void onRowClick(int position) {

        if (actionListener != null) {
            JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
            JSONArray theJsonCodeInfo = buildCodeJson();
            theMsgCallBack.addArrayParam(theJsonCodeInfo);
            theMsgCallBack.addIntParam(position);

            actionListener.onDataReceived(theMsgCallBack.getJson());
        }
    }

    /**
     * Produces one object per row in display order, reading rows through getRealPosition.
     */
    private JSONArray buildCodeJson() {
        JSONArray theJsonCodeInfo = new JSONArray();
        int nNum = stockList.size();
        for (int i = 0; i < nNum; i++) {
            ZxgStockInfo theZxgInfo = stockList.get(getRealPosition(i));
            JSONObject theJson = new JSONObject();
            try {
                theJson.put("zqdm", theZxgInfo.code);
                theJson.put("ZQNAME", theZxgInfo.name);
                theJson.put("setcode", theZxgInfo.setCode);
                theJson.put("target", 0);
                theJson.put("BEFROM", "自选");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            theJsonCodeInfo.put(theJson);
        }
        return theJsonCodeInfo;
    }

    /**
     * The menu's position is always expressed in the unsorted order. When sorted, the row's
     * sortIndex is translated through the menu's mapping; unsorted, the display position already
     * is that order.
     */
    private void showRowMenu(View view, final int position) {
        if (rowMenu == null) {
            rowMenu = new ItemMenuWindow(mContext);
            rowMenu.resetMapping(stockList.size());
        }

        if (sorter.getSortColumn() != 0) {
            int real = rowMenu.getPositionOfValue(stockList.get(position).sortIndex);
            rowMenu.setPos(real);
        } else {
            rowMenu.setPos(position);
        }

        rowMenu.show(view);
        // The listener is replaced on every long-press, so it always captures the position of the
        // row just pressed.
        rowMenu.setOnMenuClickListener(new ItemMenuWindow.OnMenuClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Deletion removes the row from both map and list, then shifts down every
                    // later sortIndex to keep them contiguous. For example, deleting sortIndex 2
                    // of 0 to 4 turns 3 into 2 and 4 into 3.
                    case 16:
                        int realPosition = getRealPosition(position);
                        ZxgStockInfo zxgInfo = stockList.get(realPosition);
                        stockMap.remove(zxgInfo.getKey());
                        stockList.remove(realPosition);
                        for (ZxgStockInfo tmpZxgInfo : stockList) {
                            if (tmpZxgInfo.sortIndex > zxgInfo.sortIndex) {
                                tmpZxgInfo.sortIndex--;
                            }
                        }
                        // No break follows, so control falls into the default case and the adapter
                        // redraws.
                        rowMenu.removeCurrent();

                    default:
                        listAdapter.notifyDataSetChanged();
                        break;
                    // Outside OEM mode and with a non-empty list, opens another view with the row
                    // list as JSON and the pressed position.
                    case 19:
                        if (!com.syvitix.AndroidCore.AppManager.getInstance().isOemMode()) {
                            if (stockList != null && stockList.size() > 0) {
                                Bundle aData = new Bundle();

                                aData.putString("scrolldata", buildCodeJson().toString());
                                aData.putInt("position", position);
                                com.syvitix.AndroidCore.AppManager.getInstance().openView(793313280, 2, aData);

                             }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Identity when sorted or before the menu exists. Unsorted, the display index goes through the
     * menu's cursor mapping to find the list index.
     */
    private int getRealPosition(int index) {
        if (rowMenu == null
                || sorter.getSortColumn() != 0) {
            return index;
        } else {
            return rowMenu.getCursorPosition(index);
        }
    }

    boolean isOrderChanged() {

        // False until the menu exists; after that, the menu decides.
        return rowMenu != null && rowMenu.isOrderChanged();
    }

    /**
     * Serializes rows as [setCode, code] pairs in the menu's unsorted order. When sorted, a map
     * from menu position to current list index is built first, so the output ignores the sort.
     */
    String buildListJson() {
        SparseIntArray sparseArray = null;
        if (sorter.getSortColumn() != 0 && rowMenu != null) {
            sparseArray = new SparseIntArray();
            for (int i = 0; i < stockList.size(); i++) {
                sparseArray.put(rowMenu.getPositionOfValue(stockList.get(i).sortIndex), i);
            }
        }

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < stockList.size(); i++) {
            int realPos;
            if (sparseArray != null) {
                // For example, a sorted list [B, A] with sortIndex 1 and 0 and an identity menu
                // mapping gives the map 1 to 0 and 0 to 1, so the output is A then B. A position
                // missing from the map falls back to i.
                realPos = sparseArray.get(i, i);
            } else {
                realPos = getRealPosition(i);
            }

            ZxgStockInfo aZxgInfo = stockList.get(realPos);
            JSONArray inner = new JSONArray();
            inner.put(aZxgInfo.setCode);
            inner.put(aZxgInfo.code);

            jsonArray.put(inner);
        }
        return jsonArray.toString();
    }

    /**
     * Visible columns in display order. Header cells are tagged by their index here, and data
     * cells by the entry's colId.
     */
    private ArrayList<ColumnInfo> mColInfoList;

}
