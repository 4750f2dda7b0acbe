/*
 * Shows a list of JSON movement records for one security as a two-column grid, or a placeholder
 * when there are none. The host drives it with notify messages: message 2 clears the shared
 * dataArray, message 3 merges in a JSON batch, and message 4 rebuilds what is shown.
 * MovementAdapter reads dataArray directly, and each list row pairs two consecutive entries, so
 * getRowCount, refreshView and getView must agree on that pairing. InitControl must run before
 * refreshView or setVisibility can affect mShowLayout, since that container is created there.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControlV3.FourColumnTextRow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovementListCtrl extends baseContrlView
{
	/**
	 * Outer vertical container returned to the host; refreshView swaps its single child between
	 * the list and the placeholder view.
	 */
	private LinearLayout mShowLayout = null;
	private ListView mListView = null;
	private MovementAdapter adapter = null;
	/**
	 * Shared record store read by the adapter; each element is a JSON object or its string form,
	 * and two elements make one displayed row.
	 */
	private JSONArray dataArray = null;
	private int           rowHeight;
	private int mBackColor;
	private int mCtrlTxtColor;
	private int defaultLevel;
	private int upColor;
	private int downColor;
	private int mDivideColor;
	/**
	 * Kept as a field so refreshView can change its height in place and re-add the list with it.
	 */
	private LinearLayout.LayoutParams listLayoutParams = null;
	private int mNoteTxtColor;

	private int[] moduleFlags = null;

	public MovementListCtrl(Context context) 
	{
		super(context);
		
		mszNativeCtrlClass = "UMobileHqggYdListV3";
		dataArray = new JSONArray();
		// Every row is 35 scaled units high, and refreshView sizes the list as rows times this
		// value.
		rowHeight = AppManager.getInstance().toScaledPixel(35);
		loadModuleFlags();
		loadColors();
	}

	private void loadColors()
	{
		mBackColor = ThemeManager.getInstance().getHqDpydldColor("BackColor");
		mCtrlTxtColor = ThemeManager.getInstance().getHqDpydldColor("CtrlTxtColor");
		upColor = ThemeManager.getInstance().getHqDpydldColor("Up");
		downColor = ThemeManager.getInstance().getHqDpydldColor("Down");
		defaultLevel = ThemeManager.getInstance().getHqDpydldColor("Level");
		mDivideColor = ThemeManager.getInstance().getHqDpydldColor("DivideColor");
		mNoteTxtColor = ThemeManager.getInstance().getHqDpydldColor("NoteTxtColor");
	}

	private void loadModuleFlags()
	{
		// Holds one entry for each index from 0 to 35, set to 1 when that index is open and 0
		// otherwise.
		moduleFlags = new int[36];
		for (int i = 0; i < moduleFlags.length; i++)
		{
			moduleFlags[i] = ZdyFxtSettings.getInstance().isZljkOpen(i) ? 1 : 0;
		}
	}

	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr,Handler ahandler, Context context, UIViewBase aViewBase)
	{
		super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);

		setupListView(context);

		mShowLayout = new LinearLayout(context);
		mShowLayout.setOrientation(LinearLayout.VERTICAL);
		mShowLayout.setBackgroundColor(mBackColor);

		// Initial list height is one third of the screen height, until the first refresh with data
		// replaces it with a height based on row count.
		listLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().GetHeight() / 3);
		mShowLayout.addView(mListView,listLayoutParams);

		return 0;
	}

	private void setupListView(Context context)
	{

		adapter = new MovementAdapter();
		mListView  = new ListView(context);
		mListView.setAdapter(adapter);
		
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
		// The list is disabled, so rows take no touch input and the empty click listener below
		// never acts.
		mListView.setEnabled(false);
		mListView.setBackgroundColor(mBackColor);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
			}
		});
	}

	private View createNoDataView()
	{
		LinearLayout layout = new LinearLayout(mContext);
		layout.setBackgroundColor(mBackColor);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView  BtnNull = new TextView(mContext);
		BtnNull.setBackgroundDrawable(AppManager.getInstance().getDrawable("btn_no_data"));

		TextView  nullDes = new TextView(mContext);
		nullDes.setTextColor(mNoteTxtColor);
		nullDes.setPadding(0, AppManager.getInstance().toScaledPixel(10), 0, 0);
		nullDes.setText("暂无异动记录");
		nullDes.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		nullDes.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(35)));

		final int nBtnWidth   = AppManager.getInstance().toScaledPixel(65);
		//按钮高度约为宽度1.3倍
		LinearLayout.LayoutParams lP_btn = new LinearLayout.LayoutParams(nBtnWidth, (int)((double)nBtnWidth*1.31));
		lP_btn.setMargins(0, 0, 0, 0);


		LinearLayout lyBtn = new LinearLayout(mContext);
		lyBtn.setOrientation(LinearLayout.HORIZONTAL);
		lyBtn.setBackgroundColor(mBackColor);
		lyBtn.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lyBtn.addView(BtnNull,lP_btn);
		// The icon sits at the bottom of a 200-unit band, and the text area below it is 120 units
		// high with the text aligned to its top.
		LinearLayout.LayoutParams LP_T = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(200));
		LinearLayout.LayoutParams LP_B = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(120));
		layout.addView(lyBtn,LP_T);
		layout.addView(nullDes,LP_B);

		return layout;
	}

	@Override
	public View GetAddView()
	{
		return mShowLayout;
	}

	@Override
	public boolean IsInShow()
	{
		return (this.getVisibility() == VISIBLE);
	}

	@Override
	protected void onCtrlActivity(int nActivityFlag)
	{


		super.onCtrlActivity(nActivityFlag);
	}

	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		// mShowLayout only exists after InitControl, so visibility changes before that affect only
		// this view.
		if (mShowLayout != null)
			mShowLayout.setVisibility(visibility);
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
	{
		switch(nMsgID)
		{
		// Each handled message is also passed on to the base class after local handling.
		case  2:
			dataArray = new JSONArray();
			break;
		case  3:
			appendJsonData(param);
			break;
		case  4:
			refreshView();
			break;
		}

		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	public void appendJsonData(tdxParam param)
	{
		if (dataArray == null)
			return;
		// The batch is the JSON array text in parameter 1.
		String szJsonParam = param.getParamByNo(1);
		JSONArray oldJsArr = dataArray;
		try {
			JSONArray newArray = new JSONArray();
			// The new batch comes first, and the earlier entries are appended after it. For
			// example, old [a,b] plus batch [c] gives [c,a,b].
			dataArray = new JSONArray(szJsonParam);
			for (int i= 0; i < oldJsArr.length(); i++){
				dataArray.put(oldJsArr.get(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// If parsing fails, the previous contents are restored, so a bad batch leaves the list
			// unchanged.
			dataArray = oldJsArr;
		}
	}

	private void refreshView(){
		if (dataArray == null)
			return;

		if (dataArray.length() == 0)
		{
			LinearLayout.LayoutParams lp_NoData = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// The current child is removed first so the container never holds the list and the
			// placeholder at the same time.
			mShowLayout.removeAllViews();
			mShowLayout.addView(createNoDataView(),lp_NoData);
		}
		else
		{
			// The list is sized to show every row at once. For example, 5 records give 3 rows, so
			// the height is 3 times rowHeight.
			listLayoutParams.height = getRowCount()*rowHeight;
			mShowLayout.removeAllViews();
			mShowLayout.addView(mListView,listLayoutParams);
			if (adapter != null)
				adapter.notifyDataSetChanged();
		};

	}

	private int getRowCount()
	{
		// Ceiling of length divided by two, so an odd last record still gets a row of its own. For
		// example, 7 gives 3 + 1 = 4, and 0 gives 0.
		return dataArray == null ? 0 :(dataArray.length()/2)+dataArray.length()%2 ;
	}

	public void SetZqInfo(int setcode,String code,String name)
	{
		String szCode = (code == null) ? "" : code;
		String szName = (name == null) ? "" : name;
		SetHqCtrlStkInfoEx(szCode, szName, setcode);
		
		// Switching security drops the old records before notifying with message 1 and an empty
		// parameter.
		dataArray = new JSONArray();
		tdxParam param = new tdxParam();
		OnCtrlNotify(1, param);
	}

	private class MovementAdapter extends BaseAdapter
	{
		public int getCount()
		{
			return getRowCount();
		}

		public Object getItem(int arg0)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			JSONObject jsInfoLeft = null;
			JSONObject jsInfoRight = null;
			try {

				if(position*2 < dataArray.length())
					jsInfoLeft = new JSONObject(dataArray.getString(position*2));
				if(position*2+1 < dataArray.length())
					jsInfoRight = new JSONObject(dataArray.getString(position*2+1));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A recycled layout keeps its orientation and color, but its children are still
			// removed and rebuilt below.
			LinearLayout layout = ((convertView != null) ? (LinearLayout) convertView : new LinearLayout(mContext));
			if(convertView == null){
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setBackgroundColor(mBackColor);
			}

			FourColumnTextRow textLeft = new FourColumnTextRow(mContext);
			textLeft.GetShowView().setId(position);
			textLeft.setText3Visibility(View.GONE);
			textLeft.setMarginsTb(5);
			// Column three is hidden and has zero weight, so the remaining width splits 0.3, 0.3
			// and 0.4 between the time, badge and value columns.
			textLeft.setWeights(0.3f, 0.3f, 0.f, 0.4f);
			textLeft.setTextSizeAll(AppManager.getInstance().scaleFontSize43(28));
			textLeft.setText1Padding(AppManager.getInstance().toScaledPixel(0), 0);
			textLeft.setText4Padding(0, AppManager.getInstance().toScaledPixel(0));
			textLeft.setBackgroundColor(mBackColor);
			if (jsInfoLeft != null)
			{
				// Field S supplies the color for the first and fourth texts and for the badge, and
				// falls back to the theme's Level color when it is absent.
				textLeft.setText1Color(jsInfoLeft.optInt("S",defaultLevel));
				textLeft.setText4Color(jsInfoLeft.optInt("S",defaultLevel));
				textLeft.setText1(jsInfoLeft.optString("T",""));
				textLeft.setText2(jsInfoLeft.optString("W",""));
				textLeft.setText3(jsInfoLeft.optString("N",""));
				textLeft.setText4(jsInfoLeft.optString("V",""));
				textLeft.setText2Color(mCtrlTxtColor);
				textLeft.setText2Background(AppManager.getInstance().createRoundRectDrawable(jsInfoLeft.optInt("S",defaultLevel)));
			}
			FourColumnTextRow textRight = new FourColumnTextRow(mContext);
			textRight.GetShowView().setId(position);
			textRight.setText3Visibility(View.GONE);
			textRight.setMarginsTb(5);
			textRight.setWeights(0.3f, 0.3f, 0.f, 0.4f);
			textRight.setTextSizeAll(AppManager.getInstance().scaleFontSize43(28));
			textRight.setText1Padding(AppManager.getInstance().toScaledPixel(0), 0);
			textRight.setText4Padding(0, AppManager.getInstance().toScaledPixel(0));

			textRight.setBackgroundColor(mBackColor);
			if (jsInfoRight != null)
			{
				textRight.setText1Color(jsInfoRight.optInt("S",defaultLevel));
				textRight.setText4Color(jsInfoRight.optInt("S",defaultLevel));
				textRight.setText1(jsInfoRight.optString("T",""));
				textRight.setText2(jsInfoRight.optString("W",""));
				textRight.setText3(jsInfoRight.optString("N",""));
				textRight.setText4(jsInfoRight.optString("V",""));
				textRight.setText2Color(mCtrlTxtColor);
				textRight.setText2Background(AppManager.getInstance().createRoundRectDrawable(jsInfoRight.optInt("S", defaultLevel)));
			}
			LinearLayout.LayoutParams LP_RL;
			LinearLayout.LayoutParams LP_RR;
			LP_RL = new LinearLayout.LayoutParams(0, rowHeight);
			LP_RR = new LinearLayout.LayoutParams(0, rowHeight);

			LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(AppManager.getInstance().toScaledPixel(1), ViewGroup.LayoutParams.MATCH_PARENT);
			// Equal weights on zero-width cells split the row in half, with a one-unit divider
			// between the two halves.
			LP_RL.weight = 0.5f;
			LP_RR.weight = 0.5f;
			LP_RL.setMargins(AppManager.getInstance().toScaledPixel(10), 0, AppManager.getInstance().toScaledPixel(5), 0);
			LP_RR.setMargins(AppManager.getInstance().toScaledPixel(5), 0, AppManager.getInstance().toScaledPixel(10), 0);

			layout.setId(position);
			layout.removeAllViews();
			layout.addView(textLeft.GetShowView(),LP_RL);
			layout.addView(ZdyFxtSettings.getInstance().createDividerView(ThemeManager.getInstance().getHqDpydldColor("DivideColor")),lp_border);
			layout.addView(textRight.GetShowView(),LP_RR);
			return layout;
		}

	}
}
