/*
 * Screen for editing the stock list held in an HqZxgEditCtrl. Click id 12 compares the control's
 * current order with the count stored in root view state 8. It calls ZxgEditOver only when the
 * list changed. Click id 11 and the back key leave without saving. Every exit opens the same
 * target view.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq2.HqZxgEditCtrl;

public class UIHqZxgEditView extends UIViewBase {

	private static final int UIHQZXGVIEW_ZXGEDIT = 1; // 自选股
	private HqZxgEditCtrl mhqzxgEdit = null;

	public UIHqZxgEditView(Context context) {
		super(context);
		mNativeClass = "CUIHqZxgEditView";
		
		mPhoneTobBarTxt = "我的自选";
		mPhoneTopbarType = 16;
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;

		LinearLayout layout = new LinearLayout(context); // 主layout
		SetShowView(layout);

		mhqzxgEdit = new HqZxgEditCtrl(context);
		mhqzxgEdit.InitControl(mViewType + UIHQZXGVIEW_ZXGEDIT, nNativeViewPtr, ahandler, context, this);

		
		LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(-1,-1);
		layout.addView(mhqzxgEdit.GetAddView(), LP_FF);
		
		layout.setBackgroundColor(ThemeManager.getInstance().getGridColor("BackColor"));
		return layout;
	}

	/**
	 * Forwards to the control, so it must only be called after InitView has created it.
	 */
	public void SetHqMaxState(boolean bMaxFlag){
		mhqzxgEdit.SetHqMaxState(bMaxFlag);
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		// Needs exactly two params with a numeric click id first.
		case 1342181502 : {
			if (param.getParamNum() != 2)
				break;
			if (param.getParamTypeByNo(0) != 0)
				break;
			int nClickId = Integer.parseInt(param.getParamByNo(0));
			
			switch(nClickId)
			{
			// Leaves without writing any change.
			case 11:
				AppManager.getInstance().openView(537329664,4, null);
				break;
				
			case 12: {
				// An entry that differs from its index counts as a move. With 3 stocks, {0,1,2}
				// saves nothing and {0,2,1} saves. A 2-entry array saves because the length
				// differs.
				int nCurZxgNum = AppManager.getInstance().getRootView().GetXtState(8);
				int [] nCurNo =	mhqzxgEdit.getCurNo();
				
				boolean bHashChg = false;
				if(nCurNo!=null&&nCurNo.length!=0){
					if(nCurZxgNum==nCurNo.length){
						// the order changed if any entry left its original position
						for(int i=0;i<nCurNo.length;i++){
							if(nCurNo[i]!=i){
								 bHashChg = true;
								break;
							}
						}
					} else{
						bHashChg = true;
					}
					
					if(bHashChg){
						AppManager.getInstance().getRootView().ZxgEditOver(nCurNo,nCurNo.length);
					}
				} else if(nCurNo!=null&&nCurNo.length==0){
					AppManager.getInstance().getRootView().ZxgEditOver(nCurNo,nCurNo.length);
				}
				
				AppManager.getInstance().openView(537329664,4, null);
				break;
			}
			}
			
			
			
			break;
		}
		
		default:
			break;
		}
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the base class never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			AppManager.getInstance().openView(537329664,4, null);
			
			
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
