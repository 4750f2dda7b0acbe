/*
 * A search box that lists matching securities in an external ListView as the user types. The
 * search text picks one of three queries on an RzRqGpdmList: empty text lists every entry,
 * all-digit text matches on code, and any other text matches on the pinyin of the name. Each query
 * result goes into a new ResultAdapter, which draws rows of four text columns and sends the
 * clicked row's raw string to the SearchListener. Before any results show, the caller must set the
 * list view, load data with setRzrqType, and call bindSearchInput.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.tdxUtil.MarketUtil;

public class GgSearchView extends InputEditText{
    private Context mContext = null;
    private App myApp = null;
    private ListView mListView = null;
    private SearchListener mSearchListener = null;
    /**
     * Created in the constructor and never reassigned, so the null checks below only matter if
     * that changes; it holds no data until setRzrqType loads a type.
     */
    private RzRqGpdmList mGpdmList = null;
    public GgSearchView(Context context, UIViewBase aView, Handler ahandler) {
        super(context, aView, ahandler);
        mContext = context;
        myApp = (App) context.getApplicationContext();
        mGpdmList = new RzRqGpdmList(mContext);
    }
    /**
     * Passes the type straight to the loader, which rebuilds its entry list from the file
     * configured for that type.
     */
    public void setRzrqType(String szRzrqType){
        if (mGpdmList != null){
            mGpdmList.loadForType(szRzrqType);
        }
    }
    /**
     * Attaches the watcher that drives all searching; the argument is not used, and each call adds
     * another watcher to the field.
     */
    public void bindSearchInput(String nText){
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count)
            {
                // Results are rebuilt in full on every change, with a new adapter each time, so
                // the list always reflects the current text.
                String strSearchText = text.toString();
                // An empty box shows every loaded entry rather than an empty list.
                if (text.toString().equals("")){
                    if (mGpdmList != null && mListView != null){
                        Object[] obj = mGpdmList.getAllItems();
                        ResultAdapter aAdapter = new ResultAdapter();
                        aAdapter.setItems(obj);
                        mListView.setAdapter(aAdapter);
                    }
                }
                else if (MarketUtil.isAllDigits(strSearchText)){
                    // MarketUtil decides what counts as all digits; for example "600" goes to code
                    // matching and "pf" to name matching.
                    if (mGpdmList != null && mListView != null){
                        Object[] obj = mGpdmList.filterByCode(strSearchText);
                        ResultAdapter aAdapter = new ResultAdapter();
                        aAdapter.setItems(obj);
                        mListView.setAdapter(aAdapter);
                    }
                }
                else {
                    if (mGpdmList != null && mListView != null){
                        Object[] obj = mGpdmList.filterByName(strSearchText);
                        ResultAdapter aAdapter = new ResultAdapter();
                        aAdapter.setItems(obj);
                        mListView.setAdapter(aAdapter);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Must be set before typing or clearResults, because every results path writes its adapter
     * into this list view.
     */
    public void setParamsListView(ListView mlistView){
        mListView = mlistView;
    }
    /**
     * Shows an empty list by installing an adapter with zero items.
     */
    public void clearResults() {
        String[] obj = new String[0];
        ResultAdapter aAdapter = new ResultAdapter();
        aAdapter.setItems(obj);
        mListView.setAdapter(aAdapter);
    }
    public void setSearchListener(SearchListener nTdxGgSearchListenr) {
        mSearchListener = nTdxGgSearchListenr;
    }
    /**
     * Each item is one "field0|field1|field2|field3" string from RzRqGpdmList, and it is shown as
     * a row of four columns.
     */
    private class ResultAdapter extends BaseAdapter {
        private Object[] mItems = null;
        private int mCount = 0;

        /**
         * The count is cached from the array length here, so the array passed in must not be null.
         */
        void setItems(Object[] Items) {
            mItems = Items;
            mCount = mItems.length;
        }

        @Override
        public int getCount() {
            return mCount;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // The split limit of -1 keeps trailing empty fields, so "600000|Name||" still gives
            // four parts and Data[3] exists; without it the empty extras would be dropped and
            // indexing past them would throw.
            final String items = (String) mItems[position];
            final String[] Data = items.split("\\|",-1);
            if (convertView == null) {
                final ViewHolder holder = new ViewHolder();
                LinearLayout contentView = new LinearLayout(mContext);//总控件
                contentView.setOrientation(LinearLayout.HORIZONTAL);

                RelativeLayout childLayout = new RelativeLayout(mContext);
                // Row margins and height scale with the screen; the width left after both margins
                // is cut into nine equal units.
                int nLeftMargin = (int) (15 * AppManager.getInstance().getScaleX());
                int nRightMargin = (int) (30 * AppManager.getInstance().getScaleX());
                LinearLayout.LayoutParams Lp_chindParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (70 * AppManager.getInstance().getScaleY()));
                Lp_chindParams.leftMargin = nLeftMargin;
                Lp_chindParams.rightMargin = nRightMargin;
                childLayout.setLayoutParams(Lp_chindParams);
                // For example, with a width of 1080 and a scale of 1 this gives (1080 - 15 - 30) /
                // 9 = 115, so the columns are 230, 230, 230 and 345 pixels, which adds up to the
                // nine units.
                int nWight = (AppManager.getInstance().GetWidth() - nLeftMargin - nRightMargin) / 9;

                RelativeLayout.LayoutParams Lp_GgmcParams = new RelativeLayout.LayoutParams(nWight * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
                Lp_GgmcParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                holder.mNameView = new ActionTextView(mContext, 1);
                // These view ids exist only so the RIGHT_OF and LEFT_OF rules below can refer to
                // sibling views within this RelativeLayout.
                holder.mNameView.setId(100);
                holder.mNameView.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("TxtColor"));
                holder.mNameView.setPadding(0, 0, 0, 0);
                // The first column, on the left, shows field 0 of the item string, which is the
                // code as RzRqGpdmList builds it.
                holder.mNameView.setText(Data[0]);
                holder.mNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                holder.mNameView.setTextSize(AppManager.getInstance().scaleFontSize52((float) 40));
                childLayout.addView(holder.mNameView, Lp_GgmcParams);

                RelativeLayout.LayoutParams Lp_GgdmParams = new RelativeLayout.LayoutParams(nWight * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
                // Field 1 is placed directly to the right of the first column.
                Lp_GgdmParams.addRule(RelativeLayout.RIGHT_OF, holder.mNameView.getId());
                holder.mCodeView = new ActionTextView(mContext, 1);
                holder.mCodeView.setId(2);
                holder.mCodeView.setText(Data[1]);
                holder.mCodeView.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("SubTxtColor"));
                holder.mCodeView.setPadding(0,0,0,0);
                holder.mCodeView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                holder.mCodeView.setTextSize(AppManager.getInstance().scaleFontSize52((float) 40));
                childLayout.addView(holder.mCodeView, Lp_GgdmParams);

                RelativeLayout.LayoutParams Lp_SctsParams = new RelativeLayout.LayoutParams(nWight * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
                Lp_SctsParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                Lp_SctsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                holder.mMarketView = new ActionTextView(mContext, 1);
                holder.mMarketView.setId(4);
                // Field 3 is pinned to the right edge, and the three-unit column for field 2 is
                // anchored to its left.
                holder.mMarketView.setText(Data[3]);
                holder.mMarketView.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("TypeTxtColor"));
                holder.mMarketView.setPadding(0,0,0,0);
                holder.mMarketView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                holder.mMarketView.setTextSize(AppManager.getInstance().scaleFontSize52((float) 40));
                childLayout.addView(holder.mMarketView, Lp_SctsParams);

                RelativeLayout.LayoutParams Lp_AddParams = new RelativeLayout.LayoutParams(nWight * 3, RelativeLayout.LayoutParams.MATCH_PARENT);
                Lp_AddParams.addRule(RelativeLayout.LEFT_OF, holder.mMarketView.getId());
                holder.mTypeView = new ActionTextView(mContext, 1);
                holder.mTypeView.setId(3);
                holder.mTypeView.setText(Data[2]);
                holder.mTypeView.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("TypeTxtColor"));
                holder.mTypeView.setPadding(0,0,0,0);
                holder.mTypeView.setGravity(Gravity.CENTER);
                holder.mTypeView.setTextSize(AppManager.getInstance().scaleFontSize52((float) 40));
                childLayout.addView(holder.mTypeView, Lp_AddParams);

                contentView.addView(childLayout);

                contentView.setBackgroundColor(ThemeManager.getInstance().getSearchHistoryColor("BackColor"));
                convertView = contentView;
                convertView.setTag(holder);
            } else {
                // A recycled row keeps its four views in the tag, so only their text is replaced.
                final ViewHolder holder = (ViewHolder) convertView.getTag();   //获取显示对象
                holder.mNameView.setText(Data[0]);
                holder.mCodeView.setText(Data[1]);
                holder.mTypeView.setText(Data[2]);
                holder.mMarketView.setText(Data[3]);
            }
            // The listener is set again on every bind so that a recycled row reports the item
            // string of its current position, not the one it was first built for.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mSearchListener != null){
                        mSearchListener.onItemSelected(items);
                    }
                }
            });
            return convertView;
        }
    }
    /**
     * Holds the four column views of a row so that recycled rows skip building the layout again.
     */
    class ViewHolder {
        private ActionTextView mNameView;
        private ActionTextView mCodeView;
        private ActionTextView mMarketView;
        private ActionTextView mTypeView;

    }
    /***结果选中回调**/
    public interface SearchListener {
        /**
         * Receives the full pipe-joined item string of the tapped row.
         */
        public void onItemSelected(String szItemSel);
    }
}
