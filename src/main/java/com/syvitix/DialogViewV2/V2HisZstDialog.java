/*
 * Shows a ZstControl in a full-width PopupWindow that drops down below an anchor view, and exits
 * the view when the popup is dismissed. ShowPopView builds the content through InitView on every
 * call, reuses one PopupWindow and calls tdxActivity after showing it. CloseDialog dismisses the
 * popup, and the dismiss listener then calls ExitView. onNotify returns 0 for every message
 * without calling the base class.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.View.ZstControl;

public class V2HisZstDialog extends UIViewBase{
	private LinearLayout mLayout;
	private PopupWindow mPopupWindow ;
	private int mBackColor;
	
	public V2HisZstDialog(Context context) {
		super(context);
		mHandler = AppManager.getInstance().getHandler();
		mContext = context;
		mPhoneTobBarTxt = "#!!";
		// A single layout is created once and refilled by each InitView call.
		mLayout =new LinearLayout(context);
		mBackColor =ThemeManager.getInstance().getHq4Color("BackColor");
	}

	@Override
	public View InitView(Handler ahandler, Context context) {	
		super.InitView(ahandler, context);
		SetShowView(mLayout);
		LinearLayout.LayoutParams LP_View = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayout.setOrientation(1);
		// Clearing first keeps repeated shows from stacking old chart controls in the layout.
		mLayout.removeAllViews();
		ZstControl ctrlHisFst =new ZstControl(context);
		ctrlHisFst.InitControl(1, nNativeViewPtr, ahandler, context, this);
		ctrlHisFst.OnCtrlNotify(3, null);
		mLayout.addView(ctrlHisFst,LP_View);
		return mLayout;
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam aParam, int nCtrlHashCode) {
		return 0;
	}
	
	@Override
	public void tdxActivity(){
		super.tdxActivity();
	}
	
	@Override
	public void ExitView(){
		super.ExitView();
	}

	/*
	 * 在parent下方弹出窗口，关闭时退出视图
	 */
	public void  ShowPopView(View parent, int nOffsetY, int nY) {	
		if (parent != null){	
			// The height is the screen height minus the top bar height and nOffsetY, plus the
			// toScaledPixel term. For example, 1920 - (120 + 200) gives 1600 before that term.
			int nHeight=AppManager.getInstance().GetHeight()-(AppManager.getInstance().getTopBarHeight()+nOffsetY)+AppManager.getInstance().toScaledPixel(0.0F); 
			// The popup, its focus and touch settings and its dismiss listener are set up only on
			// the first call; the background, height and content are refreshed on every call.
			if (mPopupWindow==null){
				mPopupWindow = new PopupWindow(AppManager.getInstance().GetWidth(),nHeight);	
				mPopupWindow.setFocusable(true);
				mPopupWindow.setTouchable(true);

				mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						ExitView();
					}
				});
			}
			ColorDrawable dw = new ColorDrawable(mBackColor);
			mPopupWindow.setBackgroundDrawable(dw);
			mPopupWindow.setHeight(nHeight);
			mPopupWindow.setContentView(InitView(mHandler,mContext));
			// The popup is shown directly below parent, shifted down by nY pixels.
			mPopupWindow.showAsDropDown(parent,0, nY);
			
			tdxActivity();
		}
		
	}

	public void CloseDialog() {
		if (mPopupWindow!=null){
			mPopupWindow.dismiss();
		}
	}	
}
