/*
 * Builds a grid of ChooseItem toggles, three per row, with one toggle per JSON entry naming a
 * group. Each group that already holds the given stock is pre-checked. Membership is asked of the
 * root view by sending an ExistZXG JSON message carrying the group name, stock code and set code.
 * Toggles are forwarded to the ZxgSelectListener set with setChooseListener, and the layout to
 * display comes from GetShowView.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ThemeManager;

import org.json.JSONArray;

public class ZxgGridView extends View{
	private LinearLayout mLayout;
	
	private Context mContext;
	
	private int mBackColor;
	private int mTextColor;
	private int mTitleBackColor;
	private int mTitleHeight;
	private int mNoteColor;
	
	public ZxgGridView(Context context, StockInfo stkInfo, JSONArray jsArray){
		
		super(context);
		mContext = context;
		
		initColors();
		
		mLayout = new LinearLayout(mContext);		
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(mBackColor);
		
		loadItems(stkInfo, jsArray);
	}
	
	private void initColors(){
		mTitleHeight = (int)(0.85 * AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getGGBarFontSize("Height")));
		mBackColor = ThemeManager.getInstance().getMsgBoxColor("BackColor");
		mTextColor = ThemeManager.getInstance().getMsgBoxColor("TxtColor");
		mTitleBackColor = ThemeManager.getInstance().getMsgBoxColor("BackColor");
		mNoteColor = ThemeManager.getInstance().getMsgBoxColor("TxtNoteColor");
	}

	private void loadItems(StockInfo stkInfo, JSONArray jsArray){
		// A null or empty array leaves the layout with no rows.
		if (jsArray == null || jsArray.length() < 1)
			return;
		
		LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		// Each cell is a third of 92% of the screen width and 62 scaled units high. With a width
		// of 1080, (int)993.6 is 993, and dividing by 3 gives 331 px.
		LinearLayout.LayoutParams rowLyParams = new LinearLayout.LayoutParams((int)(0.92 * AppManager.getInstance().GetWidth()) / 3, AppManager.getInstance().toScaledPixel(62)); 
		
		// With 7 entries this gives 3 rows, holding indices 0 to 2, 3 to 5 and 6. The inner loop
		// breaks once the index reaches the array length.
		int nRow = jsArray.length() / 3 + 1; 
		for (int i = 0; i < nRow; i++)
		{
			LinearLayout rowLayout = new LinearLayout(mContext);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setBackgroundColor(mBackColor);
			for (int j = 0; j < 3; j++)
			{
				int nConut = i * 3 + j;
				if (jsArray.length() <= nConut)
					break;
				
				ChooseItem fzCtrl = new ChooseItem(mContext, null);
				fzCtrl.setTextColor(mTextColor);
				fzCtrl.setBackgroundColor(mBackColor);
				// A failure while reading the entry or querying membership leaves the item
				// unchecked, but it is still added to the row.
				try {
					String szName = jsArray.getJSONObject(nConut).optString("Name", "");
					String szGroupId = jsArray.getJSONObject(nConut).optString("GroupName", "");
					fzCtrl.setItemData(szName, "", szGroupId);
					
					// 检测自选股
					JsonMessage theMsg = new JsonMessage("ExistZXG");
					theMsg.addStringParam(szGroupId);
					theMsg.addStringParam(stkInfo.mszCode);
					theMsg.addIntParam(stkInfo.mSetcode);

					// The item is checked only when the reply is non-null and contains the
					// character 1.
					String inZxg = AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
					if(inZxg != null && inZxg.contains("1") ){
						fzCtrl.setChecked(true);
					}

				} catch (Exception e)
				{

				}
				
				// mChooseListener is read at tap time, so a listener set after construction still
				// receives events.
				fzCtrl.setOnChooseListener(new ChooseItem.OnChooseListener() {
					@Override
					public void onChoose(boolean bChoose, String szName, String szGroupID) {
						if (mChooseListener != null)
						{
							mChooseListener.onItemChecked(bChoose, szName, szGroupID);
						}
					}
				});
				
				rowLayout.addView(fzCtrl.GetShowView(), rowLyParams);
			}
			
			mLayout.addView(rowLayout, lyParams);
		}
	}
	
	public View GetShowView() {
		return mLayout;
	}
	
	

	//子项选择事件
	public interface ZxgSelectListener {
		void onItemChecked(boolean bChoose, String szName, String szGroupID);
	}
	private ZxgSelectListener mChooseListener;
	public void setChooseListener(ZxgSelectListener listener){
		mChooseListener = listener;
	}
	
	/**
	 * Holds the stock code and set code sent in each membership query.
	 */
	public static class StockInfo {
		public String mszCode;
		public int mSetcode;
		public StockInfo(String szCode, int nSetcode) {
			mszCode = "";
			mszCode = szCode;
			mSetcode = nSetcode;
		}
	}
}
