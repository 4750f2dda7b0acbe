/*
 * Edits four custom chart periods, each a number plus a minute or day choice, and saves them to
 * ZdyFxtSettings on exit as an action string, a value and a display name. The constructor builds
 * the four InputRowView rows once. InitView lays them out and then calls InitCtrlData to fill them
 * from the stored settings, so the rows must exist before data is loaded. List index i maps
 * directly onto stored period slot i, for i from 0 to 3.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.javaControlV3.InputRowView;

import java.util.ArrayList;

public class UISetFxtZqViewV2 extends UIViewBase{

	private final static int ZQCTRL_NUM = 4;
	private ArrayList<InputRowView> mSetCtrlList;
	
	public UISetFxtZqViewV2(Context context) {
		super(context);
		mPhoneTobBarTxt = "设置周期";
		mPhoneTopbarType = 23;
		mbUseZdyTitle = true;
		InitCtrl(context);
		if(MenuConfigManager.getInstance() != null)
		{
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("FXTZQ");
		}
	}

	private void InitCtrl(Context context)
	{
		// With no context the list stays null. The checks in InitView, InitCtrlData and SaveZqData
		// then skip all of their work.
		if(context == null)
			return;
		
		mSetCtrlList = new ArrayList<InputRowView>(0);
		for(int i = 0; i < ZQCTRL_NUM; i++)
		{
			InputRowView setFxtZqCtrl = new InputRowView(context);
			setFxtZqCtrl.setLabelText("周期" + (i+1));
			setFxtZqCtrl.setEditText("0");
			// Tap 0 is minutes and tap 1 is days; InitCtrlData and SaveZqData both depend on this
			// order.
			setFxtZqCtrl.setTapItems("分", "日", "");
			mSetCtrlList.add(setFxtZqCtrl);
		}
	}
	
	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(ThemeManager.getInstance().getZdzqColor("BackColor"));
		SetShowView(layout);
		
		LinearLayout.LayoutParams lp_Ctrl0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().toScaledPixel(65));

		LinearLayout.LayoutParams lp_CtrlA = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().toScaledPixel(65));
		// Only the first row gets a 15 scaled px gap from the top; the others are separated by 1
		// scaled px.
		lp_Ctrl0.setMargins(0, AppManager.getInstance().toScaledPixel(15), 0, 0);
		lp_CtrlA.setMargins(0, AppManager.getInstance().toScaledPixel(1), 0, 0);
		for(int i = 0; i < ZQCTRL_NUM; i++)
		{
			LinearLayout.LayoutParams lp_Ctrl = lp_CtrlA;
			if(i == 0)
				lp_Ctrl = lp_Ctrl0;
			
			
			// Rows are added only when all four were built, so the layout never shows a partial
			// set.
			if(mSetCtrlList != null && mSetCtrlList.size() == ZQCTRL_NUM)
			{
				if(mSetCtrlList.get(i) != null)
					layout.addView(mSetCtrlList.get(i).GetShowView(), lp_Ctrl);
			}
		}
		
		InitCtrlData();
		
		return layout;
	}
	
	private void InitCtrlData()
	{
		if(mSetCtrlList == null || mSetCtrlList.size() != ZQCTRL_NUM)
			return;
		
		for(int i = 0; i < ZQCTRL_NUM; i++)
		{
			InputRowView zQCtrl = mSetCtrlList.get(i);
			// A missing row or field ends loading early, leaving any later rows at "0".
			if(zQCtrl == null)
				return;
			
			EditText zqEdit = zQCtrl.getEditTextView();
			if(zqEdit == null)
				return;
			
			String szValue =  "" + ZdyFxtSettings.getInstance().getZdyzqValue(i);
			zqEdit.setText(szValue);
			
			if(i == 0)
			{
				zqEdit.setFocusable(true);
				zqEdit.setFocusableInTouchMode(true);	
				zqEdit.requestFocus();
				zqEdit.setSelection(szValue.length());
			}
			// Minutes is the default; only a stored action of LAB_FXT_DAYN switches the row to
			// days.
			zQCtrl.selectTap(0);
			String  szAction = ZdyFxtSettings.getInstance().getZdyzqAction(i);
			if(szAction.contentEquals("LAB_FXT_DAYN"))
				zQCtrl.selectTap(1);
		}
	}
	
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		
	}

	@Override
	public void ExitView() {
		super.ExitView();
		
		SaveZqData();
	}
	
	private void SaveZqData()
	{
		if(mSetCtrlList == null || mSetCtrlList.size() != ZQCTRL_NUM)
			return;
		
		for(int i = 0; i < ZQCTRL_NUM; i++)
		{
			InputRowView zQCtrl = mSetCtrlList.get(i);
			// A null row stops saving, so the later slots keep their previous stored values.
			if(zQCtrl == null)
				return;
			int nValue = zQCtrl.GetEditValue();
			// For example, 30 with tap 0 saves LAB_FXT_MINN and "30分", while 30 with tap 1 saves
			// LAB_FXT_DAYN and "30日".
			String szName = nValue + "分";
			String szAction = "LAB_FXT_MINN";
			if(zQCtrl.getSelectedTap() == 1)
			{
				szAction  = "LAB_FXT_DAYN";
				szName = nValue + "日";
			}

			ZdyFxtSettings.getInstance().saveZdyzq(i, szAction, nValue, szName);
		}
	}
}
