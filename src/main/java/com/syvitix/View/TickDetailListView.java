/*
 * Shows a list of rows for one security, where each row is a JSON object whose keys "0" to "3"
 * fill four text columns and whose keys "C" and "D" may carry colours. InitControl builds the
 * optional title row, the list and the optional bottom button. SetZqInfo stores the security and
 * sends request 1 to the native side. onNotify then feeds message 2 to appendData, message 3 to
 * handleDirection and message 5 to parseSpecType. The shared dataArray only grows until
 * handleDirection or a failed append clears it, and TickAdapter shows only its last rowCount
 * entries.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.zdylayout.ZdyLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TickDetailListView extends baseContrlView {
    /**
     * Caps how many rows the adapter shows; in compact mode it also divides mHeight into the row
     * height, so it must be above zero there.
     */
    public int rowCount = 9;

    private ZdyLayout rootLayout = null;

    private String mszCode = "";
    private String mszName = "";
    private int specType = 0;

    private int mSetcode = 0;

    private int mWidth = 0;
    private int mHeight = 0;

    private int mMoreHeight = 0;
    private int mTitleHeight = 0;

    /**
     * Chosen by handleDirection; tells scrollToEdge whether an append jumps to the end of the list
     * or back to the top.
     */
    private boolean scrollToNewest = true;
    private boolean hasMoreButton = false;
    private boolean fullMode = false;

    private boolean viewHp = false;

    /**
     * Rows in arrival order; appendData only adds to it, so handleDirection's reset is what drops
     * earlier rows.
     */
    private JSONArray dataArray = null;

    private ListView mListView = null;
    /**
     * Set by requestData and cleared by appendData, so the scroll listener ignores state changes
     * while a reply is pending.
     */
    private boolean mbLock = false;

    private tdxZdyTextView moreButton = null;

    private TickAdapter adapter = null;

    /**
     * Raised on the first activation after an inactive period and lowered again by the next draw.
     */
    private boolean needsInvalidate = false;

    private LinearLayout mTitleLayout;
    private boolean showTitle = false;
    /**
     * Kept so applyColumnWidths can resize the title cells to match the row cells; these stay null
     * until createTitleView runs.
     */
    private LinearLayout.LayoutParams titleParams0;
    private LinearLayout.LayoutParams titleParams1;
    private LinearLayout.LayoutParams titleParams2;
    private LinearLayout.LayoutParams titleParams3;



    /**
     * Starts width from the app-wide width until the first layout pass replaces it, and scales the
     * fixed title and button heights once.
     */
    public TickDetailListView(Context context) {
        super(context);
        mszNativeCtrlClass = "UMobileTickV2";

        dataArray = new JSONArray();
        mWidth = AppManager.getInstance().GetWidth();
        mMoreHeight = AppManager.getInstance().toScaledPixel(26);
        mTitleHeight = AppManager.getInstance().toScaledPixel(23);
    }

    /**
     * Takes effect only if called before InitControl, since the button is added there and nowhere
     * else.
     */
    public void setHasMoreButton(boolean bHas) {
        hasMoreButton = bHas;
    }

    /**
     * Only toggles visibility of a title row that exists; InitControl adds it only when this flag
     * was already true at that point.
     */
    public void setShowTitle(boolean bHas) {
        showTitle = bHas;
        if(mTitleLayout != null){
            if(showTitle){
                mTitleLayout.setVisibility(VISIBLE);
            }else{
                mTitleLayout.setVisibility(GONE);
            }
        }
    }


    /**
     * getCount reads rowCount, so the adapter is notified at once to shrink or grow the visible
     * rows.
     */
    public void setRowCount(int nNum) {
        rowCount = nNum;
        refreshList();
    }

    @Override
    public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context,
            UIViewBase aViewBase) {
        super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);

        rootLayout = new ZdyLayout(context);
        rootLayout.setBackgroundColor(ThemeManager.getInstance().getPanKouColor("BackColor"));
        rootLayout.setLayoutListener(new ZdyLayout.LayoutListener() {
            @Override
            public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
                // Clamps to zero, then removes the title and button heights so the compact row
                // height is computed from the list area alone. Example: 300 px tall, title 23 and
                // button 26 give mHeight 251, and 9 rows of 27 px each.
                mWidth = MarketUtil.MAX(right - left, 0);
                mHeight = MarketUtil.MAX(bottom - top, 0);
                if(showTitle){
                    mHeight = mHeight - mTitleHeight;
                }
                if (hasMoreButton) {
                    mHeight = mHeight - mMoreHeight;
                }
                if (changed) {
                    refreshList();
                }
            }
        });

        rootLayout.setDrawListener(new ZdyLayout.DrawListener() {
            @Override
            public void onDraw(Canvas canvas) {
                // Clears the activation flag on the first draw after it is raised, then always
                // lets the native side paint.
                if (needsInvalidate) {
                    needsInvalidate = false;
                }

                nativeOnDraw(canvas, nNativeCtlPtr);
            }
        });

        // 更多按钮
        moreButton = new tdxZdyTextView(mContext);
        // The button fills a full-width strip pinned to the bottom; its id lets the list's ABOVE
        // rule refer to it.
        moreButton.setTextAlign(4352);
        moreButton.setSkipClickStyle(true);
        moreButton.setId(4096 + 1);
        moreButton.setText(AppManager.getInstance().convertToTraditional("查看更多明细"));
        moreButton.setTextSize(AppManager.getInstance().scaleFontSize43(28));
        moreButton.setTextColor(ThemeManager.getInstance().getGgkTabColor("BtnTxtColor"));
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openTickDetail();
            }
        });

        adapter = new TickAdapter();

        mListView = new ListView(context);
        mListView.setAdapter(adapter);

        mListView.setFadingEdgeLength(0);
        mListView.setDividerHeight(0);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                // While a request is pending, scroll state changes are ignored.
                if (mbLock)
                    return;

                if (arg0.getFirstVisiblePosition() == 0) {
                }

            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only in full mode, and only on finger release: a release while the first row is
                // visible asks for the page before, and one while the last row is visible asks for
                // the page after. Returning false leaves normal scrolling intact.
                if (fullMode) {
                    if (dataArray == null || dataArray.length() <= 0)
                        return false;

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (mListView.getFirstVisiblePosition() == 0 && mListView.getCount() > 0) {
                            requestPage(-1);
                            refreshList();
                        } else if (mListView.getLastVisiblePosition() == mListView.getCount() - 1 && mListView.getCount() > 0) {
                            requestPage(1);
                            refreshList();
                        }
                    }
                }

                return false;
            }
        });

        mTitleLayout = new LinearLayout(mContext);
        // Explicit ids are needed because the list's BELOW and ABOVE rules name the title row and
        // the button by id.
        mTitleLayout.setId(0x2001);
        mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTitleLayout.setBackgroundColor(ThemeManager.getInstance().getPanKouColor("BackColor"));

        RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTitleHeight);
        RelativeLayout.LayoutParams lp_more = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMoreHeight);
        RelativeLayout.LayoutParams lp_list = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTitleLayout.setLayoutParams(lp_title);
        moreButton.setLayoutParams(lp_more);
        mListView.setLayoutParams(lp_list);

        lp_more.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp_title.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_list.addRule(RelativeLayout.BELOW, mTitleLayout.getId());
        lp_list.addRule(RelativeLayout.ABOVE, moreButton.getId());

        // The title and button are attached only when their flags were set before this call, and
        // the list stays between them through its layout rules.
        if (showTitle) {
            rootLayout.addView(createTitleView(), lp_title);
        }

        rootLayout.addView(mListView, lp_list);
        if (hasMoreButton) {
            rootLayout.addView(moreButton, lp_more);
        }
        return 0;
    }

    /**
     * Builds four cells with width 0, so the title stays collapsed until applyColumnWidths copies
     * row widths in from getView; texts come from buildTitleJson keys "0" to "3".
     */
    private View createTitleView() {
        JSONObject jsInfo = buildTitleJson();

        tdxZdyTextView[] textArr = new tdxZdyTextView[4];
        int[] nAlign = new int[] {1, 16, 16, 16};

        for (int i = 0; i < 4; i++) {
            tdxZdyTextView text = new tdxZdyTextView(mContext);
            textArr[i] = text;
            text.setSkipClickStyle(true);
            text.setTextSize(AppManager.getInstance().scaleFontSize43(26));
            text.setPaddingSymmetric(0, 0);
            text.setTextAlign(nAlign[i] | 0x100);
            text.setTextColor(ThemeManager.getInstance().getPanKouColor("Level"));

            if (jsInfo != null) {
                text.setText(AppManager.getInstance().convertToTraditional(jsInfo.optString("" + i, "")));
            }
        }
        titleParams0 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        titleParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        titleParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        titleParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

        textArr[0].setLayoutParams(titleParams0);
        textArr[1].setLayoutParams(titleParams1);
        textArr[2].setLayoutParams(titleParams2);
        textArr[3].setLayoutParams(titleParams3);

        mTitleLayout.addView(textArr[0]);
        mTitleLayout.addView(textArr[1]);
        mTitleLayout.addView(textArr[2]);
        mTitleLayout.addView(textArr[3]);
        return mTitleLayout;
    }

    /**
     * Runs on every getView call so the title columns follow the same pixel widths as the rows; it
     * silently does nothing without a built title or a four-entry array.
     */
    private void applyColumnWidths(int[] nRatio) {
        if (!showTitle || mTitleLayout == null || titleParams0 == null || nRatio == null || nRatio.length < 4) {
            return;
        }

        titleParams0.width = nRatio[0];
        titleParams1.width = nRatio[1];
        titleParams2.width = nRatio[2];
        titleParams3.width = nRatio[3];
        mTitleLayout.requestLayout();
    }

    /**
     * Full mode ignores taps. With the button or the viewHp flag, the adapter position goes to the
     * listener; otherwise any tap opens the detail view.
     */
    private void handleItemClick(int nItem) {
        if (fullMode) {
            return;
        }

        if (hasMoreButton || viewHp) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(nItem);
            }
        } else {
            openTickDetail();
        }
    }

    /**
     * Returns the root that InitControl built, so InitControl must run before this.
     */
    @Override
    public View GetAddView() {
        return rootLayout;
    }

    @Override
    public boolean IsInShow() {
        return (getVisibility() == VISIBLE);
    }

    /**
     * A positive flag repaints once after each inactive period; a zero or negative flag re-arms
     * that one-time repaint.
     */
    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        super.onCtrlActivity(nActivityFlag);
        // 动画更新
        if (nActivityFlag > 0) {
            if (mbFirstActivityFlag) {
                mbFirstActivityFlag = false;
                needsInvalidate = true;
                rootLayout.invalidate();
            }
        } else {
            mbFirstActivityFlag = true;
            needsInvalidate = false;
        }
    }

    /**
     * Mirrors visibility onto rootLayout, because rootLayout is the view that GetAddView hands out
     * to be shown.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (rootLayout != null) {
            rootLayout.setVisibility(visibility);
        }
    }

    /**
     * Packs code, name and set code into JSON. With an owner view it posts a "FULLTICK" message
     * carrying that JSON as a string; without one it opens a view, passing the same JSON under the
     * "zqinfo" key.
     */
    public void openTickDetail() {
        JSONObject jsZqInfo = new JSONObject();
        try {
            jsZqInfo.put("ZQCODE", mszCode);
            jsZqInfo.put("ZQNAME", mszName);
            jsZqInfo.put("ZQSETCODE", mSetcode);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (mOwnerView != null) {
            JsonMessage theCallBackMsg = new JsonMessage("FULLTICK");
            theCallBackMsg.addStringParam(jsZqInfo.toString());
            mOwnerView.onPostOemNotify(theCallBackMsg.getJson());
        } else {
            Bundle aData = new Bundle();
            aData.putString("zqinfo", jsZqInfo.toString());
            AppManager.getInstance().openView(620756992, 2, aData);
        }
    }

    /**
     * 请求数据
     */
    public void requestData() {
        // Without a code nothing is sent and mbLock keeps its old value.
        if(mszCode == null || mszCode.isEmpty()){
            return;
        }

        mbLock = true;

        // Full mode asks for 1000 rows, compact mode for 20; the count is sent as text in the
        // first parameter of request 1.
        int nReqNum = fullMode ? 1000 : 20;

        tdxParam param = new tdxParam();
        param.setTdxParam(0, 0, "" + nReqNum);
        OnCtrlNotify(1, param);
    }

    /**
     * Sends request 4 with -1 for the earlier page or 1 for the later page, as text.
     */
    private void requestPage(int nToNew) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 0, "" + nToNew);
        OnCtrlNotify(4, param);

    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
            case 2:
                appendData(param);
                break;
            case 3:
                handleDirection(param);
                break;
            case 5: {
                parseSpecType(param);
                break;
            }
            default:
                break;
        }

        // Every message, handled or not, still goes on to the base class.
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    private void parseSpecType(tdxParam param) {
        // Reset first so a payload that fails to parse leaves specType at 0.
        specType = 0;
        String szJsParam = param.getParamByNo(1);
        try {
            JSONObject jsHqData = new JSONObject(szJsParam);
            specType = jsHqData.optInt("specType", 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Keys "0" to "3" match the row column keys, so title and row cells line up by index; the
     * fourth heading is left empty.
     */
    private JSONObject buildTitleJson() {
        JSONObject jsTitle = new JSONObject();
        try {
            jsTitle.put("0", " 时间");
            jsTitle.put("1", "价格");
            jsTitle.put("2", "量");
            jsTitle.put("3", "");
            jsTitle.put("C", ThemeManager.getInstance().getPanKouColor("Level"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return jsTitle;
    }

    /**
     * 数据添加
     * @param param
     */
    public void appendData(tdxParam param) {
        // Unlocks scrolling before parsing, so the lock is released even if the payload is bad.
        mbLock = false;
        String szJsonParam = param.getParamByNo(1);

        try {
            // The payload must be a JSON array; its items are appended in order after any rows
            // already held.
            JSONArray newJsArr = new JSONArray(szJsonParam);

            int nDataLen = newJsArr.length();
            for (int i = 0; i < nDataLen; i++) {
                dataArray.put(newJsArr.get(i));
            }

            refreshList();
            scrollToEdge();
        } catch (Exception e1) {
            // On any failure all rows are dropped, but the adapter is not notified on this path.
            e1.printStackTrace();
            dataArray = new JSONArray();
        }
    }

    public void handleDirection(tdxParam param) {
        // Clears rows before the next append. The text "TONEWEST" makes that append scroll to the
        // top; any other value, including null, makes it scroll to the end.
        dataArray = new JSONArray();
        String szParam = param.getParamByNo(1);
        if (szParam != null && szParam.contentEquals("TONEWEST")) {
            scrollToNewest = false;
        } else {
            scrollToNewest = true;
        }
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 滚动到末尾或顶部
     */
    public void scrollToEdge() {
        if (mListView != null && dataArray != null) {
            if (scrollToNewest) {
                // Selects the index equal to the row count, one past the last stored row.
                mListView.setSelection(dataArray.length());
            } else {
                mListView.setSelection(0);
            }
        }
    }

    public void setFullMode(boolean bFull) {
        fullMode = bFull;
    }

    public void setViewHp(boolean bViewHP) {
        viewHp = bViewHP;
    }

    /**
     * Nulls become empty strings, and the empty code then makes requestData send nothing.
     */
    public void SetZqInfo(int setcode, String code, String name) {
        mSetcode = setcode;
        mszCode = (code == null) ? "" : code;
        mszName = (name == null) ? "" : name;

        SetHqCtrlStkInfoEx(mszCode, mszName, mSetcode);

        requestData();
    }

    /**
     * Picks the colour for the volume text. Empty, null or any text containing "-" stays at the
     * level colour, and either unit character gives the big-volume colour. Otherwise the text is
     * parsed as an int: "800" gives big and "120" gives level. Text that is not an int, such as
     * "1.5", also gives big.
     */
    public int colorForVolume(String szVol) {
        int nLevelColor = ThemeManager.getInstance().getPanKouColor("Level");

        if (szVol == null || szVol.isEmpty()) {
            return nLevelColor;
        }

        if (0 <= szVol.indexOf("-")) {
            return nLevelColor;
        }

        int nBigVolColor = ThemeManager.getInstance().getPanKouColor("BigMountColor");

        if (0 <= szVol.indexOf("万")
                || 0 <= szVol.indexOf("亿")) {
            return nBigVolColor;
        }

        try {
            int nVol = Integer.parseInt(szVol);
            if (500 < nVol) {
                return nBigVolColor;
            }
        } catch (Exception e1) {
            return nBigVolColor;
        }

        return nLevelColor;
    }

    private class TickAdapter extends BaseAdapter {
        public TickAdapter() {
        }

        @Override
        public int getCount() {
            // Shows at most rowCount rows even when more are stored.
            return dataArray == null ? 0 : MarketUtil.MIN(rowCount, dataArray.length());
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int nRealIndex = position;
            JSONObject jsInfo = null;
            try {
                int nDataLen = dataArray.length();
                // Offsets the position so only the newest rows are shown. Example: 20 rows with
                // rowCount 9 shift by 11, so positions 0 to 8 read indices 11 to 19.
                if (rowCount < nDataLen) {
                    nRealIndex += (nDataLen - rowCount);
                }

                // Each stored item is turned into text and parsed again as an object; if that
                // fails, jsInfo stays null and no text is set.
                jsInfo = new JSONObject(dataArray.getString(nRealIndex));

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            LinearLayout layout = null;
            if (convertView != null) {
                layout = (LinearLayout) convertView;
            } else {
                layout = new LinearLayout(mContext);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setBackgroundColor(ThemeManager.getInstance().getPanKouColor("BackColor"));
            }

            int ITEM_HEIGHT = AppManager.getInstance().toScaledPixel(30);

            float fTextSize = AppManager.getInstance().scaleFontSize43(14.0f * 2);

            int[] nRatio = new int[4];
            // Full-mode defaults for non-index codes are 20, 25, 25 and 20 percent of the width;
            // the branches below replace them.
            nRatio[0] = (int) (mWidth * 0.20);
            nRatio[1] = (int) (mWidth * 0.25);
            nRatio[2] = (int) (mWidth * 0.25);
            nRatio[3] = (int) (mWidth * 0.20);

            int[] nAlign = new int[] {16, 16, 16, 16};

            if (!fullMode) {
                nAlign[0] = 1;
                // Compact rows share the list height evenly, with integer division, and the first
                // column takes alignment 1 instead of 16.
                ITEM_HEIGHT = mHeight / rowCount;

                if (!viewHp) {
                    fTextSize = AppManager.getInstance().scaleFontSize43(26.5f);
                } else {
                    fTextSize = AppManager.getInstance().scaleFontSize43(26.5f);
                }

                if (MarketUtil.isIndexCode(mszCode, mSetcode)) {
                    // For index codes, width 1000 gives 230 and 370 px, the third cell takes -1
                    // (MATCH_PARENT, the rest of the row) and the fourth is hidden at 0. For other
                    // codes, width 1000 gives 240, 360, then 200 or 330 px, and the fourth cell
                    // fills the rest.
                    nRatio[0] = (int) (mWidth * 0.23);
                    nRatio[1] = (int) (mWidth * 0.37);
                    nRatio[2] = -1;
                    nRatio[3] = 0;
                } else if (MarketUtil.isCommodityType(mSetcode) || MarketUtil.isOptionType(mSetcode)) {
                    nRatio[0] = (int) (mWidth * 0.24);
                    nRatio[1] = (int) (mWidth * 0.36);
                    nRatio[2] = (int) (mWidth * 0.2);
                    nRatio[3] = -1;
                } else {
                    nRatio[0] = (int) (mWidth * 0.24);
                    nRatio[1] = (int) (mWidth * 0.36);
                    nRatio[2] = (int) (mWidth * 0.33);
                    nRatio[3] = -1;
                }
            } else {
                // Full mode uses a fixed scaled row height and larger text; only index codes
                // change widths here, hiding the fourth column.
                ITEM_HEIGHT = AppManager.getInstance().toScaledPixel(14.0f * 1.75f);
                fTextSize = AppManager.getInstance().scaleFontSize43(28.5f);

                if (MarketUtil.isIndexCode(mszCode, mSetcode)) {
                    nRatio[0] = (int) (mWidth * 0.2);
                    nRatio[1] = (int) (mWidth * 0.35);
                    nRatio[2] = (int) (mWidth * 0.35);
                    nRatio[3] = 0;
                }
            }
            applyColumnWidths(nRatio);

            LinearLayout.LayoutParams LP_0 = new LinearLayout.LayoutParams(nRatio[0], ITEM_HEIGHT);
            LinearLayout.LayoutParams LP_1 = new LinearLayout.LayoutParams(nRatio[1], ITEM_HEIGHT);
            LinearLayout.LayoutParams LP_2 = new LinearLayout.LayoutParams(nRatio[2], ITEM_HEIGHT);
            LinearLayout.LayoutParams LP_3 = new LinearLayout.LayoutParams(nRatio[3], ITEM_HEIGHT);

            tdxZdyTextView[] textArr = new tdxZdyTextView[4];
            tdxZdyTextView text = null;
            for (int i = 0; i < 4; i++) {
                // Cells are reused from a recycled row, and only newly made cells get text size
                // and padding, so a reused cell keeps its earlier size.
                text = (tdxZdyTextView) layout.getChildAt(i);
                if (text == null) {
                    text = new tdxZdyTextView(mContext);
                    text.setSkipClickStyle(true);
                    text.setTextSize(fTextSize);
                    text.setPaddingSymmetric(0, 0);
                }

                text.setTag(position);
                text.setTextAlign(nAlign[i] | 0x100);
                text.setTextColor(ThemeManager.getInstance().getPanKouColor("Level"));

                if (jsInfo != null && jsInfo.length() != 0) {
                    text.setText(AppManager.getInstance().convertToTraditional(jsInfo.optString(i + "", "")));

                    // Column 1 takes its colour from "C", column 2 from colorForVolume, and column
                    // 3 from "D" for commodity or option sets. For other sets, column 3 text "B"
                    // turns it to the up colour and "S" to the down colour.
                    if (i == 1) {
                        text.setTextColor(jsInfo.optInt("C", ThemeManager.getInstance().getPanKouColor("Level")));
                    } else if (i == 2) {
                        text.setTextColor(colorForVolume(jsInfo.optString("2", "")));
                    } else if (i == 3) {
                        if (MarketUtil.isCommodityType(mSetcode) || MarketUtil.isOptionType(mSetcode)) {
                            text.setTextColor(jsInfo.optInt("D", ThemeManager.getInstance().getPanKouColor("Level")));
                        } else {
                            if (jsInfo.optString(i + "", "").equals("B")) {
                                text.setTextColor(ThemeManager.getInstance().getPanKouColor("Up"));
                            } else if (jsInfo.optString(i + "", "").equals("S")) {
                                text.setTextColor(ThemeManager.getInstance().getPanKouColor("Down"));
                            }
                        }
                    }
                }
                textArr[i] = text;
            }
            // The position is stored as the row id so the click handler can read it back. The
            // children are then re-added with this call's widths.
            layout.setId(position);
            layout.removeAllViews();
            layout.addView(textArr[0], LP_0);
            layout.addView(textArr[1], LP_1);
            layout.addView(textArr[2], LP_2);
            layout.addView(textArr[3], LP_3);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleItemClick(view.getId());
                }
            });

            return layout;
        }
    }

    /**
     * Only asked when the button or the viewHp flag is set; its argument is the adapter position,
     * which differs from the dataArray index once rows are shifted.
     */
    private ItemClickListener itemClickListener = null;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
}
