/*
 * Shows a table as a fixed header row of labels above a ListView whose rows are lists of strings,
 * all inside one vertical LinearLayout returned by GetShowView. setHeaders sets the column count
 * and rebuilds the header. Rows are added with addRow or addRowFromJson and appear after refresh,
 * and the inner RowAdapter builds or reuses one text cell per header column. A click reports the
 * row position through OnRowClickListener, either from the last cell when clickable or from the
 * whole row otherwise. Columns split the screen width evenly.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class TableListView {
    protected App myApp = null;
    private ListView mListView;
    private LinearLayout mHeaderLayout;
    /**
     * Each row must hold at least as many values as there are headers, because getView reads one
     * value per header column.
     */
    public ArrayList<ListRow> mRows;
    private ArrayList<String> mHeaders;
    private RowAdapter mAdapter;
    private Context mContext;
    private int mCellHeight = 0;
    private LinearLayout mLayout;
    private ArrayList<Integer> mColumnGravities;
    /**
     * When true, the last cell of each row is styled as a button and takes the clicks. When false,
     * the whole row takes them.
     */
    private boolean mClickable = true;
    private boolean mSmallText = false;

    public TableListView(Context context) {
        myApp = (App) context.getApplicationContext();
        mContext = context;
        mRows = new ArrayList<ListRow>();
        mColumnGravities = new ArrayList<Integer>();
        mListView = new ListView(context);
        mAdapter = new TableListView.RowAdapter();
        mListView.setCacheColorHint(0);
        mListView.setAdapter(mAdapter);

        // The header and every row cell share this height, 52 scaled by the vertical factor.
        mCellHeight = (int)(52 * AppManager.getInstance().getScaleY());

        mHeaderLayout = new LinearLayout(context);
        mHeaderLayout.setBackgroundColor(ThemeManager.getInstance().getTradeSearchHistoryColor("BackColor"));
        mListView.setBackgroundColor(ThemeManager.getInstance().getTradeSearchHistoryColor("BackColor"));
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(ThemeManager.getInstance().getTradeSearchHistoryColor("BackColor"));

        mHeaders = new ArrayList<String>();
        LinearLayout.LayoutParams LP_Head = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, mCellHeight);
        mLayout.addView(mHeaderLayout, LP_Head);

        LinearLayout.LayoutParams LP_Scroll = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mLayout.addView(mListView, LP_Scroll);
    }

    public void setHeaders(String[] szListHead) {
        // An empty array is ignored and the previous headers stay. A new set rebuilds the header
        // at once, but list rows are only redrawn after the adapter is notified.
        if (szListHead.length != 0) {
            mHeaders.clear();
            for (int i = 0; i < szListHead.length; i++) {
                mHeaders.add(szListHead[i]);
            }
            initView();
        }
    }

    public void setColumnGravities(int[] nGravityInfo) {
        if (nGravityInfo.length != 0) {
            mColumnGravities.clear();
            for (int i = 0; i < nGravityInfo.length; i++) {
                mColumnGravities.add(nGravityInfo[i]);
            }
            initView();
        }
    }

    public void setSmallText(boolean nFlag)
    {
        mSmallText = nFlag;
    }

    public View GetShowView() {
        return mLayout;
    }

    public void setClickable(boolean bClickable) {
        mClickable = bClickable;
    }

    private void initView() {
        // Header text is 80% of the normal font size, the same base size that row cells use.
        final float fTextSize = AppManager.getInstance().getNormalFontSize() * 0.8F;

        mHeaderLayout.removeAllViews();
        int nColNum = mHeaders.size();
        if (nColNum != 0) {
            // Each column gets an equal integer share of the screen width, for example 1080 over 4
            // headers gives 270. With no headers the header row is left empty.
            int nColWidth = (int) ((AppManager.getInstance().GetWidth() - 0 * AppManager
                    .getInstance().getScaleX()) / nColNum);
            LinearLayout.LayoutParams LP_Cell = new LinearLayout.LayoutParams(
                    nColWidth, mCellHeight);

            LinearLayout.LayoutParams LP_Row = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LP_Row.setMargins(0,(int) (1 * AppManager.getInstance().getScaleY()),0,0);

            LinearLayout LayoutRow = new LinearLayout(mContext);
            LayoutRow.setBackgroundColor(ThemeManager.getInstance().getTradeSearchHistoryColor("BackColor"));
            for (int j = 0; j < nColNum; j++) {
                ActionTextView aTxt = new ActionTextView(mContext,1);
                aTxt.setTextSize(fTextSize);
                aTxt.setGravity(Gravity.CENTER);
                aTxt.setText(mHeaders.get(j));
                aTxt.setTextColor(ThemeManager.getInstance().getTradeSearchHistoryColor("LabelTxtColor"));
                LayoutRow.addView(aTxt, LP_Cell);
            }
            mHeaderLayout.addView(LayoutRow);
        }
    }

    /**
     * Unlike the add methods, clearing notifies the adapter at once, so the list empties without a
     * call to refresh.
     */
    public void ClearList() {
        mRows.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Every element is stored as a string. If reading fails part way, the values read so far are
     * still added as a row. A null array adds nothing, and the row only shows after refresh.
     */
    public void addRowFromJson(JSONArray aJson) {
        if (aJson != null) {
            ListRow aListRow = new ListRow();
            try {
                for (int j = 0; j < aJson.length(); j++) {
                    aListRow.values.add(aJson.getString(j));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mRows.add(aListRow);
        }

    }

    /**
     * Always adds exactly four columns, which fits a table with four headers.
     */
    public void addRow(String sza, String szb, String szc, String szd) {
        ListRow aListRow = new ListRow();
        aListRow.values.add(sza);
        aListRow.values.add(szb);
        aListRow.values.add(szc);
        aListRow.values.add(szd);
        mRows.add(aListRow);
    }

    /**
     * Row or column indices at or past the end give an empty string instead of throwing.
     */
    public String GetCellCont(int nRow, int nCol) {
        if (nRow >= mRows.size())
            return "";
        if (nCol >= mRows.get(nRow).values.size())
            return "";

        return mRows.get(nRow).values.get(nCol);
    }

    private class ListRow {
        public ArrayList<String> values = new ArrayList<String>();

        public ListRow() {

        }
    }

    public class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRows != null ? mRows.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // A recycled layout is reused as it is, on the assumption that it already holds one
            // cell per current column.
            LinearLayout theLayout = (LinearLayout) convertView;
            ListRow aRowInfo = mRows.get(position);

            int nColNum = 0;
            if (mHeaders != null)
                nColNum = mHeaders.size();
            final int nColNum_Q=nColNum;

            if (theLayout == null) {
                theLayout = new LinearLayout(mContext);
                float fTextSize = AppManager.getInstance().getNormalFontSize() * 0.8F;

                int nColWidth = (int) ((AppManager.getInstance().GetWidth() - 0 * AppManager
                        .getInstance().getScaleX()) / nColNum);
                LinearLayout.LayoutParams LP_Cell = new LinearLayout.LayoutParams(
                        nColWidth, mCellHeight);
                for (int j = 0; j < nColNum; j++) {

                    ActionTextView aTxt = new ActionTextView(mContext, 1);
                    aTxt.setBackgroundDisabled(true);
                    // The position is kept as a tag on both the cell and the row. Click listeners
                    // are made only when a layout is first built, so they read the current
                    // position from the tag rather than capturing it. The reuse branch refreshes
                    // both tags.
                    aTxt.setTag(position);
                    aTxt.setTextColor(ThemeManager.getInstance().getTradeSearchHistoryColor("TxtColor"));
                    if(j==0)    aTxt.setTextColor(ThemeManager.getInstance().getTradeSearchHistoryColor("SubTxtColor"));
                    else if(j==1)   aTxt.setTextColor(ThemeManager.getInstance().getTradeSearchHistoryColor("TxtColor"));
                    else if(j==2) {
                        aTxt.setTextColor(ThemeManager.getInstance().getTradeSearchHistoryColor("TypeTxtColor"));
                        // fTextSize is shared across the loop. Once the third column shrinks it,
                        // later columns in that row keep the smaller size unless the last-column
                        // rule changes it again.
                        if (mSmallText) {
                            fTextSize = AppManager.getInstance().getNormalFontSize() * 0.7F;
                        }
                    }
                    theLayout.setTag(position);
                    if (j == nColNum - 1&&mClickable) {
                        aTxt.setTextColor(0xFFFFFFFF);
                        aTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Integer No=(Integer) v.getTag();
                                if(rowClickListener!=null){
                                    rowClickListener.onRowClick(No);
                                }
                            }
                        });
                        // A last-column value equal to this literal selects the alternate button
                        // background; any other value gets the default one.
                        if(aRowInfo.values.get(j).equals("担保品卖出")){
                            aTxt.setBackgrounds("textbutton_ex","textbutton_ex");

                        }else{
                            aTxt.setBackgrounds("textbutton_p","textbutton_p");
                        }
                        if (mSmallText) {
                            fTextSize = AppManager.getInstance().getNormalFontSize() * 0.65F;
                        }
                    }

                    aTxt.setGravity(Gravity.CENTER);
                    aTxt.setTextSize(fTextSize);
                    aTxt.setText(aRowInfo.values.get(j));
                    theLayout.addView(aTxt, LP_Cell);


                }
            } else {
                // Reused layouts keep the text sizes and cell click listeners from when they were
                // built. Only colors, backgrounds, tags and text are refreshed here.
                for (int j = 0; j < nColNum; j++) {
                    ActionTextView aTxt = (ActionTextView) theLayout.getChildAt(j);
                    aTxt.setTextColor(ThemeManager.getInstance().getTradeSearchHistoryColor("TxtColor"));
                    if(j==0)    aTxt.setTextColor(ThemeManager.getInstance().getTradeSearchHistoryColor("SubTxtColor"));
                    else if(j==1)   aTxt.setTextColor(ThemeManager.getInstance().getTradeSearchHistoryColor("TxtColor"));
                    else if(j==2)   aTxt.setTextColor(ThemeManager.getInstance().getTradeSearchHistoryColor("TypeTxtColor"));
                    if(j==nColNum_Q-1&&mClickable){
                        aTxt.setTextColor(0xFFFFFFFF);
                        if(aRowInfo.values.get(j).equals("担保品卖出")){
                            aTxt.setBackgrounds("textbutton_ex","textbutton_ex");

                        }else{
                            aTxt.setBackgrounds("textbutton_p","textbutton_p");
                        }
                    }
                    aTxt.setTag(position);
                    theLayout.setTag(position);
                    aTxt.setText(aRowInfo.values.get(j));
                }
            }
            // The row listener is set only when cells are not clickable and is cleared otherwise,
            // so normally only one of the row and the last cell reports a tap.
            if (!mClickable) {
                theLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer No=(Integer) v.getTag();
                        if(rowClickListener!=null){
                            rowClickListener.onRowClick(No);
                        }
                    }
                });
            } else {
                theLayout.setOnClickListener(null);
            }
            // The background is reset on every call, so new and recycled rows always end with the
            // theme back color.
            theLayout.setBackgroundColor(ThemeManager.getInstance().getTradeSearchHistoryColor("BackColor"));
            return theLayout;
        }
    }

    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    public interface OnRowClickListener{
        void onRowClick(int position);
    }
    private OnRowClickListener rowClickListener;
    /**
     * The listener is read at click time by both row and cell handlers, so setting it after rows
     * exist still takes effect.
     */
    public void setOnRowClickListener(OnRowClickListener listener){
        mLayout.requestLayout();
        rowClickListener=listener;
    }
}
