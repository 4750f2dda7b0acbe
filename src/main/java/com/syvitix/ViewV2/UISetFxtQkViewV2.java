/*
 * Builds a one-row screen for the K-line gap count (QkSl). It edits the stored value directly,
 * with no offset, and saves it to ZdyFxtSettings when the view exits. Unlike the window-count
 * screens, InitCtrl adds the label and field straight into the horizontal root that InitView
 * creates, so InitView must set mLayout before calling it.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.menu.MenuConfigManager;

public class UISetFxtQkViewV2 extends UIViewBase
{
	private LinearLayout mLayout = null;
	private tdxZdyTextView mLabelText = null;
	private EditText mEditText = null;
	public UISetFxtQkViewV2(Context context) {
		super(context);
		mPhoneTobBarTxt = "设置K线缺口数";
		mPhoneTopbarType = 23;
		mbUseZdyTitle = true;
		if(MenuConfigManager.getInstance() != null)
		{
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("FXTQK");
		}
	}
	
	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		
		// The root is horizontal because the label and field sit side by side directly inside it.
		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setBackgroundColor(ThemeManager.getInstance().getZdzqColor("BackColor"));
		SetShowView(mLayout);
		
		InitCtrl();
		return mLayout;
	}
	
	private void InitCtrl()
	{
		// Shown exactly as stored, without the minus-one used by the window-count screens.
		String szValue = "" +  ZdyFxtSettings.getInstance().getQkSl();
		int nBackColor = ThemeManager.getInstance().getZdzqColor("BackColor1");
		int nTxtColor = ThemeManager.getInstance().getZdzqColor("TxtColor");
		int nInputColor = ThemeManager.getInstance().getZdzqColor("InputColor");
		
		LinearLayout.LayoutParams LP_Right0 = new LinearLayout.LayoutParams(0, AppManager.getInstance().toScaledPixel(55));
		LinearLayout.LayoutParams LP_Right1 = new LinearLayout.LayoutParams(0, AppManager.getInstance().toScaledPixel(49));
		LP_Right0.setMargins(0, AppManager.getInstance().toScaledPixel(18), 0, 0);
		LP_Right1.setMargins(AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(21), AppManager.getInstance().toScaledPixel(20), AppManager.getInstance().toScaledPixel(3));
		// Zero widths with these weights split the space left after margins, about 78% for the
		// label and 22% for the field.
		LP_Right0.weight = (float)0.78;
		LP_Right1.weight = (float)0.22;
		
		mLabelText  = new tdxZdyTextView(mContext);
		mLabelText.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(15), 0);
		mLabelText.setTextColor(nTxtColor);
		mLabelText.setText("显示未回补跳空缺口个数");
		mLabelText.setTextSize(AppManager.getInstance().scaleFontSize43(35));
		mLabelText.setTextAlign(257);
		mEditText = new EditText(mContext);
		mEditText.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(35)));
		mEditText.setText(szValue);
		mEditText.setGravity(Gravity.CENTER);
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mEditText.setBackgroundColor(nBackColor);
		mEditText.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawableInset(nInputColor,1));
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);	
		mEditText.requestFocus();
		mEditText.setSelection(szValue.length());
		
		mLayout.addView(mLabelText, LP_Right0);
		mLayout.addView(mEditText, LP_Right1);
		// Replaces the BackColor set in InitView, so the row ends up with the BackColor1
		// background.
		mLayout.setBackgroundColor(nBackColor);
	}
	
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		
	}

	@Override
	public void ExitView() {
		super.ExitView();
		
		// Runs after the base exit; a never-built view has a null field, which saves 0.
		SaveData();
	}
	
	private void SaveData()
	{
		ZdyFxtSettings.getInstance().setQkSl(GetEditValue());
	}
	
	public int GetEditValue()
	{
		// Returns 0 for a missing field, blank text, or text that fails to parse, such as "abc" or
		// a number past int range, so each of these saves a gap count of 0.
		int nValue = 0;
		if(mEditText == null)
			return nValue;

		try{
			String szEditTxt = mEditText.getText().toString().trim();
			if(szEditTxt == null || szEditTxt.length() == 0)
				return nValue;
			nValue = Integer.parseInt(szEditTxt);

		}catch(Exception ex)
		{
			nValue = 0;
		}
		return nValue;
	}
}
