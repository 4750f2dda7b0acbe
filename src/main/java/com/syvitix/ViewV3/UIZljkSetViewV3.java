/*
 * Puts UIZljkEditViewV3 on a titled page. InitView builds the edit view with the application
 * handler, nests its view in a vertical layout and makes that the show view; ExitView exits this
 * page first and then the edit view.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;

public class UIZljkSetViewV3 extends UIViewBase {

	private UIZljkEditViewV3 mZljkEditView;
	
	public UIZljkSetViewV3(Context context) {
		super(context);
		
		mbUseZdyTitle = true;
		mPhoneTobBarTxt = "主力监控设置";
	}

	@Override
	public View InitView(Handler ahandler, Context context) {

		mZljkEditView = new UIZljkEditViewV3(context);
		View view = mZljkEditView.InitView(AppManager.getInstance().getHandler(), mContext);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(view);

		SetShowView(layout);
		return layout;
	}

	@Override
	public void ExitView() {
		super.ExitView();
		// InitView must have run, or mZljkEditView is still null here.
		mZljkEditView.ExitView();
	}

}
