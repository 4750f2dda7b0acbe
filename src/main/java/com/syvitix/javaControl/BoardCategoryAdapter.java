/*
 * A list adapter for five fixed section names, each shown as a TextButton in its own LinearLayout.
 * setSelectedPosition marks the selected row and refreshes the list. selectCategory instead clamps
 * an index and passes it to the root view as a notification. The two paths are separate:
 * selectCategory does not refresh the list, and setSelectedPosition sends nothing.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;

public class BoardCategoryAdapter extends BaseAdapter {
	private Context mContext;
    public static String[]  sectionNames =
        new String[]{"综合板块","行业分类", "概念板块", "风格板块","地区板块"};
	private int mSelectedNo=0;
	/**
	 * The index remembered by selectCategory. It stays within 1 to 3.
	 */
	private int defaultSelect=1;
	public BoardCategoryAdapter(Context context) {
		mContext = context;
	}
    public void sendSelection(int nId){
        AppManager.getInstance().getRootView().NotifyNdkRoot(0x4111,nId+"");
    }

	public void selectCategory(int nIndex) {
		// Indexes outside 1 to 3 fall back to 1. For example, 0 or 4 both select 1, while 2 stays
		// 2.
		if(nIndex<1 ||3<nIndex)
			defaultSelect=1;
		else defaultSelect=nIndex;
		mSelectedNo = defaultSelect;
        // The index is sent as a decimal string, for example "2". The list is not redrawn here.
        sendSelection(mSelectedNo);
	}

	public void setSelectedPosition(int nNo) {
		mSelectedNo=nNo;
		notifyDataSetChanged();
	}

	public int getCount() {
        return sectionNames.length;
	}

	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, final ViewGroup parent) {
        // convertView is ignored, so each call builds a new layout and button. The view id is the
        // row position.
        LinearLayout layout = new LinearLayout(mContext);
		TextButton buttonSc = new TextButton(mContext);
		buttonSc.setId(position);
        buttonSc.setText(AppManager.getInstance().convertToTraditional(sectionNames[position]));
        buttonSc.getBackground().setAlpha(0);
		// The selected row gets the selected text color and its own image-name pair. Other rows
		// get the normal color and a different pair.
		if (this.mSelectedNo == position) {
			buttonSc.setTextColor(ThemeManager.getInstance().getTopBarColor("BtnTxtColor_Sel"));
			buttonSc.setImages("bkg_syzx_unsel","bkg_syzx_unsel");
		} else {
			buttonSc.setTextColor(ThemeManager.getInstance().getTopBarColor("BtnTxtColor"));
			buttonSc.setImages("bkg_syzx_sel","bkg_syzx_unsel");
		}
        buttonSc.setHeight(AppManager.getInstance().getCtrlHeight()) ;
        int nWidth = (int)(100*AppManager.getInstance().getScaleX());
        ViewGroup.LayoutParams LP_childlayout = new ViewGroup.LayoutParams(
        		nWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonSc.setLayoutParams(LP_childlayout);
        layout.addView(buttonSc);
        layout.setId(position);
        return layout;
	}

	/**
	 * Passes the event straight to the given child's onTouchEvent. A null child is ignored.
	 */
	public void dispatchTouch(MotionEvent event, View child) {
		if(null!=child){
			child.onTouchEvent(event);
		}
	}
}
