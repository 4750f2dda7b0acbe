/*
 * Shows the full tick-by-tick trade list for one security in a full-screen TickDetailListView.
 * setBundleData reads the security from a "zqinfo" JSON string and sets the title to the name
 * followed by the code. InitView then passes that security to the list, so the bundle must be set
 * before the view is built.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.View.TickDetailListView;
import com.syvitix.menu.MenuConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UIHqTickViewV2 extends UIViewBase {

	private String mszCode = "";
	private String mszName = "";
	private int mSetcode = 0;
	private TickDetailListView mTickView = null;

	public UIHqTickViewV2(Context context) {
		super(context);
		mPhoneTobBarTxt = "详细分笔";
		mPhoneTopbarType = 23;
		mbUseZdyTitle = true;

		if(MenuConfigManager.getInstance() != null){
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("HQPM");
		}
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		RelativeLayout layout = new RelativeLayout(context);
		layout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
		SetShowView(layout);

		mTickView = new TickDetailListView(context);
		mTickView.setFullMode(true);
		mTickView.setShowTitle(false);
		// The list holds up to 1000 rows and shows no title row of its own.
		mTickView.setRowCount(1000);

		mTickView.InitControl(2, nNativeViewPtr, ahandler, context, this);
		mTickView.SetZqInfo(mSetcode, mszCode, mszName);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addView(mTickView.GetAddView(), lp);

		return layout;
	}

	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		// A null or empty bundle leaves the default title and an empty security with set code 0.
		if(data == null || data.isEmpty()){
			return;
		}

		String szInfo = data.getString("zqinfo");
		if(szInfo != null){
			try {
				JSONObject jsInfo = new JSONObject(szInfo);
				mszCode = jsInfo.optString("ZQCODE", "");
				mszName = jsInfo.optString("ZQNAME", "");
				// Missing keys give "", "" and set code 0. For example, name "X" and code "123"
				// give the title "X 123".
				mSetcode = jsInfo.optInt("ZQSETCODE", 0);

				mPhoneTobBarTxt = mszName + " " + mszCode;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
