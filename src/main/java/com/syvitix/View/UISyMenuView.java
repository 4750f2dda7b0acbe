/*
 * Hosts a GridMenuView home menu and relays between it and native code. InitView asks native to
 * load the menu data, and grid clicks are forwarded to native as JAMSG_CLICKMENUITEM. Native menu
 * actions come back as action strings, which are mapped to a view id and opened.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.GridMenuView;
import com.syvitix.tdxUtil.MarketUtil;

public class UISyMenuView extends UIViewBase 
{
	private final static int JAMSG_SETSYMENUINFO = 1;	//初始化首页菜单数据
	private final static int JAMSG_CLICKMENUITEM = 2;	//点击菜单项
	private final static int JAMSG_SETMENUACTION = 3;	//设置菜单动作
	
	
	private GridMenuView mMenuPage = null;            // 菜单界面
	
	public UISyMenuView(Context context) 
	{
		super(context);
		
		mNativeClass = "CUISyMenuView";
		
		// The grid is built in the constructor, so it already exists when InitView sends the data
		// request.
		mMenuPage = new GridMenuView(context, this);
	}

	@Override
	public View InitView(Handler aHandler, Context context) 
	{
		super.InitView(aHandler, context);
		
		LinearLayout Layout = new LinearLayout(context);
		SetShowView(Layout);
		
		//告诉native默认欲初始化数据的界面类型
		OnViewNotify(JAMSG_SETSYMENUINFO, null);	
		
		LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		Layout.addView(mMenuPage.getGridView(), Lp);
		return Layout;
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam Param, int nCtrlPtr) 
	{
		switch (nMsgID) 
		{
		case JAMSG_SETMENUACTION:
			// Expects two parameters with the action string in slot 1 (type 3); an action that
			// MarketUtil.getHomeMenuId does not know yields null and is ignored.
			if(Param.getParamNum() == 2 && Param.getParamTypeByNo(1) == 3)
			{
				String szAction = Param.getParamByNo(1);
				Integer nId = MarketUtil.getHomeMenuId(szAction);
				if(nId != null){
					AppManager.getInstance().openView(nId, 4, null);
				}
			} 
			break;
		
		case 1342177298:
			OnViewNotify(JAMSG_CLICKMENUITEM, Param);
			break;
	    }
		return super.onNotify(nMsgID, Param, nCtrlPtr);
	}
	
	

}
