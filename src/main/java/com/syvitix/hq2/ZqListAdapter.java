/*
 * Lists stock names from ZdyFxtSettings as one text row each, highlights a chosen stock and
 * reports row clicks. The constructor copies the settings' data array into dataArray and derives
 * itemNames from it. selectByCode and the click handler then look entries up in dataArray by
 * position, parsing each entry anew into a StockInfo. setItemHeight should be called before rows
 * are shown, as the height starts at 0.
 */
package com.syvitix.hq2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.StockInfo;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONArray;

public class ZqListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Built once in the constructor; later changes to ZdyFxtSettings are not picked up.
	 */
	private String[] itemNames = new String[0];
	/**
	 * Index of the highlighted row, or -1 for none.
	 */
	private int mPosition = -1;
	private JSONArray dataArray;
	private OnItemClickListener clickListener;
	private int mItemHeight = 0;

	public ZqListAdapter(Context context) {
		mContext = context;
		itemNames = buildNameItems();
	}

	/**
	 * Copies each entry as a string into a new dataArray, using "" for entries that are not
	 * strings; with no settings array the result is empty.
	 */
	private JSONArray buildDataArray(){
		dataArray = new JSONArray();
		JSONArray jsDataArray= ZdyFxtSettings.getInstance().getDataArray();
		if(jsDataArray == null){
			return dataArray;
		}
		
		for(int i = 0;i<jsDataArray.length();i++){
			dataArray.put(jsDataArray.optString(i, ""));
		}
		return dataArray;
	}
	
	private String[] buildNameItems() {
		JSONArray jsDataArray= buildDataArray();
		String[] szNameItems;
		// Zero or one entries fall back to six fixed placeholder characters, one per row, so a
		// single stock is not listed by its name.
		if (jsDataArray == null || jsDataArray.length() <= 1) {
			szNameItems = new String[] { "无", "列", "表", "可", "切", "换" };
		} else {
			int nNLen = jsDataArray.length();
			szNameItems = new String[ nNLen];
			for(int i=0;i<nNLen;i++){
				StockInfo tdxGgxx = new StockInfo(jsDataArray.optString(i, ""));
				szNameItems[i] = tdxGgxx.mszZqmc;
			}
		}
		return szNameItems;
	}

	public void setItemHeight(int nHeight){
		mItemHeight = nHeight;
	}
	@Override
	public int getCount() {
		return itemNames == null ? 0 : itemNames.length;
	}

	public void selectByCode(String szCode, int nSetcode) {
		// The selection is cleared first, so a code that is not found leaves nothing selected;
		// only a match calls notifyDataSetChanged.
		mPosition = -1;
		if(szCode == null || szCode.length() ==0 || dataArray==null||dataArray.length()==0){
			return;
		}
		
		for(int i=0;i< dataArray.length();i++){
			StockInfo tdxGgxx = new StockInfo(dataArray.optString(i, ""));
			// Both the code and the set code must match, and the first match wins.
			if(tdxGgxx.mszZqdm != null && szCode.contentEquals(tdxGgxx.mszZqdm) && nSetcode == tdxGgxx.mSetCode) {
				mPosition = i;
				notifyDataSetChanged();
				return;
			}
		}
	}

	private StockInfo findItem(String szName,int nIndex){
		if(szName == null || szName.length() ==0 || dataArray==null||dataArray.length()==0){
			return null;
		}
		
		for(int i=0;i< dataArray.length();i++){
			StockInfo tdxGgxx = new StockInfo(dataArray.optString(i, ""));
			// The index check ties the name to its row, so stocks with the same name are told
			// apart by position; for example, a click on row 3 can only match entry 3.
			if(tdxGgxx.mszZqmc != null && szName.contentEquals(tdxGgxx.mszZqmc) && nIndex == i) {
				return tdxGgxx;
			}
		}
		return null;
	}
	@Override
	public Object getItem(int arg0) {
		// No item objects are exposed; rows are reached through their positions.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout;
		if (convertView != null) {
			layout = (LinearLayout) convertView;
		} else {
			layout = new LinearLayout(mContext);
			layout.setBackgroundColor(ThemeManager.getInstance().getHpZxgListColor("BackColor"));
		}
		tdxZdyTextView textView;
		// A recycled row keeps its text view as child 0 and reuses it; a new row has no child, so
		// a new text view is made.
		textView = (tdxZdyTextView) layout.getChildAt(0);
		if (textView == null) {
			textView = new tdxZdyTextView(mContext);
			textView.setTextAlign(4352);
			textView.setSkipClickStyle(true);
		}
		
		textView.setText(AppManager.getInstance().convertToTraditional(itemNames[position]));
		textView.setTextSize(AppManager.getInstance().scaleFontSize43(31.0F));
		textView.setBackgroundColor(ThemeManager.getInstance().getHpZxgListColor("BackColor"));

		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null && v instanceof tdxZdyTextView) {
					// The view id was set to the row position in getView, so it indexes both
					// itemNames and dataArray.
					StockInfo ggxxUtil = findItem(itemNames[v.getId()],v.getId());
					if(ggxxUtil!=null){
						clickListener.onItemClick(ggxxUtil.mszZqmc, ggxxUtil.mszZqdm, ggxxUtil.mSetCode);
					}
				}
			}
		});
		if (mPosition == position) {
			textView.setTextColor(ThemeManager.getInstance().getHpZxgListColor("TxtColor_Sel"));
		} else {
			textView.setTextColor(ThemeManager.getInstance().getHpZxgListColor("TxtColor"));
		}
		LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);

		textView.setLayoutParams(LP_childlayout);
		// The click listener reads this id back as the row position.
		textView.setId(position);

		layout.setId(position);
		// Removing the old children first keeps a reused row from holding a second copy of the
		// same text view.
		layout.removeAllViews();
		layout.addView(textView);

		return layout;
	}

	public void setItemClickListener(OnItemClickListener listener) {
		this.clickListener = listener;
	}

	public interface OnItemClickListener {
		abstract void onItemClick(String szName, String szCode, int nSetcode);
	}
}
