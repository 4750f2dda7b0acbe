/*
 * Shows a five-column table: a fixed caption row above a ListView whose rows are JSON objects
 * delivered through onNotify. SetZqInfo stores the security and, when its code is non-empty, sends
 * notification 1 to request data. Message 3 replaces the row store with an empty array, message 2
 * appends a JSON array of rows, and message 4 refreshes the list and then scrolls to the row whose
 * key "0" equals the selected date. The constructor builds the caption row and the shared column
 * layout params, which InitControl and every data row rely on.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RightsInfoView extends baseContrlView {
	/**
	 * Theme colors read once by InitColor; mSelectedTxtColor marks the row whose date equals
	 * mSelectedDate.
	 */
	private int mBackColor;
	private int mHeadTxtColor;
	private int mTxtColor;
	private int mSelectedTxtColor;

	private LinearLayout mTitleLayout;

	/**
	 * Zero-width params shared by caption and data cells, so columns line up; weights 0.28 + 4 ×
	 * 0.17 = 0.96 give the first column 0.28/0.96 ≈ 29% of the row and each other column ≈ 17.7%.
	 */
	private LinearLayout.LayoutParams mColumnParams0;
	private LinearLayout.LayoutParams mColumnParams1;
	private LinearLayout.LayoutParams mColumnParams2;
	private LinearLayout.LayoutParams mColumnParams3;
	private LinearLayout.LayoutParams mColumnParams4;

	// tdxZdyTextView alignment flags per column
	private int[] mColumnGravity = new int[] {
		4096, 16, 16, 16, 16
	};

	private LinearLayout mShowLayout = null;

	/**
	 * An empty code makes requestData return without sending anything.
	 */
	private String mszCode = "";
	private String mszName = "";
	private int mSetcode = 0;
	/**
	 * Compared with each row's key "0" read as a long; rows without that key read as -1.
	 */
	private long mSelectedDate = 0;
	private int mWidth = 0;
	private int mTitleHeight = 0;

	private boolean mLoaded = false;

	/**
	 * Row store; each element is read back with getString and parsed again as a JSONObject.
	 */
	private JSONArray mRowData = null;

	private ListView mListView = null;
	private RightsAdapter mAdapter = null;

	public RightsInfoView(Context context) {
		super(context);

		mszNativeCtrlClass = "UMobileQxbdV2";

		mRowData = new JSONArray();

		mWidth = AppManager.getInstance().GetWidth();
		mTitleHeight = AppManager.getInstance().toScaledPixel(26.0f);

		InitColor();

		// Must run before InitControl, which adds mTitleLayout to mShowLayout, and before any
		// getView, which reuses the column params created here.
		createTitleRow();

	}

	private void InitColor() {
		mBackColor = ThemeManager.getInstance().getGgcqczColor("BackColor");
		mHeadTxtColor = ThemeManager.getInstance().getGgcqczColor("HeadTxtColor");
		mTxtColor = ThemeManager.getInstance().getGgcqczColor("TxtColor");
		mSelectedTxtColor = ThemeManager.getInstance().getGgcqczColor("TxtColor2");
	}

	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr,
			Handler ahandler, Context context, UIViewBase aViewBase) {

		super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context,
				aViewBase);

		// Builds the view tree: a vertical layout holding the caption row at height mTitleHeight
		// and the list filling the rest.
		mShowLayout = new LinearLayout(context);
		mShowLayout.setOrientation(LinearLayout.VERTICAL);
		mShowLayout.setBackgroundColor(mBackColor);
		mAdapter = new RightsAdapter();

		mListView = new ListView(context);
		mListView.setAdapter(mAdapter);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});

		LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mTitleHeight);
		LinearLayout.LayoutParams lp_list = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// Caption row and list get the same right margin, so their weighted columns stay aligned.
		lp_title.setMargins(0, 0, AppManager.getInstance().toScaledPixel(15.0f), 0);
		lp_list.setMargins(0, 0, AppManager.getInstance().toScaledPixel(15.0f), 0);
		mShowLayout.addView(mTitleLayout, lp_title);
		mShowLayout.addView(mListView,lp_list);

		return 0;
	}

	private View createTitleRow() {
		mTitleLayout = new LinearLayout(mContext);
		mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		mTitleLayout.setBackgroundColor(mBackColor);

		JSONObject jsInfo = buildTitleInfo();

		tdxZdyTextView[] textArr = new tdxZdyTextView[5];

		for (int i = 0; i < 5; i++) {
			tdxZdyTextView text;

			text = new tdxZdyTextView(mContext);
			textArr[i] = text;
			text.setSkipClickStyle(true);
			text.setTextSize(AppManager.getInstance().scaleFontSize43(28.0f));
			text.setPaddingSymmetric(0, 0);
			// Same alignment flags as getView uses for data cells, so captions sit over their
			// values.
			text.setTextAlign(mColumnGravity[i] | 0x100);
			text.setTextColor(mHeadTxtColor);
			// Captions are looked up by the column index as a string key, matching
			// buildTitleInfo's keys "0" to "4".
			if (jsInfo != null)
				text.setText(AppManager.getInstance().convertToTraditional(jsInfo.optString("" + i, "")));

		}

		// layParam
		int nRowHeight = mTitleHeight;
		// Width 0 with a weight lets LinearLayout split the row width by weight alone.
		mColumnParams0 = new LinearLayout.LayoutParams(0, nRowHeight);
		mColumnParams1 = new LinearLayout.LayoutParams(0, nRowHeight);
		mColumnParams2 = new LinearLayout.LayoutParams(0, nRowHeight);
		mColumnParams3 = new LinearLayout.LayoutParams(0, nRowHeight);
		mColumnParams4 = new LinearLayout.LayoutParams(0, nRowHeight);

		mColumnParams0.weight = 0.28f;
		mColumnParams1.weight = 0.17f;
		mColumnParams2.weight = 0.17f;
		mColumnParams3.weight = 0.17f;
		mColumnParams4.weight = 0.17f;

		mTitleLayout.addView(textArr[0], mColumnParams0);
		mTitleLayout.addView(textArr[1], mColumnParams1);
		mTitleLayout.addView(textArr[2], mColumnParams2);
		mTitleLayout.addView(textArr[3], mColumnParams3);
		mTitleLayout.addView(textArr[4], mColumnParams4);

		return mTitleLayout;
	}

	@Override
	public View GetAddView() {
		return mShowLayout;
	}

	@Override
	public boolean IsInShow() {
		if (getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	@Override
	protected void onCtrlActivity(int nActivityFlag) {
		super.onCtrlActivity(nActivityFlag);
	}

	/**
	 * mShowLayout is the view handed out by GetAddView, so visibility is forwarded to it; it is
	 * null until InitControl runs.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		if (mShowLayout != null) {
			mShowLayout.setVisibility(visibility);
		}
	}

	/**
	 * Sends notification 1 with an empty tdxParam only when a code has been set.
	 */
	public void requestData() {
		if (mszCode == null || mszCode.isEmpty())
			return;

		tdxParam param = new tdxParam();
		OnCtrlNotify(1, param);
	}

	/**
	 * Messages 2 and 3 only change mRowData; the list is redrawn just on message 4, so rows become
	 * visible after a 3, 2…, 4 sequence.
	 */
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {

		switch (nMsgID) {
			case 2 :
				appendRows(param);
				break;
			case 3 :
				mRowData = new JSONArray();
				break;
			case 4 :
				refreshAndScroll();
				break;

			default :
				break;
		}

		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	/**
	 * Keys "0" to "4" are the column indices read back in createTitleRow.
	 */
	private JSONObject buildTitleInfo() {
		JSONObject jsTitle = new JSONObject();
		try {
			jsTitle.put("0", "权息日");
			jsTitle.put("1", "送转股");
			jsTitle.put("2", "分红");
			jsTitle.put("3", "配股");
			jsTitle.put("4", "配股价(元)");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsTitle;
	}

	/**
	 * Parses parameter 1 as a JSON array and appends its elements; any parse failure discards
	 * every row, e.g. three stored rows plus a malformed batch leave zero rows.
	 */
	public void appendRows(tdxParam param) {
		String szJsonParam = param.getParamByNo(1);
		try {
			JSONArray newJsArr = new JSONArray(szJsonParam);
			int nDataLen = newJsArr.length();
			for (int i = 0; i < nDataLen; i++) {
				mRowData.put(newJsArr.get(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
			mRowData = new JSONArray();
		}
		return;
	}

	/**
	 * The scroll runs 200 ms after notifyDataSetChanged on mHandler rather than directly after it,
	 * giving the list time to take the new row count.
	 */
	private void refreshAndScroll() {

		refreshAdapter();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollToSelected();

			}
		}, 200);

	}

	public void refreshAdapter() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Linear scan; the first row whose key "0" equals mSelectedDate is selected, rows that fail to
	 * parse are skipped, and with no match the position is left unchanged.
	 */
	public void scrollToSelected() {
		if (mListView == null || mRowData == null)
			return;

		for (int i = 0; i < mRowData.length(); i++) {
			JSONObject jsInfo = null;
			try {
				jsInfo = new JSONObject(mRowData.getString(i));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (jsInfo != null && jsInfo.optLong("0", -1) == mSelectedDate) {
				mListView.setSelection(i);
				return;
			}

		}
	}

	/**
	 * Only stores the date; it takes effect on the next getView or scrollToSelected.
	 */
	public void setSelectedDate(long nYMD) {
		mSelectedDate = nYMD;
	}

	/**
	 * Null code or name become empty strings before being passed on, then data is requested.
	 */
	public void SetZqInfo(int setcode, String code, String name) {
		mSetcode = setcode;
		mszCode = code != null ? code : "";
		mszName = name != null ? name : "";

		SetHqCtrlStkInfoEx(mszCode, mszName, mSetcode);

		requestData();
	}

	private class RightsAdapter extends BaseAdapter {

		public RightsAdapter() {
		}

		@Override
		public int getCount() {
			// Row count follows mRowData directly, so appended rows appear only after
			// notifyDataSetChanged.
			return mRowData == null ? 0 : mRowData.length();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Parses the row at position, reuses the recycled layout's five cells or creates them,
		 * sets text and color, then re-adds the cells with the shared column params.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			JSONObject jsInfo = null;
			try {
				if (position < mRowData.length()) {
					jsInfo = new JSONObject(mRowData.getString(position));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			LinearLayout layout;
			if (convertView != null) {
				layout = (LinearLayout) convertView;

			} else {
				layout = new LinearLayout(mContext);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setBackgroundColor(mBackColor);
			}

			float fTextSize = AppManager.getInstance().scaleFontSize43(28.0f);
			tdxZdyTextView text;
			tdxZdyTextView[] textArr = new tdxZdyTextView[5];
			for (int i = 0; i < 5; i++) {
				text = (tdxZdyTextView) layout.getChildAt(i);

				// New cells get size and padding once; recycled cells keep theirs.
				if (text == null) {
					text = new tdxZdyTextView(mContext);
					text.setSkipClickStyle(true);
					text.setTextSize(fTextSize);
					text.setPaddingSymmetric(0, 0);
				}
				text.setTag(position);

				text.setTextAlign(mColumnGravity[i] | 0x100);
				// Color is reset on every bind so a recycled cell that was highlighted returns to
				// the normal color.
				text.setTextColor(mTxtColor);

				if (jsInfo != null && jsInfo.length() != 0) {
					text.setText(AppManager.getInstance().convertToTraditional(jsInfo.optString(i + "", "")));
					// Every cell of the matching row is highlighted, not just the date cell.
					if (jsInfo.optLong("0", -1) == mSelectedDate) {
						text.setTextColor(mSelectedTxtColor);
					}
				}

				textArr[i] = text;
			}

			layout.setId(position);
			layout.removeAllViews();// 在复用convertView的时候，从新添加需要先remove
			layout.addView(textArr[0], mColumnParams0);
			layout.addView(textArr[1], mColumnParams1);
			layout.addView(textArr[2], mColumnParams2);
			layout.addView(textArr[3], mColumnParams3);
			layout.addView(textArr[4], mColumnParams4);

			return layout;
		}
	}
}
