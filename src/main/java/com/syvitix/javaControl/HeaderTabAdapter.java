/*
 * A list adapter that builds a row of segmented tab buttons from a header array, with text only.
 * Each tab gets an equal share of the configured width. Its background image name depends on
 * whether it is the first, a middle or the last tab and whether it is selected.
 * setSelectedPosition stores the selection and asks the list to rebuild, so getView and
 * pickBackground read the new index.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;

public class HeaderTabAdapter extends BaseAdapter {
	private Context mContext;
	private String[] headers;
	/**
	 * Names of the background images. The first and last tabs use separate left and right images,
	 * and every tab between them uses the middle ones.
	 */
	private String midSelBackground="bkg_Jy_MidSel";
	private String midUnSelBackground="bkg_Jy_MidUnSel";
	private String rightSelBackground="bkg_Jy_RightSel.9";
	private String rightUnSelBackground="bkg_Jy_RightUnSel.9";
	private String leftSelBackground="bkg_Jy_LeftSel.9";
	private String leftUnSelBackground="bkg_Jy_LeftUnSel.9";
	private App myApp = null;
	private int selTextColor,unSelTextColor;
	private int mSelectedNo=0;
	
	/**
	 * The total width shared by all tabs. It is 100 scaled px unless setItemWidth changes it.
	 */
	private int mWidth=0;
	private float textSize=0;
	public HeaderTabAdapter(String[] hdrs,Context context){
		mContext=context;
		myApp = (App) context.getApplicationContext();
		mWidth=AppManager.getInstance().toScaledPixel(100);
		headers=hdrs;
		selTextColor= ThemeManager.getInstance().getTopBarColor("BtnTxtColor_Sel");
		unSelTextColor= ThemeManager.getInstance().getTopBarColor("BtnTxtColor");
	}
	
	public void setTextColors(int nSelTxtColor,int nUnSelTxtColor){
		selTextColor=nSelTxtColor;
		unSelTextColor=nUnSelTxtColor;
	}

	public void setItemWidth(int nWidth){
		mWidth=nWidth;			
	}
	
	public void setTabTextSize(float fSize){
		this.textSize=fSize;
	}
	
	public int getCount() {
		return headers!=null?headers.length:0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int nSize=1;
		String szQryFuncName="";
		if(headers!=null){
			nSize=headers.length;
			// Any header that contains "负债" is shown as just that word. Other headers are shown
			// unchanged.
			if(headers[position].contains("负债")){
				szQryFuncName = "负债";
			}else{
				szQryFuncName = headers[position];
			}
		}
		LinearLayout layout = new LinearLayout(mContext);
		layout.setGravity(Gravity.CENTER);
		// Tab只显示文字
		TextButton button = new TextButton(mContext);
		button.setText(szQryFuncName);
		button.getBackground().setAlpha(0);
		button.setTextSize(textSize*0.8f);
		// The same name is passed for both images, so a tab does not change its image when
		// pressed. Only the selection changes it.
		button.setImages(pickBackground(position,nSize),pickBackground(position,nSize));
		if (this.mSelectedNo == position) {
			button.setTextColor(selTextColor);
		} else {
			button.setTextColor(unSelTextColor);
		}
		button.setPadding(0, 0, 0, 0);
		button.setHeight(AppManager.getInstance().getCtrlHeight());
		// For example, with the default 100 scaled px and 4 headers, each tab is a quarter of that
		// width. Integer division drops any remainder.
		ViewGroup.LayoutParams LP_childlayout = new ViewGroup.LayoutParams(
				mWidth / nSize, ViewGroup.LayoutParams.MATCH_PARENT);
		button.setLayoutParams(LP_childlayout);
		layout.addView(button);
		layout.setId(position);
		return layout;
	}

	protected String pickBackground(int nNo,int nMax){
		// With 3 tabs and selection 1, positions 0, 1 and 2 get leftUnSel, midSel and rightUnSel.
		// A single tab always gets a left image, and an index out of range gets "".
		if(nNo>=0&&nNo<nMax){
			if(nNo==0){
				return nNo==mSelectedNo?leftSelBackground:leftUnSelBackground;
			}
			if(nNo==nMax-1){				
				return nNo==mSelectedNo?rightSelBackground:rightUnSelBackground;
			}
			return nNo==mSelectedNo?midSelBackground:midUnSelBackground;
		}
		return "";
	}

	/**
	 * The new position takes effect only through the rebuild that notifyDataSetChanged starts.
	 */
	public void setSelectedPosition(int position) {
		mSelectedNo=position;
		notifyDataSetChanged();
	}
}
