/*
 * Turns a menu item's runTag into a controller type code and asks ViewManager to create that
 * controller. The controller is initialized against the owner view's native pointer, and its view
 * is returned. A missing item, tag or mapping, or a null controller, yields null.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.menu.MenuItem;

import java.util.HashMap;

public class ItemViewFactory
{
	private MenuItem mItem = null;
	private Context mContext = null;
	private UIViewBase mOwnerView = null;
	
	private HashMap<String, Integer> mViewTypeMap;
	
	public ItemViewFactory(Context context, MenuItem theItem, UIViewBase theOwnerView)
	{
		mContext = context;
		mItem = theItem;
		mOwnerView = theOwnerView;
		
		initViewTypes();
	}
	
	// 菜单项类型与控件类型的对应
	private void initViewTypes()
	{
		mViewTypeMap = new HashMap<String, Integer>();
		// These codes are passed unchanged to ViewManager.createController; only these two runTag
		// strings can produce a view.
		mViewTypeMap.put("ZDJSBAR", 1912668160);
		mViewTypeMap.put("DPYDBAR", 1912733696);
	}
	
	public View createView()
	{
		View view = null;
		if (mItem == null || mViewTypeMap == null || mItem.runTag == null)
			return view;
		
		Integer nViewType = mViewTypeMap.get(mItem.runTag);
		if (nViewType == null) return view;
		
		NoFuncControlView controller = ViewManager.createController(mContext, nViewType.intValue(), null);
		if (controller != null)
		{
			// The owner view's native pointer and the app handler tie the new controller to the
			// owner before its view is taken.
			int nNativeViewPtr = mOwnerView.GetNativeViewPtr();
			controller.InitControl(0, nNativeViewPtr, AppManager.getInstance().getHandler(), mContext, mOwnerView);
			view = controller.GetAddView();
		}
		
		return view;
	}
}
